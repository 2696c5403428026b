/*
 * 绑定手机号: binds a mobile number to the account, reusing the login layout as a phone-and-code form.
 * The send-code button checks the phone with MyUtil.isMobileNO and posts it to "site/code". The
 * bind button runs checkModel, which posts the phone and code to "user/bindmobile" once both are
 * valid. Replies come back through onSuccess, told apart by task id, and a successful bind returns
 * to MainActivity. The left button and Back also go through backMainActivity, and onDestroy clears
 * the static AbsAPICallback.isEnter flag.
 */
package com.tormelio.rsuser.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.activity.BaseActivity;
import com.tormelio.rsuser.activity.MainActivity;
import com.tormelio.rsuser.bean.BaseBean;
import com.tormelio.rsuser.publics.AbsAPICallback;
import com.tormelio.rsuser.publics.Constants;
import com.tormelio.rsuser.publics.MyTaskResult;
import com.tormelio.rsuser.ui.TimeButton;
import com.tormelio.rsuser.utils.HttpUtil;
import com.tormelio.rsuser.utils.MyLog;
import com.tormelio.rsuser.utils.MyUtil;
import com.tormelio.rsuser.utils.StringUtil;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseActivity implements HttpUtil.ResultCallback {

    @Bind(R.id.et_username)
    EditText etPhone;
    @Bind(R.id.et_pwd)
    EditText etCode;
    @Bind(R.id.btn_send_code)
    TimeButton btnSendCode;
    @Bind(R.id.btn_login)
    Button btnBind;
    @Bind(R.id.ll_fragment_login)
    LinearLayout linearLayout;
    @Bind(R.id.btn_forgetpwd)
    Button btnForget;
    /**
     * Hold the last trimmed inputs. They are read again from the fields on each click, so they
     * never serve as a source on their own.
     */
    private String phone, code;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_login);
        ButterKnife.bind(this);
        setTitle("绑定手机");
        // The shared login layout has a forgot-password button, which this screen has no use for.
        btnForget.setVisibility(View.GONE);

        // Replaces the layout's own params with ones that fill the parent, with 18 on each side
        // and 30 on top, each passed through MyUtil.dip2px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int mar = MyUtil.dip2px(this, 18f);
        int mt = MyUtil.dip2px(this, 30f);
        MyLog.d(TAG, "mar:" + mar);
        params.leftMargin = mar;
        params.rightMargin = mar;
        params.topMargin = mt;
        linearLayout.setLayoutParams(params);
        btnSendCode.setTextColor(getResources().getColor(R.color.oriange));
        btnSendCode.setBackgroundResource(R.drawable.shape_rec_hollow_ori);
        btnBind.setText("绑定");
    }

    /**
     * One method handles all three click ids and switches on the view id. btn_left is the last
     * case, so it needs no break.
     */
    @Override
    @OnClick({R.id.btn_left, R.id.btn_login, R.id.btn_send_code})
    protected void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_send_code:
                phone = etPhone.getText().toString().trim();
                // An invalid number only shows a tip and sends no request.
                if (MyUtil.isMobileNO(phone)) {
                    // TASK_SENDCODE tags this request so that onSuccess can tell its reply from
                    // the bind reply, and the body is parsed as a plain BaseBean.
                    HttpUtil.postAsyn(this, "site/code", this,
                            new MyTaskResult(Constants.TASK_SENDCODE, BaseBean.class), "mobile", phone);
                } else {
                    tips("请输入手机号码");
                }
                break;
            case R.id.btn_login:
                checkModel();
                break;
            case R.id.btn_left:
                backMainActivity();

        }
    }

    /**
     * 返回首页
     */
    private void backMainActivity() {
        // Starts MainActivity, sets its static backToIndex flag and finishes this screen, so
        // leaving never returns here.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        MainActivity.backToIndex = true;
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back works like the left button: it goes through backMainActivity before the default
        // handling runs.
        backMainActivity();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AbsAPICallback.isEnter = false;
    }

    /**
     * Only the two task ids are handled. A successful reply to any other task does nothing here.
     */
    @Override
    public void onSuccess(MyTaskResult result) {
        if (result.taskId == Constants.TASK_SENDCODE) { // 验证码
            tips("验证码发送成功");
        } else if (result.taskId == Constants.TASK_BINDMOBILE) { // 绑定手机
            tips("绑定成功");
            backMainActivity();
        }
    }

    /**
     * 检查输入合法性
     */
    private void checkModel() {
        // The phone is read again here instead of reusing the value from the send-code click, so
        // an edit made after sending is what gets checked. The phone is checked before the code,
        // so only the first bad field gets a tip.
        phone = etPhone.getText().toString().trim();
        if (!MyUtil.isMobileNO(phone)) {
            tips("请输入正确的手机号码");
            return;
        }
        code = etCode.getText().toString().trim();
        if (StringUtil.isEmpty(code)) {
            tips("请输入验证码");
            return;
        }

        // The request arguments alternate key and value, so this posts mobile and code as two form
        // fields.
        HttpUtil.postAsyn(this, "user/bindmobile", this,
                new MyTaskResult(Constants.TASK_BINDMOBILE, BaseBean.class), "mobile", phone, "code", code);
    }
}
