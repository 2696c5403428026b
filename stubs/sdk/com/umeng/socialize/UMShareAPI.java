// Stand-in for the UMeng social SDK: sign-in is not rebuilt; WeChat sign-in always reports "WeChat is not installed".
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final String NOT_INSTALLED = "WeChat is not installed";
    private static final String TAG = "UMShareAPI";
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Would open WeChat to sign in; there is no WeChat app, so the listener gets onError.
     */
    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        Log.d(TAG, "doOauthVerify " + platform + ": " + NOT_INSTALLED);
        if (listener == null) {
            return;
        }
        onMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onError(platform, 0, new Throwable(NOT_INSTALLED));
            }
        });
    }

    /**
     * No sign-in screen was opened, so there is no answer to take.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Runs a callback on the main thread, as the SDK does: at once when already there, else posted. */
    private static void onMainThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
