/*
 * Holds a product's id, name, chosen stars and a map from string keys to lists of FlowTag, filled
 * from JSON. stars is not read from JSON and only changes through setStars.
 */
package com.tormelio.rsuser.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ProductTag {
    private int id;
    private int stars;
    private String name;
    private Map<String,List<FlowTag>> tag;

    public void parseProductTag(JSONObject product) {
        id=product.optInt("id");
        name=product.optString("name");
        Gson gson = new Gson();
        JSONObject tagJSON = product.optJSONObject("tag");
        // A missing tag object is parsed as "{}", so after parsing getTag returns an empty map
        // rather than null.
        tag= gson.fromJson(tagJSON == null ? "{}" : tagJSON.toString(), new TypeToken<Map<String, List<FlowTag>>>(){}.getType());
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Map<String, List<FlowTag>> getTag() {
        return tag;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public int getStars() {
        return stars;
    }
}
