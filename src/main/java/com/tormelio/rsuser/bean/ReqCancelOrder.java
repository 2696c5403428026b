/*
 * Builds the JSON body of a cancel request from an order id and a change type, both kept as
 * strings.
 */
package com.tormelio.rsuser.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消订单
 */
public class ReqCancelOrder {

    private String orderid;
    private String changetype;


    public String getChangetype() {
        return changetype;
    }

    public void setChangetype(String changetype) {
        this.changetype = changetype;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }


    /*
     * 转化为JSON字符串
     */
    public String toJsonString() {
        JSONObject obj = new JSONObject();
        try {
            // A null field is left out of the output, since JSONObject.put drops the key for a
            // null value.
            obj.put("changetype",changetype);
            obj.put("orderid", orderid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
