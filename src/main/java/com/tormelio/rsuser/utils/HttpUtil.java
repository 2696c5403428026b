/*
 * A static wrapper around one shared OkHttpClient for the app's JSON API. Each public request
 * method builds the URL through apiUrl and the token header through apiRequest, then hands the
 * request to enqueue. The reply text goes through handle, which reads the {code, msg} envelope and
 * ends in either succeed or fail; both post to the main looper. downFile uses the same client but
 * skips the envelope and streams the bytes into a file.
 */
package com.tormelio.rsuser.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.tormelio.rsuser.activity.BaseActivity;
import com.tormelio.rsuser.activity.MyApplication;
import com.tormelio.rsuser.publics.AbsAPICallback;
import com.tormelio.rsuser.publics.Constants;
import com.tormelio.rsuser.publics.MyTaskResult;
import com.tormelio.rsuser.publics.ResultError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 异步网络请求：地址为 Constants.URL + path，返回 {code, msg, body}，回调在主线程。
 * code 为成功时解析结果并调用 onSuccess；未登录打开登录界面，未绑定手机打开绑定界面；
 * 其他返回码提示服务器的 msg；网络失败提示“网络连接失败”。失败时都会隐藏 BaseActivity 的加载框。
 */
public class HttpUtil {
    public static final String TAG = "HttpUtil";
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    /** 图片验证码，登录和发送短信验证码时作为 captcha 发送 */
    public static String etCode;

    /**
     * One client serves every call, so connections and the dispatcher are shared; cancelTag
     * depends on this to find calls by tag. Timeouts are 10 s to connect and 30 s per read.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final Gson gson = new Gson();

    /**
     * 请求成功的回调（主线程）
     */
    public interface ResultCallback {
        void onSuccess(MyTaskResult result);
    }

