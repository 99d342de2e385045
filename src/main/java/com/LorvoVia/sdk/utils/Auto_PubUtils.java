package com.LorvoVia.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

import com.LorvoVia.sdk.helper.Auto_GameHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;

import java.io.IOException;

/**
 * The host game's ids as the SDK sees them: the game id and the app (channel) id from the assets
 * xo.gameid / xo.appid, and the version code of the host package.
 */
public class Auto_PubUtils {

	/** The game id from assets/xo.gameid; without it, the SDK's stored or default game id. */
	public static String getGameID(Context context) {
		try {
			// A blank asset falls back just like a missing one.
			String gameId = Auto_GameHelper.getGameId(context).trim();
			if (gameId.length() > 0) {
				return gameId;
			}
		} catch (IOException e) {
			AUTODEBUG.d("Auto_PubUtils", "no xo.gameid asset");
		}
		// The fallback when the asset is missing or blank.
		return Auto_UserHelper.getGameId(context);
	}

	/** The app (channel) id from assets/xo.appid; "" when there is none. */
	public static String getAppID(Context context) {
		try {
			// Whatever getAppId returns is turned into text, so a value is never null.
			return String.valueOf(Auto_GameHelper.getAppId(context));
		} catch (IOException e) {
			AUTODEBUG.d("Auto_PubUtils", "no xo.appid asset");
			return "";
		}
	}

	/** The host package's versionCode, as text; "" when it can't be read. */
	public static String getVserionCode(Context context) {
		try {
			// The host's own package, read through the context given.
			return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (NameNotFoundException e) {
			return "";
		}
	}
}
