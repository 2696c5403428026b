/*
 * Binding code used by ButterKnife.bind for BuildingViewHolder: bind looks up the required view
 * with id R.id.tv and stores it in tvName, and unbind clears that field.
 */
package com.tormelio.rsuser.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormelio.rsuser.R;

public class BuildingAdapter$BuildingViewHolder$$ViewBinder<T extends BuildingAdapter.BuildingViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv, "field 'tvName'");
  }

  @Override public void unbind(T target) {
    target.tvName = null;
  }
}
