package com.tormelio.rsuser;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.tormelio.rsuser.activity.BaseActivity;
import com.tormelio.rsuser.activity.login.BindPhoneActivity;
import com.tormelio.rsuser.activity.login.LoginActivity;
import com.tormelio.rsuser.bean.BaseBean;
import com.tormelio.rsuser.bean.Breakfast;
import com.tormelio.rsuser.bean.CategorysEntity;
import com.tormelio.rsuser.bean.Community;
import com.tormelio.rsuser.bean.TokenInfo;
import com.tormelio.rsuser.bean.UrlInfo;
import com.tormelio.rsuser.bean.UserInfo;
import com.tormelio.rsuser.events.CartEvent;
import com.tormelio.rsuser.events.SetEvent;
import com.tormelio.rsuser.publics.Constants;
import com.tormelio.rsuser.publics.MyTaskResult;
import com.tormelio.rsuser.utils.CartUtil;
import com.tormelio.rsuser.utils.HttpUtil;
import com.tormelio.rsuser.utils.MathExtend;
import com.tormelio.rxbus.RxBus;
import com.tormelio.rxbus.Subscribe;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The rules jobs 1-6 rest on: HttpUtil's envelope codes, RxBus delivery, CartUtil totals per school, MathExtend. */
public class HomeRulesTest extends AppTestBase {

    /** code 0 → onSuccess; 401 → LoginActivity once; 402 → BindPhoneActivity; other → server msg, loading hidden, no onSuccess. */
    @Test
    public void envelopeCodes() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        List<MyTaskResult> succeeded = new ArrayList<>();

        HttpUtil.getAsyn(activity, "community/info", succeeded::add,
                new MyTaskResult<>(Constants.TASK_COMMUNITYINFO, Community.class), "communityid", "2");
        waitFor("success", () -> succeeded.size() == 1);
        assertEquals("河北大学", ((Community) succeeded.get(0).result).getCommunityInfo().getName());

        activity.showLoading();
        Dialog loading = ShadowDialog.getLatestDialog();
        HttpUtil.postAsyn(activity, "user/passwordlogin", succeeded::add,
                new MyTaskResult<>(Constants.TASK_PWDLOGIN, TokenInfo.class), "username", "13800000001", "password", "bad");
        waitFor("server msg", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());

        AtomicInteger refused = new AtomicInteger();
        for (int i = 0; i < 2; i++) {
            HttpUtil.getAsynByTag(activity, Constants.USERINFO, succeeded::add,
                    new MyTaskResult<>(Constants.TASK_USERINFO, UserInfo.class), (task, msg) -> refused.incrementAndGet(), "u" + i);
        }
        waitFor("two not-logged-in answers", () -> refused.get() == 2);
        List<Intent> started = startedFrom(activity);
        assertEquals(1, started.size());
        assertEquals(LoginActivity.class.getName(), started.get(0).getComponent().getClassName());
        Robolectric.buildActivity(LoginActivity.class, started.get(0)).setup().destroy(); // closing it allows the next one

        login("wxuser", "123456");
        HttpUtil.postAsyn(activity, "order/create", "{}", succeeded::add,
                new MyTaskResult<>(Constants.TASK_CREATE_ORDER, UrlInfo.class));
        waitFor("bind phone", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(BindPhoneActivity.class.getName(), startedFrom(activity).get(0).getComponent().getClassName());

        HttpUtil.postAsyn(activity, "coupon/bind", succeeded::add,
                new MyTaskResult<>(Constants.TASK_EXCHANGECONPUS, BaseBean.class), "couponcode", "NOPE");
        waitFor("refused code", () -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, succeeded.size());
    }

