/*
 * Connects a splash screen's view fields to its layout: bind looks up each required view by id and
 * casts it into the target field, and unbind clears those fields again.
 */
package com.tormelio.rsuser.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tormelio.rsuser.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Inherited fields are bound by the parent binder before this class adds its own two.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.iv_loadpic, "field 'ivPic'");
    target.ivPic = finder.castView(view, R.id.iv_loadpic, "field 'ivPic'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.titleBar = null;
    target.ivPic = null;
  }
}
