/*
 * Binds the eight views that IndexFragment declares with @Bind. bind finds each view in the
 * inflated layout by its resource id and assigns it to the target's field of the same name. unbind
 * sets those same fields back to null. ButterKnife picks this class by its "$$ViewBinder" name
 * when IndexFragment calls ButterKnife.bind(this, view).
 */
package com.tormelio.rsuser.activity.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.tormelio.rsuser.R;

public class IndexFragment$$ViewBinder<T extends IndexFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, findRequiredView looks the id up in source, and castView converts the result
   * to the field's declared type. The quoted text names the field in the error ButterKnife raises
   * when a required view is absent, so a layout without one of these ids fails here rather than
   * later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_school, "field 'tvSchool'");
    target.tvSchool = finder.castView(view, R.id.tv_school, "field 'tvSchool'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.top_recycler, "field 'topRecyclerView'");
    target.topRecyclerView = finder.castView(view, R.id.top_recycler, "field 'topRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_for_center, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.ll_for_center, "field 'linearLayout'");
    view = finder.findRequiredView(source, R.id.ll_school, "field 'llSchool'");
    target.llSchool = finder.castView(view, R.id.ll_school, "field 'llSchool'");
    view = finder.findRequiredView(source, R.id.ll_school_center, "field 'llSchCent'");
    target.llSchCent = finder.castView(view, R.id.ll_school_center, "field 'llSchCent'");
    view = finder.findRequiredView(source, R.id.tv_schooll, "field 'tvSchooll'");
    target.tvSchooll = finder.castView(view, R.id.tv_schooll, "field 'tvSchooll'");
    view = finder.findRequiredView(source, R.id.swipelayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.swipelayout, "field 'refreshLayout'");
  }

  /**
   * Clears exactly the fields bind assigned, so the fragment keeps no reference to views from a
   * destroyed layout.
   */
  @Override public void unbind(T target) {
    target.tvSchool = null;
    target.recyclerView = null;
    target.topRecyclerView = null;
    target.linearLayout = null;
    target.llSchool = null;
    target.llSchCent = null;
    target.tvSchooll = null;
    target.refreshLayout = null;
  }
}
