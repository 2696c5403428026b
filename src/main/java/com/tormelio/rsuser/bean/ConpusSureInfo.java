/*
 * Models a list of coupons in body, each a ConpusSure filled either from an org.json object by
 * parseConpusSure or through the positional constructor. Besides the server fields, each coupon
 * carries two local flags, isCheck and isDue, that parsing never touches, so they survive a
 * re-parse of the same object. tranformPromotion copies a coupon's title and reduce text into a
 * Promotion with a fixed id and type. Coupon in this document builds its list through
 * parseConpusSure.
 */
package com.tormelio.rsuser.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConpusSureInfo  extends BaseBean{
    /**
     * Reached only through getList, which returns this list itself, so callers that edit it edit
     * the bean's state.
     */
    private List<ConpusSure> body;

    /**
     * Serializable, and every field is a primitive or a String, so a whole coupon serialises
     * without custom code.
     */
    public static class ConpusSure implements Serializable {
        private int id;
        private int orderid;
        private int status;
        private int type;
        private String title;
        private String subtitle;
        private long begintime;
        private long endtime;
        private double minfee;
        private double money;
        private double discount;
        private double discountmax;
        private String reduce;
        private String description;
        /**
         * Local selection flag, false by default; neither constructor nor parseConpusSure sets it,
         * so only setIsCheck changes it.
         */
        private boolean isCheck=false;
        /**
         * Like isCheck, only setDue changes it; nothing here compares endtime with the clock to
         * set it.
         */
        private boolean isDue=false;//是否过期

        public ConpusSure() {
        }

        /**
         * Takes minfee and money as int and widens them to double; reduce and discountmax are not
         * parameters, so they stay null and 0.0.
         */
        public ConpusSure(int id, int orderid, int status, int type, String title, String subtitle, long begintime, long endtime, int minfee, int money, double discount, String description) {
            this.id = id;
            this.orderid = orderid;
            this.status = status;
            this.type = type;
            this.title = title;
            this.subtitle = subtitle;
            this.begintime = begintime;
            this.endtime = endtime;
            this.minfee = minfee;
            this.money = money;
            this.discount = discount;
            this.description = description;
        }

        /**
         * id is read first with getInt, so a missing or non-numeric id throws JSONException before
         * any field changes. Every other key is optional: missing ints and longs become 0, missing
         * strings become the empty string, and missing doubles become NaN, so a coupon without
         * minfee reports NaN rather than 0.
         */
        public void parseConpusSure(JSONObject conpusSureJSONObject) throws JSONException {
            id=conpusSureJSONObject.getInt("id");
            orderid=conpusSureJSONObject.optInt("orderid");
            status=conpusSureJSONObject.optInt("status");
            type=conpusSureJSONObject.optInt("type");
            title=conpusSureJSONObject.optString("title");
            subtitle=conpusSureJSONObject.optString("subtitle");
            begintime=conpusSureJSONObject.optLong("begintime");
            endtime=conpusSureJSONObject.optLong("endtime");
            minfee=conpusSureJSONObject.optDouble("minfee");
            money=conpusSureJSONObject.optDouble("money");
            discount=conpusSureJSONObject.optDouble("discount");
            description=conpusSureJSONObject.optString("description");
            reduce=conpusSureJSONObject.optString("reduce");
            discountmax=conpusSureJSONObject.optDouble("discountmax");
        }

        public boolean isDue() {
            return isDue;
        }

        public void setDue(boolean due) {
            isDue = due;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setIsCheck(boolean check) {
            isCheck = check;
        }

        public int getId() {
            return id;
        }

        public int getOrderid() {
            return orderid;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public long getBegintime() {
            return begintime;
        }

        public long getEndtime() {
            return endtime;
        }

        public double getMinfee() {
            return minfee;
        }

        public double getMoney() {
            return money;
        }

        public double getDiscount() {
            return discount;
        }

        public String getReduce() {
            return reduce;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Leaves out isCheck, isDue and discountmax.
         */
        @Override
        public String toString() {
            return "ConpusSure{" +
                    "id=" + id + "reduce="+reduce+
                    ", orderid=" + orderid +
                    ", status=" + status +
                    ", type=" + type +
                    ", title='" + title + '\'' +
                    ", subtitle='" + subtitle + '\'' +
                    ", begintime='" + begintime + '\'' +
                    ", endtime='" + endtime + '\'' +
                    ", minfee=" + minfee +
                    ", money=" + money +
                    ", discount=" + discount +
                    ", description='" + description + '\'' +
                    '}';
        }

        /**
         * Overwrites four fields of the given Promotion: id to 0, desc to this coupon's title,
         * type to 110 and reduce to the raw reduce string. Money, discount and dates are not
         * carried over, and a null promotion throws NullPointerException.
         */
        public void tranformPromotion(Promotion promotion) {
            promotion.setId(0);
            promotion.setDesc(getTitle());//优惠详情
            promotion.setType(110);//优惠券类型 110
            promotion.setReduce(reduce);
        }
    }

    /**
     * Returns body itself, null until something fills it.
     */
    public List<ConpusSure>getList(){return body;}

}
