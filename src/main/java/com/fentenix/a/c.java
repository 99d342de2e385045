package com.fentenix.a;

import android.os.Build;

/** Device information for the statistics header. */
public class c {
	private static c a = new c();

	public static c a() {
		return a;
	}

	/** device type: the device's model name */
	public String y() {
		return Build.MODEL;
	}
}
