/*
 * Checks three pieces the home screens rely on: RxBus delivery to annotated subscriber methods,
 * CartUtil's per-school counts, totals and category grouping, and CommonPopupDialog's confirm
 * callback. The bus and cart tests drive the classes directly. The dialog test builds a
 * Robolectric activity to host the dialog. Cart state is keyed by school id, so the cart test
 * fills schools 1 and 2 and shows that clearing one leaves the other alone.
 */
package com.tormelio.rsuser;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.tormelio.rsuser.bean.Breakfast;
import com.tormelio.rsuser.bean.CategorysEntity;
import com.tormelio.rsuser.events.CartEvent;
import com.tormelio.rsuser.events.SetEvent;
import com.tormelio.rsuser.ui.CommonPopupDialog;
import com.tormelio.rsuser.utils.CartUtil;
import com.tormelio.rxbus.RxBus;
import com.tormelio.rxbus.Subscribe;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The rules the home screens rest on: RxBus delivery, CartUtil totals per school, the dialog's buttons. */
public class HomeRulesTest extends AppTestBase {

    /** Each subscriber of an event gets it once; unRegister removes only that one; coded posts reach only coded methods. */
    @Test
    public void rxBusDelivery() {
        Listener a = new Listener();
        Listener b = new Listener();
        RxBus bus = RxBus.getDefault();
        bus.register(a);
        bus.register(b);
        // a is registered a second time, and the assertions below still find exactly one "cart" in
        // its list, so a repeated register does not double delivery.
        bus.register(a);
        CartEvent cart = new CartEvent(new Breakfast());
        bus.post(cart);
        assertEquals("[cart]", a.got.toString());
        assertEquals("[cart]", b.got.toString());

        // None of these three posts reaches a handler. A plain SetEvent has no uncoded method,
        // cart under code 101 finds only the uncoded onCart, and code 102 matches nothing.
        bus.post(new SetEvent(1));
        bus.post(101, cart);
        bus.post(102, new SetEvent(1));
        assertEquals("[cart]", a.got.toString());
        // Only the pair of code 101 and a SetEvent selects onSet.
        bus.post(101, new SetEvent(1));
        assertEquals("[cart, set101]", a.got.toString());
        assertEquals("[cart, set101]", b.got.toString());

        // After unRegister(a), a's list stays at two entries while b keeps receiving both kinds.
        bus.unRegister(a);
        bus.post(cart);
        bus.post(101, new SetEvent(1));
        assertEquals("[cart, set101]", a.got.toString());
        assertEquals("[cart, set101, cart, set101]", b.got.toString());
    }

    /** Count and total per school (decimal, not double, arithmetic); − to 0 removes; grouping by category; clear. */
    @Test
    public void cartTotalsPerSchool() {
        // Prices go in as strings, and the category ids 1, 2 and 3 decide the headers that
        // getCategoryProduct inserts.
        Breakfast youtiao = product(1, 1, "2.5");
        Breakfast rice = product(6, 2, "13");
        Breakfast apple = product(10, 3, "0.1");
        // youtiao is added twice, so its num becomes 2. School 1 then holds 2 + 1 = 3 items
        // costing 2 × 2.5 + 13 = 18.0.
        add(1, youtiao);
        add(1, rice);
        add(1, youtiao);
        for (int i = 0; i < 3; i++) {
            add(2, apple);
        }
        assertEquals(3, CartUtil.getNums(1));
        assertEquals(18.0, CartUtil.countPrice(1), 0);
        assertEquals(3, CartUtil.getNums(2));
        // Three apples at 0.1 must total exactly 0.3 with delta 0. Adding 0.1 three times as
        // doubles would give 0.30000000000000004.
        assertEquals(0.3, CartUtil.countPrice(2), 0);

        // A CategorysEntity header precedes each category's products: header, youtiao, header,
        // rice. That makes 4 entries, with youtiao listed once although its num is 2.
        List<Object> grouped = CartUtil.getCategoryProduct(1);
        assertEquals(4, grouped.size());
        assertEquals("早餐", ((CategorysEntity) grouped.get(0)).getName());
        assertSame(youtiao, grouped.get(1));
        assertEquals("午餐", ((CategorysEntity) grouped.get(2)).getName());
        assertSame(rice, grouped.get(3));

        // As on the product rows, the num is lowered before subCart. Rice at 0 leaves the cart and
        // youtiao at 1 stays, leaving one product worth 1 × 2.5.
        rice.setNum(0);
        CartUtil.subCart(1, rice);
        youtiao.setNum(1);
        CartUtil.subCart(1, youtiao);
        assertEquals(1, CartUtil.getAllProducts(1).size());
        assertEquals(2.5, CartUtil.countPrice(1), 0);

        // Clearing school 1 leaves school 2's three apples untouched.
        CartUtil.clearAllProducts(1);
        assertEquals(0, CartUtil.getNums(1));
        assertEquals(0.0, CartUtil.countPrice(1), 0);
        assertEquals(3, CartUtil.getNums(2));
    }

    /** The dialog's confirm button reports a confirm, not a cancel as well. */
    @Test
    public void dialogConfirm() {
        // A set-up activity gives the dialog a window to be shown in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> got = new ArrayList<>();
        CommonPopupDialog.Builder<Integer> builder = new CommonPopupDialog.Builder<>(activity, R.layout.dialog_normal_layout,
                new CommonPopupDialog.OnDialogClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        got.add("confirm");
                    }

                    @Override
                    public void onCancelListener(Dialog dialog) {
                        got.add("cancel");
                    }
                });
        builder.setMessage("是否取消订单").setPositiveLabel("确定").setNegativeLabel("取消").create().show();
        // The content view the builder inflated holds btn_positive, so the tap goes through the
        // dialog's own click handling.
        tap(builder.getContentView().findViewById(R.id.btn_positive));
        // A single entry is required, so a cancel callback fired on top of the confirm would fail
        // this.
        assertEquals("[confirm]", got.toString());
    }

    // ------------------------------------------------------------------ helpers

    private static Breakfast product(int id, int category, String price) {
        // Only id, category and price are set; num keeps its initial value and add() counts up
        // from it.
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

    /**
     * Records which handler ran as a label, so the assertions compare both the count and the order
     * of deliveries as one list string.
     */
    static class Listener {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void onCart(CartEvent event) {
            got.add("cart");
        }

        /**
         * code = 101 makes onSet reachable only through post(101, ...), never through a plain
         * post.
         */
        @Subscribe(code = 101)
        public void onSet(SetEvent event) {
            got.add("set101");
        }
    }
}
