/*
 * Retrofit POST to cart/reorder that sends a string map as the body and receives a list of
 * Breakfast items.
 */
package com.tormelio.rsuser.interfaces;

import com.tormelio.rsuser.bean.Breakfast;
import com.tormelio.rsuser.bean.HttpResult;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 重新下单的接口
 */

public interface ReOrderService {
    @POST("cart/reorder")
    Observable<HttpResult<List<Breakfast>>> reorder(@Body HashMap<String,String> map);
}
