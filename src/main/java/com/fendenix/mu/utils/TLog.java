/*
 * Static wrappers around android.util.Log, one per level, logging under mu_log; only the
 * two-argument log takes its own tag.
 */
package com.fendenix.mu.utils;

import android.util.Log;

/**
 * Log日志工具类，仅在DEBUG为true时打印日志
 */

public class TLog {
    /**
     * Public and not final, so callers can turn every TLog method off at runtime; it starts as
     * true.
     */
    public static boolean DEBUG = true;
    public static final String LOG_TAG = "mu_log";

    public static final void analytics(String info) {
        if (DEBUG) {
            Log.d(LOG_TAG, info);
        }
    }

    public static final void error(String info) {
        if (DEBUG) {
            // Joining with an empty string turns a null info into the text null before logging.
            Log.e(LOG_TAG, "" + info);
        }
    }

    public static final void log(String info) {
        if (DEBUG) {
            Log.i(LOG_TAG, info);
        }
    }

    public static final void log(String tag,String info) {
        if (DEBUG) {
            Log.i(tag, info);
        }
    }

    public static final void logv(String info) {
        if (DEBUG) {
            Log.v(LOG_TAG, info);
        }
    }

    public static final void warn(String info) {
        if (DEBUG) {
            Log.w(LOG_TAG, info);
        }
    }

}
