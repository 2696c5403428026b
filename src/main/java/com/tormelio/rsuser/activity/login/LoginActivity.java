/*
 * Runs the login screen, which offers password login, SMS-code login and OAuth login through the
 * WEIXIN platform. Each path ends in an asynchronous HttpUtil post whose reply comes back through
 * onSuccess. Text watchers keep name and pwd in step with the two inputs. passwordLogin selects
 * both the endpoint checkModel calls and the form layout refreshView applies; in code mode the pwd
 * field carries the SMS code. A successful login stores the token in shared preferences and
 * MyApplication, posts a RefreshEvent on RxBus and closes the screen.
 */
package com.tormelio.rsuser.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.activity.BaseActivity;
import com.tormelio.rsuser.activity.MyApplication;
import com.tormelio.rsuser.bean.BaseBean;
import com.tormelio.rsuser.bean.TokenInfo;
import com.tormelio.rsuser.events.RefreshEvent;
import com.tormelio.rsuser.publics.AbsAPICallback;
import com.tormelio.rsuser.publics.Constants;
import com.tormelio.rsuser.publics.EditTextTextChange;
import com.tormelio.rsuser.publics.MyTaskResult;
import com.tormelio.rsuser.ui.TimeButton;
import com.tormelio.rsuser.utils.HttpUtil;
import com.tormelio.rsuser.utils.MyLog;
import com.tormelio.rsuser.utils.MyUtil;
import com.tormelio.rsuser.utils.SharedPreferencesUtils;
import com.tormelio.rsuser.utils.StringUtil;
import com.tormelio.rxbus.RxBus;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 *
 */
public class LoginActivity extends BaseActivity implements HttpUtil.ResultCallback {
    /**
     * These fields are filled by ButterKnife.bind in onCreate. The binder assigns them directly
     * from the same package, so they cannot be private.
     */
    @Bind(R.id.et_username)
    EditText etName;
    @Bind(R.id.et_pwd)
    EditText etPwd;
    @Bind(R.id.btn_forgetpwd)
    Button btnForgetPwd;
    @Bind(R.id.btn_right)
    Button btnRight;
    @Bind(R.id.btn_send_code)
    TimeButton btnSendCode;
    @Bind(R.id.tv_codelogin)
    TextView tvLoginAwn;

    @Bind(R.id.imgbtn_right)
    ImageButton ibR;

    /**
     * Set in onCreate; used to start OAuth and to receive forwarded activity results.
     */
    private UMShareAPI mShareAPI = null;

    /**
     * Both stay null until the user edits the matching input, since they are only written by the
     * text watchers.
     */
    String name, pwd;

    /**
     * true means password mode and false means SMS-code mode; tv_codelogin flips it.
     */
    boolean passwordLogin = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come before refreshView and the listener setup below, which all dereference
        // the bound fields.
        ButterKnife.bind(this);
        mShareAPI = UMShareAPI.get(this);
        btnRight.setText("注册");
        ibR.setVisibility(View.GONE);
        setTitle("登录");
        // Reset on every entry; only a successful login in onSuccess sets it back to true.
        MyApplication.justLoggedIn = false;
        // Applies the password-mode layout, since passwordLogin starts true.
        refreshView();

