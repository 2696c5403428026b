/*
 * Shows the coupons the user can still use by requesting the "canuse" list before the base
 * fragment's creation runs, so the type is set before the view is built.
 */
package com.tormelio.rsuser.activity.fragments.coupons;

import android.os.Bundle;

import com.tormelio.rsuser.publics.Constants;

/**
 * 可用的优惠券界面
 */
public class AvailableCouponsFragment extends BaseCouponFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getCoupons("canuse", Constants.TASK_COUPONCANUSER);
        super.onCreate(savedInstanceState);
    }


}
