/*
 * Inflates a list row once, tags the row view with its holder, and caches each child view after
 * the first lookup. Rebinding a recycled row then skips repeated findViewById calls. get is the
 * entry point for each row bind, and setText and setImageResource return the holder so calls can
 * be chained.
 */
package com.tormelio.rsuser.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * CommonAdapter 的通用 ViewHolder: 缓存条目里找过的控件
 */
public class ViewHolder {
    private final SparseArray<View> mViews;
    private final View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mViews = new SparseArray<View>();
        this.mPosition = position;
        this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * 取得 convertView 上的 ViewHolder, 没有时新建条目
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A recycled view whose tag is missing, or holds something other than a ViewHolder, gets a
        // fresh inflation instead of failing on the cast.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // A reused row keeps its inflated view and its cached children; only the position changes
        // to the new item.
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // The first request for an id searches the row's view tree, and later requests for
            // that id are answered from mViews.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is used, as in setText on a view that is not a TextView.
        return (V) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public int getmPosition() {
        return mPosition;
    }
}
