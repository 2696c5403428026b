// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk): there is no WeChat app; nothing pays.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    /** Intent extras that carry a WeChat answer. */
    private static final String EXTRA_TYPE = "_wxapi_command_type";
    private static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_ERRSTR = "_wxapi_baseresp_errstr";
    /** The command type of a pay answer. */
    private static final int TYPE_PAY = 5;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(appId);
    }

    private static final class StandInApi implements IWXAPI {
        private static final String TAG = "WXAPI";
        private final String appId;

        StandInApi(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_TYPE)) {
                return false;
            }
            final int type = intent.getIntExtra(EXTRA_TYPE, 0);
            BaseResp resp;
            if (type == TYPE_PAY) {
                resp = new PayResp();
            } else {
                resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, 0);
            resp.errStr = intent.getStringExtra(EXTRA_ERRSTR);
            Log.d(TAG, "handleIntent type=" + type + " errCode=" + resp.errCode);
            handler.onResp(resp);
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Log.d(TAG, "sendReq " + (req == null ? null : req.getClass().getSimpleName()) + " for " + appId
                    + ": WeChat is not installed");
            return false;
        }
    }
}
