/*
 * Feeds a wheel picker whose items are either DeliveryTime.DeliveryDate objects or plain strings.
 * Each item view is inflated from item_select_time by the AbstractWheelTextAdapter base, and its
 * text view is then filled here directly.
 */
package com.tormelio.rsuser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormelio.library.adapters.AbstractWheelTextAdapter;
import com.tormelio.rsuser.R;
import com.tormelio.rsuser.bean.DeliveryTime;

import java.util.List;

public class SelectFlayOneAdapter extends AbstractWheelTextAdapter {
    private List<Object> deliveryDates;

    public SelectFlayOneAdapter(Context context, List<Object> deliveryDates) {
        super(context, R.layout.item_select_time);
        this.deliveryDates = deliveryDates;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        View ret = super.getItem(index, convertView, parent);
        TextView textView = (TextView) ret.findViewById(R.id.tv_select_time);
        Object o = deliveryDates.get(index);
        if (o instanceof DeliveryTime.DeliveryDate) {
            textView.setText(((DeliveryTime.DeliveryDate) o).getDatedesc());
        } else {
            // Anything that is not a DeliveryDate is cast to String, so the list may hold only
            // these two kinds of object.
            textView.setText((String) o);
        }
        return ret;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return null;
    }

    @Override
    public int getItemsCount() {
        // A null list gives an empty wheel.
        return deliveryDates == null ? 0 : deliveryDates.size();
    }
}
