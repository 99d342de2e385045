/*
 * Error-level logging through android.util.Log, with or without an exception's stack trace.
 */
package com.zentero.framework;

import android.util.Log;

public class FrameworkLog {
    public static void logException(String tag, String msg, Exception e) {
        Log.e(tag, msg, e);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }
}
