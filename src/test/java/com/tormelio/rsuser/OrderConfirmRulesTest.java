/*
 * Robolectric tests of the rules behind confirming an order: DeliveryTime parsing and the grouping
 * of the cart, the JSON ReqCreateOrder builds, OrderPromotion parsing, and SureOrderActivity's
 * totals, coupon choice, time pickers and pay button. Each test first sets the school, login and
 * cart, and reads the shop server through api(...). It then either feeds the app's classes
 * directly or opens SureOrderActivity and waits for its requests to show. The cart helper adds
 * each product once, as the app does, then restores the wanted count, which the totals and order
 * JSON then count.
 */
package com.tormelio.rsuser;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormelio.library.WheelView;
import com.tormelio.rsuser.activity.login.BindPhoneActivity;
import com.tormelio.rsuser.activity.order.SelectConpusActivity;
import com.tormelio.rsuser.activity.order.SureOrderActivity;
import com.tormelio.rsuser.bean.Breakfast;
import com.tormelio.rsuser.bean.CartInfo;
import com.tormelio.rsuser.bean.DeliveryTime;
import com.tormelio.rsuser.bean.OrderPromotion;
import com.tormelio.rsuser.bean.ReqCreateOrder;
import com.tormelio.rsuser.publics.Constants;
import com.tormelio.rsuser.publics.ContactData;
import com.tormelio.rsuser.publics.MyTaskResult;
import com.tormelio.rsuser.utils.CartUtil;
import com.tormelio.rsuser.wxapi.WXPayEntryActivity;
import com.tormelio.shop.ShopServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.tormelio.rsuser.OrderConfirmJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The rules confirming and paying an order rest on: delivery times, promotions, the order JSON, the price arithmetic, and their branches. */
public class OrderConfirmRulesTest extends AppTestBase {

    @Test
    public void deliveryTimesGroupTheCartAndMakeTheOrderJson() throws Exception {
        // parseMap takes the whole answer text, code and body included, not only the body.
        JsonObject answer = api("community/deliverytimes?communityid=1", null);
        DeliveryTime time = new DeliveryTime();
        time.parseMap(answer.toString());
        // The map is keyed by top category id as a string, each key holding that category's dates
        // in order.
        DeliveryTime.DeliveryDate first = time.getMap().get("1").get(0);
        assertEquals(answer.getAsJsonObject("body").getAsJsonArray("1").get(0).getAsJsonObject().get("date").getAsString(),
                first.getDate());
        assertEquals(Arrays.asList("07:00-07:30", "07:30-08:00", "08:00-08:30"), first.getTime());
        // An answer with a non-zero code and a null body leaves the map null rather than empty.
        DeliveryTime refused = new DeliveryTime();
        refused.parseMap("{\"code\":1,\"msg\":\"学校不存在\",\"body\":null}");
        assertNull(refused.getMap());

        // the cart grouped by top category, each group on its first day and slot
        cart(product(1, "2.5", 1, 2), product(10, "5", 3, 1), product(2, "1.5", 1, 1));
        // Products 1 and 2 share top category 1 and fall into the first group, two products in
        // all; product 10 forms the second group, category 3, so the check reads "1 2 3".
        List<CartInfo> infos = time.categoryProduct(1);
        assertEquals("1 2 3", infos.get(0).getId() + " " + infos.get(0).getBreakfasts().size() + " " + infos.get(1).getId());
        // The group holds the very DeliveryDate from the map, so setting the slot on first below
        // also sets the group's slot.
        assertSame(first, infos.get(0).getDeliveryDate());

        // the order JSON: products by day with each group's chosen slot; the fruit on the breakfast day joins it
        first.setTimeIndex(2);
        // A separate date object with the same date, so the fruit group's product lands under the
        // same day key with its own slot, index 1 giving 20:00-21:00.
        DeliveryTime.DeliveryDate fruitDay = new DeliveryTime.DeliveryDate();
        fruitDay.setDate(first.getDate());
        fruitDay.setTime(Arrays.asList("15:00-16:00", "20:00-21:00"));
        fruitDay.setTimeIndex(1);
        infos.get(1).setDeliveryDate(fruitDay);
        ReqCreateOrder req = new ReqCreateOrder();
        req.setAddressid("1");
        req.setCouponid(2);
        req.setMoneypromotionid(101);
        req.setGiftpromotionids(Arrays.asList(3));
        req.setCartInfos(infos);
        // The argument to contractJson appears in the JSON as communityid.
        JsonObject json = JsonParser.parseString(req.contractJson(1)).getAsJsonObject();
        // The products are taken out so the remaining fields can be compared as one string, in the
        // order they are written.
        JsonObject products = json.remove("products").getAsJsonObject();
        assertEquals("{\"addressid\":\"1\",\"communityid\":1,\"moneypromotionid\":101,\"couponid\":2,\"giftpromotionids\":[3]}",
                json.toString());
        assertEquals("{\"" + first.getDate() + "\":[{\"id\":1,\"num\":2,\"deliverytime\":\"08:00-08:30\"},"
                + "{\"id\":2,\"num\":1,\"deliverytime\":\"08:00-08:30\"},{\"id\":10,\"num\":1,\"deliverytime\":\"20:00-21:00\"}]}",
                products.toString());
        // built again it is the same, and the cart's groups keep their own products
        assertEquals(products, JsonParser.parseString(req.contractJson(1)).getAsJsonObject().get("products"));
        // The first group still holds two products after building, so building does not merge the
        // fruit into the group's own list.
        assertEquals(2, infos.get(0).getBreakfasts().size());
    }

