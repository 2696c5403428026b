/*
 * Sets process-wide statics when the application starts. It keeps the application context for code
 * without a screen, loads the saved login token from preferences, and initializes
 * LineSdkContextManager. Activities read and clear these statics directly, for example
 * MainActivity checks token and justLoggedIn.
 */
package com.tormelio.rsuser.activity;

import android.app.Application;
import android.content.Context;

import com.tormelio.rsuser.utils.SharedPreferencesUtils;

import jp.elvivan.android.sdk.LineSdkContextManager;

/**
 * 应用：保存登录的 token 和应用的上下文
 */
public class MyApplication extends Application {
    /** 登录后服务器给的 token，未登录时为 "" */
    public static String token = "";
    /** 刚刚登录成功 */
    public static boolean justLoggedIn;
    /** 应用的上下文，给没有界面的地方（如 AbsAPICallback）使用 */
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        token = SharedPreferencesUtils.getString(this, "token", "");
        // A null from preferences is normalized, so token is never null after startup.
        if (token == null) {
            token = "";
        }
        LineSdkContextManager.initialize(this);
    }
}
