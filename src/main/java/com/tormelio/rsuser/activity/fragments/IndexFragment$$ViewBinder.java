package com.tormelio.rsuser.activity.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormelio.rsuser.R;

public class IndexFragment$$ViewBinder<T extends IndexFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_school, "field 'tvSchool'");
    target.tvSchool = (TextView) finder.castView(view, R.id.tv_school, "field 'tvSchool'");
    view = (View) finder.findRequiredView(source, R.id.recycler, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler, "field 'recyclerView'");
    view = (View) finder.findRequiredView(source, R.id.top_recycler, "field 'topRecyclerView'");
    target.topRecyclerView = (RecyclerView) finder.castView(view, R.id.top_recycler, "field 'topRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.ll_for_center, "field 'linearLayout'");
    target.linearLayout = (LinearLayout) finder.castView(view, R.id.ll_for_center, "field 'linearLayout'");
    view = (View) finder.findRequiredView(source, R.id.ll_school, "field 'llSchool'");
    target.llSchool = (LinearLayout) finder.castView(view, R.id.ll_school, "field 'llSchool'");
    view = (View) finder.findRequiredView(source, R.id.ll_school_center, "field 'llSchCent'");
    target.llSchCent = (LinearLayout) finder.castView(view, R.id.ll_school_center, "field 'llSchCent'");
    view = (View) finder.findRequiredView(source, R.id.tv_schooll, "field 'tvSchooll'");
    target.tvSchooll = (TextView) finder.castView(view, R.id.tv_schooll, "field 'tvSchooll'");
    view = (View) finder.findRequiredView(source, R.id.swipelayout, "field 'refreshLayout'");
    target.refreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipelayout, "field 'refreshLayout'");
  }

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
