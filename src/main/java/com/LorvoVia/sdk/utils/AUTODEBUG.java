package com.LorvoVia.sdk.utils;

import android.util.Log;

/**
 * SDK log: every call goes to android.util.Log while the debug switch is on, and nowhere when it
 * is off. The crash handler also asks it whether to write crash logs to a file.
 */
public class AUTODEBUG {

	/**
	 * A compile-time false: every log call does nothing, and isDEBUG tells the crash handler to
	 * write no file.
	 */
	private static final boolean DEBUG = false;

	public static boolean isDEBUG() {
		return DEBUG;
	}

	public static void d(String tag, String msg) {
		if (DEBUG) {
			// valueOf writes a null message as "null".
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void v(String tag, String msg) {
		if (DEBUG) {
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void w(String tag, String msg) {
		if (DEBUG) {
			Log.w(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (DEBUG) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
