/*
 * Wraps one shared OkHttp client and Retrofit instance used by all API calls. An interceptor adds
 * common utm query parameters and a token header to every request, and records each request in a
 * list while it is in flight. Each public method creates a Retrofit service, unwraps the
 * HttpResult envelope to its body, and subscribes the caller's Subscriber. The network work runs
 * on the io scheduler and results arrive on the Android main thread. The instance is created by a
 * holder class on the first getInstance call.
 */
package com.tormelio.rsuser.utils;

import android.util.Log;

import com.tormelio.rsuser.activity.MyApplication;
import com.tormelio.rsuser.bean.Breakfast;
import com.tormelio.rsuser.bean.CheckToken;
import com.tormelio.rsuser.bean.HttpResult;
import com.tormelio.rsuser.bean.OrderList;
import com.tormelio.rsuser.bean.ReqCancelOrder;
import com.tormelio.rsuser.bean.ShareInfo;
import com.tormelio.rsuser.bean.VersionInfo;
import com.tormelio.rsuser.interfaces.CancelOrderService;
import com.tormelio.rsuser.interfaces.CheckVersionService;
import com.tormelio.rsuser.interfaces.OrderListService;
import com.tormelio.rsuser.interfaces.ProductInfoService;
import com.tormelio.rsuser.interfaces.ProductListService;
import com.tormelio.rsuser.interfaces.ReOrderService;
import com.tormelio.rsuser.interfaces.RefundService;
import com.tormelio.rsuser.interfaces.ShareRedPackagerService;
import com.tormelio.rsuser.interfaces.ShareService;
import com.tormelio.rsuser.interfaces.SiteChecktokenService;
import com.tormelio.rsuser.publics.AbsAPICallback;
import com.tormelio.rsuser.publics.Constants;
import com.tormelio.rsuser.publics.MyGsonConverterFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HttpMethods {
    public static final String TAG = "HttpMethods";
    /**
     * In seconds; only the connect timeout is set, so read and write use OkHttp's defaults.
     */
    private static final int DEFAULT_TIMEOUT = 5;

    private Retrofit retrofit;

    private ProductInfoService productInfoService;
    private ProductListService productListService;
    /**
     * Synchronized because the interceptor adds and removes entries from OkHttp's worker threads.
     */
    private List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());//正在进行的请求
    private SiteChecktokenService siteChecktokenService;
    private final OkHttpClient okHttpClient;

    /**
     * Private so that the only instance is the one built by SingletonHolder.
     */
    private HttpMethods() {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        httpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                HttpUrl originalHttpUrl = originalRequest.url();
                Log.d(TAG, "地址是:" + originalRequest.url().toString());

                // addQueryParameter appends, so query parameters already on the URL are kept
                // alongside the added ones.
                HttpUrl url = originalHttpUrl.newBuilder()
                        //添加公共参数
                        .addQueryParameter("utm_content", Constants.utm_content)
                        .addQueryParameter("utm_source", Constants.utm_source)
                        .addQueryParameter("utm_term", Constants.utm_term)
                        .addQueryParameter("utm_campaign", "user")
                        .addQueryParameter("utm_media", "android")
                        .build();
                // The token is read from MyApplication on each request, so a token changed after
                // login applies to later calls without rebuilding the client.
                Request request = originalRequest.newBuilder()
                        .url(url)
                        .method(originalRequest.method(), originalRequest.body())
                        .addHeader("token", MyApplication.token)
                        .build();

                // Added just before proceeding and removed in finally, so the entry is dropped
                // whether the call returns or throws.
                requests.add(request);
                try {
                    return chain.proceed(request);
                } finally {
                    requests.remove(request);
                }
            }
        });

        okHttpClient = httpClientBuilder.build();
        // The Gson converter parses response bodies, and the RxJava adapter lets service
        // interfaces return Observables. Relative service paths resolve against Constants.URL.
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(MyGsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(Constants.URL)
                .build();
    }


    public void getVersionInfo(Subscriber<VersionInfo.Version> subscriber) {
        CheckVersionService checkVersionService = retrofit.create(CheckVersionService.class);
        Observable<VersionInfo.Version> map = checkVersionService.checkVersion()
                .map(new HttpResultFunc<VersionInfo.Version>());
        toSubscribe(map, subscriber);
    }


    /**
     * Class initialization creates INSTANCE once, on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final HttpMethods INSTANCE = new HttpMethods();
    }

    public static HttpMethods getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Applies the same scheduler chain as toSubscribe, written inline; the service is kept in a
     * field but recreated on each call.
     */
    public void getProductInfo(Subscriber<Breakfast> subscriber, int productid, int communityid) {
        productInfoService = retrofit.create(ProductInfoService.class);
        productInfoService.getProductInfo(productid, communityid)
                .map(new HttpResultFunc<Breakfast>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    public void getShareInfo(Subscriber<ShareInfo> subscriber, String campain) {
        ShareService shareService = retrofit.create(ShareService.class);
        Observable<ShareInfo> map = shareService.getShareInfo(campain).map(new HttpResultFunc<ShareInfo>());
        toSubscribe(map, subscriber);
    }

    public void getShareRedPackager(Subscriber<ShareInfo> subscriber, String campain,
                                    String orderid) {
        ShareRedPackagerService shareService = retrofit.create(ShareRedPackagerService.class);
        Observable<ShareInfo> map = shareService.getShareInfo(campain, orderid).map(new HttpResultFunc<ShareInfo>());
        toSubscribe(map, subscriber);
    }

    public void getProductList(Subscriber<List<Breakfast>> subscriber, int communityid, int topcategoryid) {
        productListService = retrofit.create(ProductListService.class);
        Observable<List<Breakfast>> observable = productListService.getListProduct(communityid, topcategoryid)
                .map(new HttpResultFunc<List<Breakfast>>());
        toSubscribe(observable, subscriber);
    }

    public void checkToken(Subscriber<CheckToken> subscriber) {
        siteChecktokenService = retrofit.create(SiteChecktokenService.class);
        Observable<CheckToken> observable = siteChecktokenService.checkToken()
                .map(new HttpResultFunc<CheckToken>());
        toSubscribe(observable, subscriber);
    }

    /**
     * The callback is handed to toSubscribe as a Subscriber, so AbsAPICallback must be a
     * Subscriber subtype.
     */
    public void getOrderList(AbsAPICallback<List<OrderList>> apiCallback, int offset, String type) {
        OrderListService orderListService = retrofit.create(OrderListService.class);
        Observable<List<OrderList>> map = orderListService.getOrderList(offset, type)
                .map(new HttpResultFunc<List<OrderList>>());
        toSubscribe(map, apiCallback);
    }

    public void cancelOrder(Subscriber<List<Object>> subscriber, ReqCancelOrder json) {
        CancelOrderService cancelOrderService = retrofit.create(CancelOrderService.class);
        Observable<List<Object>> map = cancelOrderService.cancelOrder(json)
                .map(new HttpResultFunc<List<Object>>());
        toSubscribe(map, subscriber);
    }

    public void refund(Subscriber<List<Object>> subscriber, String orderid) {
        RefundService refundService = retrofit.create(RefundService.class);
        // The refund request body is a map with the single key "orderid".
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("orderid", orderid);
        Observable<List<Object>> map = refundService.refund(hashMap)
                .map(new HttpResultFunc<List<Object>>());
        toSubscribe(map, subscriber);
    }

    public void reorder(Subscriber<List<Breakfast>> subscriber, String orderid) {
        ReOrderService reOrderService = retrofit.create(ReOrderService.class);
        // The reorder request uses the same single-key body; the result is a product list.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("orderid", orderid);
        Observable<List<Breakfast>> map = reOrderService.reorder(hashMap)
                .map(new HttpResultFunc<List<Breakfast>>());
        toSubscribe(map, subscriber);
    }


    /**
     * Raw types let any Observable/Subscriber pair through without type checks. The subscription
     * starts on io, callbacks run on the main thread, and unsubscribing also happens on io.
     */
    private void toSubscribe(Observable o, Subscriber s) {
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    /**
     * Emits the envelope's body in place of the HttpResult, so subscribers receive only the
     * payload type T.
     */
    private class HttpResultFunc<T> implements Func1<HttpResult<T>, T> {

        @Override
        public T call(HttpResult<T> httpResult) {
            return httpResult.getBody();
        }
    }
}
