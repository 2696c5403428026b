/*
 * Parses rating tags for products and delivery from a JSON string, reads the star values set on
 * each ProductTag and on the Delivery, and copies them into a ReqRateCreate. Each rated item gets
 * a Rate whose score is its stars and whose tags are the ids of the FlowTag entries that are
 * listed under that star count and marked favorable.
 */
package com.tormelio.rsuser.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RateTag {
    private List<ProductTag> product = new ArrayList<ProductTag>();//path:product[]
    private Delivery delivery;

    public List<ProductTag> getProduct() {
        return product;
    }

    public void setProduct(List<ProductTag> product) {
        this.product = product;
    }


    public Delivery getDelivery() {
        return delivery;
    }

    public void setDelivery(Delivery delivery) {
        this.delivery = delivery;
    }

    public void parseRateTag(String TagJson) {
        JSONObject obj;
        try {
            obj = new JSONObject(TagJson);
            // getJSONObject throws when body is missing, and the catch below swallows it, leaving
            // product and delivery as they were.
            JSONObject body = obj.getJSONObject("body");

            // product is replaced only when the array exists; otherwise it stays the empty list
            // from construction or the list from an earlier parse.
            if (null != body.optJSONArray("product")) {
                product = new ArrayList<ProductTag>();
                for (int i = 0; i < body.optJSONArray("product").length(); i++) {
                    ProductTag productTag = new ProductTag();
                    productTag.parseProductTag(body.getJSONArray("product").getJSONObject(i));
                    product.add(productTag);
                }
            }
            if (null != body.optJSONObject("delivery")) {
                delivery = new Delivery();
                delivery.parseDelivery(body.optJSONObject("delivery"));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /*
     * 是否有商品已选择星级
     */
    public boolean checkFormat() {
        // An empty product list yields false; delivery stars are not considered.
        boolean hasRatedProduct = false;
        for (int i = 0; i < product.size(); i++) {
            int star = product.get(i).getStars();
            if (star > 0) {
                hasRatedProduct = true;
                break;
            }
        }
        return hasRatedProduct;
    }


    public void transtormReq(ReqRateCreate reqRateCreate) {

        Rate rate = new Rate();
        List<Integer> tagsend = new ArrayList<Integer>();
        // A null delivery counts as 0 stars.
        int deliveryStars = delivery == null ? 0 : delivery.getStars();
        if (deliveryStars != 0) {//配送有星级
            rate.setScore(deliveryStars);
            // Tags are looked up by the star count as a string, so 4 stars reads the list under
            // key "4".
            List<FlowTag> flowTags = delivery.getTag().get("" + deliveryStars);
            if (flowTags != null && flowTags.size() > 0) {
                for (int j = 0; j < flowTags.size(); j++) {
                    if (flowTags.get(j).isFavorable()) {
                        tagsend.add(flowTags.get(j).getId());
                    }
                }
            }
        }
        // The delivery Rate is set even with no stars; it then carries score 0 and an empty tag
        // list.
        rate.setTag(tagsend);

        reqRateCreate.setDelivery(rate);

        Map<String, Rate> map = new HashMap<String, Rate>();
        for (int i = 0; i < product.size(); i++)//产品
        {
            ProductTag productTag = product.get(i);
            int stars = productTag.getStars();
            // Unrated products are left out of the map entirely, unlike delivery.
            if (stars != 0)//有星级
            {
                Rate rate_product = new Rate();
                List<FlowTag> flowTags = productTag.getTag().get("" + stars);
                if (flowTags != null && flowTags.size() > 0) {
                    List<Integer> tag = new ArrayList<Integer>();
                    for (int j = 0; j < flowTags.size(); j++) {
                        if (flowTags.get(j).isFavorable()) {
                            tag.add(flowTags.get(j).getId());
                        }
                    }
                    // If no tags exist for that star key, tag stays null on this Rate rather than
                    // becoming an empty list.
                    rate_product.setTag(tag);
                }
                rate_product.setScore(stars);
                // Keyed by product id as text; two products with the same id overwrite each other.
                map.put(productTag.getId() + "", rate_product);
            }
        }
        reqRateCreate.setProduct(map);

    }

}
