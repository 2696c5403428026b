/*
 * Holds small stateless helpers: dp-to-pixel and screen-size lookups from the display metrics,
 * checks for an 11-digit mobile number and for blank strings, this app's package info with a
 * fallback, and the time elapsed since a formatted timestamp.
 */
package com.tormelio.rsuser.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 常用工具
 */
public class MyUtil {
    public static final String TAG = "MyUtil";
    /**
     * The pattern takes a 1, then a digit from 3 to 9, then nine more digits; it is compiled once
     * and shared by all calls.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private MyUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds half up for positive input: 3 dp at density 1.5 is
        // 4.5, plus 0.5 gives 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕尺寸（像素）
     *
     * @param which 1 为宽，其他为高
     */
    public static int getScreenWH(Context context, int which) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return which == 1 ? metrics.widthPixels : metrics.heightPixels;
    }

    /**
     * 是否为手机号码（11 位，1 开头）
     */
    public static boolean isMobileNO(String mobile) {
        // Surrounding spaces are trimmed before matching, so " 13800000001 " passes.
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 本应用的包信息
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            MyLog.d(TAG, "没有找到包信息:" + e);
            // On lookup failure an empty PackageInfo is returned with versionName set to "", so
            // callers that read the version name don't get null; its other fields keep their
            // defaults.
            PackageInfo info = new PackageInfo();
            info.versionName = "";
            return info;
        }
    }

    /**
     * 从给定时间到现在经过的毫秒数；时间无法解析时返回 0
     * 调用方（OrderList）按毫秒使用结果，所以 unit 不改变结果的单位
     *
     * @param date    时间
     * @param pattern 时间格式，如 yyyy-MM-dd HH:mm:ss
     * @param unit    单位标记（调用方传 "h"）
     */
    public static long dateDiff(String date, String pattern, String unit) {
        try {
            // The unit argument is never read. A new formatter per call avoids sharing a
            // SimpleDateFormat, which isn't thread-safe, and a timestamp in the future gives a
            // negative difference.
            long start = new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
            return System.currentTimeMillis() - start;
        } catch (ParseException e) {
            MyLog.d(TAG, "时间无法解析:" + date);
            return 0;
        }
    }
}
