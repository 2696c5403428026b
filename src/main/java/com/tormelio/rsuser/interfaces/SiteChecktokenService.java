/*
 * Retrofit GET to site/checktoken with no parameters, returning a CheckToken wrapped in
 * HttpResult.
 */
package com.tormelio.rsuser.interfaces;

import com.tormelio.rsuser.bean.CheckToken;
import com.tormelio.rsuser.bean.HttpResult;

import retrofit2.http.GET;

import rx.Observable;

/**
 * 验证用户是否已登录
 */

public interface SiteChecktokenService {
    @GET("site/checktoken")
    Observable<HttpResult<CheckToken>> checkToken();
}
