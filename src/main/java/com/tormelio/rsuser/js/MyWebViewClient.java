/*
 * WebViewClient subclass that adds no behaviour of its own.
 */
package com.tormelio.rsuser.js;

import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient {
}
