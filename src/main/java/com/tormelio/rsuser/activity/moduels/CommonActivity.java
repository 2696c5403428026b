/*
 * Shows a shop web page in a WebView for the route given in the intent, with the app token added
 * as a query inside the hash route. The activity registers on RxBus so a RefreshEvent reloads that
 * page, and it unregisters in onDestroy. The WebViewClient adds a query flag to http/https
 * resource requests, treats "rsuser:" links as app commands (share or close), and keeps navigation
 * within the site's https prefix. Sharing fetches share info from the server and wires a
 * ShareDialog whose chosen item picks the platform. It then sends the title, image, link and text
 * through the Umeng ShareAction, and umShareListener reports the result by toast.
 */
package com.tormelio.rsuser.activity.moduels;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Toast;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.activity.BaseActivity;
import com.tormelio.rsuser.activity.MyApplication;
import com.tormelio.rsuser.bean.ShareInfo;
import com.tormelio.rsuser.dialogs.ShareDialog;
import com.tormelio.rsuser.events.RefreshEvent;
import com.tormelio.rsuser.interfaces.ProgressSubscriber;
import com.tormelio.rsuser.interfaces.SubscriberOnNextListener;
import com.tormelio.rsuser.js.MyObject;
import com.tormelio.rsuser.ui.MyWebView;
import com.tormelio.rsuser.utils.HttpMethods;
import com.tormelio.rsuser.utils.MyLog;
import com.tormelio.rsuser.utils.RouteUtil;
import com.tormelio.rxbus.RxBus;
import com.tormelio.rxbus.Subscribe;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;
import java.util.Map;

public class CommonActivity extends BaseActivity {

    MyWebView webView;
    /**
     * Route read from the "appurl" intent extra and kept so onEvent can rebuild the same address;
     * if the extra is absent the concatenation puts the text "null" in the route.
     */
    private String appurl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        MyLog.d(TAG, "进入到CommonActivity");
        // Paired with unRegister in onDestroy; without this registration onEvent never receives a
        // RefreshEvent.
        RxBus.getDefault().register(this);
        webView = (MyWebView) findViewById(R.id.webview);
        MyObject myObject = new MyObject(this);
        // Page scripts reach myObject under the global name RS_APP.
        webView.addJavascriptInterface(myObject, "RS_APP");
        appurl = getIntent().getStringExtra("appurl");
        // Route and token come after '#', so they form the page's hash route rather than part of
        // the server request; for example appurl "/order" gives index.html#/order?token= followed
        // by the token.
        webView.loadUrl("https://web.shop.example/web/index.html#"+appurl+"?token=" + MyApplication.token);
        MyLog.d(TAG, "请求的地址是:" + getIntent().getStringExtra("appurl"));
        webView.setWebViewClient(new WebViewClient() {

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public WebResourceResponse shouldInterceptRequest(WebView view, final WebResourceRequest request) {
                if (request != null && request.getUrl() != null) {
                    String scheme = request.getUrl().getScheme().trim();
                    if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
                        // Forward the request with the extra query parameter appended
                        return super.shouldInterceptRequest(view, new WebResourceRequest() {
                            @Override
                            public Uri getUrl() {
                                return Uri.parse(injectIsParams(request.getUrl().toString()));
                            }

                            @Override
                            @SuppressLint("NewApi")
                            public boolean isForMainFrame() {
                                return request.isForMainFrame();
                            }

                            @Override
                            @SuppressLint("NewApi")
                            public boolean hasGesture() {
                                return request.hasGesture();
                            }

                            @Override
                            @SuppressLint("NewApi")
                            public String getMethod() {
                                return request.getMethod();
                            }

                            @Override
                            @SuppressLint("NewApi")
                            public Map<String, String> getRequestHeaders() {
                                return request.getRequestHeaders();
                            }

                            @Override
                            public boolean isRedirect() {
                                return request.isRedirect();
                            }
                        });
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                MyLog.d(CommonActivity.class.getSimpleName() + "--", "url:" + url);
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean isRSUrl = false;
                if (url.startsWith("rsuser:")) {
                    //rsuser://webview
                    isRSUrl = true;
                    Uri uri = RouteUtil.parseUrl(url);
                    String host = uri.getHost();
                    if (host.equals("webview") && uri.getPath().equals("/share")) {
                        share(url);
                    } else {
                        //关闭
                        finish();
                    }
                }
                //只在本站的 https 页面内跳转
                return isRSUrl || !url.startsWith("https://web.shop.example/");
            }
        });
    }

