/*
 * Generic callback that receives each result item.
 */
package com.tormelio.rsuser.interfaces;

/**
* 描述：监听请求关系
     */
public interface SubscriberOnNextListener<T> {
    void onNext(T t);
}
