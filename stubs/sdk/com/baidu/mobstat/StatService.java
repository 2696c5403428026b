// Stand-in for Baidu Mobstat analytics: nothing is counted or sent; each call writes one log line.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
    private static final String TAG = "StatService";

    private StatService() {
    }

    public static void setDebugOn(boolean debugOn) {
        Log.d(TAG, "setDebugOn " + debugOn);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + (context == null ? null : context.getClass().getSimpleName()));
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + (context == null ? null : context.getClass().getSimpleName()));
    }
}
