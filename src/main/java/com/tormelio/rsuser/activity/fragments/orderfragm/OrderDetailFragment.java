/*
 * 订单详情: fills one screen with a single order, showing the customer, address, phone, product lines,
 * amounts, order id, payment method and order time. onCreateView registers this fragment's Handler
 * with the ContactData singleton, inflates the layout and binds the views. The order itself
 * arrives later as a Message whose obj is an OrderDetail.Order, and handleMessage copies it into
 * the views. The product lines go into one list that the adapter keeps reading, so the adapter is
 * built on the first message and only notified after that. handleMessage writes straight into the
 * bound views, so it depends on onCreateView having bound them before any message is handled.
 */
package com.tormelio.rsuser.activity.fragments.orderfragm;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.activity.fragments.BaseFragment;
import com.tormelio.rsuser.adapter.ProductCommonAdapter;
import com.tormelio.rsuser.bean.DeliverysEntity;
import com.tormelio.rsuser.bean.OrderDetail;
import com.tormelio.rsuser.publics.ContactData;
import com.tormelio.rsuser.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 *
 */
public class OrderDetailFragment extends BaseFragment {
    @Bind(R.id.tv_username) // 用户名
            TextView tv_name;
    @Bind(R.id.tv_address) // 收获地址
            TextView tv_address;
    @Bind(R.id.tv_phone) // 电话
            TextView tv_phone;
    @Bind(R.id.tv_real_pay) // 实付
            TextView tvRealPay;
    @Bind(R.id.tv_order_number) // 订单号
            TextView tv_number;
    @Bind(R.id.tv_pay_type) // 支付方式
            TextView tv_type;
    @Bind(R.id.tv_pay_time) // 付款时间
            TextView tv_order_time;
    @Bind(R.id.tv_conpus_prefer) // 优惠券
            TextView tv_coupons;
    @Bind(R.id.tv_product_money) // 商品总金额
            TextView tvProductM;
    private ProductCommonAdapter adapter;
    /**
     * This list is shared with the adapter. It is cleared and refilled in place, never replaced,
     * so the adapter always sees the current order's lines.
     */
    private List<DeliverysEntity> data = new ArrayList<DeliverysEntity>();
    private OrderDetail.Order order;
    private Context context;
    @Bind(R.id.lv_order)
    RecyclerView lv_child_order;
    @Bind(R.id.ll_pay_type)
    LinearLayout llPaytype;
    /**
     * A Handler built with no arguments uses the Looper of the thread that creates the fragment,
     * so handleMessage and its view updates run on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Senders must put an OrderDetail.Order in obj. It is cast without a check and also
            // kept in the order field.
            order = (OrderDetail.Order) msg.obj;
            tv_name.setText(order.getUsername());
            tv_phone.setText(order.getMobile());
            tv_address.setText(order.getAddress());
            List<DeliverysEntity> products = order.getDeliverys();

            data.clear();
            data.addAll(products);
            // New layout params are built from the refreshed item list and set before the adapter
            // is created or notified, so the list view is sized for the new lines.
            lv_child_order.setLayoutParams(DeliverysEntity.getLayoutParamss(getContext(), data, lv_child_order.getLayoutParams()));
            // The first message creates the adapter over data and attaches it. Later messages
            // reuse it and just signal a change, because data was refilled in place.
            if (adapter == null) {
                adapter = new ProductCommonAdapter(getContext(), data);
                lv_child_order.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            tvRealPay.setText(order.getPayed());
            tvProductM.setText(order.getTotalprice());
            tv_coupons.setText(order.getCouponmoney());
            tv_number.setText(order.getId());

            // An empty payment method hides the whole payment row instead of showing a blank
            // value. A non-empty one makes the row visible again and fills it, which matters when
            // an earlier order had hidden it.
            if (order.getPaymethod().isEmpty()) {
                MyLog.d(TAG, "getPaymethod is Empty;");
                llPaytype.setVisibility(View.GONE);
            } else {
                MyLog.d(TAG, "getPaymethod 非");
                llPaytype.setVisibility(View.VISIBLE);
                tv_type.setText(order.getPaymethod());
            }
            tv_order_time.setText(order.getOrdertime());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered before anything else, so ContactData holds this fragment's handler and can
        // post order data to it.
        ContactData.getInstance().setHandlerOrderDetail(handler);
        final View ret = inflater.inflate(R.layout.fragment_detail_order, container, false);
        context = getContext();
        // Looked up by hand so that the vertical LinearLayoutManager is set before
        // ButterKnife.bind runs. bind then assigns this same field again from the same id.
        lv_child_order = (RecyclerView) ret.findViewById(R.id.lv_order);
        lv_child_order.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        ButterKnife.bind(this, ret);
        return ret;
    }
}
