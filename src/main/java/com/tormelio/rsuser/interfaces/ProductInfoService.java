/*
 * Retrofit GET to product/info that fetches one Breakfast item by product id, with a community id
 * sent as a query parameter.
 */
package com.tormelio.rsuser.interfaces;

import com.tormelio.rsuser.bean.Breakfast;
import com.tormelio.rsuser.bean.HttpResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 获取商品详情的接口
 */

public interface ProductInfoService {
    @GET("product/info")
    Observable<HttpResult<Breakfast>> getProductInfo(@Query("productid") int productid, @Query("communityid") int communityid);
}
