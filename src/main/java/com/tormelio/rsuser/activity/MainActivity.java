/*
 * Hosts five fragment pages in one container. Three are bottom tabs (index, order, person); brand
 * hall and brand detail are opened by bus events and remember where back should return. showPage
 * is the only place that hides the other fragments, adds or shows the target, recolours tabs and
 * toggles the cart bar. selectTab clears the brand back stack, while openProductPage pushes the
 * page being left. The cart bar shows CartUtil totals for the school id stored in preferences and
 * refreshes on resume and on cart, clear or school events. The activity registers with RxBus in
 * onCreate and unregisters in onDestroy.
 */
package com.tormelio.rsuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.activity.fragments.ChannelBrandDetailFragment;
import com.tormelio.rsuser.activity.fragments.ChannelBrandFragment;
import com.tormelio.rsuser.activity.fragments.IndexFragment;
import com.tormelio.rsuser.activity.fragments.OrderFragment;
import com.tormelio.rsuser.activity.fragments.PersonFragment;
import com.tormelio.rsuser.activity.login.LoginActivity;
import com.tormelio.rsuser.activity.order.SureOrderActivity;
import com.tormelio.rsuser.adapter.CartOutAdapter;
import com.tormelio.rsuser.events.CartEvent;
import com.tormelio.rsuser.events.ChangeSchoolEvent;
import com.tormelio.rsuser.events.ClearCartEvent;
import com.tormelio.rsuser.events.OrderRefreshEvent;
import com.tormelio.rsuser.events.ProductFgEvent;
import com.tormelio.rsuser.events.SelectPager;
import com.tormelio.rsuser.events.SetEvent;
import com.tormelio.rsuser.publics.ContactData;
import com.tormelio.rsuser.utils.CartUtil;
import com.tormelio.rsuser.utils.MyLog;
import com.tormelio.rsuser.utils.MyUtil;
import com.tormelio.rsuser.utils.SharedPreferencesUtils;
import com.tormelio.rxbus.RxBus;
import com.tormelio.rxbus.Subscribe;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * 主界面: 首页 / 订单 / 我的 三个tab, 品牌馆和品牌详情, 底部购物车
 */
public class MainActivity extends BaseActivity {

    /**
     * Page values are also fragments indexes and tag suffixes. Tabs are 0 to 2, and the page <=
     * PAGE_PERSON checks rely on that order.
     */
    public static final int PAGE_INDEX = 0;
    public static final int PAGE_ORDER = 1;
    public static final int PAGE_PERSON = 2;
    public static final int PAGE_BRAND = 3;
    public static final int PAGE_BRAND_DETAIL = 4;

    private static final String KEY_CURRENT = "current_page";
    /**
     * Plus the page number, for example main_page_3. It is used to find fragments again after
     * recreation.
     */
    private static final String FRAGMENT_TAG = "main_page_";

    /**
     * 绑定手机等界面返回首页时置为true
     */
    public static boolean backToIndex;

    /**
     * A slot stays null until that page is first shown.
     */
    private final Fragment[] fragments = new Fragment[5];
    /**
     * -1 means no page is shown yet. openProductPage never pushes it.
     */
    private int current = -1;
    /**
     * 品牌馆/品牌详情返回时要回到的界面
     */
    private final Deque<Integer> backStack = new ArrayDeque<>();

    private TextView[] tabs;
    private View cartBar;
    private View cartIcon;
    private TextView tvCartNum;
    private TextView tvCartPrice;
    private TextView tvCartGo;
    private View cartPanel;
    private RecyclerView cartRecycler;
    private CartOutAdapter cartOutAdapter;
    /**
     * This same list is handed to CartOutAdapter and refilled in place.
     */
    private final List<Object> cartInfos = new ArrayList<>();

