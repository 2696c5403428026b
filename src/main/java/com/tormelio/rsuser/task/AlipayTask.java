/*
 * Runs an Alipay payment on a separate thread. It parses the JSON response into
 * AliPayInfo.BodyEntity and passes that entity's pay info string to PayTask.pay. It then posts the
 * returned result string to the caller's handler.
 */
package com.tormelio.rsuser.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tormelio.rsuser.bean.AliPayInfo;
import com.tormelio.rsuser.utils.MyLog;

/**
 * 支付宝支付
 */
public class AlipayTask extends Thread {

    private Activity activity;
    private Handler handler;
    private String response;

    public AlipayTask(Activity activity, Handler handler, String response) {
        this.activity = activity;
        this.handler = handler;
        this.response = response;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity);
        // 调用支付接口
        Gson gson = new Gson();
        AliPayInfo.BodyEntity dataEntity = gson.fromJson(response, AliPayInfo.BodyEntity.class);

        String payInfo = dataEntity.getPayinfo();

        MyLog.d("PayAli", "url1-->" + payInfo);
        String result = alipay.pay(payInfo, true);

        // The handler receives the result on its own thread through the message queue, with what
        // set to 1, which is the only code this task sends.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        handler.sendMessage(msg);
    }
}
