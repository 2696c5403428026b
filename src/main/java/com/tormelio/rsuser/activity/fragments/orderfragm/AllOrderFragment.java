/*
 * Shows all orders by loading type "all" when the fragment is created. It reloads the first page
 * when it becomes visible again, when it resumes after isLeftFinish was raised, or when an
 * OrderRefreshEvent arrives on the RxBus. It registers with the RxBus in onCreate and unregisters
 * in onDestroy.
 */
package com.tormelio.rsuser.activity.fragments.orderfragm;

import android.os.Bundle;

import com.tormelio.rsuser.events.OrderRefreshEvent;
import com.tormelio.rsuser.publics.Constants;
import com.tormelio.rsuser.utils.MyLog;
import com.tormelio.rxbus.RxBus;
import com.tormelio.rxbus.Subscribe;

/**
 * 所有订单界面
 *
 */
public class AllOrderFragment extends BaseOrderFragment {

    public static final String TAG = "AllOrderFragment";
    /**
     * Public static flag: when it is true at onResume, the list reloads from offset 0 and the flag
     * is cleared.
     */
    public static boolean isLeftFinish = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getFirstContent("all",
                Constants.TASK_GETORDERLISTALL);
        super.onCreate(savedInstanceState);
        RxBus.getDefault().register(this);
        MyLog.d(TAG, "onCreate AllOrderFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unRegister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getParentFragment() is dereferenced here, so this fragment must sit inside a parent
        // fragment.
        MyLog.d(TAG, "onResume AllOrderFragment" + getParentFragment().isHidden());
        if (isLeftFinish) {
            offset = 0;
            getFirstContent("all", Constants.TASK_GETORDERLISTALL);
            isLeftFinish = false;
        } else {
            MyLog.d(TAG, "onResume AllOrderFragment" + getParentFragment().isHidden());
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        MyLog.d(TAG, "onHiddenChange" + hidden);
        // Becoming visible always reloads from the first page; becoming hidden does nothing extra.
        if (!hidden) {
            offset = 0;
            getFirstContent("all", Constants.TASK_GETORDERLISTALL);
        }
        super.onHiddenChanged(hidden);
    }

    @Subscribe
    public void onEvent(OrderRefreshEvent event) {
        // Reloads from the top with whatever type and task id were last requested.
        offset = 0;
        getFirstContent(type, taskId);
    }
}
