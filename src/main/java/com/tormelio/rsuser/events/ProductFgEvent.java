/*
 * Event that carries which product page the main screen should show.
 */
package com.tormelio.rsuser.events;

/**
 * 主界面显示某个商品页面: 3 品牌馆, 4 品牌详情
 */
public class ProductFgEvent {
    private int pager;

    public ProductFgEvent(int pager) {
        this.pager = pager;
    }

    public int getPager() {
        return pager;
    }
}
