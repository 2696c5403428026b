/*
 * Base fragment offering a shared confirm dialog, short tips, and statistics reporting on resume
 * and pause. The dialog builder is created lazily by the first show call and reused afterwards, so
 * each show method only changes its message, labels and outside-touch setting before showing it.
 */
package com.tormelio.rsuser.activity.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.tormelio.rsuser.R;
import com.tormelio.rsuser.publics.StatWrapper;
import com.tormelio.rsuser.ui.CommonPopupDialog;
import com.tormelio.rsuser.utils.T;

public class BaseFragment extends Fragment {
    /**
     * getClass() returns the runtime subclass, so each fragment logs under its own name.
     */
    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected CommonPopupDialog.Builder<Integer> dialogBuilder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs earlier and also sets this field, so both hold the attached context.
        mContext = getContext();
        StatService.setDebugOn(true);
    }

    public void tips(String msg) {
        T.showShort(getContext(), msg);
    }

    /**
     * Builds the dialog only once; its default listener just cancels the dialog on either button,
     * and it must run before any use of dialogBuilder.
     */
    private void createDialog() {
        if (dialogBuilder == null) {
            dialogBuilder = new CommonPopupDialog.Builder<>(mContext, R.layout.dialog_normal_layout);
            dialogBuilder.setOnDialogClickListener(new CommonPopupDialog.OnDialogClickListener() {
                @Override
                public void onPositiveClick(Dialog dialog, View view) {
                    dialog.cancel();
                }

                @Override
                public void onNegativeClick(Dialog dialog, View view) {
                    dialog.cancel();
                }
            });
            dialogBuilder.create();
        }
    }

    public void showToast(String msg) {
        createDialog();
        dialogBuilder.setMessage(msg).setPositiveLabel("确定").setNegativeLabel("取消").setCanceledOnTouchOutside(true).show();
    }

    public void showToastdefine(String strPositive, String strNegative, String msg) {
        createDialog();
        dialogBuilder.setMessage(msg).setPositiveLabel(strPositive).setNegativeLabel(strNegative).setCanceledOnTouchOutside(true).show();
    }

    // 显示单个按钮
    public void showSigle(String msg, String label) {
        createDialog();
        dialogBuilder.setMessage(msg).setPositiveLabel(label).setNegativeLabel(null).setCanceledOnTouchOutside(true).show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onResume() {
        // Statistics are recorded before the superclass callback in both onResume and onPause.
        StatWrapper.onResume(mContext);
        super.onResume();
    }

    @Override
    public void onPause() {
        StatWrapper.onPause(mContext);
        super.onPause();
    }
}
