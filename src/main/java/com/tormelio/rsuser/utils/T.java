/*
 * Shows toast messages; showShort is shorthand for show with Toast.LENGTH_SHORT, and show builds
 * and displays a toast in one call.
 */
package com.tormelio.rsuser.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示
 */
public class T {
    private T() {
    }

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
