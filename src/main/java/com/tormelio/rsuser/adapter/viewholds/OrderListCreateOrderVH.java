/*
 * Caches the creation-time and status TextViews of an order-list row; no click listener is
 * attached here.
 */
package com.tormelio.rsuser.adapter.viewholds;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tormelio.rsuser.R;

public class OrderListCreateOrderVH extends RecyclerView.ViewHolder {
    public TextView tvCreateOrderTime;
    public TextView tvStatus;
    public OrderListCreateOrderVH(View itemView) {
        super(itemView);
        tvCreateOrderTime = (TextView) itemView.findViewById(R.id.tv_create_order_time);
        tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
    }
}
