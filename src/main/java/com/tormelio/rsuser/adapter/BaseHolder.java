/*
 * Base RecyclerView holder whose first constructor inflates a layout into the parent without
 * attaching it; subclasses override refreshData, which does nothing here, to fill the row.
 */
package com.tormelio.rsuser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseHolder<T> extends RecyclerView.ViewHolder {
    public BaseHolder(int resLayout, ViewGroup parent, int i) {
        super(LayoutInflater.from(parent.getContext()).inflate(resLayout, parent, false));

    }

    public BaseHolder(View itemView) {
        super(itemView);
    }

    /**
     * 对外提供数据刷新的方法
     */
    public void refreshData(T data, int position) {
    }

}
