/*
 * Shows a paged, pull-to-refresh list of orders whose type and task id a subclass supplies through
 * getFirstContent. That method remembers them, so refresh, scroll-to-end loading, activity results
 * and subclass events can repeat the request. Pages are 10 orders apart: offset 0 replaces the
 * shared orders list, a larger offset appends to it, and a failed load rolls the offset back. The
 * same list feeds the adapter and a once-per-second handler loop that counts down each category's
 * time and redraws. Tapping an order routes by business and status to a notice, payment, rating,
 * reordering or the order detail.
 */
package com.tormelio.rsuser.activity.fragments.orderfragm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.activity.BaseActivity;
import com.tormelio.rsuser.activity.fragments.BaseFragment;
import com.tormelio.rsuser.activity.order.GoRateActivity;
import com.tormelio.rsuser.activity.order.OrderCheckActivity;
import com.tormelio.rsuser.activity.order.SureOrderActivity;
import com.tormelio.rsuser.adapter.OrderListsAdapter;
import com.tormelio.rsuser.adapter.dividers.DividerItemDecoration;
import com.tormelio.rsuser.bean.Breakfast;
import com.tormelio.rsuser.bean.OrderList;
import com.tormelio.rsuser.bean.SchoolInfo;
import com.tormelio.rsuser.bean.UrlInfo;
import com.tormelio.rsuser.events.ChangeSchoolEvent;
import com.tormelio.rsuser.events.SetEvent;
import com.tormelio.rsuser.interfaces.EndMoreListener;
import com.tormelio.rsuser.interfaces.OnItemClickListener;
import com.tormelio.rsuser.publics.AbsAPICallback;
import com.tormelio.rsuser.publics.ApiException;
import com.tormelio.rsuser.publics.Constants;
import com.tormelio.rsuser.publics.MyTaskResult;
import com.tormelio.rsuser.ui.CommonPopupDialog;
import com.tormelio.rsuser.utils.CartUtil;
import com.tormelio.rsuser.utils.HttpMethods;
import com.tormelio.rsuser.utils.HttpUtil;
import com.tormelio.rsuser.utils.MyLog;
import com.tormelio.rsuser.utils.MyUtil;
import com.tormelio.rsuser.utils.SharedPreferencesUtils;
import com.tormelio.rsuser.utils.T;
import com.tormelio.rsuser.wxapi.WXPayEntryActivity;
import com.tormelio.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class BaseOrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "BaseOrderFragment--";
    SwipeRefreshLayout refreshLayout;
    /**
     * Handed to the adapter once and only ever cleared and refilled in place, so the adapter and
     * the countdown loop see the same rows.
     */
    private List<OrderList> orders = new ArrayList<>();
    private OrderListsAdapter adapter;
    private DividerItemDecoration dividerItemDecoration;
    private RecyclerView listView;

    //是否登录后加载数据的标志
    public static boolean isRefreshOnBind = false;

    /**
     * Remembered by getFirstContent so refresh, load-more, event and activity-result reloads
     * repeat the last request.
     */
    protected short taskId;
    protected String type;
    //loadMore
    protected int offset = 0;  //加载请求参数
    private EndMoreListener moreListener;

    //倒计时
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    boolean isNeedCountTime = false;
                    for (int i = 0; i < orders.size(); i++) {
                        OrderList orderList = orders.get(i);
                        for (int j = 0; j < orderList.getCategorys().size(); j++) {
                            OrderList.CategorysEntity categorysEntity = orderList.getCategorys().get(j);
                            long time = categorysEntity.getTime();
                            if (time > 1000) {
                                isNeedCountTime = true;
                                categorysEntity.setTime(time - 1000);
                            } else {
                                categorysEntity.setTime(0l);
                            }
                        }
                    }
                    // Ticks are only sent after the adapter exists, so it is non-null here.
                    adapter.notifyDataSetChanged();
                    if (isNeedCountTime) {
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLog.d(TAG, "onCreate AllOrderFragment");
    }

    @Override
    public void onDestroy() {
        // Drops any pending tick so the countdown loop does not keep running against a destroyed
        // fragment.
        handler.removeMessages(1);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        MyLog.d(TAG, "onCreateView AllOrderFragment");

        View ret = inflater.inflate(R.layout.fragment_allorder, container, false);
        listView = (RecyclerView) ret.findViewById(R.id.list_all_order);
        refreshLayout = (SwipeRefreshLayout) ret.findViewById(R.id.swipelayout);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(linearLayoutManager);
        // Puts a 10dp divider in the given color between order rows.
        dividerItemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, new ColorDrawable(Color.parseColor("#F8F8F8")));
        dividerItemDecoration.setHeight(MyUtil.dip2px(getContext(), 10));
        listView.addItemDecoration(dividerItemDecoration);
        refreshLayout.setOnRefreshListener(this);

        //滚动到底部监听
        moreListener = new EndMoreListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                offset += 10;
                T.show(getContext(), "加载更多!", Toast.LENGTH_SHORT);
                MyLog.d("EndMoreListener", "加载更多----");
                getFirstContent(type, taskId); //加载
            }
        };
        listView.addOnScrollListener(moreListener);

        return ret;
    }

    /**
     * Requests orders at the current offset for the given type; taskId is only stored, not sent
     * with the request.
     */
    public void getFirstContent(String type, short taskId) {
        MyLog.d(TAG, "onHiddenChange: getFirstContent");
        /*刷新上一次的内容*/
        this.type = type;
        this.taskId = taskId;

        HttpMethods.getInstance().getOrderList(new AbsAPICallback<List<OrderList>>() {
            @Override
            public void onError(ApiException ex) {
                MyLog.d("AbsAPICallback", "onError ApiException" + ex.getCode() + ex.getMessage());
                // For example, a failed load at offset 20 falls back to 10, so the next scroll
                // asks for that page again.
                if (offset > 0) {
                    offset -= 10; //加载更多失败, 下次还加载这一页
                }
                // Both the load-more flag and the refresh spinner are released on failure, so
                // either gesture can try again.
                moreListener.setLoading(false);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onPermissionError(ApiException ex) {
                MyLog.d("AbsAPICallback", "onError onPermissionError" + ex.getCode() + ex.getMessage());
            }

            @Override
            public void onResultError(ApiException ex) {
                // Runs the callback's shared result-error handling, then raises isRefreshOnBind.
                super.onResultError(ex);
                MyLog.d("AbsAPICallback", "onError onResultError" + ex.getCode() + ex.getMessage());
                isRefreshOnBind = true;
            }

            @Override
            public void onNext(List<OrderList> orderLists) {
                isRefreshOnBind = false;
                moreListener.setLoading(false);
                refreshLayout.setRefreshing(false);
                // Offset 0 means a first load or a reload, so the old rows are dropped; any other
                // offset appends the new page after them.
                if (offset == 0) {
                    orders.clear();
                }
                if (orderLists != null) {
                    // Each page is passed through OrderList.dealOrderLists before it joins the
                    // shared list; a null page adds nothing.
                    OrderList.dealOrderLists(orderLists);
                    orders.addAll(orderLists);
                }
                // The adapter is built only on the first successful response and wraps the shared
                // orders list; the first countdown tick is sent right after it is created.
                if (adapter == null) {
                    adapter = new OrderListsAdapter(getContext(), orders, new OnItemClickListener() {
                        @Override
                        public void onClick(View view, int position) {
                            MyLog.d("AbsAPICallback", "点击事件有:order=" + orders.toString());
                            OrderList orderList = orders.get(position);
                            // Orders with business 2 only show a notice; every other order is
                            // routed by its status id.
                            if (orderList.getBusiness() == 2) {
                                showSigle(Constants.TIPWEEKPAY,"我知道了");
                            } else {
                                int statusid = orderList.getStatusid();
                                // Status 0 asks the server for a payment URL, then opens the
                                // payment screen with the order id and that URL.
                                if (statusid == 0) {
                                    //待付款 点击事件--> 调启微信待支付
                                    HttpUtil.postAsyn(getContext(), "order/pay", new HttpUtil.ResultCallback() {
                                        @Override
                                        public void onSuccess(MyTaskResult result) {
                                            UrlInfo info = (UrlInfo) result.result;
                                            Intent intent = new Intent(getContext(), WXPayEntryActivity.class);
                                            intent.putExtra(SureOrderActivity.ORDERID, orderList.getId());
                                            intent.putExtra(SureOrderActivity.URL, info.getBody().getUrl());
                                            startActivity(intent);

                                        }
                                    }, new MyTaskResult(Constants.TASK_PAYORDER,
                                            UrlInfo.class), "orderid", orderList.getId());
                                } else if (statusid == 3) {
                                    //评价界面
                                    Intent intent = new Intent(getActivity(), GoRateActivity.class);
                                    intent.putExtra("orderid", orderList.getId());
                                    // Request code 1000 is what onActivityResult matches to reload
                                    // the list after rating.
                                    startActivityForResult(intent, 1000);
                                    //跳转到去评价界面
                                } else if (statusid == 128 || statusid == 130 || statusid == 4) {
                                    // Statuses 128, 130 and 4 offer to reorder the same goods.
                                    oneMoreOrder(orderList.getCommunityid(), orderList.getId());
                                } else {
                                    //订单详情
                                    toOrderDetail(orderList.getId());
                                }
                            }
                        }
                    });
                    handler.sendEmptyMessage(1);
                    listView.setAdapter(adapter);
                } else {
                    // A fresh first page restarts the countdown. The pending tick is removed first
                    // so only one loop runs, since two loops would subtract 2000 per second. A
                    // tick is then sent at once for the new rows; appended pages are only redrawn.
                    if (offset == 0) {
                        handler.removeMessages(1);
                        handler.sendEmptyMessage(1);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

        }, offset, type);

    }

    @Override
    public void onResume() {
        super.onResume();
        // getParentFragment() is dereferenced for this log, so the fragment must be nested in a
        // parent fragment.
        MyLog.d("JLEII", "onResume" + getParentFragment().isHidden());
    }

    /**
     * 再来一单
     *
     * @param orderid
     */
    private void oneMoreOrder(int communitId, final String orderid) {
        //判断再来一单的是不是用一个学校，是提示是否更换学校，不是则是否清除当前购物车
        int schoolId = SharedPreferencesUtils.getInteger(getActivity(), "communityid", -1);
        // Compares the order's community with the saved "communityid", which is -1 when none is
        // saved; a mismatch asks the user whether to switch before reordering.
        if (communitId != schoolId) {
            // 显示是否修改校区
            ((BaseActivity) getActivity()).showToast("当前订单地址不再该校,是否切换地址", true);
            ((BaseActivity) getActivity()).dialogBuilder.setOnDialogClickListener(new CommonPopupDialog.OnDialogClickListener() {
                @Override
                public void onPositiveClick(Dialog dialog, View view) {
                    super.onPositiveClick(dialog, view);
                    //缓存改变,刷新订单
                    SharedPreferencesUtils.saveInteger(getActivity(), "communityid", communitId);
                    RxBus.getDefault().post(new ChangeSchoolEvent(new SchoolInfo(communitId)));
                    setCartContent(orderid);
                }

                @Override
                public void onNegativeClick(Dialog dialog, View view) {
                    super.onNegativeClick(dialog, view);
                }
            });
        } else {
            int communityId = SharedPreferencesUtils.getInteger(getActivity(), "communityid", -1);
            List<Breakfast> products = CartUtil.getAllProducts(communityId);
            MyLog.d(TAG, "product all cart:" + products);
            // With the same community, an empty or missing cart fetches the goods straight away;
            // otherwise the user is first asked whether to clear the current cart, and confirming
            // does the same fetch.
            if (products == null || products.size() <= 0) {
                setCartContent(orderid);
            } else {
                ((BaseActivity) getActivity()).showToast("是否清空当前的购物车", true);
                ((BaseActivity) getActivity()).dialogBuilder.setOnDialogClickListener(new CommonPopupDialog.OnDialogClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        super.onPositiveClick(dialog, view);
                        setCartContent(orderid);
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View view) {
                        super.onNegativeClick(dialog, view);
                    }
                });
            }
        }

    }

    private void setCartContent(String orderid) {
        // The loading overlay is shown from start until completion or error, and any error shows
        // the same goods-removed notice.
        Subscriber<List<Breakfast>> subscriber = new Subscriber<List<Breakfast>>() {
            @Override
            public void onStart() {
                super.onStart();
                ((BaseActivity) getActivity()).showLoading();
            }

            @Override
            public void onCompleted() {
                ((BaseActivity) getActivity()).hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                ((BaseActivity) getActivity()).hideLoading();
                tips("抱歉，原下单商品已经全部下架");
            }

            @Override
            public void onNext(List<Breakfast> products) {
                //保存购物车上
                if (products != null && products.size() > 0) {
                    // Only a non-empty list is stored, in the cart of the community saved at that
                    // moment, and then event code 101 with that community is posted; an empty or
                    // null list changes nothing.
                    CartUtil.getOurInstance()
                            .setProduct(SharedPreferencesUtils.getInteger(getActivity(), "communityid", -1), products);
                    //切换购物车界面
                    RxBus.getDefault().post(101, new SetEvent(SharedPreferencesUtils.getInteger(getActivity(), "communityid", -1)));
                }
            }
        };
        HttpMethods.getInstance().reorder(subscriber, orderid);
    }

    /**
     * 去往订单详情
     *
     * @param id
     */
    private void toOrderDetail(String id) {
        Intent intent = new Intent(getActivity(), OrderCheckActivity.class);
        // The detail screen receives the id under "orderId", unlike the "orderid" key used for
        // rating.
        intent.putExtra("orderId", id);
        startActivity(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onRefresh() {
        /*刷新第一次的内容*/
        offset = 0;
        // Pull-to-refresh always restarts from the first page with the remembered type and task
        // id.
        getFirstContent(type, taskId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.d(TAG, "BaseOrderFragment:onActivityResult");
        // Only a successful return from the rating screen, request code 1000, reloads the list
        // from the top.
        if (resultCode == Activity.RESULT_OK&&requestCode==1000) {
            MyLog.d(TAG, "BaseOrderFragment:requestcode");
            offset = 0;
            getFirstContent(type, taskId);
        }
    }
}
