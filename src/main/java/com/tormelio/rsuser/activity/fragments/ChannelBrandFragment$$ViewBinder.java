/*
 * Binds the views of a ChannelBrandFragment: bind finds the title text and the recycler by id in
 * the source, fails if either is missing, and stores both in the target's fields, while unbind
 * sets them back to null.
 */
package com.tormelio.rsuser.activity.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormelio.rsuser.R;

public class ChannelBrandFragment$$ViewBinder<T extends com.tormelio.rsuser.activity.fragments.ChannelBrandFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.txt_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Once both fields are cleared, any later use of them sees null.
    target.tvTitle = null;
    target.recyclerView = null;
  }
}
