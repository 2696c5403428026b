/*
 * Loads a map from top-category id strings to lists of DeliveryDate out of a server reply, then
 * treats the first DeliveryDate in each list as the default slot. parseMap must run first and
 * succeed, because categoryProduct and dealDelevaryTime both read map without a null check.
 * categoryProduct groups cart products into CartInfo entries for categories 1, 2 and 3.
 * dealDelevaryTime stamps each DeliverysEntity with the first date and first time of its category.
 */
package com.tormelio.rsuser.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tormelio.rsuser.publics.Constants;
import com.tormelio.rsuser.utils.CartUtil;
import com.tormelio.rsuser.utils.MyLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryTime {
    /**
     * Keys are the JSON keys of body, so every lookup converts the int id with String.valueOf;
     * null until parseMap accepts a reply.
     */
    private Map<String, List<DeliveryDate>> map;

    /**
     * Builds up to three CartInfo entries for ids 1, 2 and 3, in that order, skipping any id for
     * which CartUtil.getSimpleCategory returns null. Each entry that is added needs map to hold a
     * non-empty list under that id's key. For example, if only category 2 has products, the result
     * is one CartInfo with id 2 and map.get("2").get(0) as its date.
     */
    public List<CartInfo> categoryProduct(int schoolId)
    {
        List<CartInfo> cartInfos=new ArrayList<>();
        List<Breakfast> typeBfs=CartUtil.getSimpleCategory(schoolId,1);
        if(typeBfs!=null) {

            CartInfo cartInfo = new CartInfo();
            cartInfo.setDeliveryDate(map.get(String.valueOf(1)).get(0));
            cartInfo.setBreakfasts(typeBfs);
            cartInfo.setId(1);
            cartInfos.add(cartInfo);
        }
        List<Breakfast> typLuns=CartUtil.getSimpleCategory(schoolId,2);
        if(typLuns!=null) {
            CartInfo cartInfoLun = new CartInfo();
            cartInfoLun.setDeliveryDate(map.get(String.valueOf(2)).get(0));
            cartInfoLun.setBreakfasts(typLuns);
            cartInfoLun.setId(2);
            cartInfos.add(cartInfoLun);
        }
        List<Breakfast> typFrus=CartUtil.getSimpleCategory(schoolId,3);
        if(typFrus!=null) {
            CartInfo cartInfoFru = new CartInfo();
            cartInfoFru.setBreakfasts(typFrus);
            cartInfoFru.setDeliveryDate(map.get(String.valueOf(3)).get(0));
            cartInfoFru.setId(3);
            cartInfos.add(cartInfoFru);
        }
        MyLog.d("DeliveryTime","分类之后的数据carfinfo:"+cartInfos.toString());
        return cartInfos;
    }

    /**
     * For each entity, looks up the list under its topcategoryid and copies the first
     * DeliveryDate's date and first time string into the entity. A null argument does nothing; a
     * category absent from map, an empty list or an empty time list throws. With map
     * {"3":[{date:"d",time:["t1","t2"]}]}, an entity whose topcategoryid is 3 gets date "d" and
     * time "t1".
     */
    public void dealDelevaryTime(List<DeliverysEntity> deliverysEntities){
        if(deliverysEntities!=null)
        {
            for (int i=0;i<deliverysEntities.size();i++)
            {
                DeliverysEntity entity=deliverysEntities.get(i);
                int topCategoryId=entity.getTopcategoryid();
                List<DeliveryDate> list=map.get(String.valueOf(topCategoryId));
                DeliveryDate date=list.get(0);
                entity.setDate(date.getDate());
                entity.setTime(date.getTime().get(0));
            }
        }
    }

    /**
     * getInt("code") throws JSONException when code is absent. When code differs from
     * Constants.CODE_SUCCESS, map keeps its previous value; on success, body must be an object,
     * which Gson converts in full and which replaces map.
     */
    public void parseMap(String info) throws JSONException {
        JSONObject jsonObject=new JSONObject(info);
        int ret=jsonObject.getInt("code");
        if (Constants.CODE_SUCCESS==ret)
        {
            JSONObject mapJSONE =jsonObject.getJSONObject("body");
            Gson gson= new Gson();
            map= gson.fromJson(
                    mapJSONE.toString(),
                    new TypeToken<Map<String, List<DeliveryDate>>>(){}.getType());
        }
    }

    public Map<String, List<DeliveryDate>> getMap() {
        return map;
    }

    public static class DeliveryDate{
        private String date;
        private String datedesc;
        private List<String> time;
        /**
         * Not shown by toString; Gson fills it only when the body carries a timeIndex key,
         * otherwise it stays 0 until setTimeIndex.
         */
        private int timeIndex;

        public int getTimeIndex() {
            return timeIndex;
        }

        public void setTimeIndex(int timeIndex) {
            this.timeIndex = timeIndex;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDatedesc() {
            return datedesc;
        }

        public void setDatedesc(String datedesc) {
            this.datedesc = datedesc;
        }

        public List<String> getTime() {
            return time;
        }

        public void setTime(List<String> time) {
            this.time = time;
        }

        @Override
        public String toString() {
            return "DeliveryDate{" +
                    "date='" + date + '\'' +
                    ", datedesc='" + datedesc + '\'' +
                    ", time=" + time +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "DeliveryTime{" +
                "map=" + map +
                '}';
    }
}
