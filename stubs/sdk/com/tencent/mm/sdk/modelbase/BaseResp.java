// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk): there is no WeChat app; nothing pays.
package com.tencent.mm.sdk.modelbase;

/**
 * An answer from WeChat; {@link #getType()} tells which request it answers (5 = pay).
 */
public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
