/*
 * Runs checkout through the real screens: a home page with a filled cart, then SureOrderActivity's
 * address, delivery times, promotion and coupon, then the pay page and the paid-order screen. Each
 * step taps views and follows the activity that was started. For screens opened to pick something,
 * giveResult passes the child's result back to the confirm page. Expected values such as delivery
 * slots and the created order are read back from the shop through api. That way the screen text
 * and the stored order are checked against the same data.
 */
package com.tormelio.rsuser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormelio.library.WheelView;
import com.tormelio.rsuser.activity.MainActivity;
import com.tormelio.rsuser.activity.MyApplication;
import com.tormelio.rsuser.activity.order.PayCompleteActivity;
import com.tormelio.rsuser.activity.order.SelectConpusActivity;
import com.tormelio.rsuser.activity.order.SureOrderActivity;
import com.tormelio.rsuser.activity.person.ShippingAddressManagerActivity;
import com.tormelio.rsuser.publics.Constants;
import com.tormelio.rsuser.utils.CartUtil;
import com.tormelio.rsuser.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Confirm order, pay page and pay complete through the app's screens against the shop stand-in. */
public class OrderConfirmJobsTest extends AppTestBase {

    /** Address, groups with their times, wheel picker, money promotion, coupon, other school refused, pay. */
    @Test
    public void confirmOrder() throws Exception {
        // The cart holds 2 鸡蛋灌饼, 1 宫保鸡丁饭 and 1 苹果, 27 yuan in all.
        SureOrderActivity sure = checkout(homeWithCart());
        // The promotion loads after the page does, so the checks wait for its text.
        waitFor("promotion", () -> allText(sure).contains("满20减3"));
        JsonObject times = api("community/deliverytimes?communityid=1", null).getAsJsonObject("body");
        // Each group starts on its first day and first slot. The summary takes the 27.0 of goods,
        // less the 3 from 满20减3, to a pay price of 24.0.
        shows(sure, "小明  13800000001|燕山大学第一公寓302室", "早餐详情|" + slot(times, "1", 0, 0), "午餐详情|" + slot(times, "2", 0, 0),
                "水果详情|" + slot(times, "3", 0, 0), "您有2张优惠劵可用|满20减3|￥3|商品金额|27.0|优惠金额|3|实付: ￥24.0");

        // the lunch group: second day, second slot on the wheels
        tap(groupTime(sure, "午餐详情"));
        // The time picker is a PopupWindow, taken as the latest one the application has shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Index 1 on the day wheel and index 1 on the time wheel, which slot(times, "2", 1, 1)
        // reads back.
        drag((WheelView) popup.getContentView().findViewById(R.id.id_flayone), 1);
        drag((WheelView) popup.getContentView().findViewById(R.id.id_flaytwo), 1);
        tap(popup.getContentView().findViewById(R.id.tv_ok));
        assertFalse(popup.isShowing());
        shows(sure, "午餐详情|" + slot(times, "2", 1, 1));

        // a coupon lowers the price by its amount
        tap(sure.findViewById(R.id.ll_coupon));
        SelectConpusActivity select = follow(sure, SelectConpusActivity.class);
        clickItem((AdapterView<?>) select.findViewById(R.id.available_lv), "8折券");
        giveResult(sure, select);
        // With 8折券 chosen, the screen shows ￥5 for it, so the discount grows to 3 + 5 = 8 and the
        // pay price falls to 27 − 8 = 19.0.
        shows(sure, "满20减3|￥3|8折券|￥5|商品金额|27.0|优惠金额|8|实付: ￥19.0");

        // an address of another school is refused
        api("address/edit", "id=0&communityid=2&buildingid=201&addition=101室&name=小明&mobile=13800000001");
        // An address in community 2 was just saved. Choosing it and paying brings up the
        // out-of-area dialog instead of creating an order.
        chooseAddress(sure, "河北大学竹园1号楼101室");
        tap(sure.findViewById(R.id.tv_select_pay));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains("您的订单不在当前学校区域"));
        dialog.dismiss();
        // The school-1 address is chosen again so the next pay goes through.
        chooseAddress(sure, "燕山大学第一公寓302室");

