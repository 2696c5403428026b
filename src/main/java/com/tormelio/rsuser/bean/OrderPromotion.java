/*
 * Parses a response JSON string into three lists: money promotions, coupons and gift promotions.
 * paseOrderPromotion reads them only when the code field equals Constants.CODE_SUCCESS and a body
 * object is present. Each list is created only if its array exists; otherwise its getter keeps
 * returning the previous value, which is null on a fresh object. Any JSONException is printed and
 * stops parsing, leaving the lists already built in place.
 */
package com.tormelio.rsuser.bean;

import com.tormelio.rsuser.publics.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单时提交订单的活动信息，包括用户折扣券，现金券，赠品促销
 */
public class OrderPromotion {
    private List<Promotion> moneyPromotions;
    private List<Coupon> coupons;
    private List<GiftPromotion> giftPromotions;


    public void paseOrderPromotion(String json) {
        JSONObject obj;
        try {
            obj = new JSONObject(json);
            JSONObject body=obj.optJSONObject("body");
            // getInt throws when code is missing or not numeric, which lands in the catch below; a
            // missing body only skips parsing.
            if (Constants.CODE_SUCCESS==obj.getInt("code") && null != body) {
                JSONArray mPros = body.optJSONArray("moneypromotions");
                if (null != mPros) {
                    moneyPromotions = new ArrayList<Promotion>();
                    int len = mPros.length();
                    for (int i = 0; i < len; i++) {
                        Promotion mPro = new Promotion();
                        mPro.parseMoneyPromotion(mPros.getJSONObject(i));
                        moneyPromotions.add(mPro);
                    }
                }

                JSONArray coupon = body.optJSONArray("coupons");
                if (null != coupon) {
                    coupons = new ArrayList<Coupon>();
                    for (int i = 0; i < coupon.length(); i++) {
                        // Each coupons element must itself be a JSON array; an object element
                        // makes getJSONArray throw and ends parsing partway through the list.
                        JSONArray mCoupons = coupon.getJSONArray(i);
                        Coupon c = new Coupon();
                        c.paseCoupon(mCoupons);
                        coupons.add(c);
                    }
                }

                JSONArray gitProArr = body.optJSONArray("giftpromotions");
                if (null != gitProArr) {
                    giftPromotions = new ArrayList<GiftPromotion>();
                    for (int i = 0; i < gitProArr.length(); i++) {
                        GiftPromotion giftPromotion = new GiftPromotion();
                        // Gift entries, unlike coupons, must be JSON objects.
                        JSONObject gitProArrJSONObject = gitProArr.getJSONObject(i);
                        giftPromotion.parseGiftPromotion(gitProArrJSONObject);
                        giftPromotions.add(giftPromotion);
                    }

                }
            }


        } catch (JSONException e) {
            // Errors are only printed and the caller gets no signal, so it must check the getters
            // for null.
            e.printStackTrace();
        }
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public List<Promotion> getMoneyPromotions() {
        return moneyPromotions;
    }

    public List<GiftPromotion> getGiftPromotions() {
        return giftPromotions;
    }

    @Override
    public String toString() {
        return "OrderPromotion{" +
                "moneyPromotions=" + moneyPromotions +
                ", coupons=" + coupons +
                ", giftPromotions=" + giftPromotions +
                '}';
    }
}
