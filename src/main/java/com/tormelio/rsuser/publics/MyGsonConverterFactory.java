/*
 * A Retrofit converter factory built on Gson. Each response is read as text, logged and checked
 * for a JSON object that carries a code field. Only a success code reaches Gson deserialization
 * into the requested type; any other code becomes an ApiException. Requests are serialized with
 * the same Gson instance into a UTF-8 JSON body.
 */
package com.tormelio.rsuser.publics;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.tormelio.rsuser.utils.MyLog;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson 转换：返回码不是成功时抛出带返回码和信息的 ApiException
 */
public class MyGsonConverterFactory extends Converter.Factory {
    public static final String TAG = "MyGsonConverterFactory";
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private final Gson gson;

    private MyGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    /**
     * Uses a default Gson with no custom type adapters.
     */
    public static MyGsonConverterFactory create() {
        return new MyGsonConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    // string() reads the whole body into memory, so this converter suits small
                    // JSON replies rather than large streams.
                    String json = value.string();
                    MyLog.d(TAG, "返回:" + json);
                    JsonElement root = JsonParser.parseString(json);
                    // A root that is an array or a primitive, and an object without code, are both
                    // raised as JsonParseException carrying the raw text.
                    if (!root.isJsonObject() || !root.getAsJsonObject().has("code")) {
                        throw new JsonParseException("返回数据格式错误:" + json);
                    }
                    JsonObject object = root.getAsJsonObject();
                    int code = object.get("code").getAsInt();
                    if (code != Constants.CODE_SUCCESS) {
                        JsonElement msg = object.get("msg");
                        // A missing or JSON-null msg becomes an empty string, so the exception
                        // always carries a non-null message.
                        throw new ApiException(code, msg == null || msg.isJsonNull() ? "" : msg.getAsString());
                    }
                    // Deserializes the whole envelope object rather than a nested field, so the
                    // target type has to model the envelope around its payload.
                    return gson.fromJson(object, type);
                } finally {
                    // Runs both on success and on every throw, so the response body is always
                    // released.
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(final Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                return RequestBody.create(MEDIA_TYPE, gson.toJson(value, type));
            }
        };
    }
}
