/*
 * Bridge object whose @JavascriptInterface methods a WebView page can call. The page can read or
 * store the login token, set the host activity's title, close that activity, or open the native
 * login screen. The token lives in the static MyApplication.token; when the page sets it, it is
 * also saved through SharedPreferencesUtils under the key "token". The two loading methods only
 * write a log entry.
 */
package com.tormelio.rsuser.js;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.tormelio.rsuser.activity.BaseActivity;
import com.tormelio.rsuser.activity.MyApplication;
import com.tormelio.rsuser.activity.login.LoginActivity;
import com.tormelio.rsuser.utils.MyLog;
import com.tormelio.rsuser.utils.SharedPreferencesUtils;

/**
 * Description:和js交互的类
 */
@SuppressLint("SetJavaScriptEnabled")
public class MyObject {

    public static final String TAG = "MyObject";

    private Activity activity;

    public MyObject(Activity activity) {
        this.activity = activity;
    }

    /**
     * js调用获取token
     *
     * @return
     */
    @JavascriptInterface
    public String getTokenFromNative() {
        MyLog.d(TAG, "getTokenFromNative");
        return MyApplication.token;
    }

    /**
     * js设置标题
     * @param currentTitle
     */
    @JavascriptInterface
    public void setNavTitle(String currentTitle) {
        // The host activity must be a BaseActivity, or the cast below throws ClassCastException.
        MyLog.d(TAG, "setNavTitle");
        ((BaseActivity) activity).setTitle(currentTitle);
    }


    /**
     * js存储token
     *
     * @param Token
     */
    @JavascriptInterface
    public void setNativeTokenInWeb(String Token) {
        MyLog.d(TAG, "setNativeTokenInWeb");
        MyApplication.token = Token;
        SharedPreferencesUtils.saveString(activity, "token", Token);
    }

    /**
     * js要求关闭webview
     */
    @JavascriptInterface
    public void closeWebView() {
        MyLog.d(TAG, "正在调用closeWebView");
        // Finishes the whole host activity, not just the WebView.
        activity.finish();
    }

    /**
     * js要求native登录
     */
    @JavascriptInterface
    public void loginByNative() {
        MyLog.d(TAG, "loginByNative");
        Intent intent = new Intent(activity, LoginActivity.class);
        // NO_HISTORY keeps LoginActivity out of the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        activity.startActivity(intent);
    }

    /**
     * js要求native展示Loading
     */
    @JavascriptInterface
    public void showLoadingByNative() {
        MyLog.d(TAG, "showLoadingByNative");
    }

    /**
     * js要求native隐藏Loading
     */
    @JavascriptInterface
    public void hiddenLoadingByNative() {
        MyLog.d(TAG, "hiddenLoadingByNative");
    }
}
