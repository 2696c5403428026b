/*
 * Shows the order list for the "needrate" type through BaseOrderFragment's loader, and reloads it
 * from the start whenever the fragment is shown again or an OrderRefreshEvent arrives on the
 * RxBus. The fragment is registered on the bus in onCreate and unregistered in onDestroy, so
 * events only reach it while it is alive.
 */
package com.tormelio.rsuser.activity.fragments.orderfragm;

import android.os.Bundle;

import com.tormelio.rsuser.events.OrderRefreshEvent;
import com.tormelio.rsuser.publics.Constants;
import com.tormelio.rsuser.utils.MyLog;
import com.tormelio.rxbus.RxBus;
import com.tormelio.rxbus.Subscribe;

/**
 * 待评价订单界面
 */
public class NewsOrderFragment extends BaseOrderFragment {

    public static final String TAG = "NewsOrderFragment";
    public static final String ORDER_TYPE = "needrate";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getFirstContent(ORDER_TYPE, Constants.TASK_GETORDERLISTALL);
        super.onCreate(savedInstanceState);
        RxBus.getDefault().register(this);
        MyLog.d(TAG, "onCreate NewsOrderFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unRegister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        MyLog.d(TAG, "onHiddenChange" + hidden);
        if (!hidden) {
            // Offset is reset so the reload starts from the beginning rather than where paging
            // left off.
            offset = 0;
            getFirstContent(ORDER_TYPE, Constants.TASK_GETORDERLISTALL);
        }
        super.onHiddenChanged(hidden);
    }

    @Subscribe
    public void onEvent(OrderRefreshEvent event) {
        offset = 0;
        // Reloads with the inherited type and taskId fields, not the ORDER_TYPE and task constant
        // passed above.
        getFirstContent(type, taskId);
    }
}