    /**
     * Forwards to the onClick override inherited from BaseActivity.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MainActivity.this.onClick(v);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Paired with unRegister in onDestroy.
        RxBus.getDefault().register(this);

        tabs = new TextView[]{
                (TextView) findViewById(R.id.tab_main_index),
                (TextView) findViewById(R.id.tab_main_order),
                (TextView) findViewById(R.id.tab_main_person)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(clickListener);
        }
        cartBar = findViewById(R.id.ll_main_cart);
        cartIcon = findViewById(R.id.tv_main_cart_icon);
        tvCartNum = (TextView) findViewById(R.id.tv_main_cart_num);
        tvCartPrice = (TextView) findViewById(R.id.tv_main_cart_price);
        tvCartGo = (TextView) findViewById(R.id.tv_main_cart_go);
        cartPanel = findViewById(R.id.rl_cart_panel);
        cartRecycler = (RecyclerView) findViewById(R.id.rv_cart_list);
        cartRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        cartBar.setOnClickListener(clickListener);
        tvCartGo.setOnClickListener(clickListener);
        findViewById(R.id.tv_cart_clear).setOnClickListener(clickListener);
        findViewById(R.id.v_cart_mask).setOnClickListener(clickListener);

        // Resets the shared cart location to (0,0) until the icon is laid out and measured.
        ContactData.getInstance().setCartLocation(new int[2]);

        int page = PAGE_INDEX;
        // After recreation the fragment manager restores the fragments itself. Fetching them by
        // tag keeps the array in step, so showPage shows them instead of adding duplicates.
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();
            for (int i = 0; i < fragments.length; i++) {
                fragments[i] = fm.findFragmentByTag(FRAGMENT_TAG + i);
            }
            page = savedInstanceState.getInt(KEY_CURRENT, PAGE_INDEX);
        }
        showPage(page);
        refreshCart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Static flag from other screens, consumed once.
        if (backToIndex) {
            backToIndex = false;
            selectTab(PAGE_INDEX);
        }
        if (MyApplication.justLoggedIn) {
            //登录后回来: 订单界面重新加载
            MyApplication.justLoggedIn = false;
            RxBus.getDefault().post(new OrderRefreshEvent());
        }
        // Refreshed on every resume because other activities can change the cart.
        refreshCart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The icon's position is valid only after layout, which focus implies.
        if (hasFocus) {
            saveCartLocation();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CURRENT, current);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no event reaches a destroyed activity.
        RxBus.getDefault().unRegister(this);
        super.onDestroy();
    }

    @Override
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_main_index:
                selectTab(PAGE_INDEX);
                break;
            case R.id.tab_main_order:
                selectTab(PAGE_ORDER);
                break;
            case R.id.tab_main_person:
                selectTab(PAGE_PERSON);
                break;
            case R.id.ll_main_cart:
                // Tapping the bar toggles the panel.
                if (cartPanel.getVisibility() == View.VISIBLE) {
                    hideCartList();
                } else {
                    showCartList();
                }
                break;
            case R.id.v_cart_mask:
                hideCartList();
                break;
            case R.id.tv_cart_clear:
                int schoolId = getSchoolId();
                CartUtil.addSchool(schoolId);
                CartUtil.clearAllProducts(schoolId);
                // This activity's own ClearCartEvent subscriber then refreshes the bar.
                RxBus.getDefault().post(new ClearCartEvent());
                break;
            case R.id.tv_main_cart_go:
                goSureOrder();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the cart panel first. On a brand page it pops the back stack, or goes to the
        // index when the stack is empty. Otherwise it does the default back action.
        if (cartPanel.getVisibility() == View.VISIBLE) {
            hideCartList();
        } else if (current == PAGE_BRAND || current == PAGE_BRAND_DETAIL) {
            showPage(backStack.isEmpty() ? PAGE_INDEX : backStack.pop());
        } else {
            super.onBackPressed();
        }
    }

    /*---------------------------界面切换------------------------------------------------------*/

    /**
     * 底部tab: 切换后清空品牌馆的返回记录
     */
    private void selectTab(int page) {
        // After a tab switch, back from a later brand page can no longer return to pages visited
        // before it.
        backStack.clear();
        showPage(page);
    }

    /**
     * 品牌馆(3)和品牌详情(4): 记下当前界面, 返回时回到它
     */
    private void openProductPage(int page) {
        // Records the page being left. Index → brand → detail leaves the stack as [3, 0], so back
        // goes to 3 and then 0. Reopening the same page pushes nothing.
        if (current != page && current != -1) {
            backStack.push(current);
        }
        if (page == PAGE_BRAND_DETAIL && fragments[PAGE_BRAND_DETAIL] != null) {
            //每次都按新的品牌重新加载详情
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(fragments[PAGE_BRAND_DETAIL]);
            // The old detail fragment is removed in its own transaction. showPage then adds a
            // fresh one under the same tag, so each open reloads.
            transaction.commitAllowingStateLoss();
            fragments[PAGE_BRAND_DETAIL] = null;
            if (current == PAGE_BRAND_DETAIL) {
                current = -1;
            }
        }
        showPage(page);
    }

    private void showPage(int page) {
        // Out-of-range pages are ignored, for example an event with page 7 or -1.
        if (page < 0 || page >= fragments.length) {
            return;
        }
        MyLog.d(TAG, "showPage:" + page);
        // Any page switch closes the cart panel.
        hideCartList();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Hides every other visible fragment, including restored ones.
            if (i != page && fragments[i] != null && !fragments[i].isHidden()) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[page] == null) {
            fragments[page] = createFragment(page);
            // Tag matches the lookup in onCreate.
            transaction.add(R.id.fl_main_container, fragments[page], FRAGMENT_TAG + page);
        } else {
            transaction.show(fragments[page]);
        }
        // Commits even after state was saved, without an exception; such a change may be lost on
        // recreation.
        transaction.commitAllowingStateLoss();
        current = page;

