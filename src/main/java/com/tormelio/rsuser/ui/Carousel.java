/*
 * A banner slideshow used as a RecyclerView header. startup copies the list into banners, rebuilds
 * every page and schedules autoScroll on the main-thread handler. autoScroll moves one page
 * forward and posts itself again every INTERVAL. Each page change while running restarts the
 * timer, so a manual swipe also gets a full interval. shutdown clears running and the pending
 * callback; it is the only thing that stops the self-repeating post.
 */
package com.tormelio.rsuser.ui;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.tormelio.rsuser.bean.BannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager 显示 banner 图片，每隔几秒自动翻到下一张；点击图片回调 ClickCallback。
 * 作为 RecyclerView 的头部使用，高度固定。
 */
public class Carousel extends FrameLayout {
    /** 自动翻页间隔 ms */
    private static final int INTERVAL = 3000;
    /** 轮播图高度 dp */
    private static final int HEIGHT = 180;

    private final ViewPager viewPager;
    private final List<BannerInfo.Banner> banners = new ArrayList<>();
    private final Handler handler = new Handler();
    private ClickCallback callback;
    private boolean running;

    /**
     * Wraps around with modulo: with 3 banners, page 2 goes to (2 + 1) % 3 = 0. With 0 or 1 banner
     * it only posts itself again, so the loop keeps ticking until shutdown.
     */
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (banners.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % banners.size(), true);
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public interface ClickCallback {
        /**
         * 点击了某张 banner
         *
         * @param id       banner 的 id
         * @param position banner 的位置
         */
        void perform(int id, int position);
    }

    public Carousel(Context context) {
        super(context);
        // Converts 180 dp to pixels, rounding to the nearest pixel: at density 2.0 this gives 360
        // px, at 1.5 it gives 270 px.
        int height = (int) (HEIGHT * getResources().getDisplayMetrics().density + 0.5f);
        // Uses RecyclerView.LayoutParams because the view is added as a RecyclerView item; a
        // different parent would need its own params type.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new BannerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 手动或自动翻页后重新计时
                if (running) {
                    // Removing before posting means a page change pushes the next automatic step
                    // back by a full interval instead of queueing a second one.
                    handler.removeCallbacks(autoScroll);
                    handler.postDelayed(autoScroll, INTERVAL);
                }
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCallback(ClickCallback callback) {
        this.callback = callback;
    }

    /**
     * 显示这些 banner 并开始自动轮播
     */
    public void startup(List<BannerInfo.Banner> list) {
        // The list is copied into banners, so later changes to the caller's list do not reach the
        // pager; a null list shows no banners.
        banners.clear();
        if (list != null) {
            banners.addAll(list);
        }
        // Together with getItemPosition returning POSITION_NONE, this makes the pager drop every
        // page and rebuild it for the new data.
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        running = true;
        // Clearing first means repeated startup calls still leave only one pending autoScroll.
        handler.removeCallbacks(autoScroll);
        handler.postDelayed(autoScroll, INTERVAL);
    }

    /**
     * 停止自动轮播
     */
    public void shutdown() {
        running = false;
        handler.removeCallbacks(autoScroll);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // position is the adapter index and matches the banner's index in banners; the click
            // listener below captures it.
            final BannerInfo.Banner banner = banners.get(position);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // With an empty image url the ImageView stays blank but remains clickable.
            if (!TextUtils.isEmpty(banner.getImgurl())) {
                Picasso.with(getContext()).load(banner.getImgurl()).into(imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        // Passes both the banner's own id and its index, so callers can use
                        // whichever they need.
                        callback.perform(banner.getId(), position);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Each page is the ImageView itself, which is why isViewFromObject compares by
            // identity.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // 数据整体替换后重新生成所有页面
            return POSITION_NONE;
        }
    }
}
