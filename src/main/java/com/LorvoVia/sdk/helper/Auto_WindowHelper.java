/*
 * Wraps activity navigation and toast display for the SDK screens. All toasts go through showTips,
 * which keeps the last toast in a static field so that a new tip cancels the one still showing.
 * The two-argument overload shows a tip only while an activity whose name starts with
 * "com.LorvoVia" is on top, while outSideShowTips always shows it.
 */
package com.LorvoVia.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class Auto_WindowHelper {
	private static Toast mToast = null;
	// 跳转下一个activity
	public static void enterNextActivity(Activity act,Intent openIntent) {
		act.startActivity(openIntent);
	}
	// 跳转下一个activity并等待返回
	public static void enterNextActivityForResult(Activity act,Intent openIntent,int requestCode) {
		act.startActivityForResult(openIntent, requestCode);
	}

	/**
	 * When isFinish is true, the caller is finished after the launch, so pressing back does not
	 * return to it.
	 */
	public static void enterNextActivityBack(Activity act, Intent openIntent,boolean isFinish) {
		act.startActivity(openIntent);
		if (isFinish)
			act.finish();
	}

	public static void exitActivity(Activity act) {
		exitActivity(act, true);
	}

	public static void exitActivity(Activity act, boolean isFinish) {
		if (isFinish)
			act.finish();
	}

	public static void enterNextActivityResult(Activity activity,
			Intent intent, int requestCode) {
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 取消上一个toast并显示新的; outside为false时只在本SDK界面位于前台时显示
	 */
	public static void showTips(Context context, String str, Boolean booleanLong,
			Boolean outside) {
		if (context == null)
			return;
		// booleanLong and outside are unboxed, so a null value throws NullPointerException. When
		// outside is false, the tip shows only while the top activity's name starts with
		// "com.LorvoVia".
		boolean isShow = outside ? outside : Auto_PhoneHelper.getTopActivtyName(context).startsWith("com.LorvoVia");
		if (isShow) {
			// mToast is shared by all callers, so a new tip replaces any earlier one rather than
			// queueing behind it.
			if (mToast != null)
				mToast.cancel();
			mToast = Toast.makeText(
					context,
					str,
					booleanLong ? Toast.LENGTH_LONG
							: Toast.LENGTH_SHORT);
			mToast.show();
		}
	}
	
	public static void outSideShowTips(Context context, String str) {
		showTips(context, str, false, true);
	}
	
	public static void showTips(Context context, String str) {
		showTips(context, str, false, false);
	}
	

	// 是否关闭当前界面
	public static void showActivity(Activity activity, Class<?> classs,
			Boolean booleanFinish) {
		Intent i = new Intent(activity, classs);
		activity.startActivity(i);
		if (booleanFinish) {
			activity.finish();
		}
	}

	public static void activityFinshAnimation(Activity activity, int residEnter,
			int residExit) {

		activity.finish();
	}

	public static void showErrorHttpRequest(Context context, String result) {
		try {
			JSONObject json = new JSONObject(result);
			// Only a status of -1 shows the description. A missing status reads as 0 and shows
			// nothing, and text that is not a JSON object is printed and ignored.
			if (json.optInt("status")==-1) {
				Auto_WindowHelper.showTips(context, json.optString("description"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
