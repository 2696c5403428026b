/*
 * Renders one product row and turns taps on it into cart changes and navigation. refreshData fills
 * the texts, badges, a five-star rating, the product image and a nested promotion list from a
 * Breakfast item, then installs click listeners that each capture that item. The plus listener
 * raises the item's count, writes it to the cart and sends a small ball from the button toward the
 * cart position. The minus listener lowers the count and updates the cart. The ball moves across a
 * temporary full-screen layer on the window's decor view, and that layer removes itself when the
 * animation ends.
 */
package com.tormelio.rsuser.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.bean.Breakfast;
import com.tormelio.rsuser.publics.ContactData;
import com.tormelio.rsuser.utils.CartUtil;
import com.tormelio.rsuser.utils.MyLog;
import com.tormelio.rsuser.utils.MyUtil;
import com.tormelio.rsuser.utils.SharedPreferencesUtils;
import com.tormelio.rsuser.utils.T;
import com.squareup.picasso.Picasso;

public class ItemViewHolder extends BaseHolder<Breakfast> {

    public static final String TAG = "ItemViewHolder";
    @Bind(R.id.item_rec_title)
    TextView tvName;
    @Bind(R.id.item_rec_salenum)
    TextView tvSaleNum;
    @Bind(R.id.item_rec_content)
    TextView tvContent;
    @Bind(R.id.item_rec_saleprice)
    TextView tvSalePrice;
    @Bind(R.id.item_rec_price)
    TextView tvPrice;
    @Bind(R.id.item_text_number)
    TextView tvNum;


    @Bind(R.id.item_rec_pic)
    ImageView ivPic;
    @Bind(R.id.item_img_sub)
    ImageView ivSub;
    @Bind(R.id.item_img_add)
    ImageView ivAdd;
    @Bind(R.id.rv_promotion)
    RecyclerView recyclerView;
    @Bind(R.id.item_rec_tri)
    ImageView ivTri;
    @Bind(R.id.item_rec_icon)
    ImageView ivNew;

    @Bind(R.id.item_rec_hot)
    ImageView ivHot;

    @Bind(R.id.ll_score)
    LinearLayout llScore;

    @Bind(R.id.iv_1)
    ImageView iv1;
    @Bind(R.id.iv_2)
    ImageView iv2;
    @Bind(R.id.iv_3)
    ImageView iv3;
    @Bind(R.id.iv_4)
    ImageView iv4;
    @Bind(R.id.iv_5)
    ImageView iv5;

    @Bind(R.id.item_star_num)
    TextView tvStarNum;

    @Bind(R.id.item_rec_high)
    ImageView ivHigh;
    @Bind(R.id.rl_root)
    RelativeLayout relativeLayout;
    @Bind(R.id.item_divier)
    View line;

    int screenWidth;
    /**
     * Pixel size of 80dp, used both for the forced square size of the product image and as the
     * Picasso resize target, so the decoded bitmap matches the view.
     */
    int targetWidth;
    /**
     * Must be an Activity, because createAnimLayout casts it to reach the window; it also starts
     * the detail screen and loads images.
     */
    Context context;

    /**
     * Binding must happen before ivPic is touched, because the field stays null until ButterKnife
     * fills it; the image is then forced to an 80dp square.
     */
    public ItemViewHolder(Context context, int layoutesId, ViewGroup viewGroupRoot, int orientation) {
        super(layoutesId, viewGroupRoot, orientation);
        ButterKnife.bind(this, itemView);
        ViewGroup.LayoutParams layoutParams = ivPic.getLayoutParams();
        int width = layoutParams.width = MyUtil.dip2px(context, 80);
        layoutParams.height = width;
        MyLog.d(TAG,"params.width="+layoutParams.width+"params.height:"+layoutParams.height);
        ivPic.setLayoutParams(layoutParams);
        this.context=context;
        screenWidth = MyUtil.dip2px(context, MyUtil.getScreenWH(context, 1));
        targetWidth = MyUtil.dip2px(context, 80);
    }

    public ItemViewHolder(Context context, View itemview) {
        super(itemview);
        ButterKnife.bind(this, itemView);
        ViewGroup.LayoutParams layoutParams = ivPic.getLayoutParams();
        layoutParams.width = layoutParams.height = MyUtil.dip2px(context, 80);
        ivPic.setLayoutParams(layoutParams);
        this.context=context;
        screenWidth = MyUtil.dip2px(context, MyUtil.getScreenWH(context, 1));
        targetWidth = MyUtil.dip2px(context, 80);
    }


