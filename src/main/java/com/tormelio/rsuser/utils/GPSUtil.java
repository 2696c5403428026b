/*
 * Reads the newest last-known location across enabled providers once, in the constructor; the
 * getters return the stored values.
 */
package com.tormelio.rsuser.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * 取最近一次的定位（没有定位或没有权限时为 0）
 */
public class GPSUtil {
    public static final String TAG = "GPSUtil";
    private double latitude;
    private double longitude;

    public GPSUtil(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location best = null;
            // getProviders(true) lists only enabled providers. The fix with the latest getTime
            // wins, whichever provider it came from.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            // Without any fix both values keep their default of 0.0.
            if (best != null) {
                latitude = best.getLatitude();
                longitude = best.getLongitude();
            }
        } catch (SecurityException e) {
            MyLog.d(TAG, "没有定位权限");
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
