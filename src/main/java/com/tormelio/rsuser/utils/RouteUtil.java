/*
 * Wraps Uri.parse so in-app link strings become Uri objects whose parts callers can read.
 */
package com.tormelio.rsuser.utils;

import android.net.Uri;

/**
 * 应用内链接（rsuser://...）解析
 */
public class RouteUtil {
    private RouteUtil() {
    }

    public static Uri parseUrl(String url) {
        return Uri.parse(url);
    }
}
