/*
 * Describes a gift promotion whose gift map ties string keys to GiftEntity rules, each naming a
 * master product, a gift product and their amounts as strings. parseGiftPromotion fills id and the
 * map from org.json through Gson; title, desc, the two times and type change only through setters.
 * GiftEntity.transformatProduct turns one rule into a zero-price Breakfast row whose gift field
 * holds the gift id, which DeliverysEntity's layout helpers count as a gift line when it is
 * non-zero.
 */
package com.tormelio.rsuser.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftPromotion {
    private int id;
    private String title;
    private String desc;
    private int begintime;
    private int endtime;
    private int type;
    /**
     * Keys come straight from the JSON object under gift; null until parseGiftPromotion or setGift
     * runs.
     */
    private Map<String,GiftEntity> gift;

    /**
     * Every field is a string, ids and amounts included, so any numeric use goes through
     * Integer.valueOf, as transformatProduct does.
     */
    public static class GiftEntity {
        private String master;
        private String master_amount;
        private String gift;
        private String gift_amount;
        private String master_name;
        private String gift_name;

        public String getMaster() {
            return master;
        }

        public void setMaster(String master) {
            this.master = master;
        }

        public String getMaster_amount() {
            return master_amount;
        }

        public void setMaster_amount(String master_amount) {
            this.master_amount = master_amount;
        }

        public String getGift() {
            return gift;
        }

        public void setGift(String gift) {
            this.gift = gift;
        }

        public String getGift_amount() {
            return gift_amount;
        }

        public void setGift_amount(String gift_amount) {
            this.gift_amount = gift_amount;
        }

        public String getMaster_name() {
            return master_name;
        }

        public void setMaster_name(String master_name) {
            this.master_name = master_name;
        }

        public String getGift_name() {
            return gift_name;
        }

        public void setGift_name(String gift_name) {
            this.gift_name = gift_name;
        }

        @Override
        public String toString() {
            return "GiftEntity{" +
                    "master='" + master + '\'' +
                    ", master_amount='" + master_amount + '\'' +
                    ", gift='" + gift + '\'' +
                    ", gift_amount='" + gift_amount + '\'' +
                    ", master_name='" + master_name + '\'' +
                    ", gift_name='" + gift_name + '\'' +
                    '}';
        }

        /**
         * Writes six fields of giftb in order, parsing master, gift_amount and gift with
         * Integer.valueOf; non-integer or null text throws NumberFormatException and leaves the
         * fields already written in place. master "12", gift_amount "2" and gift "40" give id 12,
         * num 2, price "0" and gift 40. master_amount and master_name are not used.
         */
        public void transformatProduct(Breakfast giftb, int topid) {
            //赠品属性  giftb
            giftb.setId(Integer.valueOf(master));//主产品
            giftb.setTopcategoryid(topid);//大类目id
            giftb.setName(gift_name);//赠品名称
            giftb.setNum(Integer.valueOf(gift_amount));//赠品数量
            giftb.setSaleprice("0");//赠品价格默认为0
            giftb.setGift(Integer.valueOf(gift));//这个是赠品的id
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getBegintime() {
        return begintime;
    }

    public void setBegintime(int begintime) {
        this.begintime = begintime;
    }

    public int getEndtime() {
        return endtime;
    }

    public void setEndtime(int endtime) {
        this.endtime = endtime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Map<String, GiftEntity> getGift() {
        return gift;
    }

    public void setGift(Map<String, GiftEntity> gift) {
        this.gift = gift;
    }

    /**
     * id and gift are both required: getInt and getJSONObject throw JSONException when either is
     * missing, and a failure on gift comes after id has already been replaced.
     */
    public void parseGiftPromotion(JSONObject gitProArrJSONObject) throws JSONException {
        id=gitProArrJSONObject.getInt("id");
        Gson gson=new Gson();
        JSONObject giftJSON =gitProArrJSONObject.getJSONObject("gift");
        gift = gson.fromJson(
                giftJSON.toString(),
                new TypeToken<Map<String, GiftEntity>>() {
                }.getType());
    }

    @Override
    public String toString() {
        return "GiftPromotion{" +
                "id=" + id +
                ", gift=" + gift +
                '}';
    }
}
