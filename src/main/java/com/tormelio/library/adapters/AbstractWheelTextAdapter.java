/*
 * Base adapter that inflates itemResourceId for each item and, when the root of that layout is a
 * TextView, fills it with the subclass's getItemText. Subclasses still supply getItemsCount and
 * the text.
 */
package com.tormelio.library.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 以文字为内容的滚轮适配器：项目视图由 itemResource 填充
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // WheelView passes a null parent, so the root's layout attributes get no parent layout
            // params.
            view = inflater.inflate(itemResourceId, parent, false);
        }
        // A root that is not a TextView is returned without any text set.
        if (view instanceof TextView) {
            CharSequence text = getItemText(index);
            if (text != null) {
                ((TextView) view).setText(text);
            }
        }
        return view;
    }

    /**
     * 下标为 index 的项目文字；返回 null 时不设置文字
     */
    protected abstract CharSequence getItemText(int index);
}