        // Only tab pages recolour the tabs, so brand pages keep the previous tab highlighted.
        if (page <= PAGE_PERSON) {
            for (int i = 0; i < tabs.length; i++) {
                tabs[i].setTextColor(getResources().getColor(i == page ? R.color.color_main : R.color.gray_less));
            }
        }
        // The cart bar shows on the index and both brand pages.
        boolean hasCart = page == PAGE_INDEX || page == PAGE_BRAND || page == PAGE_BRAND_DETAIL;
        cartBar.setVisibility(hasCart ? View.VISIBLE : View.GONE);
        if (hasCart) {
            // Posted so the location is read after the bar's visibility change has been laid out.
            cartIcon.post(new Runnable() {
                @Override
                public void run() {
                    saveCartLocation();
                }
            });
        }
    }

    private Fragment createFragment(int page) {
        switch (page) {
            case PAGE_ORDER:
                return new OrderFragment();
            case PAGE_PERSON:
                return new PersonFragment();
            case PAGE_BRAND:
                return new ChannelBrandFragment();
            case PAGE_BRAND_DETAIL:
                return new ChannelBrandDetailFragment();
            // Also covers PAGE_INDEX.
            default:
                return new IndexFragment();
        }
    }

    /*---------------------------购物车------------------------------------------------------*/

    private int getSchoolId() {
        // -1 when no school has been chosen.
        return SharedPreferencesUtils.getInteger(this, "communityid", -1);
    }

    /**
     * 购物车图标在屏幕上的位置, 商品加入购物车的动画飞向这里
     */
    private void saveCartLocation() {
        int[] location = new int[2];
        // Coordinates are relative to the window.
        cartIcon.getLocationInWindow(location);
        ContactData.getInstance().setCartLocation(location);
    }

    /**
     * With items, shows the count badge and total price. When empty, hides the badge, shows the
     * empty text and closes the panel.
     */
    private void refreshCart() {
        int schoolId = getSchoolId();
        int nums = CartUtil.getNums(schoolId);
        if (nums > 0) {
            tvCartNum.setVisibility(View.VISIBLE);
            tvCartNum.setText(String.valueOf(nums));
            tvCartPrice.setText("￥" + CartUtil.countPrice(schoolId));
        } else {
            tvCartNum.setVisibility(View.GONE);
            tvCartPrice.setText("购物车是空的");
            hideCartList();
        }
        // The list is rebuilt only while the panel is open.
        if (cartPanel.getVisibility() == View.VISIBLE) {
            fillCartList();
        }
    }

    private void showCartList() {
        // An empty cart shows a tip instead of opening the panel.
        if (CartUtil.getNums(getSchoolId()) <= 0) {
            tips("购物车是空的");
            return;
        }
        cartPanel.setVisibility(View.VISIBLE);
        fillCartList();
    }

    private void fillCartList() {
        cartInfos.clear();
        cartInfos.addAll(CartUtil.getCategoryProduct(getSchoolId()));
        ViewGroup.LayoutParams params = cartRecycler.getLayoutParams();
        // Height is fixed at 38dp per entry, for example 3 entries give 3 * 38dp, so the list is
        // not scrolled inside the panel.
        params.height = MyUtil.dip2px(this, 38) * cartInfos.size();
        cartRecycler.setLayoutParams(params);
        // The adapter is created once on this list; later fills only notify it.
        if (cartOutAdapter == null) {
            cartOutAdapter = new CartOutAdapter(this, cartInfos, cartRecycler);
            cartRecycler.setAdapter(cartOutAdapter);
        } else {
            cartOutAdapter.notifyDataSetChanged();
        }
    }

    private void hideCartList() {
        // Guards calls made before onCreate has found the panel.
        if (cartPanel != null) {
            cartPanel.setVisibility(View.GONE);
        }
    }

    private void goSureOrder() {
        if (CartUtil.getNums(getSchoolId()) <= 0) {
            tips("购物车是空的");
            return;
        }
        hideCartList();
        Intent intent;
        // MyApplication keeps the token as "" when logged out, so the order goes to login first.
        if (TextUtils.isEmpty(MyApplication.token)) {
            intent = new Intent(this, LoginActivity.class);
        } else {
            intent = new Intent(this, SureOrderActivity.class);
        }
        startActivity(intent);
    }

    /*---------------------------事件------------------------------------------------------*/

    @Subscribe
    public void onEvent(SelectPager event) {
        MyLog.d(TAG, "SelectPager:" + event.getPager());
        showEventPage(event.getPager());
    }

    @Subscribe
    public void onEvent(ProductFgEvent event) {
        MyLog.d(TAG, "ProductFgEvent:" + event.getPager());
        showEventPage(event.getPager());
    }

    private void showEventPage(int page) {
        // Pages 0 to 2 go through selectTab, which clears the back stack; so do negative values,
        // which showPage then ignores. Larger values open a brand page.
        if (page <= PAGE_PERSON) {
            selectTab(page);
        } else {
            openProductPage(page);
        }
    }

    @Subscribe
    public void onEvent(CartEvent event) {
        refreshCart();
    }

    @Subscribe
    public void onEvent(ClearCartEvent event) {
        refreshCart();
    }

    @Subscribe
    public void onEvent(ChangeSchoolEvent event) {
        refreshCart();
    }

    @Subscribe(code = 101)
    public void onSetEvent(SetEvent event) {
        MyLog.d(TAG, "SetEvent:" + event.getCommunityid());
        // A settings event always returns to the index tab and reloads the cart for the stored
        // school.
        selectTab(PAGE_INDEX);
        refreshCart();
    }
}
