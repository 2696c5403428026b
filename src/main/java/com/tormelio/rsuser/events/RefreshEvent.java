package com.tormelio.rsuser.events;

/**
 * 刷新事件
 */
public class RefreshEvent{
}