    /**
     * A recycled row calls this again for a different item. That is why each item-dependent view
     * is set on both branches, VISIBLE and GONE, and every listener is replaced; otherwise a
     * previous item's badge or click target would remain.
     */
    @Override
    public void refreshData(final Breakfast data, int position) {
        super.refreshData(data, position);
        tvName.setText(data.getName());
        tvSaleNum.setText("已售" + data.getSaled() + "份");
        tvContent.setText(data.getDesc());
        tvSalePrice.setText("￥ " + data.getSaleprice());
        tvPrice.setText(data.getPrice());
        tvNum.setText(data.getNum() + "");
        if (data.isnew()) {
            ivNew.setVisibility(View.VISIBLE);
        } else {
            ivNew.setVisibility(View.GONE);
        }
        // Top category 2 picks the tri_lau image and 3 picks tri_fruit; any other id keeps
        // tri_bre.
        int triangleRes = R.mipmap.tri_bre;
        if (data.getTopcategoryid() == 2) {
            triangleRes = R.mipmap.tri_lau;
        }else if(data.getTopcategoryid() == 3){
            triangleRes = R.mipmap.tri_fruit;
        }
        ivTri.setImageResource(triangleRes);
        MyLog.d(TAG,"dataishot"+data.isshot());
        if(data.isshot()) {
            ivHot.setVisibility(View.VISIBLE);
        }else{
            ivHot.setVisibility(View.GONE);
        }
        if (data.ishighrated()) {
            ivHigh.setVisibility(View.VISIBLE);
        } else {
            ivHigh.setVisibility(View.GONE);
        }
        MyLog.d(TAG,"大小是ivtargetWidth"+ivPic.getLayoutParams().width+"heigh:"+ivPic.getLayoutParams().height+"screenWith/3"+screenWidth / 3);

        // The image is resized to targetWidth on both sides and center-cropped, so a non-square
        // source fills the 80dp square; a failed load shows defaultlog.
        Picasso.with(context).load(data.getHeadimg())
                .resize(targetWidth, targetWidth)
                .error(R.mipmap.defaultlog)
                .centerCrop()
                .into(ivPic);
        // The rating text is parsed into a Float, and a score of zero or below hides the whole
        // star row. Stars fill in steps of one, with halves rounding up: 3.7 falls in the 3.5 to
        // 4.5 band and gets four yellow stars, 4.5 gets five, and anything above zero but below
        // 1.5, such as 0.8, still gets one.
        Float score = Float.valueOf(data.getRatescore());
        if (score > 0) {
            llScore.setVisibility(View.VISIBLE);
            if (score >= 4.5) {
                //五颗星
                iv1.setImageResource(R.mipmap.startyel);
                iv2.setImageResource(R.mipmap.startyel);
                iv3.setImageResource(R.mipmap.startyel);
                iv4.setImageResource(R.mipmap.startyel);
                iv5.setImageResource(R.mipmap.startyel);
            } else if (score < 4.5 && score >= 3.5) {
                iv1.setImageResource(R.mipmap.startyel);
                iv2.setImageResource(R.mipmap.startyel);
                iv3.setImageResource(R.mipmap.startyel);
                iv4.setImageResource(R.mipmap.startyel);
                iv5.setImageResource(R.mipmap.startdef);
            } else if (score < 3.5 && score >= 2.5) {
                iv1.setImageResource(R.mipmap.startyel);
                iv2.setImageResource(R.mipmap.startyel);
                iv3.setImageResource(R.mipmap.startyel);
                iv4.setImageResource(R.mipmap.startdef);
                iv5.setImageResource(R.mipmap.startdef);
            } else if (score < 2.5 && score >= 1.5) {
                iv1.setImageResource(R.mipmap.startyel);
                iv2.setImageResource(R.mipmap.startyel);
                iv3.setImageResource(R.mipmap.startdef);
                iv4.setImageResource(R.mipmap.startdef);
                iv5.setImageResource(R.mipmap.startdef);
            } else {
                iv1.setImageResource(R.mipmap.startyel);
                iv2.setImageResource(R.mipmap.startdef);
                iv3.setImageResource(R.mipmap.startdef);
                iv4.setImageResource(R.mipmap.startdef);
                iv5.setImageResource(R.mipmap.startdef);
            }
            tvStarNum.setText(data.getRatescore());
        } else {
            llScore.setVisibility(View.GONE);
        }
        // Promotions appear in a vertical nested list whose height is fixed at 22dp per entry, so
        // three promotions give 66dp; the divider line shows only when there are promotions.
        if (data.getPromotions() != null && data.getPromotions().size() > 0) {
            line.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
            layoutParams.height = MyUtil.dip2px(context, 22) * data.getPromotions().size();
            recyclerView.setAdapter(new PromotionAdapter(context, data.getPromotions()));

        } else {
            // Without promotions the height goes back to wrap content and the adapter is dropped,
            // so a recycled row doesn't keep the previous item's promotions.
            line.setVisibility(View.GONE);
            recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            recyclerView.setAdapter(null);
        }

        //商品点击事件
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An implicit Intent carrying only a data URI, resolved against activities that
                // declare the rsuser scheme and gooddetail host, with the item id passed as
                // productid.
                Intent it = new Intent();
                it.setData(Uri.parse("rsuser://gooddetail?productid=" + data.getId()));
                context.startActivity(it);
            }
        });
        //点击 商品添加
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyLog.d(TAG, "点击+");
                // A positive canbuymax caps the count. With canbuymax 3 and a count of 3, the next
                // tap would make 4, so only the toast shows and nothing changes. A negative cap
                // skips the check, and a cap of zero is never reached here because the plus button
                // is hidden below.
                if (data.getCanbuymax() > 0 && (data.getNum() + 1) > data.getCanbuymax()) {
                    T.showShort(context, "亲太热情了，红领巾库存不足啦，先买这么多，下次再来吧！");
                } else {
                    // The count is raised on the item itself before addCart runs. addCart receives
                    // the updated item and the community id from preferences, or -1 when none is
                    // stored.
                    data.setNum(data.getNum() + 1);
                    ivAdd.setImageResource(R.mipmap.add_index_gray);
                    int[] start_location = new int[2];
                    // view到界面的位置
                    view.getLocationInWindow(start_location);
                    ball = new ImageView(context);// 动画用的小球
                    ball.setImageResource(R.mipmap.sign);// 设置小球的图片
                    setAnim(ball, start_location);// 开始执行动画
                    CartUtil.addCart(SharedPreferencesUtils.getInteger(context, "communityid", -1), data);
                    //恢复默认图标
                    ivAdd.setImageResource(R.mipmap.add_index);
                }
            }
        });
        //点击 商品减少
        ivSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // As on the add path, the item's count is changed first and the updated item then
                // goes to subCart with the same community id lookup.
                data.setNum(data.getNum() - 1);
                CartUtil.subCart(SharedPreferencesUtils.getInteger(context, "communityid", -1), data);


            }
        });

        // A canbuymax of exactly zero marks the item sold out: plus and minus are hidden and the
        // count text shows the sold-out label. Otherwise plus is shown, and the count and minus
        // appear only while the item count is above zero.
        if (data.getCanbuymax() == 0) {
            //如果已售罄
            ivAdd.setVisibility(View.GONE);
            tvNum.setVisibility(View.VISIBLE);
            MyLog.d(TAG, data.getCanbuymax() + "");
            tvNum.setText("已售罄");
            ivSub.setVisibility(View.GONE);
        } else {
            ivAdd.setVisibility(View.VISIBLE);
            if (data.getNum() > 0) {
                tvNum.setVisibility(View.VISIBLE);
                ivSub.setVisibility(View.VISIBLE);
            } else {
                tvNum.setVisibility(View.GONE);
                ivSub.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Ball and layer from the latest tap. Each tap replaces both with new views, and earlier
     * layers remove themselves when their animation ends.
     */
    private ImageView ball;
    private ViewGroup anim_mask_layout;

    /**
     * The target x is always one eighth of the display width, written over element 0 of the array
     * from getCartLocation; the target y comes from that array. With a 1080px display, a start of
     * (900, 600) and a cart y of 1700, the ball moves -900 + 135 = -765 horizontally and 1100
     * vertically.
     */
    public void setAnim(final ImageView v, int[] start_location) {
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);// 把动画小球添加到动画层
        View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
        int[] end_location = ContactData.getInstance().getCartLocation();// 获取购物车的位置
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        end_location[0] = wm.getDefaultDisplay().getWidth() / 8;
        MyLog.d(TAG, "LOCATIONX" + end_location[0]);
        MyLog.d(TAG, "LOCATIONY" + end_location[1]);
        int endX = 0 - start_location[0];
        int endY = end_location[1] - start_location[1];
        // Horizontal motion is linear and vertical motion accelerates, so together they trace a
        // curve. The set is built with false so each animation keeps its own interpolator, and the
        // 800ms duration set on the set applies to both.
        TranslateAnimation mytAnimationX = new TranslateAnimation(0, endX + end_location[0], 0, 0);
        mytAnimationX.setInterpolator(new LinearInterpolator());
        mytAnimationX.setRepeatCount(0);
        mytAnimationX.setFillAfter(true);
        TranslateAnimation mytAnimationY = new TranslateAnimation(0, 0, 0, endY);
        mytAnimationY.setInterpolator(new AccelerateInterpolator());
        mytAnimationY.setRepeatCount(0);
        mytAnimationY.setFillAfter(true);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(false);
        animationSet.addAnimation(mytAnimationY);
        animationSet.addAnimation(mytAnimationX);
        animationSet.setDuration(800);
        view.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
                // 动画结束后移除动画层
                final View layer = (View) v.getParent();
                // The removal is posted so the view hierarchy changes after this callback returns,
                // not while the animation is still being dispatched.
                layer.post(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewGroup) layer.getParent()).removeView(layer);
                    }
                });
            }
        });
    }

    /**
     * 将执行动画的对象添加到 AnimLayout 中方便执行动画.
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
        // The view is already a child of the layer, added in setAnim; here only its margins
        // change, so the tap's window coordinates become its top-left corner inside the
        // full-screen layer.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * 创建动画层
     */
    private ViewGroup createAnimLayout() {
        // Any context other than an Activity fails this cast with a ClassCastException. The
        // transparent layer is added as the decor view's last child, so it draws above the content
        // until the animation end removes it.
        ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow()
                .getDecorView();
        LinearLayout animLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }
}
