package com.tormelio.library.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮的数据适配器
 */
public interface WheelViewAdapter {
    /**
     * 项目个数
     */
    int getItemsCount();

    /**
     * 取得下标为 index 的项目视图
     *
     * @param index       下标
     * @param convertView 可以复用的旧视图，可为 null
     * @param parent      父容器，可为 null
     */
    View getItem(int index, View convertView, ViewGroup parent);
}
