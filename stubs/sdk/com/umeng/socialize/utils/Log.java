// Stand-in for the UMeng social SDK's log helper: writes to android.util.Log.
package com.umeng.socialize.utils;

public class Log {
    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
