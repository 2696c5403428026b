/*
 * Shows one order's status and details and offers the actions the server allows on it. onCreate
 * reads the order id, starts the async detail request and builds a two-page pager (status first,
 * detail second). onSuccess stores the reply in data, toggles the red-packet icon, rebuilds the
 * action buttons and passes the order log and the order to handlers held by ContactData. Action
 * clicks are dispatched by the button's visible text, so the labels written by setBtnVisible must
 * equal the string constants. Cancel, refund and returning from rating re-request the detail; pay
 * and a successful reorder finish the activity.
 */
package com.tormelio.rsuser.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.activity.BaseActivity;
import com.tormelio.rsuser.activity.MainActivity;
import com.tormelio.rsuser.activity.fragments.orderfragm.AllOrderFragment;
import com.tormelio.rsuser.activity.fragments.orderfragm.OrderDetailFragment;
import com.tormelio.rsuser.activity.fragments.orderfragm.OrderStatusFragment;
import com.tormelio.rsuser.activity.person.FeedBackActivity;
import com.tormelio.rsuser.adapter.OrderPageAdapter;
import com.tormelio.rsuser.bean.Breakfast;
import com.tormelio.rsuser.bean.DeliverysEntity;
import com.tormelio.rsuser.bean.OrderDetail;
import com.tormelio.rsuser.bean.ReqCancelOrder;
import com.tormelio.rsuser.bean.SchoolInfo;
import com.tormelio.rsuser.bean.ShareInfo;
import com.tormelio.rsuser.bean.UrlInfo;
import com.tormelio.rsuser.dialogs.ShareDialog;
import com.tormelio.rsuser.events.ChangeSchoolEvent;
import com.tormelio.rsuser.events.SelectPager;
import com.tormelio.rsuser.events.SetEvent;
import com.tormelio.rsuser.interfaces.ProgressSubscriber;
import com.tormelio.rsuser.interfaces.SubscriberOnNextListener;
import com.tormelio.rsuser.publics.Constants;
import com.tormelio.rsuser.publics.ContactData;
import com.tormelio.rsuser.publics.MyTaskResult;
import com.tormelio.rsuser.ui.CommonPopupDialog;
import com.tormelio.rsuser.ui.Indicator;
import com.tormelio.rsuser.utils.CartUtil;
import com.tormelio.rsuser.utils.HttpMethods;
import com.tormelio.rsuser.utils.HttpUtil;
import com.tormelio.rsuser.utils.MyLog;
import com.tormelio.rsuser.utils.SharedPreferencesUtils;
import com.tormelio.rsuser.wxapi.WXPayEntryActivity;
import com.tormelio.rxbus.RxBus;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;

public class OrderCheckActivity extends BaseActivity implements ViewPager.OnPageChangeListener, HttpUtil.ResultCallback {

    public static final String FLAG = "flag";
    /**
     * Button labels; they are both the text shown on the action buttons and the keys checkBtnText
     * compares against.
     */
    public static final String CANCELORDER = "取消订单";
    public static final String GORADE = "去评价";
    public static final String GOPAY = "去支付";
    public static final String FEEDBACK = "用户反馈";
    public static final String REFUND = "退单";
    public static final String REORDER = "再来一单";
    public static final int requestCodeGoPay = 1;

    @Bind(R.id.detail_order_contain)
    ViewPager viewPager;
    @Bind(R.id.indicator)
    Indicator indicator;
    @Bind(R.id.tab_one) TextView tabOne;
    @Bind(R.id.tab_two) TextView tabTwo;
    @Bind(R.id.btn_first)
    Button btnFirst;
    @Bind(R.id.btn_center)
    Button btnSecond;
    @Bind(R.id.btn_third)
    Button btnThird;
    @Bind(R.id.iv_redpacker_action) ImageView ivRedpackger;

    private String orderId;  //订单id

