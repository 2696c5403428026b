/*
 * Caches the image and four text views of an order-list category row, and forwards a tap anywhere
 * on the row to the supplied OnItemClickListener together with the row's adapter position.
 */
package com.tormelio.rsuser.adapter.viewholds;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.interfaces.OnItemClickListener;

public class OrderListCategoryViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivPic;
    public TextView tvCateName;
    public TextView tvCateTime;
    public TextView tvCount;
    public TextView tvCountTime;


    public OrderListCategoryViewHolder(View itemView, final OnItemClickListener clickListener) {
        super(itemView);
        ivPic = (ImageView) itemView.findViewById(R.id.iv_category);
        tvCateName = (TextView) itemView.findViewById(R.id.tv_catename);
        tvCateTime = (TextView) itemView.findViewById(R.id.tv_task_time);
        tvCountTime = (TextView) itemView.findViewById(R.id.tv_count_time);
        tvCount = (TextView) itemView.findViewById(R.id.tv_all_count);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, so it reflects the row's current
                // place; the listener is called without a null check, so it must not be null.
                clickListener.onClick(v, getAdapterPosition());
            }
        });
    }
}
