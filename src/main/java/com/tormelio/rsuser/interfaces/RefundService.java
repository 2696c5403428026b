/*
 * Retrofit POST to refund/create with a string-map body; the reply wraps a list of untyped
 * objects.
 */
package com.tormelio.rsuser.interfaces;

import com.tormelio.rsuser.bean.HttpResult;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 申请退款的接口
 */

public interface RefundService {
    @POST("refund/create")
    Observable<HttpResult<List<Object>>> refund(@Body HashMap<String, String> map);
}
