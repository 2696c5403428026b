/*
 * Static factories for two common dialogs. Neither one shows its dialog; callers call show()
 * themselves.
 */
package com.tormelio.rsuser.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * 常用对话框
 */
public class DialogHelp {
    private DialogHelp() {
    }

    /**
     * 确定、取消对话框，确定时调用 onOkClickListener
     */
    public static AlertDialog.Builder getConfirmDialog(Context context, String message,
                                                       DialogInterface.OnClickListener onOkClickListener) {
        // Returns the builder rather than a dialog, so callers can change it before creating it.
        // The negative button's null listener just dismisses the dialog.
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", onOkClickListener)
                .setNegativeButton("取消", null);
    }

    /**
     * 等待对话框
     */
    public static ProgressDialog getWaitDialog(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        // A touch outside does not dismiss the dialog; cancelable is left unchanged, so the back
        // key still cancels it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
