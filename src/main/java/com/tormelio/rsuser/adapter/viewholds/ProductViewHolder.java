/*
 * Caches a cart product row's add and subtract images and its name, price and quantity text views,
 * each looked up once by id so an adapter can bind and wire them per row.
 */
package com.tormelio.rsuser.adapter.viewholds;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelio.rsuser.R;

public class ProductViewHolder extends RecyclerView.ViewHolder {

    public ImageView ivAdd;
    public ImageView ivSub;
    public TextView tvNum;
    public TextView tvName;
    public TextView tvPrice;

    public ProductViewHolder(View itemView) {
        super(itemView);
        ivAdd = (ImageView) itemView.findViewById(R.id.item_cart_add);
        ivSub = (ImageView) itemView.findViewById(R.id.item_cart_plus);
        tvName = (TextView) itemView.findViewById(R.id.item_cart_content);
        tvPrice = (TextView) itemView.findViewById(R.id.item_cart_price);
        tvNum = (TextView) itemView.findViewById(R.id.item_cart_number);
    }
}
