// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk): there is no WeChat app; nothing pays.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    /**
     * Hands a WeChat answer carried in the intent to the handler.
     *
     * @return true if the intent carried an answer
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    /**
     * Sends a request to the WeChat app.
     *
     * @return false when it could not be sent
     */
    boolean sendReq(BaseReq req);
}
