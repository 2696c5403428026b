/*
 * Checks a remote version service and either offers the user a download of a newer version or says
 * the app is already current. checkUpdate can show a wait dialog first, then subscribes to
 * HttpMethods.getVersionInfo. onNext stores the received Version so the confirm dialog's click
 * listener can later read its url and curversion. The wait dialog is dismissed in onCompleted or
 * onError. When isShow is true the context must be an Activity, because showCheckDialog casts it.
 */
package com.tormelio.rsuser.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.tormelio.rsuser.bean.VersionInfo;

import rx.Subscriber;

/**
 * 更新版本管理类
 */
public class UpdataManager {
    //上下文
    private Context mContext;
    //版本信息
    private VersionInfo.Version version;
    public static final String TAG = "UpdataManager";
    //检查更新对话框
    private ProgressDialog _waitDialog;

    //是否显示检查更新对话框
    private boolean isShow;
    /**
     * isShow only controls the wait dialog; the result messages from onNext and onError appear
     * either way.
     */
    public UpdataManager(Context context, boolean isShow) {
        mContext = context;
        this.isShow = isShow;
    }

    /**
     * 检查更新
     */
    public void checkUpdate() {
        if (isShow)
            showCheckDialog();//显示dialog

        HttpMethods.getInstance().getVersionInfo(new Subscriber<VersionInfo.Version>() {
            @Override
            public void onCompleted() {
                MyLog.d(TAG,"onCompleted");
                hideCheckDialog();
            }

            @Override
            public void onError(Throwable e) {
                MyLog.d(TAG, "onError");
                // Any failure of the request, not only a missing network, reaches this branch with
                // the same message.
                T.show(mContext, "当前没有网络信息,请检查网络情况", Toast.LENGTH_SHORT);
                hideCheckDialog();
            }

            @Override
            public void onNext(VersionInfo.Version version) {
                MyLog.d(TAG, "获取的version信息:"+version);
                // Kept in a field because the dialog's click listener reads url and curversion
                // when the user taps, not when the dialog is built.
                UpdataManager.this.version = version;
                if(version.getShowUpdate()){
                    showUpdataInfo();
                }else {
                    T.show(mContext,"当前已是最新版本",Toast.LENGTH_SHORT);
                }
            }
        });

    }

    /**
     * 显示更新信息
     */
    private void showUpdataInfo() {
        AlertDialog.Builder dialog = DialogHelp.getConfirmDialog(mContext,
                version.getContent(),new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UIHelper.openDownLoadService(mContext,version.getUrl(),version.getCurversion());
                    }
                });
        dialog.setTitle("发现新版本");
        dialog.show();
    }


    //隐藏进度dialog
    private void hideCheckDialog(){
        if (_waitDialog != null) {
            _waitDialog.dismiss();
        }
    }

    //显示更新的dialog
    private void showCheckDialog() {
        // The wait dialog is built on the first check and reused by later checks on the same
        // manager.
        if (_waitDialog == null) {
            _waitDialog = DialogHelp.getWaitDialog((Activity) mContext, "正在获取新版本信息...");
        }
        _waitDialog.show();
    }
}
