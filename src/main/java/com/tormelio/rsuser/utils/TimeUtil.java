/*
 * Formats Unix timestamps given in seconds as yyyy-MM-dd dates in the device's default time zone,
 * and computes whole-day differences from now.
 */
package com.tormelio.rsuser.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    public static String simpleDateFormateTime(long time) {
        // The argument is in seconds, hence the ×1000 to get the milliseconds Date expects.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(time * 1000);
        return sdf.format(date);
    }
    public static int difTime(long endTime) {
        Date dateEnd = new Date(endTime * 1000L);
        // The difference is truncated toward zero, so an end time 36 hours ahead gives 1, and one
        // 12 hours past gives 0.
        Date dateStart = new Date(System.currentTimeMillis());
        //相差天数
        return (int) ((dateEnd.getTime() - dateStart.getTime()) / 1000 / 60 / 60 / 24);

    }
    /**
     * 明天的日期
     */
    public static String tomoroowTime() {
        Date d = new Date();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        // Adds 86,400 seconds to the current time; dividing by 1000 first drops the milliseconds,
        // which does not change the formatted day.
        long time = (d.getTime() / 1000) + 60 * 60 * 24;
        d.setTime(time * 1000);
        return sf.format(d);
    }

}
