/*
 * Binds the product detail screen's views to fields of a ProductDetailActivity and sends taps to
 * its onClick, using ButterKnife's Finder. bind first lets the base binder attach its own views,
 * then looks up each required view by id, casts it to the field's type and stores it on the
 * target. Three views (add, subtract and btn_left_de) get debounced listeners that all forward to
 * the same target.onClick. unbind reverses this by clearing every field that bind set, after the
 * base binder clears its own.
 */
package com.tormelio.rsuser.activity.moduels;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.activity.BaseActivity$$ViewBinder;

/**
 * The type bound T lets bind and unbind write the activity's fields and call its onClick directly,
 * with no reflection.
 */
public class ProductDetailActivity$$ViewBinder<T extends ProductDetailActivity> extends BaseActivity$$ViewBinder<T>
{

    /**
     * Every lookup is required, so a layout that lacks any of these ids makes bind fail, naming
     * the field in the message, instead of leaving the field null.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        // The base binder runs first so the inherited fields exist before the subclass fields are
        // filled in.
        super.bind(finder, target, source);
        // Each field takes two steps: findRequiredView gets the View from source, and castView
        // converts it to the field's declared type, reporting the field name if the types do not
        // match.
        View view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_solded, "field 'tvSolded'");
        target.tvSolded = finder.castView(view, R.id.tv_solded, "field 'tvSolded'");
        view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
        target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
        view = finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'");
        target.tvDetail = finder.castView(view, R.id.tv_detail, "field 'tvDetail'");
        view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
        target.tvDesc = finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
        // The description names both the field and the method because this view is stored and also
        // gets a click listener.
        view = finder.findRequiredView(source, R.id.item_img_add, "field 'ivAdd' and method 'onClick'");
        target.ivAdd = finder.castView(view, R.id.item_img_add, "field 'ivAdd'");
        // The debouncing listener drops a repeated tap that comes too quickly after one already
        // handled, so onClick does not run twice for one quick double press.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        // The subtract button follows the add button's pattern and shares the same onClick, so
        // onClick must tell the two apart by the view it receives.
        view = finder.findRequiredView(source, R.id.item_img_sub, "field 'ivSub' and method 'onClick'");
        target.ivSub = finder.castView(view, R.id.item_img_sub, "field 'ivSub'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.item_text_number, "field 'tvNum'");
        target.tvNum = finder.castView(view, R.id.item_text_number, "field 'tvNum'");
        view = finder.findRequiredView(source, R.id.iv_headimg, "field 'ivHeadimg'");
        target.ivHeadimg = finder.castView(view, R.id.iv_headimg, "field 'ivHeadimg'");
        // The field name recyclerView is bound to the rv_promotion id, not to an id of the same
        // name.
        view = finder.findRequiredView(source, R.id.rv_promotion, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.rv_promotion, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.item_rec_hot, "field 'ivHot'");
        target.ivHot = finder.castView(view, R.id.item_rec_hot, "field 'ivHot'");
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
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
        view = finder.findRequiredView(source, R.id.flow, "field 'flowLayout'");
        target.flowLayout = finder.castView(view, R.id.flow, "field 'flowLayout'");
        view = finder.findRequiredView(source, R.id.tv_flow_hint, "field 'tvFlowHint'");
        target.tvFlowHint = finder.castView(view, R.id.tv_flow_hint, "field 'tvFlowHint'");
        ((View)finder.findRequiredView(source, R.id.btn_left_de, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {

            // This listener belongs to btn_left_de, which has a click handler but no field.
            // Because of that, unbind has nothing to clear for it.
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
    }

    /**
     * unbind lets the base binder clear the inherited fields first, then clears the fields this
     * binder set.
     */
    @Override
    public void unbind(T target)
    {
        super.unbind(target);
        // Clearing each view reference stops the activity from holding its views after unbind; any
        // later use of these fields will find null.
        target.tvName = null;
        target.tvSolded = null;
        target.tvPrice = null;
        target.tvDetail = null;
        target.tvDesc = null;
        target.ivAdd = null;
        target.ivSub = null;
        target.tvNum = null;
        target.ivHeadimg = null;
        target.recyclerView = null;
        target.ivHot = null;
        target.titleBar = null;
        target.llScore = null;
        target.iv1 = null;
        target.iv2 = null;
        target.iv3 = null;
        target.iv4 = null;
        target.iv5 = null;
        target.tvStarNum = null;
        target.ivHigh = null;
        target.flowLayout = null;
        target.tvFlowHint = null;
    }
}
