/*
 * RUNTIME retention is what lets RxBus read the annotation by reflection during register, which
 * only applies to methods and skips any annotated method whose parameter count isn't one.
 */
package com.tormelio.rxbus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记接收事件的方法（一个参数：事件）。code 为 -1 时接收 post(event)，否则接收 post(code, event)；在发送事件的线程调用
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    int code() default -1;
}
