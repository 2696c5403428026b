package com.tormelio.rsuser.publics;

/**
 * 网络请求失败的回调
 */
public interface ResultError {
    /**
     * @param result 失败的任务
     * @param msg    失败原因
     */
    void onError(MyTaskResult result, String msg);
}
