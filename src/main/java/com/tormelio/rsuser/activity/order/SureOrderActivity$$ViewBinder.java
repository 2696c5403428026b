/*
 * Connects a SureOrderActivity instance to its layout after the base binder has handled
 * BaseActivity's views. bind looks up each required view in source, stores most of them in the
 * matching field of target, and sends clicks on three views to target.onClick. unbind reverses
 * only the field assignments, so the activity no longer holds those views. The click listeners
 * stay on the views. unbind is meant to run after bind on the same target.
 */
package com.tormelio.rsuser.activity.order;

import android.view.View;

import butterknife.ButterKnife;

import com.tormelio.rsuser.R;

public class SureOrderActivity$$ViewBinder<T extends SureOrderActivity> extends com.tormelio.rsuser.activity.BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Base bindings come first, so the fields declared by BaseActivity are set before this
        // subclass's views are looked up.
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with an exception carrying the description text if the layout
        // lacks this id, so a renamed id shows up at bind time rather than as a null field later.
        view = finder.findRequiredView(source, R.id.rl_userinfo, "field 'rlInfo' and method 'onClick'");
        // castView casts to the declared field type, so a layout that uses a different view class
        // for this id fails here.
        target.rlInfo = finder.castView(view, R.id.rl_userinfo, "field 'rlInfo'");
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled, so one tap cannot run onClick twice. The shared onClick must tell views
        // apart by id.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_userinfo, "field 'tvUserInfo'");
        target.tvUserInfo = finder.castView(view, R.id.tv_userinfo, "field 'tvUserInfo'");
        view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
        target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
        view = finder.findRequiredView(source, R.id.tv_product_price, "field 'tvProductPrice'");
        target.tvProductPrice = finder.castView(view, R.id.tv_product_price, "field 'tvProductPrice'");
        view = finder.findRequiredView(source, R.id.tv_conpusnum, "field 'tvConpusNum'");
        target.tvConpusNum = finder.castView(view, R.id.tv_conpusnum, "field 'tvConpusNum'");
        view = finder.findRequiredView(source, R.id.tv_pay, "field 'tvRealPay'");
        target.tvRealPay = finder.castView(view, R.id.tv_pay, "field 'tvRealPay'");
        view = finder.findRequiredView(source, R.id.tv_sub_price, "field 'tvPrefer'");
        target.tvPrefer = finder.castView(view, R.id.tv_sub_price, "field 'tvPrefer'");
        // The field is named lv_order while the description strings use the same name, so an error
        // message points straight at this field.
        view = finder.findRequiredView(source, R.id.lv_order, "field 'lv_order'");
        target.lv_order = finder.castView(view, R.id.lv_order, "field 'lv_order'");
        view = finder.findRequiredView(source, R.id.ll_sure_root, "field 'linearLayout'");
        target.linearLayout = finder.castView(view, R.id.ll_sure_root, "field 'linearLayout'");
        view = finder.findRequiredView(source, R.id.rv_moneypromtion, "field 'rvMoneyPro'");
        target.rvMoneyPro = finder.castView(view, R.id.rv_moneypromtion, "field 'rvMoneyPro'");
        // These last two views are click targets only and get no field, which is why unbind has
        // nothing to clear for them.
        view = finder.findRequiredView(source, R.id.ll_coupon, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_select_pay, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // All ten fields set in bind are cleared, so a destroyed activity does not keep its view
        // tree reachable through them.
        target.rlInfo = null;
        target.tvUserInfo = null;
        target.tvAddress = null;
        target.tvProductPrice = null;
        target.tvConpusNum = null;
        target.tvRealPay = null;
        target.tvPrefer = null;
        target.lv_order = null;
        target.linearLayout = null;
        target.rvMoneyPro = null;
    }
}
