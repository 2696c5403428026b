/*
 * Holds one entry of an order list, with its status, payment text, dates and a list of category
 * sub-entries that each carry a countdown time. dealOrderLists walks a list of such entries. For
 * each entry whose statusid is 0, it computes how much of a 1800000-millisecond window remains
 * after the value MyUtil.dateDiff returns for its ordertime, then writes that remainder into every
 * category's time. Entries with other statuses, and windows already used up, keep whatever time
 * their categories had, 0 by default.
 */
package com.tormelio.rsuser.bean;

import com.tormelio.rsuser.utils.MyUtil;

import java.util.List;

/**
 * 订单列表
 */
public class OrderList {

	private String id;
    private int communityid;
    private String date;
    private String ordertime;
    /**
     * statusid is the numeric status that dealOrderLists tests; status is a separate text field it
     * never reads.
     */
    private int statusid;

    private String status;
    private String imgurl;
    private int business;
    /**
     * Returned as stored; unlike OrderDetail.Order.getPayed, no currency sign is added.
     */
    private String payed;
    private List<String> dates;
    private List<CategorysEntity> categorys;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCommunityid() {
        return communityid;
    }

    public void setCommunityid(int communityid) {
        this.communityid = communityid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }

    public int getStatusid() {
        return statusid;
    }

    public void setStatusid(int statusid) {
        this.statusid = statusid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public int getBusiness() {
        return business;
    }

    public void setBusiness(int business) {
        this.business = business;
    }

    public String getPayed() {
        return payed;
    }

    public void setPayed(String payed) {
        this.payed = payed;
    }


    public List<String> getDates() {
        return dates;
    }

    public void setDates(List<String> dates) {
        this.dates = dates;
    }

    public List<CategorysEntity> getCategorys() {
        return categorys;
    }

    public void setCategorys(List<CategorysEntity> categorys) {
        this.categorys = categorys;
    }

    /**
     * Leaves out communityid; categorys prints through CategorysEntity.toString, which omits time.
     */
    @Override
    public String toString() {
        return "OrderList{" +
                "id='" + id + '\'' +
                ", date='" + date + '\'' +
                ", ordertime='" + ordertime + '\'' +
                ", statusid=" + statusid +
                ", status='" + status + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", business=" + business +
                ", payed='" + payed + '\'' +
                ", dates=" + dates +
                ", categorys=" + categorys +
                '}';
    }

    /**
     * 订单列表数据处理
     *
     * @param orderLists
     */
    public static void dealOrderLists(List<OrderList> orderLists) {
        // The list must be non-null; entries are updated in place and nothing is returned.
        for (int i = 0; i < orderLists.size(); i++) {
            OrderList orderList = orderLists.get(i);
            if (orderList.getStatusid() == 0) {// 未付款,需要获取时间
                // The pattern and the "h" argument go straight to MyUtil.dateDiff; the result is
                // used below as a count of milliseconds.
                long diff = MyUtil.dateDiff(orderList.getOrdertime(),
                        "yyyy-MM-dd HH:mm:ss", "h");
                // Example: if dateDiff returns 600000, diff becomes 1200000; if it returns
                // 2000000, diff becomes -200000.
                diff = 1800000L - diff;//30分钟内的剩余毫秒数
                // When the remainder is zero or negative nothing is written, so the categories
                // keep their earlier time values.
                if (diff > 0) {//防止出现0以下时间
                    // getCategorys must be non-null here; each category receives the same
                    // remainder.
                    for (int j = 0; j < orderList.getCategorys().size(); j++) {
                        OrderList.CategorysEntity categorysEntity = orderList.getCategorys().get(j);
                        categorysEntity.setTime(diff);//所有子订单为该时间
                    }
                }
            }
        }
    }
    /**
     * A category sub-entry of an order-list item; time is the only field dealOrderLists writes.
     */
    public static class CategorysEntity {

        private int topcategoryid;
        private String categoryname;
        private String deliverydatetime;
        private int productnum;
        /**
         * Starts at 0 and, within this class, appears only in toString.
         */
        private int type = 0;
        /**
         * Defaults to 0, which entries skipped by dealOrderLists keep unless it is set elsewhere.
         */
        private long time = 0;//毫秒差
        private String categoryimg;
        private String id;
        private int business;

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getId() {
            return id;
        }

        public int getBusiness() {
            return business;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setBusiness(int business) {
            this.business = business;
        }

        /**
         * Prints the descriptive fields but not time, id or business.
         */
        @Override
        public String toString() {
            return "CategorysEntity{" +
                    "topcategoryid=" + topcategoryid +
                    ", categoryname='" + categoryname + '\'' +
                    ", deliverydatetime='" + deliverydatetime + '\'' +
                    ", productnum=" + productnum +
                    ", type=" + type +
                    ", categoryimg='" + categoryimg + '\'' +
                    '}';
        }
        public int getTopcategoryid() {
            return topcategoryid;
        }

        public void setTopcategoryid(int topcategoryid) {
            this.topcategoryid = topcategoryid;
        }

        public String getCategoryname() {
            return categoryname;
        }

        public void setCategoryname(String categoryname) {
            this.categoryname = categoryname;
        }

        public String getDeliverydatetime() {
            return deliverydatetime;
        }

        public void setDeliverydatetime(String deliverydatetime) {
            this.deliverydatetime = deliverydatetime;
        }

        public int getProductnum() {
            return productnum;
        }

        public void setProductnum(int productnum) {
            this.productnum = productnum;
        }

        public String getCategoryimg() {
            return categoryimg;
        }

        public void setCategoryimg(String categoryimg) {
            this.categoryimg = categoryimg;
        }
    }
}