        etName.addTextChangedListener(new EditTextTextChange(this, etName) {

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so spaces around a phone number do not reach validation or the request.
                name = s.toString().trim();
            }
        });
        etPwd.addTextChangedListener(new EditTextTextChange(this, etPwd) {

            @Override
            public void afterTextChanged(Editable s) {
                // Not trimmed, so spaces typed into the password are sent as entered.
                pwd = s.toString();
            }
        });
    }

    @Override
    @OnClick({ R.id.rl_login_wechat, R.id.btn_login, R.id.btn_forgetpwd, R.id.tv_codelogin, R.id.btn_right,
            R.id.btn_send_code })
    protected void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_codelogin:
            passwordLogin = !passwordLogin;
            refreshView();
            break;
        case R.id.rl_login_wechat:
            mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, umAuthListener);
            break;
        case R.id.btn_forgetpwd:
            Intent resetPwdIntent = new Intent(this, SignUpActivity.class);
            resetPwdIntent.putExtra("weburl", "https://app.example/web/resetPwd.html");
            startActivity(resetPwdIntent);
            break;
        case R.id.btn_send_code:
            // The countdown flag is cleared on a bad number, and the request is skipped by the
            // early return.
            if (!MyUtil.isMobileNO(name)) {
                tips("请输入手机号码");
                btnSendCode.setCountDownOnClick(false);
                return;
            }
            btnSendCode.setCountDownOnClick(true);
            // Sends the mobile number with HttpUtil.etCode as captcha; the reply arrives in
            // onSuccess tagged TASK_SENDCODE.
            HttpUtil.postAsyn(this, "site/code", this,
                    new MyTaskResult(Constants.TASK_SENDCODE, BaseBean.class),
                    "mobile", name, "captcha", HttpUtil.etCode);
            break;
        case R.id.btn_login:
            checkModel();
            break;
        case R.id.btn_right:
            Intent intent = new Intent(this, SignUpActivity.class);
            intent.putExtra("weburl", "https://app.example/web/register.html");
            startActivity(intent);
            break;
        }
    }

    /**
     * onComplete hands the platform's data map to autoLogin.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT).show();
            autoLogin(data);
            // only the keys are logged, the values hold the auth tokens
            Log.d("user info", "user info:" + data.keySet().toString());
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Copies every map entry into a JSON object and posts it as the body of user/weixinlogin under
     * TASK_WXLOGIN. For example, a map {a=1, b=2} becomes {"a":"1","b":"2"}. An entry whose put
     * throws is logged and skipped, and the rest are still sent.
     */
    void autoLogin(Map<String, String> data) {
        JSONObject json = new JSONObject();
        Iterator<Map.Entry<String, String>> iter = data.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            try {
                json.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        showLoading();
        HttpUtil.postAsyn(this, "user/weixinlogin", json.toString(), this,
                new MyTaskResult(Constants.TASK_WXLOGIN, TokenInfo.class));
    }

    /**
     * Checks name first and pwd second, so only the first failing tip is shown. In password mode
     * it sends username/password. Otherwise it sends mobile/code with pwd as the code. Both
     * requests carry HttpUtil.etCode as captcha and expect a TokenInfo reply.
     */
    private void checkModel() {
        if (StringUtil.isEmpty(name)) {
            tips("请输入正确的手机号码");
        } else if (StringUtil.isEmpty(pwd)) {
            tips("请输入密码");
        } else {
            showLoading();
            if (passwordLogin)
                HttpUtil.postAsyn(this, "user/passwordlogin", this,
                        new MyTaskResult(Constants.TASK_PWDLOGIN, TokenInfo.class),
                        "username", name, "password", pwd, "captcha", HttpUtil.etCode);
            else
                HttpUtil.postAsyn(this, "user/mobilelogin", this,
                        new MyTaskResult(Constants.TASK_MOBILELOGIN, TokenInfo.class),
                        "mobile", name, "code", pwd, "captcha", HttpUtil.etCode);
        }
    }

    /**
     * Only the layout changes here. Text already typed into etPwd stays, so pwd keeps its value
     * across a mode switch.
     */
    private void refreshView() {
        if (passwordLogin) {
            btnForgetPwd.setVisibility(View.VISIBLE);
            etPwd.setHint("请输入密码");
            etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            tvLoginAwn.setText("验证码登录");
            btnSendCode.setVisibility(View.GONE);
        } else {
            btnForgetPwd.setVisibility(View.GONE);
            etPwd.setHint("验证码");
            // A number keypad with visible text is used because the field now takes a numeric
            // code.
            etPwd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            tvLoginAwn.setText("密码登录");
            btnSendCode.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches on taskId; any other id is ignored. All three login tasks share one branch
     * because each reply is a TokenInfo.
     */
    @Override
    public void onSuccess(MyTaskResult result) {
        if (result.taskId == Constants.TASK_SENDCODE)
            tips("验证码发送成功");
        else if (result.taskId == Constants.TASK_GETCAPTCHA) {
            MyLog.d(TAG, "获取图片验证码成功");
        } else if (result.taskId == Constants.TASK_WXLOGIN || result.taskId == Constants.TASK_MOBILELOGIN
                || result.taskId == Constants.TASK_PWDLOGIN) {
            hideLoading();
            tips("登陆成功");
            TokenInfo response = (TokenInfo) result.result;
            // The token is persisted for later launches and also kept in memory in MyApplication.
            SharedPreferencesUtils.saveString(this, "token", response.getBody().getToken());
            MyApplication.token = response.getBody().getToken();
            MyApplication.justLoggedIn = true;
            // Other screens listening on RxBus can reload for the new session before this screen
            // finishes.
            RxBus.getDefault().post(new RefreshEvent());
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result to UMShareAPI lets the OAuth flow started in onClick finish and
        // reach umAuthListener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // AbsAPICallback.isEnter is reset to false whenever this screen is destroyed.
        AbsAPICallback.isEnter = false;
    }

}
