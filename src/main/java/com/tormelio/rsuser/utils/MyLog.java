/*
 * Gates Log.d and Log.i behind constant flags; both the master switch and the per-level flag must
 * be true for anything to print.
 */
package com.tormelio.rsuser.utils;

import android.util.Log;

/**
 * 简单的日志类，控制日志的打印
 */

public final class MyLog {
    private MyLog(){

    }
    /**
     * Master switch: with it false, neither d nor i writes anything, whatever the level flags say.
     */
    private static final boolean ON = false;

    private static final boolean DEBUG = true;
    private static final boolean INFO = true;

    public static void d(String tag, String msg) {
        if (ON && DEBUG) {
            Log.d(tag, msg);
        }
    }


    public static void i(String tag, String msg) {
        if (ON && INFO) {
            Log.i(tag, msg);
        }
    }
}
