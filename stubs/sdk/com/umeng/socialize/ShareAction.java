// Stand-in for the UMeng social SDK: share is not rebuilt; nothing is shared, share() reports "WeChat is not installed".
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Collects what to share; {@link #share()} tells the callback that it failed.
 */
public class ShareAction {
    private static final String NOT_INSTALLED = "WeChat is not installed";
    private static final String TAG = "ShareAction";

    private String title;
    private String text;
    private String targetUrl;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    /**
     * The image is dropped here, unlike the UMeng SDK, which attaches it to the share.
     */
    public ShareAction withMedia(UMImage media) {
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        Log.d(TAG, "share to " + platform + " title=" + title + " text=" + text + " url=" + targetUrl
                + ": " + NOT_INSTALLED);
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        if (listener == null) {
            return;
        }
        onMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onError(target, new Throwable(NOT_INSTALLED));
            }
        });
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