    /** wxuser: no default address, no usable coupon, no mobile bound. */
    @Test
    public void confirmWithoutAddressCouponOrMobile() throws Exception {
        // wxuser has no default address, no usable coupon and no bound mobile, as the steps below
        // rely on.
        chooseSchool(1, "燕山大学");
        login("wxuser", "123456");
        cart(product(6, "13", 2, 1));
        SureOrderActivity sure = Robolectric.buildActivity(SureOrderActivity.class).setup().get();
        waitFor("groups", () -> allText(sure).contains("午餐详情"));
        // One product at 13 with no discount, so the amount paid is 13.0.
        shows(sure, "请选择地址", "实付: 13.0");
        // Without an address, pay only shows a toast and starts nothing.
        tap(sure.findViewById(R.id.tv_select_pay));
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        tap(sure.findViewById(R.id.ll_coupon));
        assertEquals("当前没有优惠券可使用!", ShadowToast.getTextOfLatestToast());
        // a promotions answer that leaves out the coupons of a user with none: its gift promotion is still read,
        // and the coupon row says there is none
        JsonObject answer = api("order/promotion", "{\"communityid\":1,\"products\":[{\"id\":3,\"num\":2}]}");
        // Removing coupons gives the same answer a user with no coupons would get.
        answer.getAsJsonObject("body").remove("coupons");
        OrderPromotion promotion = new OrderPromotion();
        promotion.paseOrderPromotion(answer.toString());
        assertEquals(3, promotion.getGiftPromotions().get(0).getId());
        ShadowToast.reset();
        // The edited answer is fed to onSuccess as a TASK_ORDERPROMOTION result, as if the request
        // had just returned it.
        MyTaskResult<String> noCoupons = new MyTaskResult<>(Constants.TASK_ORDERPROMOTION, String.class);
        noCoupons.result = answer.toString();
        sure.onSuccess(noCoupons);
        tap(sure.findViewById(R.id.ll_coupon));
        assertEquals("当前没有优惠券可使用!", ShadowToast.getTextOfLatestToast());

        // id=0 makes the server create a new address in building 102.
        api("address/edit", "id=0&communityid=1&buildingid=102&addition=201室&name=小王&mobile=13900000002");
        chooseAddress(sure, "燕山大学第二公寓201室");
        assertFalse(allText(sure).contains("请选择地址"));
        tap(sure.findViewById(R.id.tv_select_pay));
        // With an address set, pay goes to binding a phone because wxuser has none; no order is
        // made, so the cart still counts 1.
        follow(sure, BindPhoneActivity.class);
        assertEquals(1, CartUtil.getNums(1));
    }

