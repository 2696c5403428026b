/*
 * Binds the pay-complete screen's two views after the base binder handles its own. Bind looks up
 * each required view by id in the source and casts it into the target's field, and unbind releases
 * them in the same order: first the base class's views, then both fields are set to null.
 */
package com.tormelio.rsuser.activity.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.activity.BaseActivity$$ViewBinder;

public class PayCompleteActivity$$ViewBinder<T extends PayCompleteActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.iv_redpacker_action, "field 'ivAction'");
    target.ivAction = finder.castView(view, R.id.iv_redpacker_action, "field 'ivAction'");
    view = finder.findRequiredView(source, R.id.tv_redpacker_num, "field 'tvRedPackNum'");
    target.tvRedPackNum = finder.castView(view, R.id.tv_redpacker_num, "field 'tvRedPackNum'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.ivAction = null;
    target.tvRedPackNum = null;
  }
}
