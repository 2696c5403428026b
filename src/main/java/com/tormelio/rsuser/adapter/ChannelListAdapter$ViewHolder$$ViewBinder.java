/*
 * ButterKnife binding for ChannelListAdapter.ViewHolder. bind resolves four required views from
 * the row: the R.id.tv_shopname text, the R.id.iv_logo image, the R.id.rc_product list and the
 * R.id.item_channel_ll layout. It casts each one to its field's type and stores it there. unbind
 * sets all four fields back to null so the holder drops its view references.
 */
package com.tormelio.rsuser.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormelio.rsuser.R;

public class ChannelListAdapter$ViewHolder$$ViewBinder<T extends ChannelListAdapter.ViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_shopname, "field 'textView'");
    target.textView = finder.castView(view, R.id.tv_shopname, "field 'textView'");
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.iv_logo, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.rc_product, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rc_product, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.item_channel_ll, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.item_channel_ll, "field 'linearLayout'");
  }

  @Override public void unbind(T target) {
    target.textView = null;
    target.imageView = null;
    target.recyclerView = null;
    target.linearLayout = null;
  }
}
