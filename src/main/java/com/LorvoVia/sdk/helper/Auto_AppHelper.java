package com.LorvoVia.sdk.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Installs and opens the games offered in the games list. A download URL stands for the APK
 * saved from it in the SDK's download folder (named by the URL's last segment).
 */
public class Auto_AppHelper {

	public static boolean isAppInstalled(Context context, String packageName) {
		if (context == null || TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			// getPackageInfo throws NameNotFoundException when the package is not installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Hands the APK downloaded from downloadUrl to the package installer. */
	public static void installApp(Context context, String downloadUrl) {
		File apk = getApkFile(downloadUrl);
		// Does nothing when the APK for this URL has not been downloaded.
		if (context == null || apk == null || !apk.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK lets this start from a non-Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Starts the game: given a package name, that package; given a download URL, the package of
	 * the APK saved from it.
	 */
	public static void openApp(Context context, String pkgOrUrl) {
		if (context == null || TextUtils.isEmpty(pkgOrUrl)) {
			return;
		}
		String pkg = pkgOrUrl;
		// A "/" marks a download URL, since package names contain none.
		if (pkgOrUrl.contains("/")) {
			File apk = getApkFile(pkgOrUrl);
			PackageInfo info = apk == null ? null
					: context.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
			if (info == null) {
				return;
			}
			pkg = info.packageName;
		}
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
		// No launch intent, either because the package is not installed or has no launcher screen,
		// means nothing starts.
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	private static File getApkFile(String downloadUrl) {
		if (TextUtils.isEmpty(downloadUrl)) {
			return null;
		}
		String filename = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
		// The file name is appended straight to the directory string, so that string must end with
		// a separator.
		return new File(Auto_FileHelper.getAppDownLoadDirForRoot() + filename);
	}
}
