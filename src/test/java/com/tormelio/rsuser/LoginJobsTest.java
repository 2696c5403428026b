/*
 * Drives the login and bind-phone screens with Robolectric: activities are built, fields typed
 * into and buttons tapped. The tests then wait for the toast, finishing activity or started intent
 * the app produces once the shop answers. The shared setup comes from AppTestBase (home, login,
 * api, follow, waitFor, tap, allText); the helpers here find views by text, drain started intents
 * and read user/info. A login is confirmed two ways: the saved "token" preference against
 * MyApplication.token, and the mobile the shop records for the current user.
 */
package com.tormelio.rsuser;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tormelio.rsuser.activity.MainActivity;
import com.tormelio.rsuser.activity.MyApplication;
import com.tormelio.rsuser.activity.login.BindPhoneActivity;
import com.tormelio.rsuser.activity.login.LoginActivity;
import com.tormelio.rsuser.activity.login.SignUpActivity;
import com.tormelio.rsuser.activity.order.SureOrderActivity;
import com.tormelio.rsuser.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login and bind phone, and the error paths they rest on. */
public class LoginJobsTest extends AppTestBase {
    /**
     * The mobile used for password and code logins; the tests expect the shop to accept it with
     * password 123456.
     */
    private static final String MOBILE = "13800000001";

    /** Checkout without a token opens LoginActivity; password login keeps the stand-in's token and closes. */
    @Test
    public void passwordLoginFromCheckout() throws Exception {
        // The cart needs a product so the checkout button leads somewhere; without a token it
        // opens LoginActivity instead of the confirm page.
        MainActivity main = homeWithCart();
        tap(main.findViewById(R.id.tv_main_cart_go));
        LoginActivity login = follow(main, LoginActivity.class);
        assertEquals("登录", ((TextView) login.findViewById(R.id.txt_title)).getText().toString());
        type(login, R.id.et_username, MOBILE);
        type(login, R.id.et_pwd, "123456");
        tap(login.findViewById(R.id.btn_login));
        // The activity finishes only after the login answer arrives, so waiting on isFinishing
        // keeps the assertions from running before the token is stored.
        waitFor("login", login::isFinishing);
        // The token is kept in preferences and in MyApplication.token, and the two must agree.
        String saved = SharedPreferencesUtils.getString(RuntimeEnvironment.getApplication(), "token", "");
        assertFalse(saved.isEmpty());
        assertEquals(saved, MyApplication.token);
        assertEquals(MOBILE, userInfo().get("mobile").getAsString());
        // With a token in place, the same button now reaches SureOrderActivity.
        tap(main.findViewById(R.id.tv_main_cart_go));
        follow(main, SureOrderActivity.class);
    }

    /** LoginActivity opens from a login-only channel, and once for several "not logged in" answers. */
    @Test
    public void loginOpensFromLoginOnlyChannelAndOnceForNotLoggedInAnswers() throws Exception {
        MainActivity main = home();
        // Channels load asynchronously, so the test waits until their text is on screen before
        // tapping one.
        waitFor("channels", () -> allText(main).contains("我的红包"));
        tap(withText(main, "我的红包"));
        follow(main, LoginActivity.class);

        // the orders tab (HttpMethods) and the Me tab (HttpUtil) are both answered 401
        tap(main.findViewById(R.id.tab_main_order));
        tap(main.findViewById(R.id.tab_main_person));
        // A one-slot array lets the lambda hand out the intent it finds, because locals captured
        // by a lambda must be effectively final.
        Intent[] started = new Intent[1];
        waitFor("login screen", () -> (started[0] = nextStarted(main, LoginActivity.class)) != null);
        // The login screen is actually created, so the app has a live LoginActivity while the
        // second 401 answer is handled.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, started[0]).setup();
        // 1.5 s of wall-clock time gives the other 401 answer room to arrive. A null from
        // nextStarted afterwards shows that answer started no second LoginActivity.
        long settled = System.currentTimeMillis() + 1500;
        waitFor("the other answer", () -> System.currentTimeMillis() > settled);
        assertNull(nextStarted(main, LoginActivity.class));

        // once that screen is gone, the next "not logged in" answer opens it again
        login.pause().stop().destroy();
        // With the screen destroyed, the same two tabs open LoginActivity again.
        tap(main.findViewById(R.id.tab_main_order));
        tap(main.findViewById(R.id.tab_main_person));
        follow(main, LoginActivity.class);
    }