        // pay: the order is created on the stand-in, the cart cleared, the pay page opened on the answered URL
        tap(sure.findViewById(R.id.tv_select_pay));
        // The pay page receives the new order id and a URL built from Constants.URL and that id.
        WXPayEntryActivity pay = follow(sure, WXPayEntryActivity.class);
        String orderId = pay.getIntent().getStringExtra(SureOrderActivity.ORDERID);
        assertEquals(Constants.URL + "pay/page?orderid=" + orderId, pay.getIntent().getStringExtra(SureOrderActivity.URL));
        assertTrue(sure.isFinishing());
        // Creating the order empties school 1's cart.
        assertEquals(0, CartUtil.getNums(1));
        JsonObject order = api("order/info?orderid=" + orderId, null).getAsJsonObject("body");
        // The stored order keeps 27 as totalprice and 19 as payed, the amount after promotion and
        // coupon.
        assertEquals("27 19", order.get("totalprice").getAsString() + " " + order.get("payed").getAsString());
        JsonObject lunch = order.getAsJsonArray("deliverys").get(1).getAsJsonObject();
        // The second delivery group is lunch, and it stores the slot picked on the wheels.
        assertEquals(slot(times, "2", 1, 1), lunch.get("date").getAsString() + "  " + lunch.get("time").getAsString());
        // On failure, the whole order JSON is printed as the message.
        assertTrue(order.toString(), order.toString().contains("豆浆"));
    }

    /** The pay page with RS_APP; the WeChat and Alipay stand-ins do not pay; unpaid -> the orders tab. */
    @Test
    public void payPage() throws Exception {
        MainActivity main = homeWithCart();
        SureOrderActivity sure = checkout(main);
        waitFor("promotion", () -> allText(sure).contains("满20减3"));
        tap(sure.findViewById(R.id.tv_select_pay));
        WXPayEntryActivity pay = follow(sure, WXPayEntryActivity.class);
        ShadowWebView web = shadowOf((WebView) pay.findViewById(R.id.webview));
        String url = pay.getIntent().getStringExtra(SureOrderActivity.URL);
        assertEquals(url, web.getLastLoadedUrl());
        // RS_APP is the name under which the page's JavaScript reaches the app's bridge object.
        Object bridge = web.getJavascriptInterface("RS_APP");

        // what the pay page hands to RS_APP
        String page = fetch(url, null);
        // The page's HTML is fetched with the user's token, and the string literal it passes to
        // each RS_APP method is replayed through the bridge as the page script would do.
        call(bridge, "payWeChat", jsArgument(page, "payWeChat"));
        // The WeChat call leaves the pay page open, while the Alipay call gets an unpaid answer
        // that finishes it.
        assertFalse(pay.isFinishing());
        call(bridge, "payAli", jsArgument(page, "payAli"));
        waitFor("unpaid answer", pay::isFinishing);
        assertTrue(ShadowToast.showedToast("支付失败"));
        // The unpaid path shows the orders tab, whose fragment tag is main_page_1.
        waitFor("orders tab", () -> allText(main).contains("待付款"));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("main_page_1").isVisible());
    }

    /** Back on a paid order's pay page opens PayCompleteActivity: red packets, share through ShareDialog. */
    @Test
    public void payComplete() throws Exception {
        chooseSchool(1, "燕山大学");
        login("13800000001", "123456");
        // the seeded order 10003 is paid (status 1) with 10 red packets
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class, payIntent("10003")).setup().get();
        // Back on a paid order leaves the pay page for PayCompleteActivity.
        pay.onBackPressed();
        PayCompleteActivity done = follow(pay, PayCompleteActivity.class);
        assertTrue(pay.isFinishing());
        shows(done, "恭喜你获得10个红包可分享");

        tap(done.findViewById(R.id.iv_redpacker_action));
        waitFor("share dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.gv_share) != null);
        Dialog share = ShadowDialog.getLatestDialog();
        // Sharing to 微信 first toasts 微信分享, then the failure message once the share answer arrives.
        clickItem((AdapterView<?>) share.findViewById(R.id.gv_share), "微信");
        waitFor("share answer", () -> "WEIXIN 分享失败啦".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast("微信分享"));
        tap(share.findViewById(R.id.tv_share_cancel));
        // Cancel closes the share dialog while PayCompleteActivity stays open.
        assertFalse(share.isShowing() || done.isFinishing());
    }

    // ------------------------------------------------------------------ helpers (also used by OrderConfirmRulesTest)

    /** Logged in as 13800000001 at 燕山大学, the home page with 2 鸡蛋灌饼, 1 宫保鸡丁饭 and 1 苹果 in the cart (27 yuan). */
    private static MainActivity homeWithCart() throws Exception {
        login("13800000001", "123456");
        MainActivity main = home();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler);
        waitFor("products", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 3);
        // 鸡蛋灌饼 is tapped twice, giving it a num of 2; four taps in all make getNums(1) equal 4.
        for (String name : new String[]{"鸡蛋灌饼", "鸡蛋灌饼", "宫保鸡丁饭", "苹果"}) {
            add(list, name);
        }
        assertEquals(4, CartUtil.getNums(1));
        return main;
    }

    private static SureOrderActivity checkout(MainActivity main) {
        tap(main.findViewById(R.id.tv_main_cart_go));
        return follow(main, SureOrderActivity.class);
    }

    /** Taps + on the home page's row of the product. */
    private static void add(RecyclerView list, String name) {
        // Rows are bound only when on screen. Each position is scrolled to and the looper idled
        // before its holder is looked up, and a missing holder or title is skipped.
        for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
            list.scrollToPosition(pos);
            idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pos);
            View title = holder == null ? null : holder.itemView.findViewById(R.id.item_rec_title);
            if (title instanceof TextView && name.contentEquals(((TextView) title).getText())) {
                tap(holder.itemView.findViewById(R.id.item_img_add));
                return;
            }
        }
        throw new AssertionError("no product row " + name);
    }

    static Intent payIntent(String orderId) {
        // Builds the intent the confirm page would send for an order: the pay URL and the order
        // id.
        return new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtra(SureOrderActivity.URL, Constants.URL + "pay/page?orderid=" + orderId)
                .putExtra(SureOrderActivity.ORDERID, orderId);
    }

    /** Each part (texts joined by |) is on the screen. */
    static void shows(Activity activity, String... parts) {
        String text = allText(activity);
        for (String part : parts) {
            // The failure message includes the whole screen text, so a missing part can be
            // spotted.
            assertTrue(part + " not in " + text, text.contains(part));
        }
    }

    static View groupTime(SureOrderActivity sure, String group) {
        RecyclerView groups = (RecyclerView) sure.findViewById(R.id.lv_order);
        // Only rows attached as children are searched, so the group must be on screen.
        for (int i = 0; i < groups.getChildCount(); i++) {
            View row = groups.getChildAt(i);
            if (group.contentEquals(((TextView) row.findViewById(R.id.tv_category_name)).getText())) {
                return row.findViewById(R.id.tv_task_time);
            }
        }
        throw new AssertionError("no group " + group);
    }

    /** "date  time" of a group's day and slot as the stand-in offers them. */
    static String slot(JsonObject times, String group, int day, int time) {
        // times maps each group id to an array of days, each with a date and a time array. For
        // example, slot(times, "2", 1, 1) gives the second day's date, two spaces, and that day's
        // second time.
        JsonObject d = times.getAsJsonArray(group).get(day).getAsJsonObject();
        return d.get("date").getAsString() + "  " + d.getAsJsonArray("time").get(time).getAsString();
    }

    /** Drags the wheel up by finger, slowly, until the item is current, and lets it settle. */
    static void drag(WheelView wheel, int item) {
        // Events are spaced 1 s apart so the wheel sees a slow drag with no fling. y moves up 5 px
        // per step until the item is current, and stops at −2000 so the loop ends even if the
        // wheel never reaches it.
        long t = SystemClock.uptimeMillis();
        float y = 300;
        touch(wheel, MotionEvent.ACTION_DOWN, t, y);
        while (wheel.getCurrentItem() < item && y > -2000) {
            touch(wheel, MotionEvent.ACTION_MOVE, t += 1000, y -= 5);
        }
        touch(wheel, MotionEvent.ACTION_UP, t + 1000, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(item, wheel.getCurrentItem());
    }

    private static void touch(View view, int action, long time, float y) {
        // The event is placed at x = 10 with meta state 0 and recycled after dispatch because
        // nothing keeps it.
        MotionEvent event = MotionEvent.obtain(time, time, action, 10, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Opens the address list from the confirm page, taps the address and hands the answer back. */
    static void chooseAddress(SureOrderActivity sure, String address) {
        tap(sure.findViewById(R.id.rl_userinfo));
        ShippingAddressManagerActivity list = follow(sure, ShippingAddressManagerActivity.class);
        waitFor("addresses", () -> allText(list).contains(address));
        clickItem((AdapterView<?>) list.findViewById(R.id.lv_address), address);
        // Tapping an address finishes the list screen with its choice as the result.
        waitFor("address chosen", list::isFinishing);
        giveResult(sure, list);
        shows(sure, address);
    }

    static void clickItem(AdapterView<?> view, String text) {
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter with a null convertView. The first row
            // whose texts contain the string is clicked with its position and id, as a real tap
            // would be.
            View row = view.getAdapter().getView(i, null, view);
            if (texts(row).contains(text)) {
                view.performItemClick(row, i, view.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    static void giveResult(Activity parent, Activity child) {
        // The child's own intent tells Robolectric which startActivityForResult this result
        // answers, and the result code and data are delivered to the parent.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    private static void idle() {
        // 100 ms of looper time lets posted UI work such as result handling run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The JSON string literal the pay page passes to RS_APP.method, unescaped. */
    private static String jsArgument(String page, String method) {
        // Matches RS_APP.method( followed by one double-quoted JavaScript string literal with its
        // escapes kept, then ). Gson then parses that literal to unescape it, so
        // RS_APP.payAli("a\"b") yields a"b.
        Matcher m = Pattern.compile("RS_APP\\." + method + "\\((\"(?:[^\"\\\\]|\\\\.)*\")\\)").matcher(page);
        assertTrue(page, m.find());
        return JsonParser.parseString(m.group(1)).getAsString();
    }

    static void call(Object bridge, String method, String... args) throws Exception {
        // The method is looked up with one String parameter per argument; setAccessible allows
        // invoking a public method of a class that is not itself public.
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(method, types);
        m.setAccessible(true);
        m.invoke(bridge, (Object[]) args);
    }

    /** The text of a GET (form null) or POST (form or JSON) to the stand-in as the logged-in user. */
    private static String fetch(String url, String form) throws IOException {
        // The token goes in a request header. A non-null form turns on output, which makes
        // HttpURLConnection send a POST with the form as the UTF-8 body; otherwise the request is
        // a GET.
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setRequestProperty("token", MyApplication.token);
        if (form != null) {
            http.setDoOutput(true);
            http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
