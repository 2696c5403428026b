/*
 * Resets a cart by setting each Breakfast's num to 0 in place; a null list is ignored and no items
 * are removed.
 */
package com.tormelio.rsuser.events;

import com.tormelio.rsuser.bean.Breakfast;

import java.util.List;

/**
 *清空购物车
 */
public class ClearCartEvent {
    public void setBreakfast0(List<Breakfast> mBreakfast) {
        if (mBreakfast != null) {
            for (int i = 0; i < mBreakfast.size(); i++) {
                mBreakfast.get(i).setNum(0);
            }
        }
    }

}