    /** Each subscriber of an event gets it once; unRegister removes only that one; coded posts reach only coded methods. */
    @Test
    public void rxBusDelivery() {
        Listener a = new Listener();
        Listener b = new Listener();
        RxBus bus = RxBus.getDefault();
        bus.register(a);
        bus.register(b);
        bus.register(a);
        CartEvent cart = new CartEvent(new Breakfast());
        bus.post(cart);
        assertEquals("[cart]", a.got.toString());
        assertEquals("[cart]", b.got.toString());

        bus.post(new SetEvent(1));
        bus.post(101, cart);
        bus.post(102, new SetEvent(1));
        assertEquals("[cart]", a.got.toString());
        bus.post(101, new SetEvent(1));
        assertEquals("[cart, set101]", a.got.toString());
        assertEquals("[cart, set101]", b.got.toString());

        bus.unRegister(a);
        bus.post(cart);
        bus.post(101, new SetEvent(1));
        assertEquals("[cart, set101]", a.got.toString());
        assertEquals("[cart, set101, cart, set101]", b.got.toString());
    }

    /** Count and total per school (decimal, not double, arithmetic); − to 0 removes; grouping by category; clear. */
    @Test
    public void cartTotalsPerSchool() {
        Breakfast youtiao = product(1, 1, "2.5");
        Breakfast rice = product(6, 2, "13");
        Breakfast apple = product(10, 3, "0.1");
        add(1, youtiao);
        add(1, rice);
        add(1, youtiao);
        for (int i = 0; i < 3; i++) {
            add(2, apple);
        }
        assertEquals(3, CartUtil.getNums(1));
        assertEquals(18.0, CartUtil.countPrice(1), 0);
        assertEquals(3, CartUtil.getNums(2));
        assertEquals(0.3, CartUtil.countPrice(2), 0);

        List<Object> grouped = CartUtil.getCategoryProduct(1);
        assertEquals(4, grouped.size());
        assertEquals("早餐", ((CategorysEntity) grouped.get(0)).getName());
        assertSame(youtiao, grouped.get(1));
        assertEquals("午餐", ((CategorysEntity) grouped.get(2)).getName());
        assertSame(rice, grouped.get(3));

        rice.setNum(0);
        CartUtil.subCart(1, rice);
        youtiao.setNum(1);
        CartUtil.subCart(1, youtiao);
        assertEquals(1, CartUtil.getAllProducts(1).size());
        assertEquals(2.5, CartUtil.countPrice(1), 0);

        CartUtil.clearAllProducts(1);
        assertEquals(0, CartUtil.getNums(1));
        assertEquals(0.0, CartUtil.countPrice(1), 0);
        assertEquals(3, CartUtil.getNums(2));
    }

    @Test
    public void mathExtend() {
        assertEquals("0.3", MathExtend.add("0.1", "0.2"));
        assertEquals("7.5", MathExtend.subtract("10", "2.5"));
        assertEquals("-3", MathExtend.subtract("0", "3"));
        assertEquals("7.5", MathExtend.multiply("3", "2.5"));
        assertEquals("2.35", MathExtend.round("2.345", 2));
        assertEquals("2.34", MathExtend.round("2.3449", 2));
        assertEquals("15.00", MathExtend.round("15", 2));
        // a missing price counts as 0
        assertEquals("1.5", MathExtend.add(null, "1.5"));
        assertEquals("0", MathExtend.multiply("3", null));
    }

    // ------------------------------------------------------------------ helpers

    private static List<Intent> startedFrom(BaseActivity activity) {
        List<Intent> out = new ArrayList<>();
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            out.add(i);
        }
        return out;
    }

    private static Breakfast product(int id, int category, String price) {
        Breakfast b = new Breakfast();
        b.setId(id);
        b.setTopcategoryid(category);
        b.setSaleprice(price);
        return b;
    }

    /** + as the product rows do it: the number first, then the cart. */
    private static void add(int school, Breakfast b) {
        b.setNum(b.getNum() + 1);
        CartUtil.addCart(school, b);
    }

    static class Listener {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void onCart(CartEvent event) {
            got.add("cart");
        }

        @Subscribe(code = 101)
        public void onSet(SetEvent event) {
            got.add("set101");
        }
    }
}