    /**
     * GET 请求
     *
     * @param kv 键、值交替的参数
     */
    public static void getAsyn(Context context, String path, ResultCallback callback, MyTaskResult task, String... kv) {
        HttpUrl.Builder url = apiUrl(path);
        // i + 1 < kv.length pairs each key with the value after it and drops a trailing key that
        // has no value; ("id", "5", "page", null) sends id=5 and an empty page.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            url.addQueryParameter(kv[i], value(kv[i + 1]));
        }
        // With a null error, failures still show a message and hide the loading box, but no
        // failure callback is made.
        enqueue(context, apiRequest(url.build()).build(), callback, task, null);
    }

    /**
     * 可以用 cancelTag 取消的 GET 请求
     */
    public static void getAsynByTag(Context context, String path, ResultCallback callback, MyTaskResult task,
                                    ResultError error, String tag) {
        // Sends only the fixed parameters from apiUrl. The tag is stored on the request so
        // cancelTag can match it.
        enqueue(context, apiRequest(apiUrl(path).build()).tag(tag).build(), callback, task, error);
    }

    /**
     * POST 表单请求
     *
     * @param kv 键、值交替的参数，值按 String.valueOf 发送
     */
    public static void postAsyn(Context context, String path, ResultCallback callback, MyTaskResult task, Object... kv) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            // Keys also go through String.valueOf, so a null key is sent as the text "null".
            form.add(String.valueOf(kv[i]), value(kv[i + 1]));
        }
        enqueue(context, apiRequest(apiUrl(path).build()).post(form.build()).build(), callback, task, null);
    }

    /**
     * POST JSON 请求
     */
    public static void postAsyn(Context context, String path, String jsonBody, ResultCallback callback, MyTaskResult task) {
        // The body is sent as given, so the caller must supply valid JSON text.
        RequestBody body = RequestBody.create(JSON, jsonBody);
        enqueue(context, apiRequest(apiUrl(path).build()).post(body).build(), callback, task, null);
    }

    /**
     * 取消带 tag 的请求
     */
    public static void cancelTag(String tag) {
        // Checks both the waiting queue and the running calls, since a call moves from one to the
        // other once a thread is free. tag must not be null, because equals is called on it.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * 下载文件到 destDir/地址最后一段，progress 收到 0..100 的进度，成功时 result.result 为文件路径
     */
    public static void downFile(final Context context, final String url, final String destDir, final MyTaskResult task,
                                final ResultCallback callback, final ResultError error, final Handler progress,
                                String tag) {
        MyLog.d(TAG, "下载:" + url);
        // A plain request: the url is used as given, with no API parameters and no token header.
        Request request = new Request.Builder().url(url).tag(tag).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.d(TAG, "下载失败:" + url + " " + e);
                // A canceled download fails silently, with no message and no error callback.
                if (!call.isCanceled()) {
                    fail(context, task, error, "下载失败");
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                File dir = new File(destDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The file takes its name from everything after the last '/' in the url; for
                // example, a url ending in /app.apk is saved as app.apk in destDir.
                File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
                // 先写到临时文件, 下载完整后再替换, 失败时不破坏已有的文件
                File part = new File(dir, file.getName() + ".part");
                int last = -1;
                // try-with-resources closes the output file, the input stream and the body on both
                // paths, before the rename below.
                try (ResponseBody body = response.body();
                     InputStream in = body.byteStream();
                     OutputStream out = new FileOutputStream(part)) {
                    // A non-2xx reply takes the same catch path, so the partial file is deleted
                    // and the failure is reported as 下载失败.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        if (progress != null && total > 0) {
                            // done * 100 is computed as a long, so large files do not overflow,
                            // and a message goes out only when the whole percent changes, at most
                            // 101 messages. Without a Content-Length (total of -1), no progress is
                            // sent until the final 100.
                            int percent = (int) (done * 100 / total);
                            if (percent != last) {
                                last = percent;
                                progress.sendEmptyMessage(percent);
                            }
                        }
                    }
                } catch (IOException e) {
                    // Calls this callback's own onFailure, so a download canceled during the read
                    // still fails silently.
                    part.delete();
                    onFailure(call, e);
                    return;
                }
                // The file appears under its final name only after the whole body has been
                // written.
                if (!part.renameTo(file)) {
                    onFailure(call, new IOException("重命名失败:" + part));
                    return;
                }
                // Guarantees that listeners see 100 once, even when the total was unknown.
                if (progress != null && last != 100) {
                    progress.sendEmptyMessage(100);
                }
                MyLog.d(TAG, "下载完成:" + file);
                // The absolute path becomes the result and goes through succeed, so a cancel made
                // on the main thread still suppresses it.
                succeed(call, task, file.getAbsolutePath(), callback);
            }
        });
    }

    private static HttpUrl.Builder apiUrl(String path) {
        // HttpUrl.get throws IllegalArgumentException when Constants.URL + path is not a valid
        // http or https URL. Every API call carries these five query parameters.
        return HttpUrl.get(Constants.URL + path).newBuilder()
                .addQueryParameter("utm_content", Constants.utm_content)
                .addQueryParameter("utm_source", Constants.utm_source)
                .addQueryParameter("utm_term", Constants.utm_term)
                .addQueryParameter("utm_campaign", "user")
                .addQueryParameter("utm_media", "android");
    }

    private static Request.Builder apiRequest(HttpUrl url) {
        // MyApplication.token is read again for each request, so a changed token applies to every
        // later call.
        return new Request.Builder().url(url).header("token", MyApplication.token);
    }

    /** null 作为空值发送 */
    private static String value(Object value) {
        // Sends null as an empty string.
        return value == null ? "" : String.valueOf(value);
    }

    private static void enqueue(final Context context, final Request request, final ResultCallback callback,
                                final MyTaskResult task, final ResultError error) {
        MyLog.d(TAG, "请求:" + request.method() + " " + request.url());
        // OkHttp runs these callbacks on a worker thread, which is why every outcome is moved to
        // the main thread afterwards.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyLog.d(TAG, "请求失败:" + request.url() + " " + e);
                if (!call.isCanceled()) {
                    fail(context, task, error, "网络连接失败");
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try {
                    // The body is read fully and closed in the finally block before handling; a
                    // read error is reported the same way as a network failure.
                    text = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                MyLog.d(TAG, "返回:" + request.url() + " " + text);
                // The HTTP status alone does not decide the outcome: a non-2xx reply with a valid
                // envelope is still handled by its code.
                handle(call, context, response.isSuccessful(), text, callback, task, error);
            }
        });
    }

    /**
     * Sorts one reply into exactly one outcome: success, login or binding redirect, or failure
     * with a message.
     */
    private static void handle(Call call, final Context context, boolean httpOk, String text, ResultCallback callback,
                               final MyTaskResult task, final ResultError error) {
        JsonObject envelope = parseEnvelope(text);
        if (envelope == null) {
            // Without an envelope the message depends on the HTTP status: a 2xx reply with
            // unreadable text is a parse failure, while an error page counts as a network failure.
            fail(context, task, error, httpOk ? "数据解析失败" : "网络连接失败");
            return;
        }
        final int code = envelope.get("code").getAsInt();
        if (code == Constants.CODE_SUCCESS) {
            Object result;
            try {
                // String.class returns the raw reply text; any other type is parsed from the whole
                // reply, envelope included.
                result = task.clazz == String.class ? text : gson.fromJson(text, task.clazz);
            } catch (JsonParseException e) {
                MyLog.d(TAG, "解析失败:" + e);
                fail(context, task, error, "数据解析失败");
                return;
            }
            succeed(call, task, result, callback);
            return;
        }
        JsonElement msgElement = envelope.get("msg");
        // A missing or JSON-null msg falls back to 请求失败.
        final String msg = msgElement == null || msgElement.isJsonNull() ? "请求失败" : msgElement.getAsString();
        // These two codes show no message. The loading box is still hidden, and the error callback
        // still receives msg after AbsAPICallback.enter has run.
        if (code == Constants.CODE_NOT_LOGIN || code == Constants.CODE_MOBILE_NOT_BOUND) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    hideLoading(context);
                    AbsAPICallback.enter(context, code);
                    if (error != null) {
                        error.onError(task, msg);
                    }
                }
            });
        } else {
            fail(context, task, error, msg);
        }
    }

    /** 返回 {code, ...} 对象，不是这种格式时返回 null */
    private static JsonObject parseEnvelope(String text) {
        // JsonParser.parseString throws JsonParseException on malformed text, which is caught
        // below and turned into a null result.
        try {
            JsonElement root = JsonParser.parseString(text);
            if (root.isJsonObject() && root.getAsJsonObject().has("code")) {
                return root.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            MyLog.d(TAG, "不是 JSON:" + e);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static void succeed(final Call call, final MyTaskResult task, Object result, final ResultCallback callback) {
        // result is set on the network thread before posting; the Runnable reads it later on the
        // main thread.
        task.result = result;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // 在主线程取消(cancelTag)的请求, 已收到的结果也不再交给 callback
                if (!call.isCanceled()) {
                    // callback must not be null, since the public methods pass it through
                    // unchecked.
                    callback.onSuccess(task);
                }
            }
        });
    }

    /** 主线程：提示 msg，隐藏加载框，通知 error */
    private static void fail(final Context context, final MyTaskResult task, final ResultError error, final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                T.showShort(context, msg);
                hideLoading(context);
                if (error != null) {
                    error.onError(task, msg);
                }
            }
        });
    }

    private static void hideLoading(Context context) {
        // For any other context, such as the application context, no loading box is touched.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).hideLoading();
        }
    }

    private static void runOnMain(Runnable runnable) {
        // Builds a main-looper Handler for each post; all posts go to the same main queue, so
        // their order is kept.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
