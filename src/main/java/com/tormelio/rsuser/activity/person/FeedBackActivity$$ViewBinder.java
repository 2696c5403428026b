/*
 * Connects FeedBackActivity's view fields and its submit click to the views of the inflated
 * layout, after the base binder has done its own binding. bind looks up each view by id, casts it
 * into the matching field and wires the button to submit, while unbind clears the same four fields
 * so the activity no longer holds these views.
 */
package com.tormelio.rsuser.activity.person;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.activity.BaseActivity$$ViewBinder;
import com.tormelio.rsuser.ui.NestedListView;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first so the base class's bindings are in place before these ones.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is missing from the layout, and the description text
    // names the field and method in that failure.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submit'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    // A DebouncingOnClickListener drops clicks that arrive before the main thread re-enables it,
    // so a fast double tap calls submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_delivery_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_delivery_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.rl_delivery_time, "field 'rlTime'");
    target.rlTime = finder.castView(view, R.id.rl_delivery_time, "field 'rlTime'");
    view = finder.findRequiredView(source, R.id.lv_fb_reason, "field 'lvResons'");
    target.lvResons = finder.castView(view, R.id.lv_fb_reason, "field 'lvResons'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.btnSubmit = null;
    target.tvTime = null;
    target.rlTime = null;
    target.lvResons = null;
  }
}
