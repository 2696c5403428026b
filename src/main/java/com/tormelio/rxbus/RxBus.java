/*
 * Dispatches event objects to annotated methods by reflection. register scans an object once and
 * keeps one Subscription per handler in a list, and every access to that list synchronizes on the
 * list itself. post first copies the matching subscriptions under the lock, then calls them with
 * the lock released. getDefault hands out one process-wide bus, but the implicit public
 * constructor also allows separate buses, each with its own list.
 */
package com.tormelio.rxbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 事件总线：register 登记对象中带 @Subscribe 的方法，post 把事件交给参数类型为事件类的方法，
 * 每个方法每次 post 在发送的线程调用一次；unRegister 只移除该对象的方法。
 */
public class RxBus {
    /**
     * Created eagerly when the class loads, so getDefault needs no locking.
     */
    private static final RxBus defaultBus = new RxBus();

    private final List<Subscription> subscriptions = new ArrayList<>();

    public static RxBus getDefault() {
        return defaultBus;
    }

    /**
     * 登记 subscriber 的运行时类中声明的 @Subscribe 方法（只有一个参数的）
     */
    public void register(Object subscriber) {
        synchronized (subscriptions) {
            // Comparison is by identity: an object already registered is skipped, so its methods
            // are never added twice, while an equal but distinct object still registers.
            for (Subscription s : subscriptions) {
                if (s.subscriber == subscriber) {
                    return;
                }
            }
            // getDeclaredMethods returns this class's own methods of any visibility but none
            // inherited from superclasses; setAccessible lets private handlers be invoked.
            for (Method method : subscriber.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe != null && method.getParameterTypes().length == 1) {
                    method.setAccessible(true);
                    subscriptions.add(new Subscription(subscriber, method, subscribe));
                }
            }
        }
    }

    public void unRegister(Object subscriber) {
        synchronized (subscriptions) {
            // Walking backwards lets remove(i) run without skipping the element that shifts into
            // slot i.
            for (int i = subscriptions.size() - 1; i >= 0; i--) {
                if (subscriptions.get(i).subscriber == subscriber) {
                    subscriptions.remove(i);
                }
            }
        }
    }

    /**
     * 发给 code 为 -1 的方法
     */
    public void post(Object event) {
        post(-1, event);
    }

    /**
     * 只发给 @Subscribe(code = code) 的方法
     */
    public void post(int code, Object event) {
        List<Subscription> targets = new ArrayList<>();
        synchronized (subscriptions) {
            for (Subscription s : subscriptions) {
                // Matching is by exact class, so a handler whose parameter is a supertype or
                // interface of the event is not called; a null event throws NullPointerException
                // here once any subscription has the posted code.
                if (s.subscribe.code() == code && s.method.getParameterTypes()[0] == event.getClass()) {
                    targets.add(s);
                }
            }
        }
        // Handlers run outside the lock, so a handler may itself register, unregister or post
        // without deadlock, and the copied list stays stable while the shared one changes.
        for (Subscription s : targets) {
            invoke(s, event);
        }
    }

    private void invoke(Subscription s, Object event) {
        // Subscription doesn't override equals, so contains looks for this very instance, and a
        // re-registered object's new subscriptions don't count.
        synchronized (subscriptions) {
            // 前面的方法处理事件时可能已经 unRegister 了这个对象
            if (!subscriptions.contains(s)) {
                return;
            }
        }
        try {
            s.method.invoke(s.subscriber, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            // An unchecked exception thrown by the handler is rethrown unwrapped, so callers of
            // post see the original RuntimeException or Error; a checked one is wrapped in a
            // RuntimeException.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }

    /**
     * Pairs the target object with its handler method and the annotation read at registration, so
     * post can compare codes without further reflection lookups.
     */
    private static class Subscription {
        final Object subscriber;
        final Method method;
        final Subscribe subscribe;

        Subscription(Object subscriber, Method method, Subscribe subscribe) {
            this.subscriber = subscriber;
            this.method = method;
            this.subscribe = subscribe;
        }
    }
}
