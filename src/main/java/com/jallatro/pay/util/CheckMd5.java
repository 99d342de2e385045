package com.jallatro.pay.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** MD5 (hex) of the app's first signing certificate; "" when it can't be read. */
public class CheckMd5 {
	public String getSignature(Activity activity) {
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), PackageManager.GET_SIGNATURES);
			if (info.signatures != null && info.signatures.length > 0) {
				// Only the first certificate counts; an app with several is matched on that one
				// alone.
				return PubUtils.MD5(info.signatures[0].toByteArray());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
