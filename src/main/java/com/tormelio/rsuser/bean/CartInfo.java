/*
 * Mutable holder that groups cart items under an id together with their delivery date. Every field
 * has a setter, and each is null or 0 until it is set.
 */
package com.tormelio.rsuser.bean;

import java.util.List;

/**
 * 确认订单时按分类(1 早餐, 2 午餐, 3 水果)归并的购物车条目及其配送时间
 */
public class CartInfo {
    private int id;
    private DeliveryTime.DeliveryDate deliveryDate;
    private List<Breakfast> breakfasts;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public DeliveryTime.DeliveryDate getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(DeliveryTime.DeliveryDate deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public List<Breakfast> getBreakfasts() {
        return breakfasts;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up here.
     */
    public void setBreakfasts(List<Breakfast> breakfasts) {
        this.breakfasts = breakfasts;
    }

    @Override
    public String toString() {
        return "CartInfo{" +
                "id=" + id +
                ", deliveryDate=" + deliveryDate +
                ", breakfasts=" + breakfasts +
                '}';
    }
}
