/*
 * Retrofit GET to product/list that returns the Breakfast items for a community id and a top
 * category id, both sent as query parameters.
 */
package com.tormelio.rsuser.interfaces;

import com.tormelio.rsuser.bean.Breakfast;
import com.tormelio.rsuser.bean.HttpResult;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 获取所有商品的接口
 */

public interface ProductListService {
    @GET("product/list")
    Observable<HttpResult<List<Breakfast>>> getListProduct(@Query("communityid") int communityid, @Query("topcategoryid") int topcategoryid);
}