    /** A wrong password shows the server's message; an empty name or password shows the tip and sends nothing. */
    @Test
    public void passwordLoginRefusals() {
        // An empty username fails the mobile check before the password is looked at, so that toast
        // comes first.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.btn_login));
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_username, MOBILE);
        tap(login.findViewById(R.id.btn_login));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // No dialog has been created at all, so both refusals happen before any request starts.
        assertNull(ShadowDialog.getLatestDialog());

        type(login, R.id.et_pwd, "654321");
        tap(login.findViewById(R.id.btn_login));
        waitFor("refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A dialog now exists because the request ran, but it is closed again after the refusal,
        // and no token was set.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", MyApplication.token);
    }

    /** Code login: "send code" with its countdown, a bad mobile refused, a wrong code refused, the right code logs in. */
    @Test
    public void codeLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // btn_send_code is hidden in password mode; tapping tv_codelogin switches the form, the
        // field hint and its own label.
        TextView send = (TextView) login.findViewById(R.id.btn_send_code);
        assertEquals(View.GONE, send.getVisibility());
        tap(login.findViewById(R.id.tv_codelogin));
        assertEquals(View.VISIBLE, send.getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.btn_forgetpwd).getVisibility());
        assertEquals("密码登录", ((TextView) login.findViewById(R.id.tv_codelogin)).getText().toString());
        assertEquals("验证码", ((EditText) login.findViewById(R.id.et_pwd)).getHint().toString());

        // 12345 is too short for a mobile, so sending is refused and the button keeps its label
        // and stays enabled.
        type(login, R.id.et_username, "12345");
        tap(send);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals("发送验证码", send.getText().toString());
        assertTrue(send.isEnabled());

        type(login, R.id.et_username, MOBILE);
        tap(send);
        // The countdown starts on the tap itself, before the shop answers, and disables the
        // button.
        assertEquals("60秒", send.getText().toString());
        assertFalse(send.isEnabled());
        waitFor("code", () -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The real code is read from the shop's record for this mobile rather than guessed.
        String code = shop.lastCode(MOBILE);
        assertNotNull(code);
        // Advancing the main looper 61 s runs out the 60-second countdown, after which the label
        // and the enabled state come back.
        idle(61000);
        assertEquals("发送验证码", send.getText().toString());
        assertTrue(send.isEnabled());

        // Picks a code certain to differ from the real one: 000001 when the real one is 000000,
        // otherwise 000000.
        type(login, R.id.et_pwd, code.equals("000000") ? "000001" : "000000");
        tap(login.findViewById(R.id.btn_login));
        waitFor("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        type(login, R.id.et_pwd, code);
        tap(login.findViewById(R.id.btn_login));
        waitFor("login", login::isFinishing);
        assertEquals(MOBILE, userInfo().get("mobile").getAsString());

        // and back to the password form
        tap(login.findViewById(R.id.tv_codelogin));
        // The activity is finishing, but its views still respond, so the switch back to password
        // mode can be checked.
        assertEquals(View.GONE, send.getVisibility());
        assertEquals("验证码登录", ((TextView) login.findViewById(R.id.tv_codelogin)).getText().toString());
    }

    /** WeChat login goes through the UMeng stand-in, which refuses; "注册" and "忘记密码" open their pages. */
    @Test
    public void weChatRegisterAndResetPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.rl_login_wechat));
        // The toast carries the authorization failure text; the activity stays open and the token
        // stays empty.
        assertEquals("Authorize fail", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals("", MyApplication.token);

        // The title bar's right button reads 注册 and opens SignUpActivity.
        assertEquals("注册", ((TextView) login.findViewById(R.id.btn_right)).getText().toString());
        tap(login.findViewById(R.id.btn_right));
        SignUpActivity register = follow(login, SignUpActivity.class);
        android.webkit.WebView page = (android.webkit.WebView) register.findViewById(R.id.webview);
        assertEquals("https://app.example/web/register.html", shadowOf(page).getLastLoadedUrl());
        // The page's WebViewClient returns true for the register page in its http form, so it
        // handles that load itself.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://app.example/web/register.html"));
        tap(login.findViewById(R.id.btn_forgetpwd));
        // The forget-password button opens the same SignUpActivity, loaded with the reset page
        // instead.
        SignUpActivity reset = follow(login, SignUpActivity.class);
        assertEquals("https://app.example/web/resetPwd.html",
                shadowOf((android.webkit.WebView) reset.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** Creating an order as wxuser is answered 402; bind with a code from the stand-in, back to the home page. */
    @Test
    public void bindPhoneWhenOrdering() throws Exception {
        // wxuser has no mobile bound, as bindPhoneRefusals shows by its empty mobile. That is why
        // creating an order leads to BindPhoneActivity.
        login("wxuser", "123456");
        // An address with mobile 13900000002 is saved first so the confirm page has one to show;
        // the form values are URL-encoded.
        api("address/edit", "id=0&communityid=1&buildingid=101&addition=301&name=%E5%B0%8F%E7%BA%A2&mobile=13900000002");
        MainActivity main = homeWithCart();
        tap(main.findViewById(R.id.tv_main_cart_go));
        SureOrderActivity sure = follow(main, SureOrderActivity.class);
        waitFor("address", () -> allText(sure).contains("13900000002"));
        // The pay button creates the order, and the 402 answer opens BindPhoneActivity instead of
        // the pay page.
        tap(sure.findViewById(R.id.tv_select_pay));
        BindPhoneActivity bind = follow(sure, BindPhoneActivity.class);
        assertEquals("绑定手机", ((TextView) bind.findViewById(R.id.txt_title)).getText().toString());

        type(bind, R.id.et_username, "13900000002");
        tap(bind.findViewById(R.id.btn_send_code));
        waitFor("code", () -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, R.id.et_pwd, shop.lastCode("13900000002"));
        tap(bind.findViewById(R.id.btn_login));
        // Binding finishes BindPhoneActivity and starts MainActivity, and the shop now records the
        // new mobile.
        waitFor("bound", bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(nextStarted(bind, MainActivity.class));
        assertEquals("13900000002", userInfo().get("mobile").getAsString());
    }

    /** Bind phone refuses a bad mobile, an empty code and a wrong code, and stays open. */
    @Test
    public void bindPhoneRefusals() throws Exception {
        login("wxuser", "123456");
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        // 1390000 has seven digits, so the mobile check refuses it before the code is considered.
        type(bind, R.id.et_username, "1390000");
        tap(bind.findViewById(R.id.btn_login));
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_username, "13900000002");
        tap(bind.findViewById(R.id.btn_login));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        tap(bind.findViewById(R.id.btn_send_code));
        // Waits for the shop to record a code rather than for the toast.
        waitFor("code", () -> shop.lastCode("13900000002") != null);
        type(bind, R.id.et_pwd, shop.lastCode("13900000002").equals("000000") ? "000001" : "000000");
        tap(bind.findViewById(R.id.btn_login));
        waitFor("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
        // A wrong code leaves the user's mobile empty.
        assertEquals("", userInfo().get("mobile").getAsString());
    }

    // ------------------------------------------------------------------ helpers

    /** The home page of school 1 with one product in the cart, added with its + button. */
    private MainActivity homeWithCart() throws Exception {
        // Once more than three items are loaded, position 3 is scrolled to so that a product row
        // gets bound. The lambda then hands out the first + view found in the window.
        MainActivity main = home();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler);
        View[] add = new View[1];
        waitFor("products", () -> {
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > 3) {
                list.scrollToPosition(3);
            }
            return (add[0] = main.findViewById(R.id.item_img_add)) != null;
        });
        tap(add[0]);
        return main;
    }

    private static void idle(long millis) {
        // Advances Robolectric's main looper by the given time, running delayed tasks that fall
        // due, such as the countdown ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The clickable view around the TextView showing the text. */
    private static View withText(Activity activity, String text) {
        // Climbs from the matching TextView to the nearest ancestor with a click listener, since
        // the clickable area may be a parent of the text.
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String text) {
        // Depth-first search returning the first TextView whose text equals the string exactly, or
        // null when none does.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Pulls intents off the started-activity queue until one names cls. Intents for other classes
     * are consumed on the way, and null means the queue ran empty.
     */
    private static Intent nextStarted(Activity from, Class<?> cls) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** user/info of the logged-in user, as the stand-in stores it. */
    private static JsonObject userInfo() throws IOException {
        // Returns the body object of the user/info answer for the current token.
        return api("user/info", null).getAsJsonObject("body");
    }
}
