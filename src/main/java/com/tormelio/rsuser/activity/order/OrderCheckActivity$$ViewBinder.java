/*
 * Binds the order-check screen's views into fields of OrderCheckActivity and routes their clicks
 * to its single onClick method. bind first lets the parent binder bind its own views, then looks
 * up each required view by id and casts it into the matching field. For the clickable views it
 * also attaches a listener that forwards to target.onClick. unbind runs the parent's unbind and
 * then nulls the same eight fields; btn_left gets a listener but no field.
 */
package com.tormelio.rsuser.activity.order;

import android.view.View;

import butterknife.ButterKnife;

import com.tormelio.rsuser.R;

public class OrderCheckActivity$$ViewBinder<T extends com.tormelio.rsuser.activity.order.OrderCheckActivity> extends com.tormelio.rsuser.activity.BaseActivity$$ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when an id is absent from source, so every
   * id listed here must exist in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.detail_order_contain, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.detail_order_contain, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.tab_one, "field 'tabOne' and method 'onClick'");
    target.tabOne = finder.castView(view, R.id.tab_one, "field 'tabOne'");
    // ButterKnife's DebouncingOnClickListener filters rapid repeated clicks before calling
    // doClick, so a double tap reaches onClick once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_two, "field 'tabTwo' and method 'onClick'");
    target.tabTwo = finder.castView(view, R.id.tab_two, "field 'tabTwo'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_first, "field 'btnFirst' and method 'onClick'");
    target.btnFirst = finder.castView(view, R.id.btn_first, "field 'btnFirst'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // The btn_center id fills the field named btnSecond, and the activity's switch matches this
    // button by R.id.btn_center.
    view = finder.findRequiredView(source, R.id.btn_center, "field 'btnSecond' and method 'onClick'");
    target.btnSecond = finder.castView(view, R.id.btn_center, "field 'btnSecond'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_third, "field 'btnThird' and method 'onClick'");
    target.btnThird = finder.castView(view, R.id.btn_third, "field 'btnThird'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_redpacker_action, "field 'ivRedpackger' and method 'onClick'");
    target.ivRedpackger = finder.castView(view, R.id.iv_redpacker_action, "field 'ivRedpackger'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // btn_left is bound only for its click, so unbind has no field to clear for it.
    finder.<View>findRequiredView(source, R.id.btn_left, "method 'onClick'").setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.viewPager = null;
    target.indicator = null;
    target.tabOne = null;
    target.tabTwo = null;
    target.btnFirst = null;
    target.btnSecond = null;
    target.btnThird = null;
    target.ivRedpackger = null;
  }
}
