package com.jallatro.pay.util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The sub-channel code "channel_proId" from the manifest meta-data XO_SUB_CHANNEL; "" when the
 * build has none.
 */
public class GetChannel {
	public String GetChannelCode(Activity activity) {
		try {
			ApplicationInfo info = activity.getPackageManager().getApplicationInfo(
					activity.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get("XO_SUB_CHANNEL") != null) {
				// String.valueOf returns a meta-data value that Android read as a number as text.
				return String.valueOf(info.metaData.get("XO_SUB_CHANNEL"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
