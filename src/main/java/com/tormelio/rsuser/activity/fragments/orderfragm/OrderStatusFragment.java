/*
 * Shows an order's status log as a list. onCreateView registers handlerlog with the ContactData
 * singleton, inflates the layout and finds the ListView. When a message arrives with a non-null
 * list of OrderlogEntity in obj, a new OrderStatusAdapter is built over that list and set on the
 * ListView, replacing any adapter set before. Messages whose obj is null leave the current list
 * unchanged.
 */
package com.tormelio.rsuser.activity.fragments.orderfragm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.adapter.OrderStatusAdapter;
import com.tormelio.rsuser.bean.OrderDetail;
import com.tormelio.rsuser.publics.ContactData;
import com.tormelio.rsuser.utils.MyLog;

import java.util.List;

public class OrderStatusFragment extends Fragment {

    public static final String TAG = "OrderStatusFragment";


    private OrderStatusAdapter adapter;

    private ListView listView;
    private List<OrderDetail.Order.OrderlogEntity> orderlogs;

    private Handler handlerlog = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // A null obj is ignored, so the list keeps whatever it last showed.
            if (msg.obj != null) {
                // Each message builds a fresh adapter rather than updating the old one, and
                // item_order_status is the row layout it gets.
                adapter = new OrderStatusAdapter(getContext(), (List<OrderDetail.Order.OrderlogEntity>) msg.obj, R.layout.item_order_status);
                listView.setAdapter(adapter);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyLog.d(TAG, "生命周期onCreateView");
        ContactData.getInstance().setHanderLog(handlerlog);
        View ret = inflater.inflate(R.layout.fragment_status_fragment, container, false);

        listView = (ListView) ret.findViewById(R.id.list_status);

        return ret;
    }
}
