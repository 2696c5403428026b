package com.tormelio.rsuser;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormelio.rsuser.activity.MainActivity;
import com.tormelio.rsuser.activity.login.LoginActivity;
import com.tormelio.rsuser.activity.order.GoRateActivity;
import com.tormelio.rsuser.activity.order.OrderCheckActivity;
import com.tormelio.rsuser.publics.Constants;
import com.tormelio.rsuser.utils.CartUtil;
import com.tormelio.rsuser.wxapi.WXPayEntryActivity;
import com.tormelio.shop.ShopServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The orders tab, the order detail and the rating, through the app's screens against the shop stand-in. */
public class OrdersJobsTest extends AppTestBase {

    /** All / to rate / refund tabs, load more, pull to refresh, pay, rate, open detail, reorder. */
    @Test
    public void ordersTab() throws Exception {
        chooseSchool(1, "燕山大学");
        login("13800000001", "123456");
        List<String> created = new ArrayList<>();
        // The 5 created orders plus 6 seeded ones make 11. A page holds 10, so a second page
        // brings 1.
        for (int i = 0; i < 5; i++) created.add(createOrder());      // 5 unpaid orders + 6 seeded: two pages
        ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = shown.get();
        main.findViewById(R.id.tab_main_order).performClick();
        RecyclerView all = list(main, 0);
        waitFor("first page", () -> count(all) == 10);
        assertTrue(row(all, 0), row(all, 0).contains("待付款|") && row(all, 0).contains("实付: ￥5|去支付"));
        // The scroll is inside the wait so each poll reaches the current last row and triggers
        // load more.
        waitFor("second page", () -> {
            all.scrollToPosition(count(all) - 1);
            return count(all) == 11;
        });
        List<String> statuses = new ArrayList<>();
        // The second text of a row is its status. Rows come newest first, so the five new unpaid
        // orders lead.
        for (int i = 0; i < 11; i++) statuses.add(texts(holder(all, i)).get(1));
        assertEquals("[待付款, 待付款, 待付款, 待付款, 待付款, 已付款, 待评价, 待评价, 已完成, 已取消, 已退款]", statuses.toString());
        // Scrolling back to the top keeps the reload after resume from being followed by load
        // more, so the count returns to 10.
        holder(all, 0);                                                             // back to the top: no load more follows
        loginOnScreen(Robolectric.buildActivity(LoginActivity.class).setup().get());      // logged in again (a web page asked)
        shown.pause().resume();
        waitFor("the first page again", () -> count(all) == 10);

        // Order 4 of the created list is the newest. After the refresh it heads the list as
        // cancelled, and row 1 is created.get(3), which the pay page below must load.
        api("order/cancel", "{\"orderid\":" + created.get(4) + ",\"changetype\":\"cancel\"}");  // newest, cancelled elsewhere
        all.scrollToPosition(0);
        waitFor("top", () -> holder(all, 0) != null);
        pull((SwipeRefreshLayout) all.getParent());
        waitFor("refreshed", () -> count(all) == 10 && row(all, 0).contains("已取消|"));

        // pay: the unpaid order's button opens the pay page
        holder(all, 1).findViewById(R.id.btn_go_next).performClick();
        WXPayEntryActivity pay = follow(main, WXPayEntryActivity.class);
        assertEquals(Constants.URL + "pay/page?orderid=" + created.get(3),
                shadowOf((android.webkit.WebView) pay.findViewById(R.id.webview)).getLastLoadedUrl());

        // a row opens the order's detail
        RecyclerView cats = (RecyclerView) holder(all, 5).findViewById(R.id.list_categorys);
        cats.getChildAt(0).performClick();
        assertEquals(OrderCheckActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Refunding the paid order moves it to the refund tab, giving 2 rows there.
        api("refund/create", "{\"orderid\":" + seeded(1) + "}");
        // the second tab: orders to rate; "rate" opens GoRateActivity
        main.findViewById(R.id.tab_two).performClick();
        RecyclerView rate = list(main, 1);
        waitFor("to rate", () -> count(rate) == 2);
        assertTrue(row(rate, 0), row(rate, 0).contains("待评价|") && row(rate, 0).endsWith("评价"));
        holder(rate, 0).findViewById(R.id.btn_go_next).performClick();
        assertEquals(GoRateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the third tab: refunds (the paid order, refunded elsewhere, joins the refunded one)
        main.findViewById(R.id.tab_three).performClick();
        RecyclerView refund = list(main, 2);
        waitFor("refunds", () -> count(refund) == 2);
        assertTrue(row(refund, 0), row(refund, 0).contains("退款中|") && row(refund, 0).endsWith("查看"));
        assertTrue(row(refund, 1), row(refund, 1).contains("已退款|") && row(refund, 1).endsWith("再来一单"));

        // reorder refills the cart and shows the home tab
        holder(refund, 1).findViewById(R.id.btn_go_next).performClick();
        // The refunded order held 3 items. The cart badge must show the same 3.
        waitFor("cart refilled", () -> CartUtil.getNums(1) == 3);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("main_page_0").isVisible()
                && main.getSupportFragmentManager().findFragmentByTag("main_page_1").isHidden());
        assertEquals("3", ((TextView) main.findViewById(R.id.tv_main_cart_num)).getText().toString());
    }

    /** Detail and status tabs; pay; cancel after confirming, then reorder; red packet share; refund. */
    @Test
    public void orderDetail() throws Exception {
        chooseSchool(1, "燕山大学");
        login("13800000001", "123456");
        String unpaid = createOrder();
        OrderCheckActivity check = open(unpaid);
        waitFor("unpaid buttons", () -> buttons(check).equals("[取消订单, 去支付]"));
        assertTrue(allText(check), allText(check).contains("订单已提交|"));      // the status tab: the order log
        tap(check.findViewById(R.id.tab_two));
        View detail = check.getSupportFragmentManager().getFragments().get(1).getView();
        String shown = String.join("|", texts(detail));
        assertTrue(shown, shown.contains("小明|联系电话|13800000001|收货地址|燕山大学第一公寓302室|"));
        assertTrue(shown, shown.contains("油条|￥2.5X2|商品金额|￥5|") && shown.contains("实付|￥5|订单号|" + unpaid + "|"));
        assertTrue(shown, !shown.contains("支付方式"));                            // not paid: no pay type
        tap(check.findViewById(R.id.btn_center));
        WXPayEntryActivity pay = follow(check, WXPayEntryActivity.class);
        assertEquals(unpaid, pay.getIntent().getStringExtra("orderid"));
        // Opening the pay page closes the detail, so the next checks open a fresh one.
        assertTrue(check.isFinishing());

        OrderCheckActivity again = open(unpaid);
        waitFor("buttons", () -> buttons(again).equals("[取消订单, 去支付]"));
        tap(again.findViewById(R.id.btn_first));
        confirm("确定取消订单");
        waitFor("cancelled", () -> buttons(again).equals("[再来一单]") && allText(again).contains("订单已取消|"));
        // After cancelling, the server reports status 128.
        assertEquals(128, api("order/info?orderid=" + unpaid, null).getAsJsonObject("body").get("status").getAsInt());
        tap(again.findViewById(R.id.btn_first));                       // reorder: the cart takes it in
        // The cancelled order held two 油条, so the cart gets 2.
        waitFor("cart refilled", () -> CartUtil.getNums(1) == 2 && again.isFinishing());

        String paidId = seeded(1);
        OrderCheckActivity paid = open(paidId);
        waitFor("paid buttons", () -> buttons(paid).equals("[退单]"));
        String paidShown = allText(paid);
        assertTrue(paidShown, paidShown.contains("支付方式|微信支付|") && paidShown.contains("支付成功|"));
        View redPacket = paid.findViewById(R.id.iv_redpacker_action);
        assertEquals(View.VISIBLE, redPacket.getVisibility());
        tap(redPacket);
        waitFor("share dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.gv_share) != null);
        GridView share = ShadowDialog.getLatestDialog().findViewById(R.id.gv_share);
        shadowOf(share).populateItems();
        // Item 0 is 微信. Sharing there fails and the toast reports it.
        share.performItemClick(share.getChildAt(0), 0, 0);                         // 微信: the stand-in has no WeChat
        assertEquals("WEIXIN 分享失败啦", ShadowToast.getTextOfLatestToast());
        tap(paid.findViewById(R.id.btn_first));                         // 退单
        // The buttons vanish once the refund is accepted. The dialog below comes after, as an
        // acknowledgement, not a question before the request.
        waitFor("refunded", () -> buttons(paid).equals("[]") && allText(paid).contains("已申请退款|"));
        confirm("退单已经受理,请您耐心等待");
        // After the refund, the server reports status 129.
        assertEquals(129, api("order/info?orderid=" + paidId, null).getAsJsonObject("body").get("status").getAsInt());
    }

    /** From the to-rate tab, stars and tags for the delivery and a product, submitted; the order leaves the tab. */
    @Test
    public void rate() throws Exception {
        MainActivity main = ordersTabOpened();
        // This waits until the orders pages exist before tab_two is tapped.
        list(main, 0);
        main.findViewById(R.id.tab_two).performClick();
        RecyclerView toRate = list(main, 1);
        waitFor("to rate", () -> count(toRate) == 2);
        String orderId = seeded(3);
        holder(toRate, 0).findViewById(R.id.btn_go_next).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        GoRateActivity rate = Robolectric.buildActivity(GoRateActivity.class, started).setup().get();
        RecyclerView rows = (RecyclerView) rate.findViewById(R.id.rc_rate);
        // There are 4 rows: the delivery row first, then the order's 3 products.
        waitFor("products", () -> count(rows) == 4);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 4; i++) names.add(texts(holder(rows, i)).get(0));
        assertEquals("[配送服务, 油条, 豆浆, 苹果]", names.toString());
        tap(rate.findViewById(R.id.tv_rate));                                      // no stars yet
        assertEquals("至少评价一个商品", ShadowToast.getTextOfLatestToast());
        assertEquals("[准时送达, 态度很好]", rateRow(holder(rows, 0), 5, "准时送达"));
        assertEquals("[超好吃, 还会再买]", rateRow(holder(rows, 2), 5, "还会再买"));
        // Stars with no tag still rate the product. The tags shown depend on the star count.
        assertEquals("[一般般, 有点咸]", rateRow(holder(rows, 3), 3, null));          // stars without a tag
        tap(rate.findViewById(R.id.tv_rate));
        waitFor("rated", rate::isFinishing);
        assertEquals("评价成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(rate).getResultCode());

        // A rated order reaches status 4, and product 2 records the chosen tag 52 "还会再买".
        assertEquals(4, api("order/info?orderid=" + orderId, null).getAsJsonObject("body").get("status").getAsInt());
        assertTrue(api("product/info?productid=2&communityid=1", null).get("body").toString().contains("\"id\":52,\"content\":\"还会再买\""));
        // The result is delivered by hand to the tab. Its refresh drops the rated order, leaving 1
        // row.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, null);
        waitFor("left the to-rate tab", () -> count(toRate) == 1 && !row(toRate, 0).isEmpty());

        RecyclerView all = list(main, 0);                                           // rated from the all tab: it still lists all
        holder(all, 2).findViewById(R.id.btn_go_next).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, null);
        // A result from the all tab reloads the all list: 6 orders, with the one just rated
        // showing 已完成 in row 1.
        waitFor("all orders again", () -> count(all) == 6 && row(all, 1).contains("已完成|"));

        // no tags received: submitting asks for a rating
        shop.stop();
        GoRateActivity offline = Robolectric.buildActivity(GoRateActivity.class, started).setup().get();
        // With the server down no tags arrive. Submitting still asks for a product rating rather
        // than sending an empty one.
        waitFor("no tags", () -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        tap(offline.findViewById(R.id.tv_rate));
        assertEquals("至少评价一个商品", ShadowToast.getTextOfLatestToast());
    }

    /** The orders tab while the shop is away: a failed refresh stops the spinner; a failed load more later loads that page. */
    @Test
    public void ordersTabOffline() throws Exception {
        RecyclerView all = list(ordersTabOpened(), 0);
        // The 6 seeded orders fit one page, so the list starts with 6 rows.
        waitFor("seeded orders", () -> count(all) == 6);
        shop.stop();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) all.getParent();
        pull(swipe);
        waitFor("spinner stopped", () -> !swipe.isRefreshing());
        all.scrollToPosition(5);                                                    // load more, offline
        // One second of real time is allowed for the offline load more to fail.
        long failed = System.currentTimeMillis() + 1000;
        waitFor("load more failed", () -> System.currentTimeMillis() > failed);

        shop = ShopServer.start(PORT);                                              // back, as seeded: a new login
        login("13800000001", "123456");
        // The server now holds 11 orders. The retried page brings the one past the first ten: 6 +
        // 1 = 7.
        for (int i = 0; i < 5; i++) createOrder();
        holder(all, 0);                                                             // back to the top, then down for load more
        waitFor("the second page", () -> {
            all.scrollToPosition(count(all) - 1);
            return count(all) == 7;
        });
    }

    // ------------------------------------------------------------------ helpers

    /** The home page of 燕山大学 logged in as 13800000001, its orders tab tapped. */
    private static MainActivity ordersTabOpened() throws Exception {
        chooseSchool(1, "燕山大学");
        login("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_main_order).performClick();
        return main;
    }

    /** Taps the n-th star of a rating row, then the tag (if any); returns the tags the stars showed. */
    private static String rateRow(View row, int n, String tag) {
        // Star n is at child n − 1. A null tag taps no tag.
        tap(((RecyclerView) row.findViewById(R.id.rc_stars)).getChildAt(n - 1).findViewById(R.id.iv_star));
        ViewGroup flow = row.findViewById(R.id.flow);
        for (int i = 0; i < flow.getChildCount(); i++) {
            if (((TextView) flow.getChildAt(i)).getText().toString().equals(tag)) tap(flow.getChildAt(i));
        }
        return texts(flow).toString();
    }

    static OrderCheckActivity open(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderCheckActivity.class).putExtra("orderId", orderId);
        return Robolectric.buildActivity(OrderCheckActivity.class, intent).setup().get();
    }

    /** Checks the dialog's question and confirms it. */
    static void confirm(String question) {
        assertEquals(question, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
    }

    /** The texts of the detail screen's visible action buttons. */
    static String buttons(Activity check) {
        List<String> out = new ArrayList<>();
        for (int id : new int[]{R.id.btn_first, R.id.btn_center, R.id.btn_third}) {
            TextView b = check.findViewById(id);
            if (b.getVisibility() == View.VISIBLE) out.add(b.getText().toString());
        }
        return out.toString();
    }

    /** The order list of the orders tab's page n (0 all, 1 to rate, 2 refunds). */
    private static RecyclerView list(MainActivity main, int n) {
        Fragment[] page = new Fragment[1];
        waitFor("orders page " + n, () -> {
            Fragment orders = main.getSupportFragmentManager().findFragmentByTag("main_page_1");
            List<Fragment> pages = orders == null ? null : orders.getChildFragmentManager().getFragments();
            // Page n is looked up among the child fragments of "main_page_1". The wait lasts until
            // that page has a view, since the fragments are added asynchronously.
            page[0] = pages != null && pages.size() > n ? pages.get(n) : null;
            return page[0] != null && page[0].getView() != null;
        });
        return (RecyclerView) page[0].getView().findViewById(R.id.list_all_order);
    }

    private static int count(RecyclerView list) {
        // -1 before an adapter is set keeps waits on a count of 0 from passing early.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The row at the position, scrolled into view. */
    static View holder(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idling lets the scroll bind the row. Null means no row is bound at that position.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    private static String row(RecyclerView list, int position) {
        View v = holder(list, position);
        return v == null ? "" : String.join("|", texts(v));
    }

    /**
     * A finger pulling the list down far enough to refresh; the spinner's animation end (which Robolectric does not
     * run) hands over to the refresh listener, as SwipeRefreshLayout does.
     */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 600; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 600, 0));
        assertTrue(swipe.isRefreshing());
        // "mListener" is a private field of the support SwipeRefreshLayout. If it is renamed,
        // getDeclaredField throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Places an order of two 油条 for tomorrow morning through the stand-in's own calls; returns its id. */
    private static String createOrder() throws Exception {
        JsonObject day = api("community/deliverytimes?communityid=1", null).getAsJsonObject("body").getAsJsonArray("1").get(0).getAsJsonObject();
        String address = api("address/list", null).getAsJsonArray("body").get(0).getAsJsonObject().get("id").getAsString();
        // The slot is written as a JsonElement, so it arrives already quoted. The day is the first
        // date of group "1" with its first slot.
        return api("order/create", "{\"addressid\":" + address + ",\"communityid\":1,\"products\":{\"" + day.get("date").getAsString()
                + "\":[{\"id\":1,\"num\":2,\"deliverytime\":" + day.getAsJsonArray("time").get(0) + "}]}}").get("body")
                .getAsJsonObject().get("orderid").getAsString();
    }

    /** The newest order of the logged-in user in the state. */
    static String seeded(int status) throws Exception {
        // Only offset 0 is searched, newest first. A state found only on a later page fails here.
        for (JsonElement o : api("order/list?type=all&offset=0", null).getAsJsonArray("body")) {
            if (o.getAsJsonObject().get("statusid").getAsInt() == status) return o.getAsJsonObject().get("id").getAsString();
        }
        throw new AssertionError("no order in state " + status);
    }
}
