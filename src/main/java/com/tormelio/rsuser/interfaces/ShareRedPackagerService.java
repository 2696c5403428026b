/*
 * Retrofit GET to mobile/index/campaignconfig that fetches ShareInfo for a campaign name and an
 * order id sent as query parameters.
 */
package com.tormelio.rsuser.interfaces;

import com.tormelio.rsuser.bean.HttpResult;
import com.tormelio.rsuser.bean.ShareInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 获取分享红包的接口
 */

public interface ShareRedPackagerService {
    @GET("mobile/index/campaignconfig")
    Observable<HttpResult<ShareInfo>> getShareInfo(@Query("campaign") String campaign, @Query("orderid") String orderid);
}
