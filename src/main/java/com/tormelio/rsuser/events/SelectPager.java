/*
 * Event that carries the index of the main screen page to switch to.
 */
package com.tormelio.rsuser.events;

/**
 * 切换主界面的页面: 0 首页, 1 订单, 2 我的
 */
public class SelectPager {
    private int pager;

    public SelectPager(int pager) {
        this.pager = pager;
    }

    public int getPager() {
        return pager;
    }
}
