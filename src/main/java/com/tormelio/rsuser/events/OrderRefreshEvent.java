package com.tormelio.rsuser.events;

/**
 * 订单刷新事件
 */
public class OrderRefreshEvent {
}
