/*
 * Retrofit call that downloads from an absolute URL given per call; @Streaming keeps the response
 * body unbuffered.
 */
package com.tormelio.rsuser.interfaces;

import com.squareup.okhttp.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 描述：文件下载的接口
 */
public interface FileDownloadService {
    @Streaming
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);
}
