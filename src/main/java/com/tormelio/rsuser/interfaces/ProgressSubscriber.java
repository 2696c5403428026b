/*
 * RxJava subscriber that forwards each emitted item to a SubscriberOnNextListener. It only logs
 * start, completion and errors, so the listener never learns of a failure.
 */
package com.tormelio.rsuser.interfaces;

import com.tormelio.rsuser.utils.MyLog;

import rx.Subscriber;

/**
 * 描述：把请求结果转给SubscriberOnNextListener的Subscriber
 */
public class ProgressSubscriber<T> extends Subscriber<T> {
    /**
     * Raw listener type, so items are passed on unchecked; the listener must be non-null before
     * the first item arrives.
     */
    private SubscriberOnNextListener subscriberOnNextListener;

    public ProgressSubscriber(SubscriberOnNextListener subscriberOnNextListener) {
        this.subscriberOnNextListener = subscriberOnNextListener;
    }

    @Override
    public void onStart() {
        MyLog.d("ProgressSubscriber", "onStart");
    }

    @Override
    public void onCompleted() {
        MyLog.d("ProgressSubscriber", "onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        MyLog.d("ProgressSubscriber", "错误信息" + e.getMessage() + e.getStackTrace() + e.getLocalizedMessage());
    }

    @Override
    public void onNext(T t) {
        subscriberOnNextListener.onNext(t);
    }
}
