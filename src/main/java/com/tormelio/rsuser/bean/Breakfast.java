/*
 * Product record used in listings and in the cart: num holds the quantity, price and saleprice are
 * kept as strings, and isConpus marks cart selection. It also carries promotions, rating tags as
 * FlowTag objects, a rating score and new, hot and high-rating flags. BreakfastInfo.filterCarts
 * copies cart quantities into num by matching id.
 */
package com.tormelio.rsuser.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品对象
 */

public class Breakfast implements Serializable{

    /**
     * id : 1
     * price : 3
     * name : 油条
     * dashinfo :
     * headimg : uploads/2016/02/22/201602210556544133.jpg
     * isnew : false
     * saled : 0
     * saleprice : 0
     * canbuymax : 0
     * desc :
     * date : 08:00
     * isshot : false
     * deliverytime : 8:00-9:00
     */

    private int id;
    /**
     * Quantity of this product; 0 by default and overwritten by filterCarts from the cart entry
     * with the same id.
     */
    private int num;
    private String dashinfo;
    private String headimg;
    private boolean isnew;
    private boolean ishot;
    private int saled;
    private int gift;
    /**
     * Kept as a string like price, so callers must parse it before doing arithmetic.
     */
    private String saleprice;
    private int canbuymax;
    private String price;
    private String desc;
    private String date;
    private String deliverytime;
    private String name;
    private boolean isConpus;//购物车中是否选中
    private int topcategoryid;
    private List<Promotion> promotions;
    private String ratescore;
    private boolean ishighrated;
    /**
     * Same FlowTag type the rating adapter shows, each with an id, content and favorable flag.
     */
    private List<FlowTag> ratetag;

    public List<FlowTag> getRatetag() {
        return ratetag;
    }

    public void setRatetag(List<FlowTag> ratetag) {
        this.ratetag = ratetag;
    }

    public int getGift() { return gift;}

   /**
    * isshot() and setIsshot() below read and write the field ishot.
    */
   public boolean isnew() { return isnew; }

    public void setSaleprice(String saleprice) {
        this.saleprice = saleprice;
    }

    public void setGift(int gift) { this.gift = gift; }

    public void setIsnew(boolean isnew) { this.isnew = isnew; }

    public boolean isshot() { return ishot;}

    public void setIsshot(boolean isshot) {ishot = isshot; }


    /**
     * Only a getter exists, so the list is set by whatever fills the object's fields.
     */
    public List<Promotion> getPromotions() {
        return promotions;
    }

    public String getDeliverytime() {
        return deliverytime;
    }

    public void setDeliverytime(String deliverytime) {
        this.deliverytime = deliverytime;
    }

    public int getTopcategoryid() {
        return topcategoryid;
    }

    public void setTopcategoryid(int topcategoryid) {
        this.topcategoryid = topcategoryid;
    }

    public void setIsConpus(boolean isConpus) {
        this.isConpus = isConpus;
    }

    public boolean isConpus() {
        return isConpus;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getDashinfo() {
        return dashinfo;
    }

    public String getHeadimg() {
        return headimg;
    }

    public int getSaled() {
        return saled;
    }

    public String getSaleprice() {
        return saleprice;
    }

    public String getPrice() {
        return price;
    }

    public int getCanbuymax() {
        return canbuymax;
    }

    public int getNum() {
        return num;
    }

    public String getDate() {
        return date;
    }

    public boolean ishighrated() {
        return ishighrated;
    }

    public String getRatescore() {
        // Never returns null or empty: null or "" become "0", so "" yields "0" while "4.5" is
        // returned as is.
        return (ratescore!=null && !ratescore.isEmpty())?ratescore:"0";
    }

    @Override
    public String toString() {
        // Prints only id, num, topcategoryid, saleprice, name and gift, and ends with a newline so
        // a printed list shows one product per line.
        return "{" +
                "id=" + id +
                ", num=" + num +
                ", topid=" + topcategoryid +
                ", saleprice=" + saleprice +
                ", name=" + name +
                ", gift=" + gift +
                "}\n";
    }
}
