/*
 * Holds a map from string keys to lists of FlowTag plus a star count; parseDelivery fills only the
 * map, through Gson, and stars changes only through setStars.
 */
package com.tormelio.rsuser.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Delivery {
    private Map<String,List<FlowTag>> tag;
    private int stars;

    /**
     * A missing or non-object tag key is replaced by "{}", so tag becomes an empty map instead of
     * null; a null deliveryJSON throws NullPointerException.
     */
    public void parseDelivery(JSONObject deliveryJSON)
    {
        Gson gson= new Gson();
        JSONObject tagJSON=deliveryJSON.optJSONObject("tag");
        tag = gson.fromJson(
                tagJSON == null ? "{}" : tagJSON.toString(),
                new TypeToken<Map<String, List<FlowTag>>>(){}.getType());
    }


    public Delivery(Map<String, List<FlowTag>> tag) {
        this.tag = tag;
    }

    public Delivery(){}

    public Map<String, List<FlowTag>> getTag()
    {
        return tag;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }
}
