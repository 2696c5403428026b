/*
 * Robolectric tests of how order states drive the screens. OrderList.dealOrderLists and
 * OrderListsAdapter pick each row's button, its pay countdown and what a tap on the row does.
 * OrderCheckActivity shows buttons and a red packet for each seeded status, and reordering asks to
 * switch school or to clear the cart. RateTag parses the rate tags and turns the chosen stars and
 * tags into a ReqRateCreate, and RateAdapter takes a header added after its rows. The orders tab
 * opens LoginActivity when logged out. The order helper writes an order's JSON by hand with a
 * given status, time and business, and the rate helper brings both forms of a sent tag list to one
 * text.
 */
package com.tormelio.rsuser;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormelio.rsuser.activity.MainActivity;
import com.tormelio.rsuser.activity.login.LoginActivity;
import com.tormelio.rsuser.activity.order.GoRateActivity;
import com.tormelio.rsuser.activity.order.OrderCheckActivity;
import com.tormelio.rsuser.activity.person.FeedBackActivity;
import com.tormelio.rsuser.adapter.OrderListsAdapter;
import com.tormelio.rsuser.adapter.RateAdapter;
import com.tormelio.rsuser.bean.OrderList;
import com.tormelio.rsuser.bean.ProductTag;
import com.tormelio.rsuser.bean.RateTag;
import com.tormelio.rsuser.bean.ReqRateCreate;
import com.tormelio.rsuser.publics.Constants;
import com.tormelio.rsuser.utils.CartUtil;
import com.tormelio.rsuser.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.tormelio.rsuser.OrdersJobsTest.buttons;
import static com.tormelio.rsuser.OrdersJobsTest.confirm;
import static com.tormelio.rsuser.OrdersJobsTest.holder;
import static com.tormelio.rsuser.OrdersJobsTest.open;
import static com.tormelio.rsuser.OrdersJobsTest.seeded;
import static org.robolectric.Shadows.shadowOf;

/** The rules the orders tab, order detail and rating rest on: the order list's and the order detail's state flags, RateTag parsing, the rate JSON. */
public class OrderStateRulesTest extends AppTestBase {

    /** OrderList: each state's button, the 30-minute countdown of an unpaid order, a row's tap by business. */
    @Test
    public void orderListStates() {
        // Eight orders: unpaid 5 and 40 minutes ago, then statuses 3, 4, 128, 130 and 129, and a
        // status 1 order of business 2.
        long now = System.currentTimeMillis();
        String json = "[" + order(1, 0, now - 5 * 60000, 1) + "," + order(2, 0, now - 40 * 60000, 1) + "," + order(3, 3, now, 1)
                + "," + order(4, 4, now, 1) + "," + order(5, 128, now, 1) + "," + order(6, 130, now, 1) + ","
                + order(7, 129, now, 1) + "," + order(8, 1, now, 2) + "]";
        List<OrderList> orders = new ArrayList<>(Arrays.asList(new Gson().fromJson(json, OrderList[].class)));
        // dealOrderLists runs on the parsed list before the adapter shows it, since the buttons
        // and countdown checked below come from that pass.
        OrderList.dealOrderLists(orders);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        // A one-element array, because the click lambda can only write to an effectively final
        // variable.
        int[] tapped = {-1};
        list.setAdapter(new OrderListsAdapter(activity, orders, (v, position) -> tapped[0] = position));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < orders.size(); i++) {
            View row = holder(list, i);
            TextView button = row.findViewById(R.id.btn_go_next);
            // Keeps the number N from "还剩:N分" in the row's text, or nothing when that text is
            // missing.
            String countdown = texts(row).toString().replaceAll(".*还剩:(\\d+)分.*|.*", "$1");      // minutes left to pay
            shown.add((button.getVisibility() == View.VISIBLE ? button.getText() : "-") + countdown);
        }
        // The 5-minute-old order shows 24, not 30 − 5 = 25, because a little time has passed since
        // now, leaving just under 25 whole minutes. The 40-minute-old order keeps its pay button
        // but has no countdown. The business 2 order has no button.
        assertEquals("[去支付24, 去支付, 评价, 再来一单, 再来一单, 再来一单, 查看, -]", shown.toString());
        // The button reports the row's position to the listener given to the adapter.
        holder(list, 0).findViewById(R.id.btn_go_next).performClick();
        assertEquals(0, tapped[0]);

