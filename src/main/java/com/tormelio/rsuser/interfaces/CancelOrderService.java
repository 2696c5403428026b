/*
 * Retrofit endpoint that posts a ReqCancelOrder, serialized as JSON, to order/cancel; the
 * Observable emits an HttpResult that wraps a list of untyped objects.
 */
package com.tormelio.rsuser.interfaces;

import com.tormelio.rsuser.bean.HttpResult;
import com.tormelio.rsuser.bean.ReqCancelOrder;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 取消订单的接口
 */

public interface CancelOrderService {
    @Headers("Content-Type:application/json")
    @POST("order/cancel")
    Observable<HttpResult<List<Object>>> cancelOrder(@Body ReqCancelOrder orderIds);
}
