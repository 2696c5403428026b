/*
 * Represents one delivery within an order: its id, date and time, status and refund ints,
 * permission ints, top category id and product list. DeliveryTime.dealDelevaryTime fills date and
 * time from the first slot of the matching category. The two static helpers size a view by
 * counting products: a row whose getGift() is non-zero counts as a 15dp gift line and any other
 * row as a 30dp line, and the list version also adds 39dp per delivery. Both change the passed
 * LayoutParams in place and return the same object.
 */
package com.tormelio.rsuser.bean;

import android.content.Context;
import android.view.ViewGroup;

import com.tormelio.rsuser.utils.MyLog;
import com.tormelio.rsuser.utils.MyUtil;

import java.util.List;

public class DeliverysEntity {
    private String id;
    private String date;
    private String time;
    private int status;
    private String statusdesc;
    private int refundstatus;
    private int canticket;
    private int canrefund;
    private int canrate;
    /**
     * Used as a key into DeliveryTime's map after conversion to a string, so it must match a key
     * the server sent there.
     */
    private int topcategoryid;
    private List<Breakfast> products;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusdesc() {
        return statusdesc;
    }

    public void setStatusdesc(String statusdesc) {
        this.statusdesc = statusdesc;
    }

    public int getRefundstatus() {
        return refundstatus;
    }

    public void setRefundstatus(int refundstatus) {
        this.refundstatus = refundstatus;
    }

    public int getCanticket() {
        return canticket;
    }

    public void setCanticket(int canticket) {
        this.canticket = canticket;
    }

    public int getCanrefund() {
        return canrefund;
    }

    public void setCanrefund(int canrefund) {
        this.canrefund = canrefund;
    }

    public int getCanrate() {
        return canrate;
    }

    public void setCanrate(int canrate) {
        this.canrate = canrate;
    }

    public int getTopcategoryid() {
        return topcategoryid;
    }

    public void setTopcategoryid(int topcategoryid) {
        this.topcategoryid = topcategoryid;
    }

    public List<Breakfast> getProducts() {
        return products;
    }

    public void setProducts(List<Breakfast> products) {
        this.products = products;
    }

    /**
     * Counts all products, gifts included; throws NullPointerException while products is null.
     */
    public int getSubNumber()
    {
        return products.size();
    }

    /**
     * Plain holder for one product line; saleprice is a string, so any arithmetic on it needs
     * parsing first.
     */
    public static class ProductsEntity {
        private int productid;
        private String name;
        private String saleprice;
        private int num;
        private String date;

        public int getProductid() {
            return productid;
        }

        public void setProductid(int productid) {
            this.productid = productid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSaleprice() {
            return saleprice;
        }

        public void setSaleprice(String saleprice) {
            this.saleprice = saleprice;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }


    @Override
    public String toString() {
        return "DeliverysEntity{" +
                "id='" + id + '\'' +
                ", date='" + date + '\'' +
                ", time='" + time + '\'' +
                ", status=" + status +
                ", statusdesc='" + statusdesc + '\'' +
                ", refundstatus=" + refundstatus +
                ", canticket=" + canticket +
                ", canrefund=" + canrefund +
                ", canrate=" + canrate +
                ", topcategoryid=" + topcategoryid +
                ", products=" + products +
                '}';
    }

    /**
     * Counts gift and regular products across every delivery, then sets height to 39dp per
     * delivery plus 30dp per regular product plus 15dp per gift, each unit converted with
     * MyUtil.dip2px before multiplying. Two deliveries holding three regular items and one gift
     * give 2×39 + 3×30 + 1×15 = 183dp. Every entity's products must be non-null, and an empty
     * delivery list gives height 0.
     */
    public static ViewGroup.LayoutParams getLayoutParamss(Context context,List<DeliverysEntity> deliverysEntityList,ViewGroup.LayoutParams layoutParams)
    {
        int num=0;
        int gift=0;
        for(int i=0;i<deliverysEntityList.size();i++)
        {
            List<Breakfast> breakfasts=deliverysEntityList.get(i).getProducts();
            for (int j=0;j<breakfasts.size();j++)
            {
                Breakfast breakfast=breakfasts.get(j);
                if(0!=breakfast.getGift())
                {
                    gift++;
                }
                else
                {
                    num++;
                }
            }
        }
        // MATCH_PARENT is set every time, overwriting any width the caller had.
        layoutParams.width= ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height=MyUtil.dip2px(context,39)*deliverysEntityList.size()+MyUtil.dip2px(context,30)*num+MyUtil.dip2px(context,15)*gift;
        MyLog.d("DeliversEntity--->","layoutParams.height"+layoutParams.height);
        return layoutParams;
    }

    /**
     * Does the same counting for a single delivery but without the 39dp per-delivery term: two
     * regular items and one gift give 2×30 + 15 = 75dp. It calls getProducts on each pass, so
     * products must stay non-null.
     */
    public static ViewGroup.LayoutParams getLayoutParamsItem(Context context, ViewGroup.LayoutParams layoutParams, DeliverysEntity deliverysEntity)
    {
        int num=0;
        int gift=0;
        for(int i=0;i<deliverysEntity.getProducts().size();i++)
        {

            Breakfast breakfast=deliverysEntity.getProducts().get(i);
            if(0!=breakfast.getGift())
            {
                gift++;
            }
            else
            {
                num++;
            }
        }
        layoutParams.width= ViewGroup.LayoutParams.MATCH_PARENT;

        layoutParams.height=MyUtil.dip2px(context,30)*num+MyUtil.dip2px(context,15)*gift;
        MyLog.d("DeliversEntity--->","layoutParams.height"+layoutParams.height);
        return layoutParams;
    }
}
