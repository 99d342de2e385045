/*
 * Passes tagged messages to android.util.Log at info, debug or error level; error logs a null msg
 * as "null".
 */
package com.qihoo.pushsdk.util;

import android.util.Log;

public class Logger {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg, Exception e) {
        Log.e(tag, String.valueOf(msg), e);
    }
}
