package com.tormelio.rsuser.activity.fragments.orderfragm;

import android.os.Bundle;

import com.tormelio.rsuser.publics.Constants;
import com.tormelio.rsuser.utils.MyLog;

public class PayOrderFragment extends BaseOrderFragment {

    public final static String TAG = "PayOrderFragment refund";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String orderstate = "refund";
        short taskId = Constants.TASK_GETORDERLISTALL;
        getFirstContent(orderstate, taskId);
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
        short taskId = Constants.TASK_GETORDERLISTALL;
        offset = 0;
        getFirstContent(orderstate, taskId);
        super.onHiddenChanged(hidden);
    }
}
