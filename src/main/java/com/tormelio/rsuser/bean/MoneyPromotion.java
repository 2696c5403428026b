/*
 * Fills a discount record from one JSON object and exposes its id, title and reduce value; desc,
 * the two times and type are read only by toString.
 */
package com.tormelio.rsuser.bean;

import org.json.JSONObject;

public class MoneyPromotion {
    private int id;
    private String title;//折扣标题
    private String desc;//折扣描述
    private long begintime;
    private long endtime;
    private int type;
    private String reduce;//折扣价格

    /**
     * The argument must be non-null; missing keys fall back to the opt defaults, 0 for numbers and
     * an empty string for text, so a partial object does not throw.
     */
    public void parseMoneyPromotion(JSONObject moneyPro) {
        id = moneyPro.optInt("id");
        title = moneyPro.optString("title");
        desc = moneyPro.optString("desc");
        begintime = moneyPro.optLong("begintime");
        endtime = moneyPro.optLong("endtime");
        type = moneyPro.optInt("type");
        reduce = moneyPro.optString("reduce");
    }

    public String getDiscountmoney() {
        return reduce;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "MoneyPromotion{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", begintime=" + begintime +
                ", endtime=" + endtime +
                ", type=" + type +
                ", reduce='" + reduce + '\'' +
                '}';
    }
}
