/*
 * Retrofit GET to order/list that returns orders, selected by an offset and a type string sent as
 * query parameters.
 */
package com.tormelio.rsuser.interfaces;

import com.tormelio.rsuser.bean.HttpResult;
import com.tormelio.rsuser.bean.OrderList;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 获取订单列表的接口
 */

public interface OrderListService {
    @GET("order/list")
    Observable<HttpResult<List<OrderList>>> getOrderList(@Query("offset") int offset, @Query("type") String type);
}
