/*
 * A WebView that, from either constructor, appends ";RSUserAPP/" plus the app's version name to
 * the default user agent. It also enables JavaScript and sets UTF-8 as the default text encoding.
 */
package com.tormelio.rsuser.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tormelio.rsuser.utils.MyUtil;

public class MyWebView extends WebView {
    private Context context;

    public MyWebView(Context context) {
        super(context);
        this.context = context;
        initSettings();
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // context must be set before initSettings, which passes it to MyUtil.getPackageInfo.
        this.context = context;
        initSettings();
    }

    private void initSettings() {
        WebSettings webSettings = getSettings();
        String userAgent = webSettings.getUserAgentString();// 获取原有的userAgent.
        webSettings.setUserAgentString(userAgent + ";RSUserAPP/" + MyUtil.getPackageInfo(context).versionName);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
    }
}
