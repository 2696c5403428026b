/*
 * Builds the JSON body of a rating: the order id, a score and tag pair for delivery, and a score
 * and tag pair for each product keyed by its id string.
 */
package com.tormelio.rsuser.bean;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqRateCreate {

    private int orderid;
    private Rate delivery;
    private Map<String,Rate> product;

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public void setDelivery(Rate delivery) {
        this.delivery = delivery;
    }

    public void setProduct(Map<String, Rate> product) {
        this.product = product;
    }

    /**
     * delivery and product must be set first, since both are read without null checks. On a
     * JSONException the text of whatever was added so far is returned.
     */
    public String createJson(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderid",orderid);
            jsonObject.put("delivery",getJsonObject(delivery));
            JSONObject productJson = new JSONObject();
            for(Map.Entry<String, Rate> entry : product.entrySet()){
                String productId = entry.getKey();
                productJson.put(productId,getJsonObject(entry.getValue()));
            }
            jsonObject.put("product",productJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Shared by delivery and products, so both use the same score and tag keys.
     */
    private JSONObject getJsonObject(Rate value) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("score",value.getScore());
        jsonObject.put("tag",value.getTag());
        return jsonObject;
    }
}
