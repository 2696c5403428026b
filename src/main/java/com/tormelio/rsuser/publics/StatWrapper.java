/*
 * Thin static pass-throughs to StatService page tracking. Each screen calls onResume and onPause
 * as a pair from its own lifecycle.
 */
package com.tormelio.rsuser.publics;

import android.content.Context;

import com.baidu.mobstat.StatService;

/**
 * 百度统计的页面统计
 */
public class StatWrapper {

    public static void onResume(Context context) {
        StatService.onResume(context);
    }

    public static void onPause(Context context) {
        StatService.onPause(context);
    }
}
