/*
 * Caches the total-price text and the next-status button of an order-list row; only the button,
 * not the whole row, reports clicks to the listener.
 */
package com.tormelio.rsuser.adapter.viewholds;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.interfaces.OnItemClickListener;

public class OrderListPriceViewHolder extends RecyclerView.ViewHolder {

    public TextView tvAllPrice;
    public Button btnGoNextStatus;

    public OrderListPriceViewHolder(View itemView, final OnItemClickListener clickListener) {
        super(itemView);
        tvAllPrice = (TextView) itemView.findViewById(R.id.tv_count_price);
        btnGoNextStatus = (Button) itemView.findViewById(R.id.btn_go_next);
        btnGoNextStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the button as the view and reads the position at tap time, so the
                // listener learns which row's button was pressed.
                clickListener.onClick(v, getAdapterPosition());
            }
        });
    }
}
