/*
 * Linear layout manager that turns on auto-measure, so a wrap_content RecyclerView measures itself
 * from all of its laid-out items.
 */
package com.tormelio.rsuser.adapter.layoutmanagers;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 嵌套在另一个列表里的 RecyclerView 用: 按全部条目测量高度, 让内层列表包住自己的内容
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }
}
