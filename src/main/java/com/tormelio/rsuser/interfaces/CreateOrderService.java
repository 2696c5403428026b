/*
 * Retrofit endpoint that posts a ReqCreateOrder, serialized as JSON, to order/create; the
 * Observable emits an HttpResult that wraps a list of untyped objects.
 */
package com.tormelio.rsuser.interfaces;

import com.tormelio.rsuser.bean.HttpResult;
import com.tormelio.rsuser.bean.ReqCreateOrder;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 创建订单的接口
 */

public interface CreateOrderService {
    @Headers("Content-Type:application/json")
    @POST("order/create")
    Observable<HttpResult<List<Object>>> createOrder(@Body ReqCreateOrder createOrder);
}
