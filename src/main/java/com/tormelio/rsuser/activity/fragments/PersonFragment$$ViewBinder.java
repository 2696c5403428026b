/*
 * Butter Knife binder for PersonFragment that looks up each required view by id in the inflated
 * layout, casts it into the matching fragment field, and routes clicks from five views to the
 * fragment's onClick. Each click goes through a DebouncingOnClickListener before reaching the
 * fragment. unbind clears the view fields so the fragment stops referencing them, but it leaves
 * the click listeners in place.
 */
package com.tormelio.rsuser.activity.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.ui.CircleImageView;

/**
 * The type parameter lets one binder serve PersonFragment and any subclass of it, writing directly
 * into its package-visible fields.
 */
public class PersonFragment$$ViewBinder<T extends com.tormelio.rsuser.activity.fragments.PersonFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout; the quoted text names the field
    // and is used in that failure message.
    view = finder.findRequiredView(source, R.id.person_head, "field 'headerImage'");
    target.headerImage = finder.castView(view, R.id.person_head, "field 'headerImage'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_username, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.imgbtn_left, "field 'ibBack'");
    target.ibBack = finder.castView(view, R.id.imgbtn_left, "field 'ibBack'");
    view = finder.findRequiredView(source, R.id.txt_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.txt_title, "field 'tvTitle'");
    // This view is both stored in a field and given a click handler, so its description names
    // both.
    view = finder.findRequiredView(source, R.id.imgbtn_right, "field 'ibRight' and method 'onClick'");
    target.ibRight = finder.castView(view, R.id.imgbtn_right, "field 'ibRight'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
    target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
    // The address, coupon, call and profile rows are not stored in fields; they only receive click
    // handlers that forward the clicked view, so onClick can switch on its id.
    view = finder.findRequiredView(source, R.id.ll_address, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_coupon, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_call, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_person, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.headerImage = null;
    target.tvName = null;
    target.ibBack = null;
    target.tvTitle = null;
    target.ibRight = null;
    target.btnRight = null;
  }
}
