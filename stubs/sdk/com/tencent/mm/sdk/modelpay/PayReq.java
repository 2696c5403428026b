// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk): there is no WeChat app; nothing pays.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * A WeChat pay request, filled from the server's pay info.
 */
public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
