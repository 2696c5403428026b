/*
 * Hosts a payment web page in a WebView, passes the page's JavaScript calls on to WeChat Pay or
 * Alipay, and then asks the server whether the order was paid. onCreate reads the order id and
 * page URL from the intent, exposes the bridge object as RS_APP and registers with the WeChat API.
 * WeChat results come through handleIntent to onResp. Alipay runs in AlipayTask, which is given
 * the handler. Both payment outcomes, the page's close call, the back button and back navigation
 * at the first page all end in goOrderCheck. goOrderCheck opens the completion screen or the order
 * list, and finishes this activity.
 */
package com.tormelio.rsuser.wxapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tormelio.rsuser.R;
import com.tormelio.rsuser.activity.BaseActivity;
import com.tormelio.rsuser.activity.MainActivity;
import com.tormelio.rsuser.activity.fragments.orderfragm.AllOrderFragment;
import com.tormelio.rsuser.activity.order.PayCompleteActivity;
import com.tormelio.rsuser.activity.order.SureOrderActivity;
import com.tormelio.rsuser.bean.OrderDetail;
import com.tormelio.rsuser.bean.PayResult;
import com.tormelio.rsuser.bean.WXCreateOrder;
import com.tormelio.rsuser.events.SelectPager;
import com.tormelio.rsuser.publics.Constants;
import com.tormelio.rsuser.publics.MyTaskResult;
import com.tormelio.rsuser.task.AlipayTask;
import com.tormelio.rsuser.ui.MyWebView;
import com.tormelio.rsuser.utils.HttpUtil;
import com.tormelio.rsuser.utils.MyLog;
import com.tormelio.rxbus.RxBus;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付的界面
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private MyWebView webView;
	private IWXAPI api;
	/**
	 * Read from the starting intent in onCreate and sent as the "orderid" parameter of the order
	 * check.
	 */
	private String orderId;

    /**
     * The only message code the handler acts on; messages with any other what are ignored.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyLog.d(TAG,"mag.what:"+msg.what);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj must be a String; any other object would throw ClassCastException
                    // here.
                    PayResult payResult = new PayResult((String) msg.obj);
                    MyLog.d(TAG, "payResult:" + payResult);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();

                    // TextUtils.equals tolerates null, so a missing status falls through to the
                    // failure toast. Whatever the status, goOrderCheck runs afterwards, so the
                    // server's answer decides where the user goes.
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(WXPayEntryActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                    //回退结算结果
                    WXPayEntryActivity.this.goOrderCheck();
                    break;
                }
                default:
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        setTitle("选择支付方式");
        webView = (MyWebView) findViewById(R.id.webview);
        Button back = (Button) findViewById(R.id.btn_left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WXPayEntryActivity.this.goOrderCheck();
            }
        });
        // Registered before loadUrl so page scripts can call RS_APP.payWeChat, RS_APP.payAli and
        // RS_APP.closeWebView from the first load.
        webView.addJavascriptInterface(getHtmlObject(), "RS_APP");
        Intent intent = getIntent();
        orderId = intent.getStringExtra(SureOrderActivity.ORDERID);
        webView.loadUrl(intent.getStringExtra(SureOrderActivity.URL));
        // Every link the page follows is loaded in this same WebView; returning true tells the
        // WebView that view.loadUrl has already handled it.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // handleIntent passes any WeChat response carried by the launch intent to onResp.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(intent, this);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history; only at the first page does it go to the order
        // check.
        if(webView.canGoBack()){
            webView.goBack();
        }else {
            //正常逻辑
            goOrderCheck();
        }
    }

    /**
     * Requests sent from WeChat are ignored.
     */
    @Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: 微信支付的回调类型
		if (resp.getType() == 5) {
			String result;
			// errCode 0 means success, and -1 shows WeChat's own errStr text. Any other code, for
			// example -2, is reported as cancelled.
			if (resp.errCode == 0) {
				result = "支付成功";
			} else if (resp.errCode == -1) {
				result = resp.errStr;
			} else {
				result = "支付取消";
			}
			tips(result);
			//回退交易结果
			goOrderCheck();
		}
	}
	
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replacing the stored intent keeps getIntent current; a WeChat result delivered to the
        // running activity is dispatched from here instead of from onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private Object getHtmlObject(){
        // Methods marked @JavascriptInterface are the only ones page script can call on this
        // object, and the WebView invokes them on a background thread, not the UI thread.
        return new Object(){
            @JavascriptInterface
            public void payWeChat(String result) {
                MyLog.d(TAG,"获取paywechat-->"+result.toString());
                Gson gson = new Gson();
                // The page sends the prepay fields as JSON. Each field is copied into a PayReq,
                // and sendReq hands it to WeChat, whose answer returns through onResp.
                WXCreateOrder.BodyEntity.PayInfo body = gson.fromJson(result, WXCreateOrder.BodyEntity.PayInfo.class);
                PayReq request = new PayReq();
                request.appId = body.getAppid();
                request.partnerId = body.getPartnerid();
                request.prepayId= body.getPrepayid();
                request.packageValue = body.getPackageX();
                request.nonceStr= body.getNoncestr();
                request.timeStamp= body.getTimestamp();
                request.sign= body.getSign();
                api.sendReq(request);
            }

            @JavascriptInterface
            public void payAli(String response) {
                MyLog.d(TAG,"获取payAli-->"+response.toString());
                // The page's string goes unchanged to AlipayTask along with the handler, whose
                // SDK_PAY_FLAG case expects a String result.
                AlipayTask task = new AlipayTask(WXPayEntryActivity.this,handler,response.toString());
                task.start();
            }

            @JavascriptInterface
            public void closeWebView() {
                MyLog.d("HObject","关闭webview");
                WXPayEntryActivity.this.goOrderCheck();
            }
        };
    }


    /**
     * 获取订单支付结果
     */
    private void goOrderCheck(){
        //访问后台server，返回结果，正常的按正常的逻辑处理，不正常的跳相应的页面

        HttpUtil.getAsyn(WXPayEntryActivity.this, Constants.CHECKORDER, new HttpUtil.ResultCallback() {
            // The cast works because the request is built with a MyTaskResult for
            // OrderDetail.class. Only success is handled, so a failed request leaves this activity
            // open.
            @Override
            public void onSuccess(MyTaskResult result) {
                OrderDetail detail = (OrderDetail) result.result;
                OrderDetail.Order data = detail.getData();
                // Paid orders open PayCompleteActivity with the bonus number and order id. Unpaid
                // ones post a SelectPager event for the order page, so both branches finish this
                // activity.
                if(data.ispayed()){
                    //正常支付
                    Intent intent = new Intent(WXPayEntryActivity.this, PayCompleteActivity.class);
                    intent.putExtra("redpackger",data.getBonusnumber());
                    intent.putExtra("orderid", data.getId());
                    startActivity(intent);
                    WXPayEntryActivity.this.finish();
                }else {
                    //没有支付或者支付失败,跳往待付款订单
                    RxBus.getDefault().post(new SelectPager(MainActivity.PAGE_ORDER));
                    AllOrderFragment.isLeftFinish = true;
                    WXPayEntryActivity.this.finish();
                }
            }
        }, new MyTaskResult(Constants.TASK_CHECKORDER, OrderDetail.class), "orderid", orderId);

    }


}