        ((RecyclerView) holder(list, 7).findViewById(R.id.list_categorys)).getChildAt(0).performClick();
        assertEquals(Constants.TIPWEEKPAY, ShadowToast.getTextOfLatestToast());     // business 2: the WeChat tip only
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((RecyclerView) holder(list, 2).findViewById(R.id.list_categorys)).getChildAt(0).performClick();
        // The other rows open the detail with the order's id as the orderId extra.
        assertEquals("3", shadowOf(activity).getNextStartedActivity().getStringExtra("orderId"));
    }

    /** OrderDetail: the buttons and the red packet each seeded state allows; feedback, rate; reorder's two confirmations. */
    @Test
    public void orderDetailStates() throws Exception {
        // School 2 is chosen so that reordering the status 130 order, of another school, asks to
        // switch.
        chooseSchool(2, "河北大学");
        login("13800000001", "123456");
        // MainActivity is created beneath the detail pages, as the reorder steps need it.
        Robolectric.buildActivity(MainActivity.class).setup();                   // hosts the orders tab beneath
        // Each entry gives a status, the visible buttons, and a non-empty third value when the red
        // packet should show.
        String[][] expected = {{"1", "[退单]", "red"}, {"3", "[用户反馈, 去评价, 再来一单]", "red"},
                {"4", "[用户反馈, 再来一单]", "red"}, {"128", "[再来一单]", ""}, {"130", "[再来一单]", ""}};
        Map<String, OrderCheckActivity> checks = new HashMap<>();
        for (String[] e : expected) {
            OrderCheckActivity check = open(seeded(Integer.parseInt(e[0])));
            waitFor("buttons of " + e[0], () -> buttons(check).equals(e[1]));
            // The status is the assertion's message, so a failure names the state.
            assertEquals(e[0], !e[2].isEmpty(), check.findViewById(R.id.iv_redpacker_action).getVisibility() == View.VISIBLE);
            checks.put(e[0], check);
        }
        String rateable = seeded(3);
        // The first delivery of the status 3 order, whose id the feedback screen should receive.
        JsonObject delivery = api("order/info?orderid=" + rateable, null).getAsJsonObject("body").getAsJsonArray("deliverys").get(0).getAsJsonObject();
        tap(checks.get("3").findViewById(R.id.btn_first));
        Intent feedback = shadowOf(checks.get("3")).getNextStartedActivity();
        // The class, the delivery id and the order id are joined so that one assert checks all
        // three.
        assertEquals(FeedBackActivity.class.getName() + delivery.get("id").getAsString() + rateable, feedback.getComponent().getClassName()
                + feedback.getStringExtra("deliveryid") + feedback.getStringExtra("orderid"));
        tap(checks.get("3").findViewById(R.id.btn_center));
        Intent rate = shadowOf(checks.get("3")).getNextStartedActivity();
        assertEquals(GoRateActivity.class.getName() + rateable, rate.getComponent().getClassName() + rate.getStringExtra("orderid"));

        tap(checks.get("130").findViewById(R.id.btn_first));                      // reorder, the order's school not chosen
        confirm("当前订单地址不再该校,是否切换地址");
        // After confirming, school 1 becomes the saved community and its cart holds the reordered
        // 3 items.
        waitFor("switched and refilled", () -> CartUtil.getNums(1) == 3);
        assertEquals(1, SharedPreferencesUtils.getInteger(RuntimeEnvironment.getApplication(), "communityid", -1));
        // Status 128 is now in the chosen school but the cart is not empty, so it asks to clear
        // the cart instead; the cart then holds that order's 1 item and the page closes.
        tap(checks.get("128").findViewById(R.id.btn_first));                      // same school, cart not empty
        confirm("是否清空当前的购物车");
        waitFor("cart replaced", () -> CartUtil.getNums(1) == 1 && checks.get("128").isFinishing());
    }

    /** RateTag parses the stand-in's rate/tag answer; ReqRateCreate sends only rated products and chosen tags of the chosen stars. */
    @Test
    public void rateTagsAndRequest() throws Exception {
        login("13800000001", "123456");
        String orderId = seeded(3);
        // Only the body is copied into a new object, which is enough for parseRateTag.
        JsonObject envelope = new JsonObject();          // the rate/tag answer as the app receives it
        envelope.add("body", api("rate/tag?orderid=" + orderId, null).get("body"));
        String answer = envelope.toString();
        RateTag rateTag = new RateTag();
        rateTag.parseRateTag(answer);
        List<String> products = new ArrayList<>();
        for (ProductTag p : rateTag.getProduct()) products.add(p.getId() + p.getName());
        assertEquals("[1油条, 2豆浆, 10苹果]", products.toString());
        // Tags are keyed by star count as text, here the 5-star list.
        assertEquals("超好吃", rateTag.getProduct().get(1).getTag().get("5").get(0).getContent());
        assertEquals(61, rateTag.getDelivery().getTag().get("1").get(0).getId());
        rateTag.getDelivery().setStars(5);
        // checkFormat needs at least one rated product; delivery stars alone fail it.
        assertTrue(!rateTag.checkFormat());                                      // the delivery alone is not enough
        ProductTag soyMilk = rateTag.getProduct().get(1);
        soyMilk.getTag().get("4").get(0).setFavorable(true);                      // chosen at 4 stars, then 5 stars given
        soyMilk.getTag().get("5").get(1).setFavorable(true);
        // Only tags of the final star count are sent, so the 4-star choice is dropped and only tag
        // 52 remains.
        soyMilk.setStars(5);
        // Stars with no tag chosen send an empty list: 3[].
        rateTag.getProduct().get(2).setStars(3);
        rateTag.getDelivery().getTag().get("5").get(0).setFavorable(true);
        assertTrue(rateTag.checkFormat());
        ReqRateCreate req = new ReqRateCreate();
        req.setOrderid(Integer.parseInt(orderId));
        rateTag.transtormReq(req);
        JsonObject sent = JsonParser.parseString(req.createJson()).getAsJsonObject();
        assertEquals(orderId, sent.get("orderid").getAsString());
        assertEquals("5[101]", rate(sent.getAsJsonObject("delivery")));
        JsonObject rated = sent.getAsJsonObject("product");
        // Unrated product 1 is left out; the TreeSet sorts the keys as text, so "10" comes before
        // "2".
        assertEquals("[10, 2]", new TreeSet<>(rated.keySet()).toString());
        assertEquals("5[52]|3[]", rate(rated.getAsJsonObject("2")) + "|" + rate(rated.getAsJsonObject("10")));

        // Parsing again clears the stars and choices. The same req is filled again with the
        // delivery unrated, which gives score 0 and no tags.
        rateTag.parseRateTag(answer);                                             // no delivery stars: score 0, no tags
        rateTag.getProduct().get(0).setStars(1);
        rateTag.transtormReq(req);
        assertEquals("0[]", rate(JsonParser.parseString(req.createJson()).getAsJsonObject().getAsJsonObject("delivery")));

        // a header set on a list already showing the products comes first, every product still after it
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        RateAdapter adapter = new RateAdapter(activity, rateTag.getProduct());
        list.setAdapter(adapter);
        // Idling lays out the product rows before the header is set, so the header is added to a
        // list already on screen.
        shadowOf(Looper.getMainLooper()).idle();
        TextView head = new TextView(activity);
        head.setText("配送");
        adapter.setHeadView(head);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[配送, 油条, 豆浆, 苹果]", texts(list).toString());

        // A delivery with no tag field parses to an empty tag map, not a null one.
        envelope.getAsJsonObject("body").getAsJsonObject("delivery").remove("tag");   // a delivery without tags
        rateTag.parseRateTag(envelope.toString());
        assertTrue(rateTag.getDelivery().getTag().isEmpty());
    }

    /** Not logged in: the orders tab opens LoginActivity once and lists nothing; back from logging in, it lists the orders. */
    @Test
    public void ordersNotLoggedIn() {
        chooseSchool(1, "燕山大学");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Tapping the orders tab while logged out starts LoginActivity.
        main.findViewById(R.id.tab_main_order).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent[] login = new Intent[1];
        // The intent is caught inside the polled check so it can be used after the wait.
        waitFor("login", () -> (login[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), login[0].getComponent().getClassName());
        // Ten idles of 100 ms give the main looper a second to start a second login, and none is
        // started.
        for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertNull(shadowOf(app).getNextStartedActivity());
        // No row shows a paid amount, so no orders are listed.
        assertTrue(allText(main), !allText(main).contains("实付"));

        loginOnScreen(Robolectric.buildActivity(LoginActivity.class, login[0]).setup().get());
        // The resume after logging in loads the orders.
        controller.pause().resume();
        waitFor("orders listed", () -> allText(main).contains("实付"));
    }

    // ------------------------------------------------------------------ helpers

    private static String order(int id, int status, long placed, int business) {
        // The time is written as a date text, which the countdown is worked out from.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(placed));
        // The single category repeats the order's id and business, as the row taps above expect.
        return "{\"id\":\"" + id + "\",\"communityid\":1,\"ordertime\":\"" + time + "\",\"statusid\":" + status
                + ",\"status\":\"s" + status + "\",\"business\":" + business + ",\"payed\":\"5\",\"categorys\":[{\"id\":\"" + id
                + "\",\"categoryname\":\"早餐\",\"deliverydatetime\":\"d\",\"productnum\":2,\"business\":" + business + "}]}";
    }

    private static String rate(JsonObject rate) {
        JsonElement tag = rate.get("tag");        // the app's org.json writes the tag list as an array or as its text
        // A missing tag gives "[]", and a tag sent as text is parsed, so both forms give the same
        // text.
        String tags = tag == null ? "[]" : (tag.isJsonPrimitive() ? JsonParser.parseString(tag.getAsString()) : tag).toString();
        // Score then tags, for example "5[101]" for five stars with tag 101.
        return rate.get("score").getAsInt() + tags;
    }

}
