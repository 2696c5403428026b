/*
 * Empty ButterKnife view binder for BaseActivity; bind and unbind attach and release nothing.
 */
package com.tormelio.rsuser.activity;

import butterknife.ButterKnife;

public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
  }

  @Override public void unbind(T target) {
  }
}
