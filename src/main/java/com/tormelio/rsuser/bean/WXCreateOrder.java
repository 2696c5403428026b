/*
 * Nests PayInfo inside BodyEntity inside an otherwise empty outer class. PayInfo holds the
 * parameters of a WeChat Pay request, sign included, as read-only strings.
 */
package com.tormelio.rsuser.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付下单信息; 支付页通过 RS_APP.payWeChat(json) 传来 PayInfo
 */
public class WXCreateOrder {

    public static class BodyEntity {

        public static class PayInfo {
            private String appid;
            private String partnerid;
            private String prepayid;
            /**
             * package is a Java keyword, so the field is named packageX and Gson maps the JSON key
             * package onto it.
             */
            @SerializedName("package")
            private String packageX;
            private String noncestr;
            /**
             * Kept as a string rather than a number, so it passes through unchanged.
             */
            private String timestamp;
            private String sign;

            public String getAppid() {
                return appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getPackageX() {
                return packageX;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
