/*
 * Scroll listener that feeds a HideShow callback on every scroll event. Each dy is added to two
 * static totals, which all instances share. One total is compared with a threshold height from
 * setDatasize to choose show or hide. The other is turned into an alpha value capped at 1.
 */
package com.tormelio.rsuser.interfaces;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.tormelio.rsuser.utils.MyLog;
import com.tormelio.rsuser.utils.MyUtil;

/**
 * 选页面的recyclerview滑动隐藏地图遮罩的
 */

public class RcOnScrollerListeren extends RecyclerView.OnScrollListener {

    private HideShow hideShow;
    public static final String TAG = "RcOnScrollerListeren";
    private Context context;
    /**
     * 滑动的距离
     */
    private static int distance, distances;

    /**
     * 地图露出的高度
     */
    private static int hight;

    /**
     * 重置滑动的距离
     */
    public static void setDistance() {
        // Clears only distance, so the alpha fades from 0 again while distances keeps its value.
        distance = 0;
    }

    public void setDatasize(int datasize) {
        int hang = 0;
        //每行4个，计算行数
        if (datasize % 4 == 0) {
            hang = datasize / 4;
        } else {
            hang = datasize / 4 + 1;
        }
        // Rows of four, rounded up, times 75dp, plus 10dp, minus 32dp. For 6 items that is 2 rows,
        // so 150 + 10 - 32 = 128dp, converted to pixels. While hight is 0, any non-negative
        // distances calls show.
        hight = MyUtil.dip2px(context, 75) * hang + MyUtil.dip2px(context, 10) - MyUtil.dip2px(context, 32);
    }

    public RcOnScrollerListeren(Context context, HideShow hideShow) {
        this.hideShow = hideShow;
        this.context = context;
    }

    int newState;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        this.newState = newState;
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        //y轴 dy 正数向下滑动 负数向上滑动

        MyLog.d(TAG, "dy:" + dy);
        MyLog.d(TAG, "distance:" + distance);
        LinearLayoutManager linearManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //获取第一个可见view的位置
        int firstItemPosition = linearManager.findFirstVisibleItemPosition();
        distance = distance + dy;
        if (firstItemPosition >= 1) {
            // distances grows only while position 0 is off screen; it resets to 0 whenever
            // position 0 is the first visible item.
            distances = distances + dy;
        } else {
            distances = 0;
        }
        if (distances >= hight) {
            hideShow.show();
        } else {
            hideShow.hide();
        }
        float aphal;
        if (distance >= 129) {
            aphal = 1.0f;
        } else {
            // Linear fade over the first 129 pixels; a distance of 43 gives about 0.33.
            aphal = (float) (distance / 129.0);
        }
        MyLog.d(TAG, "aphal:" + aphal);
        hideShow.getAphal(aphal);
    }

    /**
     * 定义对外的自定义接口
     */
    public interface HideShow {
        /**
         * 显示遮罩
         */
        void show();

        /**
         * 隐藏遮罩
         */
        void hide();

        void getAphal(float aphal);
    }
}
