/*
 * Payment response whose body holds a single pay string; BodyEntity stores it in payData but
 * exposes it through setPayinfo and getPayinfo.
 */
package com.tormelio.rsuser.bean;

public class AliPayInfo extends BaseBean {

    private BodyEntity body;

    public BodyEntity getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "AliPayInfo{" +
                "body=" + body +
                '}';
    }

    public static class BodyEntity {

        private String payData;

        public void setPayinfo(String payinfo) {
            this.payData = payinfo;
        }

        public String getPayinfo() {
            return payData;
        }

    }
}
