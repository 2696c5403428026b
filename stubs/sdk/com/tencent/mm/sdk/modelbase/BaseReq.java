// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk): there is no WeChat app; nothing pays.
package com.tencent.mm.sdk.modelbase;

/**
 * A request the app would send to WeChat.
 */
public abstract class BaseReq {
}
