// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk): there is no WeChat app; nothing pays.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * The answer to a {@link PayReq}.
 */
public class PayResp extends BaseResp {
    @Override
    public int getType() {
        return 5; // a pay answer, as WXPayEntryActivity.onResp checks it
    }
}
