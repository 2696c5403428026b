package com.tormelio.rsuser.publics;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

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
    private Object lastLog;
    private Object lastOrderDetail;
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

    /**
     * 订单详情的数据可能在详情页的两个碎片创建之前就返回了: 发给这里的消息转给碎片设置的 Handler,
     * 并记下最近一条, 碎片(重新)设置 Handler 时再补发一次
     */
    public Handler getHanderLog() {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                lastLog = msg.obj;
                forward(handerLog, msg.obj);
            }
        };
    }

    public void setHanderLog(Handler handerLog) {
        this.handerLog = handerLog;
        forward(handerLog, lastLog);
    }

    public Handler getHandlerOrderDetail() {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                lastOrderDetail = msg.obj;
                forward(handlerOrderDetail, msg.obj);
            }
        };
    }

    public void setHandlerOrderDetail(Handler handlerOrderDetail) {
        this.handlerOrderDetail = handlerOrderDetail;
        forward(handlerOrderDetail, lastOrderDetail);
    }

    private static void forward(Handler target, Object obj) {
        if (target != null && obj != null) {
            target.sendMessage(target.obtainMessage(0, obj));
        }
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
