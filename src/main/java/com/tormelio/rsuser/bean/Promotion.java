/*
 * Serializable promotion record. Its fields can be set one at a time through setters, or filled at
 * once from a JSON object by parseMoneyPromotion.
 */
package com.tormelio.rsuser.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 商品或订单的优惠活动; type 2 折扣, 5 赠品, 110 优惠券, 其余为满减
 */
public class Promotion implements Serializable {
    private int id;
    private String title;
    private String desc;
    private int type;
    private String reduce;
    private String logo;
    private long begintime;
    private long endtime;

    public Promotion() {
    }

    /**
     * 解析确认订单返回的 moneypromotions 中的一项
     */
    public void parseMoneyPromotion(JSONObject moneyPro) {
        // Missing numeric keys become 0 through optInt and optLong. moneyPro itself must not be
        // null.
        id = moneyPro.optInt("id");
        title = optString(moneyPro, "title");
        desc = optString(moneyPro, "desc");
        begintime = moneyPro.optLong("begintime");
        endtime = moneyPro.optLong("endtime");
        type = moneyPro.optInt("type");
        // logo is not read here, so it keeps whatever value it held before the call.
        reduce = optString(moneyPro, "reduce");
    }

    private static String optString(JSONObject obj, String key) {
        // isNull is true both for a missing key and for JSON null, so either case gives Java null
        // instead of the text that optString would return.
        return obj.isNull(key) ? null : obj.optString(key);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getReduce() {
        return reduce;
    }

    public void setReduce(String reduce) {
        this.reduce = reduce;
    }

    public String getLogo() {
        return logo;
    }

    @Override
    public String toString() {
        return "Promotion{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", type=" + type +
                ", reduce='" + reduce + '\'' +
                ", logo='" + logo + '\'' +
                ", begintime=" + begintime +
                ", endtime=" + endtime +
                '}';
    }
}
