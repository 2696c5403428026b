/*
 * Collects an order's inputs through setters and turns them into a JSON request body with
 * contractJson. Cart entries are grouped by delivery date, and each item is given its entry's
 * chosen delivery time. getJsonArray then turns each date's items into an array of id, num and
 * deliverytime objects. setCartInfos must be called before contractJson, which reads the list
 * without a null check.
 */
package com.tormelio.rsuser.bean;

import com.tormelio.rsuser.utils.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建订单bean
 */
public class ReqCreateOrder {
    /**
     * Each entry supplies one delivery date, its chosen time slot and the items for that slot.
     */
    private List<CartInfo>  cartInfos;
    private String          addressid;        //收货地址
    private int communityid;        //用户所选学校id
    private int business;           //商家渠道
    private List<Integer>   giftpromotionids;//赠品服务id
    private int             couponid;
    private int             moneypromotionid;

    public void setCartInfos(List<CartInfo> mCartInfos) {
        this.cartInfos = mCartInfos;
    }

    public void setGiftpromotionids(List<Integer> giftpromotionids) {
        this.giftpromotionids = giftpromotionids;
    }

    public void setAddressid(String addressid) {
        this.addressid = addressid;
    }

    public void setCommunityid(int communityid) {
        this.communityid = communityid;
    }

    public void setCouponid(int couponid) {
        this.couponid = couponid;
    }

    public int getCommunityid() {
        return communityid;
    }

    public void setMoneypromotionid(int moneypromotionid) {
        this.moneypromotionid = moneypromotionid;
    }

    /**
     * The communityid argument, not the field set by setCommunityid, is what goes into the JSON. A
     * JSONException anywhere makes the method return null, because json is only assigned once the
     * object is complete.
     */
    public String contractJson(int communityid) {
        JSONObject jsonObject = new JSONObject();
        String json = null;
        try {
            jsonObject.put("addressid", addressid);
            jsonObject.put("communityid",communityid);
            jsonObject.put("moneypromotionid",moneypromotionid);
            // 按配送日期归并各购物车条目的商品
            Map<String, List<Breakfast>> map = new HashMap<>();
            for (int i = 0; i < cartInfos.size(); i++) {
                CartInfo cartInfo = cartInfos.get(i);
                String date = cartInfo.getDeliveryDate().getDate();
                List<Breakfast> breakfasts = cartInfo.getBreakfasts();
                // The slot is looked up in the time list by the stored timeIndex, so that index
                // must be in range or get throws.
                String time = cartInfo.getDeliveryDate().getTime().get(cartInfo.getDeliveryDate().getTimeIndex());
                for (int j = 0; j < breakfasts.size(); j++) {
                    Breakfast breakfast = breakfasts.get(j);
                    // This writes into the cart's own Breakfast objects, so they keep the time
                    // after the call.
                    breakfast.setDeliverytime(time);
                }
                List<Breakfast> breakfastList;
                if(map.get(date)!=null){
                    breakfastList = map.get(date);
                    breakfastList.addAll(breakfasts);
                    map.put(date,breakfastList);
                }else {

                    // The first list for a date is a copy, so the addAll above never grows a
                    // CartInfo's own list. Example: two entries both dated d, with two items and
                    // one item, end as one list of three under d, and each item keeps its own
                    // entry's time.
                    map.put(date, new ArrayList<>(breakfasts));
                }
            }



            JSONObject productsJson = new JSONObject();
            // HashMap iteration order is unspecified, so the date keys may be added in any order.
            for (Map.Entry<String, List<Breakfast>> productEntry : map.entrySet()) {
                String date = productEntry.getKey();
                productsJson.put(date, getJsonArray(productEntry.getValue()));

            }
            MyLog.d("ReqCreateOrder:","jsonobject1"+productsJson.toString());
            jsonObject.put("products", productsJson);
            jsonObject.put("couponid", couponid);
            // The giftpromotionids key is left out when no list was set; an empty list gives an
            // empty array.
            if (giftpromotionids != null) {
                JSONArray gift = new JSONArray();
                for (int i = 0; i < giftpromotionids.size(); i++) {
                    gift.put(i, giftpromotionids.get(i));
                }
                jsonObject.put("giftpromotionids", gift);
            }
            json = jsonObject.toString();
            MyLog.d("ReqCreateOrder:", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;

    }

    /**
     * Each item becomes one object; a JSONException on one item drops only that item and the loop
     * goes on.
     */
    public static JSONArray getJsonArray(List<Breakfast> breakfasts) {
        Breakfast bf;
        JSONArray jsonArray = new JSONArray();
        JSONObject object;
        int size = breakfasts.size();
        for (int j = 0; j < size; j++) {
            bf = breakfasts.get(j);
            int num = bf.getNum();

            object = new JSONObject();
            try {
                object.put("id", bf.getId());
                object.put("num", num);
                object.put("deliverytime", bf.getDeliverytime());
                jsonArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }
}
