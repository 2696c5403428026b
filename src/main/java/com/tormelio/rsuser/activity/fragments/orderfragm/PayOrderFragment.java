/*
 * Loads the order list for orders in the "refund" state, using BaseOrderFragment's getFirstContent
 * with the all-orders list task. The list is requested once in onCreate. It is requested again
 * each time the hidden state changes, whether the fragment is being shown or hidden.
 */
package com.tormelio.rsuser.activity.fragments.orderfragm;

import android.os.Bundle;

import com.tormelio.rsuser.publics.Constants;
import com.tormelio.rsuser.utils.MyLog;

public class PayOrderFragment extends BaseOrderFragment {

    public final static String TAG = "PayOrderFragment refund";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String orderstate = "refund";
        getFirstContent(orderstate, Constants.TASK_GETORDERLISTALL);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        MyLog.d(TAG, "onHiddenChange");
        String orderstate = "refund";
        // offset is set back to 0 before reloading, so the new request does not carry on from the
        // offset left by an earlier load.
        offset = 0;
        getFirstContent(orderstate, Constants.TASK_GETORDERLISTALL);
        super.onHiddenChanged(hidden);
    }
}
