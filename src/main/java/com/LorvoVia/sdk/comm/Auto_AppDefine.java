/*
 * Builds app-specific names by prefixing a string with the application's package name; addPrefix
 * returns the string unchanged when the context is null.
 */
package com.LorvoVia.sdk.comm;

import android.content.Context;

public class Auto_AppDefine {

	public static final String getPrefix(Context context) {
		return context.getApplicationContext().getPackageName();
	}

	public static final String addPrefix(Context context, String define) {
		return context != null ? getPrefix(context) + define : define;
	}

	public static String DEFINE_APP_GAME_FROM = "com.LorvoVia.sdk";

}
