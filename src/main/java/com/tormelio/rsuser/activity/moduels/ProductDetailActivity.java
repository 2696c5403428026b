/*
 * Shows one product, found by the productid query parameter of the launching URI and the community
 * id saved in shared preferences. onCreate parses the id, loadProduct fetches the product through
 * HttpMethods, and the result goes through CartUtil.findProduct before showProduct and its helpers
 * render it. The add and subtract buttons change the product's num, write the change to the cart,
 * and redraw the quantity controls with showNum. product stays null until a fetch succeeds, so the
 * click handler checks it first.
 */
package com.tormelio.rsuser.activity.moduels;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.tormelio.rsuser.R;
import com.tormelio.rsuser.activity.BaseActivity;
import com.tormelio.rsuser.adapter.PromotionAdapter;
import com.tormelio.rsuser.bean.Breakfast;
import com.tormelio.rsuser.bean.FlowTag;
import com.tormelio.rsuser.ui.FlowLayout;
import com.tormelio.rsuser.utils.CartUtil;
import com.tormelio.rsuser.utils.HttpMethods;
import com.tormelio.rsuser.utils.MyLog;
import com.tormelio.rsuser.utils.MyUtil;
import com.tormelio.rsuser.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 商品详情, 由 rsuser://gooddetail?productid=N 打开
 */
public class ProductDetailActivity extends BaseActivity {

    TextView tvName;
    TextView tvSolded;
    TextView tvPrice;
    TextView tvDetail;
    TextView tvDesc;
    ImageView ivAdd;
    ImageView ivSub;
    TextView tvNum;
    ImageView ivHeadimg;
    RecyclerView recyclerView;
    ImageView ivHot;
    RelativeLayout titleBar;
    LinearLayout llScore;
    ImageView iv1;
    ImageView iv2;
    ImageView iv3;
    ImageView iv4;
    ImageView iv5;
    TextView tvStarNum;
    ImageView ivHigh;
    FlowLayout flowLayout;
    TextView tvFlowHint;

    private Breakfast product;
    private int communityId;

