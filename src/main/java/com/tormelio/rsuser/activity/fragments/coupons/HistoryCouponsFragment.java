/*
 * Shows the used and expired coupons by requesting the "history" list at creation; because the
 * type is not "canuse", the base fragment hides the code-exchange box.
 */
package com.tormelio.rsuser.activity.fragments.coupons;

import android.os.Bundle;

import com.tormelio.rsuser.publics.Constants;

/**
 * 所有的其他优惠券界面 已使用 已过期
 *
 */
public class HistoryCouponsFragment extends BaseCouponFragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        getCoupons("history", Constants.TASK_COUPONHISTORY);
        super.onCreate(savedInstanceState);
    }



}
