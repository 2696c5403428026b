package com.tormelio.rsuser.publics;

import android.os.Handler;

import com.tormelio.rsuser.bean.Community;

/**
 * 界面之间共享的数据
 */
public class ContactData {
    /** 学校的客服电话 */
    public static String contactmobile;

    private static final ContactData instance = new ContactData();

    private Community.CommunityInfo info;
    private int brandId;
    private Handler handerLog;
    private Handler handlerOrderDetail;
    private boolean successRefresh;
    /** 购物车图标在屏幕上的位置 */
    private int[] cartLocation = new int[2];

    private ContactData() {
    }

    public static ContactData getInstance() {
        return instance;
    }

    public void setInfo(Community.CommunityInfo info) {
        this.info = info;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public Handler getHanderLog() {
        return handerLog;
    }

    public void setHanderLog(Handler handerLog) {
        this.handerLog = handerLog;
    }

    public Handler getHandlerOrderDetail() {
        return handlerOrderDetail;
    }

    public void setHandlerOrderDetail(Handler handlerOrderDetail) {
        this.handlerOrderDetail = handlerOrderDetail;
    }

    public boolean isSuccessRefresh() {
        return successRefresh;
    }

    public void setSuccessRefresh(boolean successRefresh) {
        this.successRefresh = successRefresh;
    }

    public int[] getCartLocation() {
        return cartLocation;
    }

    public void setCartLocation(int[] cartLocation) {
        this.cartLocation = cartLocation;
    }
}