    /**
     * FlowLayout reports through this handler, and its height is set to 35dp × (msg.what + 1). For
     * example, what = 2 gives 105dp at density 1.
     */
    private Handler flowHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            flowLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    MyUtil.dip2px(ProductDetailActivity.this, 35.0F) * (msg.what + 1)));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // -1 is used when no community is saved, and it is passed unchanged to the request and to
        // the cart calls.
        communityId = SharedPreferencesUtils.getInteger(this, "communityid", -1);
        int productId = -1;
        Uri data = getIntent().getData();
        if (data != null && data.getQueryParameter("productid") != null) {
            try {
                // An unparseable value leaves productId at -1, so it takes the not-found path
                // below.
                productId = Integer.parseInt(data.getQueryParameter("productid"));
            } catch (NumberFormatException e) {
                MyLog.d(TAG, "productid错误:" + data);
            }
        }
        MyLog.d(TAG, "商品详情 productid:" + productId + " communityid:" + communityId);
        // -1 covers a missing parameter, an unparseable one, or a literal "-1" in the URI.
        if (productId == -1) {
            tips("没有找到这个商品");
            finish();
            return;
        }
        loadProduct(productId);
    }

    private void loadProduct(int productId) {
        showLoading();
        // The loading indicator is hidden on each callback path: onNext, onError and onCompleted.
        HttpMethods.getInstance().getProductInfo(new Subscriber<Breakfast>() {
            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                MyLog.d(TAG, "获取商品详情失败:" + e.getMessage());
                hideLoading();
                tips("获取商品信息失败");
            }

            @Override
            public void onNext(Breakfast breakfast) {
                hideLoading();
                // A null product only shows a tip. Unlike the missing-id case in onCreate, the
                // activity stays open.
                if (breakfast == null) {
                    tips("没有找到这个商品");
                    return;
                }
                product = breakfast;
                //购物车里已有的数量
                List<Breakfast> list = new ArrayList<>();
                list.add(product);
                CartUtil.findProduct(communityId, list);
                showProduct();
            }
        }, productId, communityId);
    }

    private void showProduct() {
        tvName.setText(product.getName());
        tvSolded.setText("已售" + product.getSaled() + "份");
        tvPrice.setText("￥ " + product.getSaleprice());
        if (TextUtils.isEmpty(product.getDashinfo())) {
            tvDetail.setVisibility(View.GONE);
        } else {
            tvDetail.setVisibility(View.VISIBLE);
            tvDetail.setText(product.getDashinfo());
        }
        tvDesc.setText(product.getDesc());
        ivHot.setVisibility(product.isshot() ? View.VISIBLE : View.GONE);
        ivHigh.setVisibility(product.ishighrated() ? View.VISIBLE : View.GONE);

        // With no head image, ivHeadimg keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(product.getHeadimg())) {
            int width = getResources().getDisplayMetrics().widthPixels;
            // Picasso's resize needs a positive size, so a non-positive width falls back to
            // loading without resizing. With width 1080, the image is cropped to 1080 × 810 (4:3).
            if (width > 0) {
                Picasso.with(this).load(product.getHeadimg())
                        .resize(width, width * 3 / 4)
                        .centerCrop()
                        .error(R.mipmap.defaultlog)
                        .into(ivHeadimg);
            } else {
                Picasso.with(this).load(product.getHeadimg()).error(R.mipmap.defaultlog).into(ivHeadimg);
            }
        }

        showStars();
        showPromotions();
        showRateTags();
        showNum();
    }

    private void showStars() {
        float score = Float.parseFloat(product.getRatescore());
        // A score of zero or less hides the whole star row.
        if (score <= 0) {
            llScore.setVisibility(View.GONE);
            return;
        }
        llScore.setVisibility(View.VISIBLE);
        int yellow;
        // Stars are the score rounded half up, with at least one. For example, 3.6 gives 4, 4.5
        // gives 5, and 0.3 gives 1.
        if (score >= 4.5) {
            yellow = 5;
        } else if (score >= 3.5) {
            yellow = 4;
        } else if (score >= 2.5) {
            yellow = 3;
        } else if (score >= 1.5) {
            yellow = 2;
        } else {
            yellow = 1;
        }
        ImageView[] stars = {iv1, iv2, iv3, iv4, iv5};
        for (int i = 0; i < stars.length; i++) {
            // The first `yellow` stars are filled and the rest show the default image.
            stars[i].setImageResource(i < yellow ? R.mipmap.startyel : R.mipmap.startdef);
        }
        tvStarNum.setText(product.getRatescore());
    }

    private void showPromotions() {
        if (product.getPromotions() != null && product.getPromotions().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            // The list is given a fixed height of 22dp per promotion, so three promotions give
            // 66dp, regardless of row content.
            layoutParams.height = MyUtil.dip2px(this, 22) * product.getPromotions().size();
            recyclerView.setLayoutParams(layoutParams);
            recyclerView.setAdapter(new PromotionAdapter(this, product.getPromotions()));
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void showRateTags() {
        List<FlowTag> tags = product.getRatetag();
        // Old tag views are cleared first so a redisplay does not pile up tags from an earlier
        // product.
        flowLayout.removeAllViews();
        if (tags == null || tags.size() == 0) {
            tvFlowHint.setVisibility(View.GONE);
            flowLayout.setVisibility(View.GONE);
            return;
        }
        tvFlowHint.setVisibility(View.VISIBLE);
        flowLayout.setVisibility(View.VISIBLE);
        // The handler lets FlowLayout resize itself through flowHandler once it knows its row
        // count.
        flowLayout.setHandler(flowHandler);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < tags.size(); i++) {
            // Inflating with the parent but attachToRoot false gives FlowLayout's layout params,
            // and addView then attaches it once.
            TextView textView = (TextView) inflater.inflate(R.layout.item_flow, flowLayout, false);
            textView.setText(tags.get(i).getContent());
            flowLayout.addView(textView);
        }
    }

    /**
     * 数量和加减按钮, 与商品列表的一致
     */
    private void showNum() {
        // Only 0 means sold out. onClick enforces the limit only when it is positive, so a
        // negative value allows any count.
        if (product.getCanbuymax() == 0) {
            //已售罄
            ivAdd.setVisibility(View.GONE);
            ivSub.setVisibility(View.GONE);
            tvNum.setVisibility(View.VISIBLE);
            tvNum.setText("已售罄");
        } else {
            ivAdd.setVisibility(View.VISIBLE);
            tvNum.setText(String.valueOf(product.getNum()));
            // The add button always shows, while the count and minus button appear only once num
            // is above zero.
            if (product.getNum() > 0) {
                tvNum.setVisibility(View.VISIBLE);
                ivSub.setVisibility(View.VISIBLE);
            } else {
                tvNum.setVisibility(View.GONE);
                ivSub.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_img_add:
                if (product == null) {
                    return;
                }
                // Example: with canbuymax 3 and num 3, 4 > 3 shows the stock tip and num stays 3.
                if (product.getCanbuymax() > 0 && (product.getNum() + 1) > product.getCanbuymax()) {
                    tips("亲太热情了，红领巾库存不足啦，先买这么多，下次再来吧！");
                } else {
                    // The local num is raised before the product is handed to addCart, then
                    // showNum redraws from it.
                    product.setNum(product.getNum() + 1);
                    CartUtil.addCart(communityId, product);
                    showNum();
                }
                break;
            case R.id.item_img_sub:
                // This guard keeps num from going below zero.
                if (product == null || product.getNum() <= 0) {
                    return;
                }
                product.setNum(product.getNum() - 1);
                CartUtil.subCart(communityId, product);
                showNum();
                break;
            // Title bar back button.
            case R.id.btn_left_de:
                finish();
                break;
        }
    }
}