    private OrderDetailFragment orderDetailFragment;
    private OrderStatusFragment orderStatusFragment;
    /**
     * Null until the first TASK_CHECKORDER reply arrives; dealBtnAdiveOther, checkBtnText,
     * setCartContent and cancelOrder all read it without a null check.
     */
    private OrderDetail.Order data;
    private ShareDialog shareDialog;
    /**
     * Starts as WEIXIN and keeps the last chosen platform when a share item matches neither label.
     */
    private SHARE_MEDIA share_media = SHARE_MEDIA.WEIXIN;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_check);
        ButterKnife.bind(this);

        // getStringExtra returns null when the extra is missing, and that null is then sent as the
        // orderid parameter.
        orderId = getIntent().getStringExtra("orderId");
        setTitle("订单详情");
        // Only starts the request; this activity is passed as the callback, so the reply is
        // handled later in onSuccess.
        getOrderDetail();

        //####################    init Viewpager   ##################
        List<Fragment> fragments = new ArrayList<>();
        orderStatusFragment = new OrderStatusFragment();
        fragments.add(orderStatusFragment);
        orderDetailFragment = new OrderDetailFragment();
        fragments.add(orderDetailFragment);
        // Page 0 is the status fragment and page 1 the detail fragment; tab_one and tab_two, and
        // the colour switch in onPageScrolled, assume this order.
        OrderPageAdapter adapter = new OrderPageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * 获取订单的详情接口
     */
    private void getOrderDetail() {
        // The MyTaskResult tags the reply with TASK_CHECKORDER and the OrderDetail type, which
        // lets onSuccess tell it apart from the pay reply.
        HttpUtil.getAsyn(this, Constants.CHECKORDER, this, new MyTaskResult(Constants.TASK_CHECKORDER, OrderDetail.class), "orderid", orderId);
    }

    /**
     * 动态决定btn 取消顶单,退单,用户反馈,去评价,再来一单,去支付
     * 只有三个按钮，只显示有个按钮有效的，没有的直接隐藏
     */
    private void dealBtnAdiveOther() {
        // Labels are added in a fixed order, and that order decides which button gets which label;
        // the last label always lands on the highlighted button. Example: cancancel=1 and canpay=1
        // give [取消订单, 去支付], so btnFirst shows cancel and btnSecond shows pay.
        List<String> list = new ArrayList<>();
        // With no deliveries the list stays empty and all buttons are hidden, even when
        // order-level flags such as canpay are 1.
        if (null != data.getDeliverys() && data.getDeliverys().size() > 0) {
            DeliverysEntity entity = data.getDeliverys().get(0);
            if (data.getCancancel() == 1) list.add(CANCELORDER);
            if (data.getCanrefund() == 1) list.add(REFUND);
            if (entity.getCanticket() == 1) list.add(FEEDBACK);
            if (entity.getCanrate() == 1) list.add(GORADE);
            if (data.getCanreorder() == 1) list.add(REORDER);
            if (data.getCanpay() == 1) list.add(GOPAY);
        }
        setBtnVisible(list);
    }

    private void setBtnVisible(List<String> list) {
        int listsize = list.size();
        // Every button defaults to GONE; only list sizes 1, 2 and 3 make any visible, so any other
        // count, including 0, hides all three.
        int first = View.GONE, second = View.GONE, third = View.GONE;
        if (listsize == 1) {
            first = View.VISIBLE;
            btnFirst.setText(list.get(0));
            // In each case the last visible button gets white text and the checked shape, which
            // marks it as the main action.
            btnFirst.setTextColor(getResources().getColor(R.color.white));
            btnFirst.setBackgroundResource(R.drawable.shape_checked_btn);
        } else if (listsize == 2) {
            first = View.VISIBLE;
            second = View.VISIBLE;
            LinearLayout.LayoutParams paramTest = (LinearLayout.LayoutParams) btnFirst.getLayoutParams();
            // The margin is in pixels and separates the two visible buttons.
            paramTest.rightMargin = 30;
            btnFirst.setLayoutParams(paramTest);
            btnFirst.setText(list.get(0));
            btnSecond.setText(list.get(1));
            btnSecond.setTextColor(getResources().getColor(R.color.white));
            btnSecond.setBackgroundResource(R.drawable.shape_checked_btn);
        } else if (listsize == 3) {
            first = View.VISIBLE;
            second = View.VISIBLE;
            third = View.VISIBLE;
            // With three buttons, the middle one gets 20 px on both sides to space it from its
            // neighbours.
            LinearLayout.LayoutParams paramTest = (LinearLayout.LayoutParams) btnSecond.getLayoutParams();
            paramTest.rightMargin = 20;
            paramTest.leftMargin = 20;
            btnSecond.setLayoutParams(paramTest);
            btnFirst.setText(list.get(0));
            btnSecond.setText(list.get(1));
            btnThird.setText(list.get(2));
            btnThird.setTextColor(getResources().getColor(R.color.white));
            btnThird.setBackgroundResource(R.drawable.shape_checked_btn);
        }
        // Visibility is applied only after the branch, so a button not reached by the chosen case
        // stays hidden.
        btnFirst.setVisibility(first);
        btnSecond.setVisibility(second);
        btnThird.setVisibility(third);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The indicator follows the fractional offset. While dragging from page 0 to page 1,
        // position stays 0 until page 1 settles, so the tab colours switch only when the new page
        // is reached.
        indicator.scroll(position, positionOffset);
        switch (position) {
            case 0:
                tabOne.setTextColor(getResources().getColor(R.color.red));
                tabTwo.setTextColor(getResources().getColor(R.color.gray_less));
                break;
            case 1:
                tabTwo.setTextColor(getResources().getColor(R.color.red));
                tabOne.setTextColor(getResources().getColor(R.color.gray_less));
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Bound through the ViewBinder, which forwards each of these ids here after filtering rapid
     * repeat clicks.
     */
    @Override
    @OnClick({R.id.btn_first, R.id.btn_center, R.id.btn_third, R.id.tab_one, R.id.tab_two,R.id.btn_left,R.id.iv_redpacker_action})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_first:
            case R.id.btn_center:
            case R.id.btn_third:
                // The three action buttons share one path; the action is chosen by the label
                // currently on the button, not by its id.
                Button clickedBtn = (Button) v;
                checkBtnText(clickedBtn.getText().toString());
                break;
            case R.id.tab_one:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab_two:
                viewPager.setCurrentItem(1);
                break;
            case R.id.btn_left:
                // Posts SelectPager with PAGE_ORDER on RxBus and sets the static AllOrderFragment
                // flag before this screen finishes.
                RxBus.getDefault().post(new SelectPager(MainActivity.PAGE_ORDER));
                AllOrderFragment.isLeftFinish = true;
                finish();
                break;
            case R.id.iv_redpacker_action:
                //开始分享
                HttpMethods.getInstance().getShareRedPackager(new ProgressSubscriber<>(new SubscriberOnNextListener<ShareInfo>() {
                    @Override
                    public void onNext(final ShareInfo shareInfo) {
                        MyLog.d(TAG, "shareInfo" + shareInfo);
                        shareDialog = new ShareDialog(OrderCheckActivity.this);
                        shareDialog.setCancelButtonOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareDialog.dismiss();
                            }
                        });
                        shareDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Items are maps keyed by "ItemText"; any label other than the two
                                // matched keeps the previous share_media and still shares.
                                HashMap<String, Object> item = (HashMap) parent.getItemAtPosition(position);
                                if (item.get("ItemText").equals("微信")) {
                                    tips("微信分享");
                                    share_media = SHARE_MEDIA.WEIXIN;
                                } else if (item.get("ItemText").equals("朋友圈")) {
                                    share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                                    tips("朋友圈分享");
                                }
                                ShareAction shareAction = new ShareAction(OrderCheckActivity.this);
                                shareAction.withTitle(shareInfo.getTitle());
                                UMImage image = new UMImage(OrderCheckActivity.this, shareInfo.getImgurl());
                                shareAction.withMedia(image);
                                shareAction.withTargetUrl(shareInfo.getLink());
                                shareAction.withText(shareInfo.getDesc());
                                // The share outcome is reported to umShareListener.
                                shareAction.setPlatform(share_media).setCallback(umShareListener).share();
                            }
                        });
                    }
                }),"bonus", orderId);
                break;
        }
    }

    /**
     * str must equal one of the label constants exactly; text matching none of them does nothing.
     */
    void checkBtnText(String str) {
        // Posts to order/pay tagged TASK_PAYORDER; onSuccess then opens the payment screen with
        // the returned URL.
        if (str.equals(GOPAY)) {
            //去付款进入wxpay的页面
            HttpUtil.postAsyn(OrderCheckActivity.this, "order/pay", OrderCheckActivity.this, new MyTaskResult(Constants.TASK_PAYORDER, UrlInfo.class),  "orderid", orderId);
        } else if (str.equals(FEEDBACK)) {
            //去用户反馈请求接口
            Intent intent = new Intent(this, FeedBackActivity.class);
            // FEEDBACK is only listed when deliveries are non-empty (see dealBtnAdiveOther), so
            // get(0) has an entry here.
            intent.putExtra("deliveryid", data.getDeliverys().get(0).getId());
            intent.putExtra("orderid", data.getId());
            intent.putExtra("deliverydate", data.getDeliverys().get(0).getDate());
            startActivity(intent);
        } else if (str.equals(CANCELORDER)) {
            //取消订单
            showToast("确定取消订单", true);
            // The listener is set on dialogBuilder after showToast(..., true). The positive button
            // shows loading and calls cancelOrder; the negative button only does the base
            // handling.
            dialogBuilder.setOnDialogClickListener(new CommonPopupDialog.OnDialogClickListener() {
                @Override
                public void onPositiveClick(Dialog dialog, View v) {
                    super.onPositiveClick(dialog, v);
                    showLoading();
                    cancelOrder();
                }

                @Override
                public void onNegativeClick(Dialog dialog, View v) {
                    super.onNegativeClick(dialog, v);
                }
            });

        } else if (str.equals(REORDER)) {
            //再来一单
            if (data.getCommunityid() != SharedPreferencesUtils.getInteger(OrderCheckActivity.this, "communityid", -1)) {
                // Reached when the order's community differs from the stored "communityid", which
                // reads -1 when nothing is saved.
                showToast("当前订单地址不再该校,是否切换地址", true);
                dialogBuilder.setOnDialogClickListener(new CommonPopupDialog.OnDialogClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View v) {
                        super.onPositiveClick(dialog, v);
                        // Confirming first saves the order's community, then posts
                        // ChangeSchoolEvent, then reorders into that community's cart.
                        SharedPreferencesUtils.saveInteger(OrderCheckActivity.this, "communityid", data.getCommunityid());
                        RxBus.getDefault().post(new ChangeSchoolEvent(new SchoolInfo(data.getCommunityid())));
                        setCartContent();
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View v) {
                        super.onNegativeClick(dialog, v);
                    }
                });
            } else {
                //如果是当前的地址则需要验证 cart 是否有内容
                List<Breakfast> list = CartUtil.getAllProducts(data.getCommunityid());
                // Same community: a non-empty cart needs confirmation before it is replaced, while
                // a null or empty cart is refilled straight away.
                if (null != list && list.size() > 0) {
                    showToast("是否清空当前的购物车", true);
                    dialogBuilder.setOnDialogClickListener(new CommonPopupDialog.OnDialogClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog, View v) {
                            super.onPositiveClick(dialog, v);
                            setCartContent();
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog, View v) {
                            super.onNegativeClick(dialog, v);
                        }
                    });
                } else {
                    setCartContent();
                }
            }

        } else if (str.equals(REFUND)) {
            //退单
            HttpMethods.getInstance().refund(new ProgressSubscriber<>(new SubscriberOnNextListener<List<Object>>() {
                // On success the refund notice is shown and the detail is re-requested, so the
                // buttons reflect the new state.
                @Override
                public void onNext(List<Object> result) {
                    showSigle("退单已经受理,请您耐心等待", "确定", true);
                    getOrderDetail();
                }
            }), data.getId());
        } else if (str.equals(GORADE)) {
            // Uses request code 1000; onActivityResult refreshes the detail however the rating
            // screen returns.
            Intent intent = new Intent(this, GoRateActivity.class);
            intent.putExtra("orderid", orderId);
            startActivityForResult(intent, 1000);
        }
    }

    /**
     * 配置购物车中的内容
     */
    private void setCartContent() {
        // onNext writes the returned products into the cart for the order's community, posts
        // SetEvent with code 101 and finishes. A null or empty result leaves the cart and screen
        // unchanged.
        Subscriber<List<Breakfast>> subscriber = new Subscriber<List<Breakfast>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Shown for any error from the reorder call, not only when the products are gone.
                tips("抱歉，原下单商品已经全部下架");
            }

            @Override
            public void onNext(List<Breakfast> result) {
                if (null != result && result.size() > 0) {
                    CartUtil.getOurInstance().setProduct(data.getCommunityid(), result);
                    RxBus.getDefault().post(101, new SetEvent(data.getCommunityid()));
                    finish();
                }
            }
        };
        // The reorder request is keyed by the order id from data, so data must already be loaded.
        HttpMethods.getInstance().reorder(subscriber, data.getId());
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        // The request carries changetype "cancel" and the loaded order's id.
        ReqCancelOrder reqCancelOrder = new ReqCancelOrder();
        reqCancelOrder.setChangetype("cancel");
        reqCancelOrder.setOrderid(data.getId());
        HttpMethods.getInstance().cancelOrder(new Subscriber<List<Object>>() {
            @Override
            public void onCompleted() {
                // hideLoading runs on completion and on error, undoing the showLoading done by the
                // confirm dialog before cancelOrder.
                hideLoading();
                MyLog.d(TAG, "onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                MyLog.d(TAG, "error:" + e.getMessage());
                tips("取消订单失败");
            }

            @Override
            public void onNext(List<Object> o) {
                MyLog.d(TAG, "onNext cancelOrder:");
                // A successful cancel re-requests the detail, so data and the action buttons
                // reflect the cancelled order.
                getOrderDetail();
            }
        }, reqCancelOrder);
    }

    @Override
    public void onSuccess(MyTaskResult result) {
        // Replies are dispatched by task id; other ids are ignored.
        if (result.taskId == Constants.TASK_CHECKORDER) {
            OrderDetail orderDetail = (OrderDetail) result.result;
            this.data = orderDetail.getData();
            // canbonus 1 shows the red-packet share icon; any other value hides it.
            if (orderDetail.getData().getCanbonus() == 1) {
                ivRedpackger.setVisibility(View.VISIBLE);
            }else{
                ivRedpackger.setVisibility(View.GONE);
            }
            // Buttons are rebuilt on every detail reply, including the refreshes after cancel,
            // refund and rating.
            dealBtnAdiveOther();  //动态决定btn
            MyLog.d(TAG, "data 数据,也就是查看订单" + this.data);
            // Each handler gets its own Message, because a single Message instance cannot be
            // queued twice.
            Message message = new Message();
            message.obj = this.data.getOrderlog();
            Message detailMessage = new Message();
            detailMessage.obj = this.data;
            // The order log goes to one handler and the whole order to the other, through handlers
            // obtained from the ContactData singleton.
            ContactData.getInstance().getHanderLog().sendMessage(message);
            ContactData.getInstance().getHandlerOrderDetail().sendMessage(detailMessage);
        } else if (result.taskId == Constants.TASK_PAYORDER) {
            // The pay reply's URL and the order id are passed under SureOrderActivity's keys, and
            // this screen finishes behind the payment screen.
            UrlInfo info = (UrlInfo) result.result;
            Intent intent = new Intent(this, WXPayEntryActivity.class);
            intent.putExtra(SureOrderActivity.ORDERID, orderId);
            intent.putExtra(SureOrderActivity.URL, info.getBody().getUrl());
            startActivity(intent);
            finish();
        }
    }

    /**
     * Refreshes the detail for any request and result code, including a cancelled rating screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getOrderDetail();
    }

    /**
     * Receives the outcome of the share started from the red-packet dialog; shareDialog is
     * assigned before any share starts.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            // A WEIXIN_FAVORITE result only shows a toast; every other platform also closes the
            // share dialog.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(OrderCheckActivity.this, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(OrderCheckActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                shareDialog.dismiss();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The dialog stays open after a failure, and the throwable's message is logged only
            // when one is given.
            Toast.makeText(OrderCheckActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancelling only shows a toast; the share dialog stays open for another attempt.
            Toast.makeText(OrderCheckActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
