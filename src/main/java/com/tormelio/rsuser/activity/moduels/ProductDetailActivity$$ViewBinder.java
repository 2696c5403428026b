package com.tormelio.rsuser.activity.moduels;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.activity.BaseActivity$$ViewBinder;
import com.tormelio.rsuser.ui.FlowLayout;

public class ProductDetailActivity$$ViewBinder<T extends ProductDetailActivity> extends BaseActivity$$ViewBinder<T>
{

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        super.bind(finder, target, source);
        View view = (View)finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = (TextView)finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = (View)finder.findRequiredView(source, R.id.tv_solded, "field 'tvSolded'");
        target.tvSolded = (TextView)finder.castView(view, R.id.tv_solded, "field 'tvSolded'");
        view = (View)finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
        target.tvPrice = (TextView)finder.castView(view, R.id.tv_price, "field 'tvPrice'");
        view = (View)finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'");
        target.tvDetail = (TextView)finder.castView(view, R.id.tv_detail, "field 'tvDetail'");
        view = (View)finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
        target.tvDesc = (TextView)finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
        view = (View)finder.findRequiredView(source, R.id.item_img_add, "field 'ivAdd' and method 'onClick'");
        target.ivAdd = (ImageView)finder.castView(view, R.id.item_img_add, "field 'ivAdd'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.item_img_sub, "field 'ivSub' and method 'onClick'");
        target.ivSub = (ImageView)finder.castView(view, R.id.item_img_sub, "field 'ivSub'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.item_text_number, "field 'tvNum'");
        target.tvNum = (TextView)finder.castView(view, R.id.item_text_number, "field 'tvNum'");
        view = (View)finder.findRequiredView(source, R.id.iv_headimg, "field 'ivHeadimg'");
        target.ivHeadimg = (ImageView)finder.castView(view, R.id.iv_headimg, "field 'ivHeadimg'");
        view = (View)finder.findRequiredView(source, R.id.rv_promotion, "field 'recyclerView'");
        target.recyclerView = (RecyclerView)finder.castView(view, R.id.rv_promotion, "field 'recyclerView'");
        view = (View)finder.findRequiredView(source, R.id.item_rec_hot, "field 'ivHot'");
        target.ivHot = (ImageView)finder.castView(view, R.id.item_rec_hot, "field 'ivHot'");
        view = (View)finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = (RelativeLayout)finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = (View)finder.findRequiredView(source, R.id.ll_score, "field 'llScore'");
        target.llScore = (LinearLayout)finder.castView(view, R.id.ll_score, "field 'llScore'");
        view = (View)finder.findRequiredView(source, R.id.iv_1, "field 'iv1'");
        target.iv1 = (ImageView)finder.castView(view, R.id.iv_1, "field 'iv1'");
        view = (View)finder.findRequiredView(source, R.id.iv_2, "field 'iv2'");
        target.iv2 = (ImageView)finder.castView(view, R.id.iv_2, "field 'iv2'");
        view = (View)finder.findRequiredView(source, R.id.iv_3, "field 'iv3'");
        target.iv3 = (ImageView)finder.castView(view, R.id.iv_3, "field 'iv3'");
        view = (View)finder.findRequiredView(source, R.id.iv_4, "field 'iv4'");
        target.iv4 = (ImageView)finder.castView(view, R.id.iv_4, "field 'iv4'");
        view = (View)finder.findRequiredView(source, R.id.iv_5, "field 'iv5'");
        target.iv5 = (ImageView)finder.castView(view, R.id.iv_5, "field 'iv5'");
        view = (View)finder.findRequiredView(source, R.id.item_star_num, "field 'tvStarNum'");
        target.tvStarNum = (TextView)finder.castView(view, R.id.item_star_num, "field 'tvStarNum'");
        view = (View)finder.findRequiredView(source, R.id.item_rec_high, "field 'ivHigh'");
        target.ivHigh = (ImageView)finder.castView(view, R.id.item_rec_high, "field 'ivHigh'");
        view = (View)finder.findRequiredView(source, R.id.flow, "field 'flowLayout'");
        target.flowLayout = (FlowLayout)finder.castView(view, R.id.flow, "field 'flowLayout'");
        view = (View)finder.findRequiredView(source, R.id.tv_flow_hint, "field 'tvFlowHint'");
        target.tvFlowHint = (TextView)finder.castView(view, R.id.tv_flow_hint, "field 'tvFlowHint'");
        ((View)finder.findRequiredView(source, R.id.btn_left_de, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target)
    {
        super.unbind(target);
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
