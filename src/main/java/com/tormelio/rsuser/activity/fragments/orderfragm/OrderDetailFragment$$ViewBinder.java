/*
 * Connects the order detail fragment's eleven view fields to views in its inflated layout, and
 * lets go of them again. bind looks up each id with findRequiredView and then uses castView to
 * assign the view to the field with that field's declared type. If a view is missing, ButterKnife
 * fails with the quoted field description. unbind sets the same eleven fields to null, so the
 * fragment keeps no view references once its layout is gone. The handler in the fragment writes to
 * these fields, so they are only usable between bind and unbind.
 */
package com.tormelio.rsuser.activity.fragments.orderfragm;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormelio.rsuser.R;

public class OrderDetailFragment$$ViewBinder<T extends OrderDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id name and the field name differ here (tv_username goes into tv_name), so the
    // description string names the field, and that is the name shown in a failure message.
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_username, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.tv_real_pay, "field 'tvRealPay'");
    target.tvRealPay = finder.castView(view, R.id.tv_real_pay, "field 'tvRealPay'");
    view = finder.findRequiredView(source, R.id.tv_order_number, "field 'tv_number'");
    target.tv_number = finder.castView(view, R.id.tv_order_number, "field 'tv_number'");
    view = finder.findRequiredView(source, R.id.tv_pay_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_pay_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.tv_pay_time, "field 'tv_order_time'");
    target.tv_order_time = finder.castView(view, R.id.tv_pay_time, "field 'tv_order_time'");
    view = finder.findRequiredView(source, R.id.tv_conpus_prefer, "field 'tv_coupons'");
    target.tv_coupons = finder.castView(view, R.id.tv_conpus_prefer, "field 'tv_coupons'");
    view = finder.findRequiredView(source, R.id.tv_product_money, "field 'tvProductM'");
    target.tvProductM = finder.castView(view, R.id.tv_product_money, "field 'tvProductM'");
    // castView takes its type from the target field, so this id has to be a RecyclerView in the
    // layout, or the cast fails.
    view = finder.findRequiredView(source, R.id.lv_order, "field 'lv_child_order'");
    target.lv_child_order = finder.castView(view, R.id.lv_order, "field 'lv_child_order'");
    view = finder.findRequiredView(source, R.id.ll_pay_type, "field 'llPaytype'");
    target.llPaytype = finder.castView(view, R.id.ll_pay_type, "field 'llPaytype'");
  }

  /**
   * Clears exactly the fields that bind set. No listeners were attached, so there is nothing else
   * to undo.
   */
  @Override public void unbind(T target) {
    target.tv_name = null;
    target.tv_address = null;
    target.tv_phone = null;
    target.tvRealPay = null;
    target.tv_number = null;
    target.tv_type = null;
    target.tv_order_time = null;
    target.tv_coupons = null;
    target.tvProductM = null;
    target.lv_child_order = null;
    target.llPaytype = null;
  }
}
