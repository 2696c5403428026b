/*
 * Holds state shared between screens in one singleton that is created when the class loads and
 * reached through getInstance. Most members are plain fields. The two Relay instances let a
 * producer send order data before the fragments that need it exist: the producer posts to the
 * Handler from getHanderLog or getHandlerOrderDetail, the Relay keeps the latest message object,
 * and each later set call hands that object to the newly set target.
 */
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

    /**
     * Created when the class loads, so every caller shares this one object and the fields below.
     */
    private static final ContactData instance = new ContactData();

    private Community.CommunityInfo info;
    private int brandId;
    private final Relay log = new Relay();
    private final Relay orderDetail = new Relay();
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
        return log.handler();
    }

    public void setHanderLog(Handler handerLog) {
        log.setTarget(handerLog);
    }

    public Handler getHandlerOrderDetail() {
        return orderDetail.handler();
    }

    public void setHandlerOrderDetail(Handler handlerOrderDetail) {
        orderDetail.setTarget(handlerOrderDetail);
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

    /**
     * 订单详情的数据可能在详情页的两个碎片创建之前就返回了: 发给 handler() 的消息转给碎片设置的 Handler,
     * 并记下最近一条, 碎片(重新)设置 Handler 时再补发一次
     */
    private static class Relay {
        private Handler target;
        private Object last;

        /**
         * Each call builds a new main-looper Handler, but all of them write to the same last and
         * target, so handing out several Handlers behaves like handing out one. handleMessage runs
         * on the main thread.
         */
        Handler handler() {
            return new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Only msg.obj is kept; what, arg1 and the other fields are dropped, and
                    // forward always resends with what = 0.
                    last = msg.obj;
                    forward();
                }
            };
        }

        void setTarget(Handler target) {
            this.target = target;
            // Replays the remembered object at once, so a fragment that registers after the data
            // arrived, or registers again after being recreated, still receives it. If no data has
            // arrived yet, nothing is sent.
            forward();
        }

        private void forward() {
            // Setting a null target stops forwarding but keeps last for whichever target is set
            // next.
            if (target != null && last != null) {
                target.sendMessage(target.obtainMessage(0, last));
            }
        }
    }
}
