package com.tormelio.library;

/**
 * 滚轮当前项改变的监听
 */
public interface OnWheelChangedListener {
    /**
     * 当前项改变时回调
     *
     * @param wheel    发生改变的滚轮
     * @param oldValue 原来的下标
     * @param newValue 新的下标
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