    /**
     * A field rather than a local, so a dialog item that matches neither label reuses the last
     * chosen platform, starting from WeChat.
     */
    private SHARE_MEDIA share_media = SHARE_MEDIA.WEIXIN;
    private ShareDialog shareDialog;

    /**
     * The server request is made with the fixed argument "usernew", and the url parameter is only
     * logged. On success a new ShareDialog is created and its cancel button and item clicks are
     * wired.
     */
    public void share(final String url) {
        MyLog.d(TAG, "分享的方法:" + url);
        HttpMethods.getInstance().getShareInfo(new ProgressSubscriber<ShareInfo>(new
                SubscriberOnNextListener<ShareInfo>() {
                    @Override
                    public void onNext(final ShareInfo shareInfo) {
                        MyLog.d(TAG, "shareInfo" + shareInfo);
                        shareDialog = new ShareDialog(CommonActivity.this);
                        shareDialog.setCancelButtonOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareDialog.dismiss();
                            }
                        });
                        shareDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                // Items are maps whose "ItemText" entry holds the label; the cast
                                // assumes the dialog's adapter supplies HashMap items.
                                HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
                                if (item.get("ItemText").equals("微信")) {
                                    tips("微信分享");
                                    share_media = SHARE_MEDIA.WEIXIN;
                                } else if (item.get("ItemText").equals("朋友圈")) {
                                    share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                                    tips("朋友圈分享");
                                }
                                ShareAction shareAction = new ShareAction(CommonActivity.this);
                                shareAction.withTitle(shareInfo.getTitle());
                                UMImage thumb = new UMImage(CommonActivity.this, shareInfo.getImgurl());
                                shareAction.withMedia(thumb);
                                shareAction.withTargetUrl(shareInfo.getLink());
                                shareAction.withText(shareInfo.getDesc());
                                // The outcome of the share is delivered to umShareListener.
                                shareAction.setPlatform(share_media).setCallback(umShareListener).share();
                            }
                        });
                    }
                }),
                "usernew");
    }

    /**
     * One listener for every share; a WEIXIN_FAVORITE result gets a "saved" toast instead of the
     * "shared" one.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(CommonActivity.this, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(CommonActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(CommonActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(CommonActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Adds the xxx=1 flag at most once: null URLs and URLs already containing "xxx=" are returned
     * as they are. "a?b=2" becomes "a?b=2&xxx=1", and "a" becomes "a?xxx=1".
     */
    public static String injectIsParams(String url) {
        MyLog.d(CommonActivity.class.getSimpleName() + "--", "url:" + url);
        if (url != null && !url.contains("xxx=")) {
            if (url.contains("?")) {
                url += "&xxx=1";
            } else {
                url += "?xxx=1";
            }
        }
        return url;
    }

    @Subscribe
    public void onEvent(RefreshEvent refreshEvent) {
        MyLog.d(TAG, "接收消息的RefreshEvent");
        webView.loadUrl("https://web.shop.example/web/index.html#"+appurl+"?token=" + MyApplication.token);
        webView.loadUrl("https://web.shop.example/web/index.html#"+appurl+"?token=" + MyApplication.token);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the bus from keeping a reference to this
        // activity or sending it more events.
        RxBus.getDefault().unRegister(this);
        super.onDestroy();
    }
}
