/*
 * Base activity shared by the app's screens. setContentView wires the title bar back button to
 * finish, and setTitle updates the title from any thread. tips shows a short message through T.
 * showToast and showSigle each build a new CommonPopupDialog.Builder, kept in the public
 * dialogBuilder so callers can still reach it after show. One ProgressDialog per activity is
 * created lazily by showLoading and dismissed by hideLoading, which onDestroy also calls. onResume
 * and onPause report to StatWrapper after the super call.
 */
package com.tormelio.rsuser.activity;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.publics.StatWrapper;
import com.tormelio.rsuser.ui.CommonPopupDialog;
import com.tormelio.rsuser.utils.T;

/**
 * 所有界面的基类：标题栏、提示、对话框和加载框
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Uses the runtime class, so subclass logs carry their own name.
     */
    protected String TAG = getClass().getSimpleName();
    /** 最近一次显示的对话框，显示后可再设置按钮监听 */
    public CommonPopupDialog.Builder<Integer> dialogBuilder;
    private ProgressDialog loadingDialog;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // 标题栏左边按钮默认关闭界面，绑定了 btn_left 的子类会替换这个监听
        View back = findViewById(R.id.btn_left);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * 设置标题栏的标题，可在任意线程调用（js 调用时不在主线程）
     */
    public void setTitle(final String title) {
        // runOnUiThread runs at once on the main thread and posts otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView txtTitle = (TextView) findViewById(R.id.txt_title);
                if (txtTitle != null) {
                    txtTitle.setText(title);
                }
            }
        });
    }

    /**
     * Empty hook that subclasses override. MainActivity routes its view clicks here.
     */
    protected void onClick(View v) {
    }

    public void tips(String msg) {
        T.showShort(this, msg);
    }

    /**
     * 每次新建对话框，上一次设置的按钮监听不会留到下一次
     */
    private void createDialog(boolean cancelable) {
        dialogBuilder = new CommonPopupDialog.Builder<>(this, R.layout.dialog_normal_layout);
        // The flag is stored before create, and the show methods reuse it for touch-outside
        // cancelling.
        dialogBuilder.cancelable = cancelable;
        dialogBuilder.create();
    }

    /**
     * 显示确定、取消两个按钮的对话框
     *
     * @param msg 提示信息
     * @param cancelable 是否可以取消（返回键或点击外部）
     */
    public void showToast(String msg, boolean cancelable) {
        createDialog(cancelable);
        dialogBuilder.setMessage(msg).setPositiveLabel("确定").setNegativeLabel("取消").setCanceledOnTouchOutside(cancelable).show();
    }

    /**
     * 显示一个按钮的对话框
     *
     * @param msg   提示信息
     * @param label 按钮文字
     * @param cancelable 是否可以取消（返回键或点击外部）
     */
    public void showSigle(String msg, String label, boolean cancelable) {
        createDialog(cancelable);
        dialogBuilder.setMessage(msg).setPositiveLabel(label).setNegativeLabel(null).setCanceledOnTouchOutside(cancelable).show();
    }

    public void showLoading() {
        // The dialog is created once and reused for every later call.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Skips showing when it is already visible or the activity is finishing.
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatWrapper.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatWrapper.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy, so the dialog does not outlive the activity's window.
        hideLoading();
        super.onDestroy();
    }
}
