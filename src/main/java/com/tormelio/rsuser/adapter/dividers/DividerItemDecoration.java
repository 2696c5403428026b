package com.tormelio.rsuser.adapter.dividers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 条目之间的分割线: 竖直列表画在条目下方, 水平列表画在条目右侧, 最后一条之后不画
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private final Drawable mDivider;
    private int mHeight;

    public DividerItemDecoration(Context context, int orientation, Drawable divider) {
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation: " + orientation);
        }
        this.mOrientation = orientation;
        this.mDivider = divider;
        int size = orientation == LinearLayoutManager.VERTICAL
                ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        this.mHeight = size > 0 ? size : 1;
    }

    /**
     * 分割线的粗细(像素)
     */
    public void setHeight(int height) {
        this.mHeight = height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int last = state.getItemCount() - 1;
        if (position == RecyclerView.NO_POSITION || position >= last) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mHeight);
        } else {
            outRect.set(0, 0, mHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int last = state.getItemCount() - 1;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= last) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                mDivider.setBounds(left, top, right, top + mHeight);
            } else {
                int top = parent.getPaddingTop();
                int bottom = parent.getHeight() - parent.getPaddingBottom();
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                mDivider.setBounds(left, top, left + mHeight, bottom);
            }
            mDivider.draw(c);
        }
    }
}
