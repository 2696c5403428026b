/*
 * Holds the category name TextView, looked up once from the item view so an adapter can set its
 * text on each bind.
 */
package com.tormelio.rsuser.adapter.viewholds;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tormelio.rsuser.R;

public class CategoryViewHolder extends RecyclerView.ViewHolder {

    public TextView tvCateName;

    public CategoryViewHolder(View itemView) {
        super(itemView);
        tvCateName = (TextView) itemView.findViewById(R.id.tv_category_name);
    }
}
