/*
 * Holds one process-wide debug switch that gates three thin wrappers over android.util.Log.
 */
package com.vellalia.tracking.utils;

import android.util.Log;

/**
 * Prints the tracking SDK's logs, only while debug is on (LeyoTrackingSDK.setDebug).
 */
public class LogUtil {
    /**
     * Off until setDebug(true), so nothing prints by default.
     */
    private static boolean isDebug = false;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void logI(String tag, String msg) {
        // String.valueOf turns a null message into "null", because android.util.Log throws on a
        // null message.
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void logE(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }

    public static void logV(String tag, String msg) {
        if (isDebug) Log.v(tag, String.valueOf(msg));
    }
}
