/*
 * RxJava subscriber base that turns every failure into an ApiException and routes it. Login and
 * phone-binding codes open the matching screen and then go to onPermissionError. Other server
 * codes go to onResultError, which shows a toast unless overridden. Transport and parse failures
 * go to onError(ApiException). Subclasses supply onNext and the two abstract handlers.
 */
package com.tormelio.rsuser.publics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.tormelio.rsuser.activity.MyApplication;
import com.tormelio.rsuser.activity.login.BindPhoneActivity;
import com.tormelio.rsuser.activity.login.LoginActivity;
import com.tormelio.rsuser.utils.MyLog;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Retrofit 请求的回调：把错误分成网络错误、登录权限错误和服务器返回的错误
 */
public abstract class AbsAPICallback<T> extends Subscriber<T> {
    public static final String TAG = "AbsAPICallback";
    /** 网络连接失败 */
    private static final int CODE_NETWORK = -1;
    /** 返回数据无法解析 */
    private static final int CODE_PARSE = -2;

    /** 登录或绑定手机界面已经打开，避免重复打开 */
    public static boolean isEnter;

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        MyLog.d(TAG, "onError:" + e);
        if (e instanceof ApiException) {
            ApiException ex = (ApiException) e;
            // Only an exception that was already an ApiException reaches this check. An HTTP 401
            // status therefore goes to onError(ApiException), not to the login path.
            if (ex.getCode() == Constants.CODE_NOT_LOGIN || ex.getCode() == Constants.CODE_MOBILE_NOT_BOUND) {
                enter(MyApplication.appContext, ex.getCode());
                onPermissionError(ex);
            } else {
                onResultError(ex);
            }
        } else if (e instanceof HttpException) {
            // The argument's static type is ApiException, so this calls the abstract
            // onError(ApiException) directly rather than re-entering this method.
            onError(new ApiException(((HttpException) e).code(), "网络连接失败", e));
        } else if (e instanceof IOException) {
            onError(new ApiException(CODE_NETWORK, "网络连接失败", e));
        } else if (e instanceof JsonParseException) {
            onError(new ApiException(CODE_PARSE, "数据解析失败", e));
        } else {
            // Any other exception reuses the network code, with the exception's own text as the
            // message.
            onError(new ApiException(CODE_NETWORK, e.toString(), e));
        }
    }

    /**
     * 网络错误或其他错误
     */
    public abstract void onError(ApiException ex);

    /**
     * 未登录或未绑定手机
     */
    public abstract void onPermissionError(ApiException ex);

    /**
     * 服务器返回的错误，默认提示服务器的信息
     */
    public void onResultError(ApiException ex) {
        Toast.makeText(MyApplication.appContext, ex.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * 未登录时打开登录界面，未绑定手机时打开绑定手机界面；已经打开过的不再打开
     *
     * @param context 上下文，不是 Activity 时以新任务打开
     * @param code    Constants.CODE_NOT_LOGIN 或 Constants.CODE_MOBILE_NOT_BOUND
     */
    public static void enter(Context context, int code) {
        // While isEnter is true, every call returns at once; enter itself only ever sets isEnter
        // to true.
        if (isEnter) {
            return;
        }
        isEnter = true;
        Class<?> target = code == Constants.CODE_MOBILE_NOT_BOUND ? BindPhoneActivity.class : LoginActivity.class;
        Intent intent = new Intent(context, target);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context, such as the application context
            // passed above, requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
