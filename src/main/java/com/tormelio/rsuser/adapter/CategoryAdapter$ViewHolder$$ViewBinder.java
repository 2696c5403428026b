/*
 * ButterKnife binding for CategoryAdapter.ViewHolder: bind finds the required R.id.categoryname
 * view and casts it into the Button field btnCateName, and unbind clears that field.
 */
package com.tormelio.rsuser.adapter;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.tormelio.rsuser.R;

public class CategoryAdapter$ViewHolder$$ViewBinder<T extends CategoryAdapter.ViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.categoryname, "field 'btnCateName'");
    target.btnCateName = finder.castView(view, R.id.categoryname, "field 'btnCateName'");
  }

  @Override public void unbind(T target) {
    target.btnCateName = null;
  }
}
