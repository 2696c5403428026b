/*
 * Wires the view fields of an ItemViewHolder to the views inside its row layout and clears them
 * again. bind looks up each field's resource id in the source, stops with an error when a required
 * view is missing, and casts the view to the field's declared type; unbind sets the same fields
 * back to null. Both methods list the same fields, so a field added to the holder with a binding
 * annotation needs an entry in each.
 */
package com.tormelio.rsuser.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.tormelio.rsuser.R;

/**
 * The binder is typed on the holder class or any subclass, so one binder serves subclasses that
 * inherit these package-visible fields.
 */
public class ItemViewHolder$$ViewBinder<T extends com.tormelio.rsuser.adapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds a view by id in source, which is the holder's item view, and stores
   * it. The quoted field text is used only in the error message when the lookup or cast fails, so
   * a layout lacking any of these ids ends binding with an exception instead of leaving a null
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_rec_title, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.item_rec_title, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.item_rec_salenum, "field 'tvSaleNum'");
    target.tvSaleNum = finder.castView(view, R.id.item_rec_salenum, "field 'tvSaleNum'");
    view = finder.findRequiredView(source, R.id.item_rec_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.item_rec_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.item_rec_saleprice, "field 'tvSalePrice'");
    target.tvSalePrice = finder.castView(view, R.id.item_rec_saleprice, "field 'tvSalePrice'");
    view = finder.findRequiredView(source, R.id.item_rec_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.item_rec_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.item_text_number, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.item_text_number, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.item_rec_pic, "field 'ivPic'");
    target.ivPic = finder.castView(view, R.id.item_rec_pic, "field 'ivPic'");
    view = finder.findRequiredView(source, R.id.item_img_sub, "field 'ivSub'");
    target.ivSub = finder.castView(view, R.id.item_img_sub, "field 'ivSub'");
    view = finder.findRequiredView(source, R.id.item_img_add, "field 'ivAdd'");
    target.ivAdd = finder.castView(view, R.id.item_img_add, "field 'ivAdd'");
    // castView returns the promotion list already typed as a RecyclerView, so the holder can set a
    // layout manager and adapter on it directly.
    view = finder.findRequiredView(source, R.id.rv_promotion, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_promotion, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.item_rec_tri, "field 'ivTri'");
    target.ivTri = finder.castView(view, R.id.item_rec_tri, "field 'ivTri'");
    view = finder.findRequiredView(source, R.id.item_rec_icon, "field 'ivNew'");
    target.ivNew = finder.castView(view, R.id.item_rec_icon, "field 'ivNew'");
    view = finder.findRequiredView(source, R.id.item_rec_hot, "field 'ivHot'");
    target.ivHot = finder.castView(view, R.id.item_rec_hot, "field 'ivHot'");
    view = finder.findRequiredView(source, R.id.ll_score, "field 'llScore'");
    target.llScore = finder.castView(view, R.id.ll_score, "field 'llScore'");
    view = finder.findRequiredView(source, R.id.iv_1, "field 'iv1'");
    target.iv1 = finder.castView(view, R.id.iv_1, "field 'iv1'");
    view = finder.findRequiredView(source, R.id.iv_2, "field 'iv2'");
    target.iv2 = finder.castView(view, R.id.iv_2, "field 'iv2'");
    view = finder.findRequiredView(source, R.id.iv_3, "field 'iv3'");
    target.iv3 = finder.castView(view, R.id.iv_3, "field 'iv3'");
    view = finder.findRequiredView(source, R.id.iv_4, "field 'iv4'");
    target.iv4 = finder.castView(view, R.id.iv_4, "field 'iv4'");
    view = finder.findRequiredView(source, R.id.iv_5, "field 'iv5'");
    target.iv5 = finder.castView(view, R.id.iv_5, "field 'iv5'");
    view = finder.findRequiredView(source, R.id.item_star_num, "field 'tvStarNum'");
    target.tvStarNum = finder.castView(view, R.id.item_star_num, "field 'tvStarNum'");
    view = finder.findRequiredView(source, R.id.item_rec_high, "field 'ivHigh'");
    target.ivHigh = finder.castView(view, R.id.item_rec_high, "field 'ivHigh'");
    view = finder.findRequiredView(source, R.id.rl_root, "field 'relativeLayout'");
    target.relativeLayout = finder.castView(view, R.id.rl_root, "field 'relativeLayout'");
    // The divider field is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.item_divier, "field 'line'");
    target.line = view;
  }

  /**
   * Once this runs the holder drops its view references, and any later use of these fields sees
   * null.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvSaleNum = null;
    target.tvContent = null;
    target.tvSalePrice = null;
    target.tvPrice = null;
    target.tvNum = null;
    target.ivPic = null;
    target.ivSub = null;
    target.ivAdd = null;
    target.recyclerView = null;
    target.ivTri = null;
    target.ivNew = null;
    target.ivHot = null;
    target.llScore = null;
    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
    target.iv4 = null;
    target.iv5 = null;
    target.tvStarNum = null;
    target.ivHigh = null;
    target.relativeLayout = null;
    target.line = null;
  }
}
