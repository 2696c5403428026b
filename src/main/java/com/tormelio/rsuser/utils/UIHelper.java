/*
 * Starts an app-update download through the system DownloadManager and tells the user so with a
 * short toast.
 */
package com.tormelio.rsuser.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/**
 * 界面相关的操作
 */
public class UIHelper {
    public static final String TAG = "UIHelper";

    private UIHelper() {
    }

    /**
     * 交给系统下载管理器下载新版本
     *
     * @param url   安装包地址
     * @param title 版本号
     */
    public static void openDownLoadService(Context context, String url, String title) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The request names the download after the given version string and marks it as an APK. It
        // also keeps a notification visible while the file downloads and after it completes.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle("红领巾 " + title);
        request.setDescription("正在下载新版本");
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // enqueue returns at once with the download id while the download runs in the system
        // service; here the id only goes to the log.
        long id = manager.enqueue(request);
        MyLog.d(TAG, "开始下载:" + url + " id:" + id);
        T.showShort(context, "开始下载新版本");
    }
}
