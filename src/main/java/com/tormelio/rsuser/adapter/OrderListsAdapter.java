/*
 * Renders a list of orders as rows. Each row holds its own nested vertical RecyclerView of the
 * order's categories, driven by an OrderListCategoryAdapter. Tapping a category either shows a tip
 * or opens OrderCheckActivity with the order id, depending on the order's business value. The
 * row's action button reports back to the OnItemClickListener given at construction. Its label and
 * visibility are chosen from the order's status id on every bind.
 */
package com.tormelio.rsuser.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.activity.order.OrderCheckActivity;
import com.tormelio.rsuser.bean.OrderList;
import com.tormelio.rsuser.interfaces.OnItemClickListener;
import com.tormelio.rsuser.publics.Constants;
import com.tormelio.rsuser.utils.MyLog;
import com.tormelio.rsuser.utils.MyUtil;
import com.tormelio.rsuser.utils.T;

import java.util.List;

public class OrderListsAdapter extends RecyclerView.Adapter<OrderListsAdapter.ViewHolder> {
    public static final String TAG = "OrderListsAdapter--";
    private OnItemClickListener clickListener;
    private Context context;
    /**
     * Held as passed in and read by position during binding and counting, so the caller must
     * notify the adapter after changing it.
     */
    private List<OrderList> orderLists;

    public OrderListsAdapter(Context context, List<OrderList> orderLists,OnItemClickListener clickListener) {
        this.context = context;
        this.orderLists = orderLists;
        this.clickListener = clickListener;
    }

    @Override
    public OrderListsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyLog.d(TAG, "onCreateViewHolder");
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order_list, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderListsAdapter.ViewHolder holder, int position) {
        MyLog.d(TAG, "onBindViewHolder");
        final OrderList orderList = orderLists.get(position);

        holder.tvCreateOrderTime.setText(orderList.getOrdertime());
        holder.tvStatus.setText(orderList.getStatus());
        // A new layout manager and category adapter are made on every bind, so a recycled row
        // never keeps the categories of the order it showed before.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        //重新设置RecyclerView的宽高
        ViewGroup.LayoutParams linearParams = holder.recyclerView.getLayoutParams();
        linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        //根据传进来的数据判断设置高度
        linearParams.height = MyUtil.dip2px(context, 100.0F) * orderList.getCategorys().size();
        // The height set above gives 100 dp (as converted by MyUtil.dip2px) per category, so an
        // order with 3 categories gets three times that value and one with none gets 0.
        holder.recyclerView.setLayoutParams(linearParams);
        // The callback captures this bind's orderList, so a tap acts on the order the row showed
        // when bound. Business value 2 passes Constants.TIPWEEKPAY to T.show instead of opening
        // the check screen.
        OrderListCategoryAdapter adapter = new OrderListCategoryAdapter(context, orderList.getCategorys(), new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                //弹出toast
                if (orderList.getBusiness() == 2) {
                    T.show(context, Constants.TIPWEEKPAY, Toast.LENGTH_SHORT);
                } else {
                    //去订单确认界面
                    Intent intent = new Intent(context, OrderCheckActivity.class);
                    intent.putExtra("orderId", orderList.getId());
                    context.startActivity(intent);
                }
            }
        });
        holder.recyclerView.setAdapter(adapter);
        // Reset to visible first because a recycled holder may still be GONE from an order whose
        // status had no button.
        holder.btnGoNextStatus.setVisibility(View.VISIBLE);
        //根据不同的订单状态设置不同的按钮
        int statusId = orderList.getStatusid();
        // Ids 0, 3, 129 and the group 4/128/130 each get a label; any other id hides the button,
        // so button clicks only come from rows with one of these ids.
        if (statusId == 0) {
            holder.btnGoNextStatus.setText("去支付");
        } else if (statusId == 3) {
            holder.btnGoNextStatus.setText("评价");
        } else if (statusId == 4 || statusId == 128 || statusId == 130) {
            holder.btnGoNextStatus.setText("再来一单");
        } else if (statusId == 129) {
            holder.btnGoNextStatus.setText("查看");
        } else {
            holder.btnGoNextStatus.setVisibility(View.GONE);
        }

        holder.tvAllPrice.setText("实付: ￥" + orderList.getPayed());
    }

    @Override
    public int getItemCount() {
        return orderLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCreateOrderTime;
        TextView tvStatus;
        TextView tvAllPrice;
        Button btnGoNextStatus;
        RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCreateOrderTime = (TextView) itemView.findViewById(R.id.tv_create_order_time);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            tvAllPrice = (TextView) itemView.findViewById(R.id.tv_count_price);
            btnGoNextStatus = (Button) itemView.findViewById(R.id.btn_go_next);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.list_categorys);
            // Attached once per holder rather than per bind, so the position is read at click
            // time; it can be RecyclerView.NO_POSITION while the row is being removed.
            btnGoNextStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClick(v, getAdapterPosition());
                }
            });
        }
    }
}
