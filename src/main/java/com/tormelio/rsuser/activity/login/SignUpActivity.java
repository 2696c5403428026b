/*
 * Shows a web page whose address comes from the "weburl" intent extra, and exposes a MyObject
 * bridge to page scripts under the name RS_APP. The client filters navigation: links with the
 * app's own scheme close the activity, pages under the site's HTTPS prefix load in the view, and
 * anything else is blocked.
 */
package com.tormelio.rsuser.activity.login;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.activity.BaseActivity;
import com.tormelio.rsuser.js.MyObject;
import com.tormelio.rsuser.ui.MyWebView;
import com.tormelio.rsuser.utils.MyLog;

/**
 * 注册 / 找回密码的网页界面
 */
public class SignUpActivity extends BaseActivity {

    MyWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        webView = (MyWebView) findViewById(R.id.webview);
        webView.addJavascriptInterface(new MyObject(this), "RS_APP");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops WebView from loading the URL. The return below also blocks
                // every URL outside the site prefix, and false lets WebView load it in place.
                if (url.startsWith("rsuser:")) {
                    //app内的链接: 关闭网页
                    finish();
                    return true;
                }
                //只在本站的 https 页面内跳转
                return !url.startsWith("https://app.example/");
            }
        });
        String weburl = getIntent().getStringExtra("weburl");
        MyLog.d(TAG, "请求的地址是:" + weburl);
        webView.loadUrl(weburl);
    }
}
