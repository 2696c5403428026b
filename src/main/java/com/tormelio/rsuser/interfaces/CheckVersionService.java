/*
 * Retrofit endpoint that fetches version information with a parameterless GET to
 * mobile/version/index, returned as an HttpResult of VersionInfo.Version.
 */
package com.tormelio.rsuser.interfaces;

import com.tormelio.rsuser.bean.HttpResult;
import com.tormelio.rsuser.bean.VersionInfo;

import retrofit2.http.GET;

import rx.Observable;

/**
 * 获取版本信息的接口
 */

public interface CheckVersionService {
    @GET("mobile/version/index")
    Observable<HttpResult<VersionInfo.Version>> checkVersion();
}
