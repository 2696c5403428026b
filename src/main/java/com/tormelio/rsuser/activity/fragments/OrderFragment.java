/*
 * Shows the user's orders as a three-tab pager that starts with only the all-orders page and
 * appends the next two pages later, the first time the user scrolls or taps toward them. The
 * fragment list is shared with OrderPageAdapter, so every append is followed by
 * notifyDataSetChanged to make the pager see the new page. onPageScrolled both triggers these lazy
 * appends and drives the underline indicator and tab text colours. When the fragment is shown
 * again, it broadcasts an OrderRefreshEvent over RxBus if BaseOrderFragment's static
 * isRefreshOnBind flag is set.
 */
package com.tormelio.rsuser.activity.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.activity.fragments.orderfragm.AllOrderFragment;
import com.tormelio.rsuser.activity.fragments.orderfragm.BaseOrderFragment;
import com.tormelio.rsuser.activity.fragments.orderfragm.NewsOrderFragment;
import com.tormelio.rsuser.activity.fragments.orderfragm.PayOrderFragment;
import com.tormelio.rsuser.adapter.OrderPageAdapter;
import com.tormelio.rsuser.events.OrderRefreshEvent;
import com.tormelio.rsuser.ui.Indicator;
import com.tormelio.rsuser.utils.MyLog;
import com.tormelio.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

/*订单界面*/

public class OrderFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Pager holding the order pages; its page index 0, 1, 2 corresponds to tabOne, tabTwo,
     * tabThree.
     */
    private ViewPager viewPager;

    private TextView tabOne, tabTwo, tabThree;
    private Indicator indicator;
    private OrderPageAdapter adapter;
    /**
     * Backing list handed to the adapter by reference; pages are only ever appended, so a page's
     * index is fixed by the order in which it was added.
     */
    private List<Fragment> fragments;

    /**
     * These stay null until their page has been appended, which is how loadingSecond and
     * loadingThird avoid adding the same page twice.
     */
    private NewsOrderFragment newsOrderFragment;
    private PayOrderFragment payOrderFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLog.d(TAG, "生命周期:onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyLog.d(TAG, "生命周期:onCreateView()");
        View view = inflater.inflate(R.layout.fragment_order, container, false);

        ImageButton ibBack = (ImageButton) view.findViewById(R.id.imgbtn_left);
        // The order screen has no back target, so the header's back button is hidden but still
        // takes up its space.
        ibBack.setVisibility(View.INVISIBLE);//隐藏返回
        TextView tvTitle = (TextView) view.findViewById(R.id.txt_title);
        tvTitle.setText("我的订单");

        viewPager = (ViewPager) view.findViewById(R.id.order_page);
        indicator = (Indicator) view.findViewById(R.id.indicator);
        tabOne = (TextView) view.findViewById(R.id.tab_one);
        tabTwo = (TextView) view.findViewById(R.id.tab_two);
        tabThree = (TextView) view.findViewById(R.id.tab_three);
        //注册点击事件
        tabOne.setOnClickListener(this);
        tabTwo.setOnClickListener(this);
        tabThree.setOnClickListener(this);
        //开始只加载全部订单界面
        fragments = new ArrayList<>();
        fragments.add(new AllOrderFragment());
        adapter = new OrderPageAdapter(getChildFragmentManager(), fragments);

        // A limit of 2 keeps both neighbours of any page alive, so once all three pages exist none
        // of them is destroyed while switching tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        // Scroll callbacks from this listener are what append the later pages, so it must be set
        // after the adapter exists.
        viewPager.setOnPageChangeListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        MyLog.d(TAG, "onClick点击事件");
        // Tab clicks only move the pager; the matching colour and indicator updates happen
        // afterwards in onPageScrolled.
        switch (v.getId()) {
            case R.id.tab_one:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab_two:
                MyLog.d(TAG, "tab_two加载的时候此时的适配器加载的getCount:" + adapter.getCount());
                viewPager.setCurrentItem(1);
                break;
            case R.id.tab_three:
                // The third page is appended before jumping to index 2, because setCurrentItem
                // cannot reach an index the adapter does not yet have.
                loadingThird();
                MyLog.d(TAG, "tab_third加载的时候此时的适配器加载的getCount:" + adapter.getCount());
                viewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Appends the new-orders page once; further calls do nothing because the field is no longer
     * null.
     */
    private void loadingSecond() {
        if (newsOrderFragment == null) {
            newsOrderFragment = new NewsOrderFragment();
            MyLog.d(TAG, "加载NewsOrderFragment()");
            fragments.add(newsOrderFragment);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends the pay-orders page once, using the same null guard as loadingSecond.
     */
    private void loadingThird() {
        if (payOrderFragment == null) {
            payOrderFragment = new PayOrderFragment();
            MyLog.d(TAG, "加载PayOrderFragment()");
            fragments.add(payOrderFragment);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        MyLog.d(TAG, "onPageScrolled" + position);
        // Being on or scrolling past page 0 prepares page 1, and page 1 prepares page 2, so the
        // next page exists before the user can swipe onto it.
        if (position == 0) {
            loadingSecond();
        } else if (position == 1) {
            loadingThird();
        }
        //设置下划线滑动
        indicator.scroll(position, positionOffset);

        // The tab for the current left-hand page is highlighted. For example, position 1 passes
        // tabTwo first, giving it the main colour while tabs one and three turn grey.
        switch (position) {
            case 0:
                dealTab(tabOne, tabTwo, tabThree);
                break;
            case 1:
                dealTab(tabTwo, tabOne, tabThree);
                break;
            case 2:
                dealTab(tabThree, tabOne, tabTwo);
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        MyLog.d(TAG, "onPageScrollStateChanged" + state);
    }


    /**
     * The first argument is the tab to highlight, and the other two are greyed; the parameter
     * names shadow the fields of the same name.
     */
    private void dealTab(TextView tabOne, TextView tabTwo, TextView tabThree) {
        tabOne.setTextColor(getResources().getColor(R.color.color_main));
        tabTwo.setTextColor(getResources().getColor(R.color.gray_less));
        tabThree.setTextColor(getResources().getColor(R.color.gray_less));
    }


    /**
     * 当改变隐藏和显示状态的时候调用这个
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The refresh event is only broadcast when the screen becomes visible and the shared
        // static flag is set; listeners on the bus decide what to reload.
        if (!hidden && BaseOrderFragment.isRefreshOnBind) {
            //发送刷新事件
            RxBus.getDefault().post(new OrderRefreshEvent());
        }
    }
}
