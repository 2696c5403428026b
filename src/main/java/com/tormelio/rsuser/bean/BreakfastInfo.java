/*
 * Response wrapper for a list of Breakfast products; filterCarts overlays the stored cart
 * quantities for the current community onto that list.
 */
package com.tormelio.rsuser.bean;

import android.content.Context;

import com.tormelio.rsuser.utils.CartUtil;
import com.tormelio.rsuser.utils.SharedPreferencesUtils;

import java.util.List;

public class BreakfastInfo extends BaseBean {

    private List<Breakfast> body;

    public List<Breakfast> getData() {
        return body;
    }

    @Override
    public String toString() {
        return super.toString() + "body=" + body + "}";
    }

    /**
     * 过滤商品列表中的购物车信息
     */
    public void filterCarts(Context context) {
        // filter datas
        List<Breakfast> cartProducts = CartUtil.getAllProducts(SharedPreferencesUtils.getInteger(context, "communityid", -1));
        // The community id comes from SharedPreferences with -1 when none is stored; cartProducts
        // is used without a null check.
        int cartsize = cartProducts.size();
        if (cartsize > 0 && body != null) {
            for (int i = 0; i < cartsize; i++) {
                for (int j = 0; j < body.size(); j++) {
                    Breakfast cartP = cartProducts.get(i);
                    Breakfast pro = body.get(j);
                    // Each cart item updates the first product with the same id and stops;
                    // products absent from the cart keep their num. Example: a cart entry with id
                    // 7 and num 2 sets product 7's num to 2.
                    if (cartP.getId() == pro.getId()) {
                        pro.setNum(cartP.getNum());
                        break;
                    }
                }
            }
        }
    }

}