    /** A coupon unchosen gives its amount back; the picker opens on what it shows; the order gets the chosen slots. */
    @Test
    public void couponUnchosenAndPickerReopened() throws Exception {
        chooseSchool(1, "燕山大学");
        login("13800000001", "123456");
        // The goods cost 4.5 × 2 + 13 = 22.0.
        cart(product(3, "4.5", 1, 2), product(6, "13", 2, 1));
        ActivityController<SureOrderActivity> controller = Robolectric.buildActivity(SureOrderActivity.class).setup();
        SureOrderActivity sure = controller.get();
        // The money promotion shows once the promotions answer arrives.
        waitFor("promotion", () -> allText(sure).contains("满20减3"));
        tap(sure.findViewById(R.id.ll_coupon));
        SelectConpusActivity select = follow(sure, SelectConpusActivity.class);
        clickItem((AdapterView<?>) select.findViewById(R.id.available_lv), "满15减3");
        giveResult(sure, select);
        // The promotion's 3 plus the coupon's 3 make 6 off, so 22.0 − 6 = 16.0 is paid.
        shows(sure, "满15减3|￥3|商品金额|22.0|优惠金额|6|实付: ￥16.0");
        // refreshed on resume: the promotion and the chosen coupon are each counted once
        RecyclerView groups = (RecyclerView) sure.findViewById(R.id.lv_order);
        RecyclerView.Adapter<?> before = groups.getAdapter();
        // The refresh flag makes the resume fetch the promotions again; a new adapter on the list
        // marks that the answer has arrived.
        ContactData.getInstance().setSuccessRefresh(true);
        controller.pause().resume();
        waitFor("promotions again", () -> groups.getAdapter() != before);
        // After the refresh the discount is still 6, so neither the promotion nor the coupon is
        // added twice.
        shows(sure, "满20减3|￥3|满15减3|￥3|商品金额|22.0|优惠金额|6|实付: ￥16.0");
        tap(sure.findViewById(R.id.ll_coupon));
        SelectConpusActivity again = follow(sure, SelectConpusActivity.class);
        // Tapping the chosen coupon again unchooses it and leaves the picker open; btn_left then
        // returns.
        clickItem((AdapterView<?>) again.findViewById(R.id.available_lv), "满15减3");
        assertFalse(again.isFinishing());
        tap(again.findViewById(R.id.btn_left));
        giveResult(sure, again);
        // Only the promotion's 3 remains: 22.0 − 3 = 19.0.
        shows(sure, "满20减3|￥3|商品金额|22.0|优惠金额|3|实付: ￥19.0");
        assertFalse(allText(sure).contains("满15减3"));

        JsonObject times = api("community/deliverytimes?communityid=1", null).getAsJsonObject("body");
        // In the breakfast group's picker, the first wheel moves to the second day and the second
        // wheel to the third slot.
        tap(groupTime(sure, "早餐详情"));
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        drag((WheelView) picker.findViewById(R.id.id_flayone), 1);
        drag((WheelView) picker.findViewById(R.id.id_flaytwo), 2);
        tap(picker.findViewById(R.id.tv_ok));
        // The lunch picker is confirmed unmoved, keeping its first day and first slot.
        tap(groupTime(sure, "午餐详情"));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ok));
        shows(sure, "早餐详情|" + slot(times, "1", 1, 2), "午餐详情|" + slot(times, "2", 0, 0));

        tap(sure.findViewById(R.id.tv_select_pay));
        WXPayEntryActivity pay = follow(sure, WXPayEntryActivity.class);
        JsonObject order = api("order/info?orderid=" + pay.getIntent().getStringExtra("orderid"), null).getAsJsonObject("body");
        // The order records 19 paid and coupon 0, so the unchosen coupon is not sent.
        assertEquals("19 0", order.get("payed").getAsString() + " " + order.get("couponid").getAsString());
        StringBuilder slots = new StringBuilder();
        // Each delivery is joined as date, two spaces, then time, which is how the slot helper's
        // expected text is written.
        for (JsonElement d : order.getAsJsonArray("deliverys")) {
            slots.append(d.getAsJsonObject().get("date").getAsString()).append("  ").append(d.getAsJsonObject().get("time").getAsString()).append('|');
        }
        assertEquals(slot(times, "1", 1, 2) + "|" + slot(times, "2", 0, 0) + "|", slots.toString());
    }

    /** The stand-in was down when the page opened, so no delivery times came: pay and the time picker say so. */
    @Test
    public void confirmWithoutDeliveryTimes() throws Exception {
        chooseSchool(1, "燕山大学");
        cart(product(6, "13", 2, 1));
        // With the server stopped, both requests the page makes on opening fail, each showing a
        // toast.
        shop.stop();
        ActivityController<SureOrderActivity> controller = Robolectric.buildActivity(SureOrderActivity.class).setup();
        SureOrderActivity sure = controller.get();
        waitFor("both requests failed", () -> ShadowToast.shownToastCount() == 2);
        shop = ShopServer.start(PORT);
        login("13800000001", "123456");
        ContactData.getInstance().setSuccessRefresh(true);
        // The resume refresh brings the groups back, but the toasts below show that the delivery
        // times are still missing.
        controller.pause().resume();
        waitFor("groups", () -> allText(sure).contains("午餐详情"));
        tap(sure.findViewById(R.id.tv_select_pay));
        assertEquals("未获取到配送时间", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        tap(groupTime(sure, "午餐详情"));
        assertEquals("未获取到配送时间", ShadowToast.getTextOfLatestToast());
        // Neither pay nor the picker closes the page when the times are missing.
        assertFalse(sure.isFinishing());
    }

    /**
     * A Breakfast with the given id, sale price text, top category and wanted count.
     */
    private static Breakfast product(int id, String price, int top, int num) {
        Breakfast b = new Breakfast();
        b.setId(id);
        b.setSaleprice(price);
        b.setTopcategoryid(top);
        b.setNum(num);
        return b;
    }

    /** Puts the products in school 1's cart as + on their rows does. */
    private static void cart(Breakfast... products) {
        // The count is set to 1 for addCart and then put back, so the cart is filled as a tap on +
        // does, while the wanted count is kept for the totals.
        for (Breakfast b : products) {
            int num = b.getNum();
            b.setNum(1);
            CartUtil.addCart(1, b);
            b.setNum(num);
        }
    }
}
