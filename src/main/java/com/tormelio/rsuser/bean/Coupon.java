/*
 * Turns a JSON array of coupon objects into a list of ConpusSureInfo.ConpusSure by parsing each
 * element in order with parseConpusSure.
 */
package com.tormelio.rsuser.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Coupon  implements Serializable{
    private List<ConpusSureInfo.ConpusSure> coupons;

    /**
     * A null array leaves coupons unchanged. Otherwise a fresh list is assigned before the loop,
     * so an empty array gives an empty list, and if element j is not an object or lacks id, the
     * JSONException leaves coupons holding the j elements parsed before it.
     */
    public void paseCoupon(JSONArray mjBaseConpusJSON) throws JSONException {
        if (mjBaseConpusJSON != null) {
            int mjBaseConpusSubLength = mjBaseConpusJSON.length();
            coupons = new ArrayList<ConpusSureInfo.ConpusSure>();
            for (int j = 0; j < mjBaseConpusSubLength; j++) {
                ConpusSureInfo.ConpusSure conpusSure = new ConpusSureInfo.ConpusSure();
                JSONObject couponJSON = mjBaseConpusJSON.getJSONObject(j);
                conpusSure.parseConpusSure(couponJSON);
                coupons.add(conpusSure);
            }
        }
    }

    @Override
    public String toString() {
        return "Coupon{" +
                "coupons=" + coupons +
                '}';
    }

    /**
     * Null until paseCoupon runs with a non-null array.
     */
    public List<ConpusSureInfo.ConpusSure> getCoupons() {
        return coupons;
    }
}
