package com.tormelio.library;

/**
 * 滚轮滚动开始、结束的监听
 */
public interface OnWheelScrollListener {
    /**
     * 开始滚动
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚动结束（已经停在某一项上）
     */
    void onScrollingFinished(WheelView wheel);
}
