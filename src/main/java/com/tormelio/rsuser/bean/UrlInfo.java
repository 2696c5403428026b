/*
 * Payment page response wrapper whose nested Body holds the page address and the order id.
 */
package com.tormelio.rsuser.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 支付页地址 (order/pay, order/create) {code, body:{url, orderid}}
 */
public class UrlInfo extends BaseBean {
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body {
        private String url;
        /**
         * Gson maps the lowercase JSON key orderid onto this camel-case field; without the
         * annotation the field would stay null.
         */
        @SerializedName("orderid")
        private String orderId;

        public String getUrl() {
            return url;
        }

        public String getOrderId() {
            return orderId;
        }

        @Override
        public String toString() {
            return "Body{" +
                    "url='" + url + '\'' +
                    ", orderid='" + orderId + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "UrlInfo{" +
                "body=" + body +
                '}';
    }
}
