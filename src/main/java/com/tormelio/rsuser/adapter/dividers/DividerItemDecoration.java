/*
 * Draws a horizontal divider below each item of a vertical RecyclerView except the last one.
 * getItemOffsets reserves mHeight pixels under each such item, and onDraw paints the drawable into
 * that gap. Both methods use the same skip rule, so the reserved space and the painted dividers
 * stay in step. setHeight changes the thickness that both methods use.
 */
package com.tormelio.rsuser.adapter.dividers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖直 RecyclerView 条目之间的分割线: 画在条目下方, 最后一条之后不画
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private int mHeight;

    public DividerItemDecoration(Context context, int orientation, Drawable divider) {
        // Any orientation other than vertical fails at construction.
        if (orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation: " + orientation);
        }
        this.mDivider = divider;
        int size = divider.getIntrinsicHeight();
        // A drawable with no intrinsic height, such as a plain colour, reports zero or less, so a
        // height of one pixel is used instead.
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
        // With 3 items, last is 2, so positions 0 and 1 get a bottom gap and position 2 gets none.
        // Views with no adapter position, such as items being removed, also get none.
        if (position == RecyclerView.NO_POSITION || position >= last) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, mHeight);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int last = state.getItemCount() - 1;
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= last) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding translationY keeps the divider attached to its item while that item is
            // animating.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            mDivider.setBounds(left, top, right, top + mHeight);
            mDivider.draw(c);
        }
    }
}
