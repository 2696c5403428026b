// Stand-in for the Alipay SDK: payment is not rebuilt; pay() always answers "cancelled by the user" (6001), nothing is paid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
    private static final String TAG = "PayTask";
    private static final String UNPAID = "resultStatus={6001};memo={用户取消};result={}";

    public PayTask(Activity activity) {
    }

    /**
     * Would show Alipay's pay screen (the app calls it on a worker thread).
     *
     * @return the unpaid result: resultStatus 6001, cancelled by the user
     */
    public String pay(String orderInfo, boolean showLoading) {
        Log.d(TAG, "pay: Alipay is not available, order stays unpaid");
        return UNPAID;
    }
}
