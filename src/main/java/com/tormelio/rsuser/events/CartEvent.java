/*
 * Event object carrying the Breakfast item involved in a cart change; the constructor sets it and
 * the setter can replace it.
 */
package com.tormelio.rsuser.events;

import com.tormelio.rsuser.bean.Breakfast;

/**
 * 购物车商品变化事件
 */
public class CartEvent {
    private Breakfast breakfast;

    public Breakfast getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(Breakfast breakfast) {
        this.breakfast = breakfast;
    }

    public CartEvent(Breakfast breakfast){
        this.breakfast = breakfast;
    }
}
