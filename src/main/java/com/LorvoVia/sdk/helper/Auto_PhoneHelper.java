/*
 * Static helpers for an Android app: they read screen size, density and orientation, network,
 * Wi-Fi and device identifiers, control the soft keyboard, vibration and sound, read per-user
 * notification switches from preferences, and read flags from manifest meta-data. None of the
 * helpers depend on one another's call order. The only shared state is MAXTEXTURESIZE, which
 * caches the OpenGL texture limit after the first successful read. Several methods delegate to
 * sibling helpers, for example getDeviceId falling back to getDeviceMAC, and isEnabled and
 * GetAppMetaStrData both using getAppMetaData.
 */
package com.LorvoVia.sdk.helper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLES10;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore.Images.Media;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

/**
 * 移动端工具类
 */


@SuppressWarnings({ "static-access" })
public class Auto_PhoneHelper {

	// PHONE and PAD are the two labels getDeiveType returns; PAD is chosen only when isPad reports
	// an xlarge screen layout.
	private static final String PHONE = "phone";

	private static final String PAD = "pad";
	
	// Cache for getMaxTextureSize, where 0 means not read yet. Once it holds a nonzero value,
	// later calls return it without touching OpenGL. It is public and not final, so other code can
	// change it.
	public static int MAXTEXTURESIZE = 0;

	/**
	 * 获取或确认类型
	 * */
	public static String getDeiveType(Context mContext) {
		return isPad(mContext) ? PAD : PHONE;
	}

	/**
	 * 判断是否pad
	 * */
	public static boolean isPad(Context mContext) {
		// Masks screenLayout down to its size bits. XLARGE (4) is the largest size constant, above
		// SMALL (1), NORMAL (2) and LARGE (3), so only xlarge screens count as a pad and large
		// ones count as a phone.
		return (mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	/**
	 * 获取屏幕宽度
	 */
	public static int getScreenWidth(Activity activity) {
		// Returns 0 when the activity is null or finishing, or when the reflective call below
		// throws.
		int width = 0;
		if (activity != null && !activity.isFinishing()) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
				width = activity.getWindowManager().getDefaultDisplay().getWidth();
			} else {
				try {
					Point outSize = new Point();
					Display display = activity.getWindowManager().getDefaultDisplay();
					Class<? extends Display> clazz = display.getClass();
					// Display.getSize is looked up by reflection on the display's runtime class.
					// Any exception is printed and leaves width at 0.
					Method method = clazz.getDeclaredMethod("getSize",Point.class);
					method.invoke(display, outSize);
				    width = outSize.x;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return width;
	}

	/**
	 * 获取屏幕高度
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public static int getScreenHeight(Activity activity) {
		int height = 0;
		if (activity != null && !activity.isFinishing()) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
				height = activity.getWindowManager().getDefaultDisplay().getHeight();
			} else {
				// The @TargetApi annotation lets getSize be called directly here, because the SDK
				// check above keeps older versions on the deprecated getHeight.
				Point outSize = new Point();
				Display display = activity.getWindowManager().getDefaultDisplay();
				display.getSize(outSize);
				height = outSize.y;
			}
		}
		return height;
	}

	/**
	 * 获得状态栏的高度
	 * */
	public static int getStatusHeight(Activity activity) {
		Rect visibleFrame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
		// The top of the visible display frame is used as the status bar height. A value of 0
		// sends the code to the system dimension resource instead.
		int statusHeight = visibleFrame.top;
		if (0 == statusHeight) {
			try {
				// Reads the status_bar_height resource id from the internal R$dimen class by
				// reflection. If any exception listed below is thrown, it is printed and the
				// method returns 0.
				Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
				Object dimenInstance = dimenClass.newInstance();
				int statusBarHeightResId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenInstance).toString());
				// getDimensionPixelSize already returns pixels.
				statusHeight = activity.getResources().getDimensionPixelSize(statusBarHeightResId);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
		return statusHeight;
	}
	
	/**
	 * 手机振动
	 * */
	public static void startShaking(Context context, int start_time, int end_time) {
		if (context != null){
			Vibrator vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				// Follows the Vibrator pattern format, where the first entry is the delay before
				// vibrating and the second is how long to vibrate. Repeat index -1 plays the
				// pattern once. For example, (0, 200) vibrates for 200 ms right away.
				long[] time = new long[]{start_time, end_time};
				vibrator.vibrate(time, -1);
			}
		}
	}

	/**
	 * 播放音乐
	 * */
	public static void playMusic(Context context, int res) {
		// Each call creates its own prepared player. The completion listener resets and releases
		// it, so callers keep no reference to it.
		MediaPlayer mMediaPlayer = MediaPlayer.create(context, res);
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mMediaPlayer.start();
		mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.reset();
				mp.release();
			}
		});
	}

	/**
	 * 判断点击事件是否是在某个控件的范围内
	 * */
	public static boolean inRangeOfView(View view, MotionEvent ev){
		int location[] = new int[2] ;
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		// Compares the raw screen coordinates of the touch with the view's on-screen bounds, with
		// edges counted as inside. For a view at x=100 with width 50, rawX 150 gives true and 151
		// gives false.
		if(ev.getRawX() < x || ev.getRawX() > (x + view.getWidth()) || ev.getRawY() < y || ev.getRawY() > (y + view.getHeight())){
			return false;
		}
		return true;
	}

	/**
	 * 回到home
	 */
	public static void goHome(Context context) {
		Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
		// An ACTION_MAIN intent with CATEGORY_HOME resolves to the launcher, so the app moves to
		// the background without finishing.
		mHomeIntent.addCategory(Intent.CATEGORY_HOME);
		context.startActivity(mHomeIntent);
	}
	
	/**
	 * 验证系统命令是否存在
	 * */
	public static Boolean isSystemSnapshotOk() {
		File is = new File("/system/bin/screencap");
		// Only checks that the file exists; it does not test whether it can be run.
		return is.exists() ? true : false;
	}

	/**
	 * screen转换
	 * */
	public static int screenPxToDp(Context context, float pxValue) {
		if (context == null)
			return 0;
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest whole number. At
		// density 2.0, 75 px gives 37.5 + 0.5 = 38 dp.
		return (int) (pxValue / scale + 0.5f);
	}
	
	/**
	 * dp转为px
	 * */
	public static int screenDpToPx(Context context, float dipValue) {
		if (context == null)
			return 0;
		final float scale = context.getResources().getDisplayMetrics().density;
		AUTODEBUG.d("dp", "1dp = "+scale+"pix");
		// Same rounding in the other direction: at density 1.5, 10 dp gives 15 + 0.5 = 15.5, which
		// becomes 15 px. The density is also logged on every call.
		return (int) (dipValue * scale + 0.5f);
	}
	

	/**
	 * 获取唯一标示符
	 * */
	public static String uuidCreate() {
		// Joins the text of a random double with a random UUID and passes the string through
		// Auto_CharHelper.getMd5Str, so its output format is set there.
		return Auto_CharHelper.getMd5Str(new StringBuilder(String.valueOf(String.valueOf(Math.random()))).append(UUID.randomUUID().toString()).toString());
	}

	/**
	 * 判断网络状态
	 * */
	public static boolean isNetworkOk(Context context) {
		if (context == null){
			// A null context counts as connected, so callers without a context never block on a
			// network check.
			return true;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// No active network means offline; otherwise the answer is whether that network is
		// connected.
		if (ni == null) {
			return false;
		}
		return ni.isConnected();
	}

	/**
	 * 判断当前是否是横屏状态
	 * */
	public static boolean isLandscape(Context context) {
		return context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ;
	}
	
	/**
	 * 判断当前网络
	 * */
	public static boolean checkNetworkAndPrompts(Context context) {
		if(context == null){
			// Like isNetworkOk, a null context returns true. In that case no tip is shown either.
			return true;
		}
		boolean isNetWorkOk = isNetworkOk(context);
		if (!isNetWorkOk) {
			// The tip is shown only when offline; the return value is the same as isNetworkOk.
			Auto_WindowHelper.showTips(context, "信号不见了，请检查网络");
		}
		return isNetWorkOk;
	}

	/**
	 * 获得真实的路径
	 * */
	public static String getAbsoluteImagePath(Activity activity, Uri uri) {
		String[] proj = { Media.DATA };
		// Queries only the DATA column through the activity-managed cursor. A null or empty cursor
		// falls back to the URI's own path, and an empty row set yields "".
		Cursor cursor = activity.managedQuery(uri, proj, null, null, null);
		String path = "";
		if (cursor != null && cursor.getCount() > 0) {
			int column_index = cursor.getColumnIndexOrThrow(Media.DATA);
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				path = cursor.getString(column_index);
			}
		} else {
			path = uri.getPath();
		}
		return path;
	}

	/**
	 * 获取deviceid
	 * */
	public static String getDeviceId(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// When telephony gives no id or an empty one, the Wi-Fi MAC lookup is used instead.
		String device_id = manager.getDeviceId();
		if (device_id == null || device_id.length() == 0){
			device_id = getDeviceMAC(context);
		}
		return device_id;
	}

	/**
	 * 获取mac地址，唯一设备号
	 * */
	public static String getDeviceMAC(Context context) {
		// Three steps are tried in order: the WifiInfo MAC, then the first line of the wlan0 sysfs
		// address file, then a fixed string set in the finally block. Only a null result is
		// replaced there, so an empty MAC from the first step can still be returned if the file
		// read fails.
		String device_id = null;
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if (wifiInfo != null) {
					device_id = wifiInfo.getMacAddress();
				}
			}
			if (device_id == null || device_id.length() == 0) {
				Process p = null;
				InputStreamReader ir = null;
				LineNumberReader input = null;
				String str = null;
				try {
					// Runs cat in a child process and keeps only the first line, trimmed. An
					// IOException is printed and leaves device_id as it was.
					p = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
					ir = new InputStreamReader(p.getInputStream());
					input = new LineNumberReader(ir);
					str = input.readLine();
					if (str != null) {
						device_id = str.trim();
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Both readers wrap the same process stream, and each close is guarded so a
					// failure on one does not skip the other.
					if (ir != null) {
						try {
							ir.close();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					if (input != null) {
						try {
							input.close();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			}
		} finally {
			if (device_id == null) {
				device_id = "0123456789";
			}
		}
		return device_id;
	}
	
	/**
	 * 输入法隐藏
	 * */
	public static void inputMethodHide(Activity activity) {
		if(activity == null){
			return;
		}
		// peekDecorView does not create the decor, so before it exists the view is null and the
		// overload below does nothing.
		View view = activity.getWindow().peekDecorView();
		inputMethodHide(activity, view) ;
	 }
	
	/**
	 * 输入法隐藏
	 * */
	public static void inputMethodHide(Context context, View view) {
		// Hiding needs a window token, so a view that is not attached to a window makes this a
		// no-op.
		if ((view == null) || (view.getWindowToken() == null) || (context == null)) {
			return;
		}
		InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0); // 隐藏键盘
	}
	
	/**
	 * 文本框得焦点并且显示输入法
	 * */
	public static void inputMethodShow(Context context, View view, boolean is_show_land) {
		// Requests focus in every orientation. toggleSoftInput flips the keyboard state, so in
		// portrait it hides a keyboard that is already showing.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		if(context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE){//横屏时，输入法关闭，不打开
			InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * 键盘的打开与关闭
	 * */
	public static void inputMethodShow(Context context, View view, boolean is_show_land, boolean is_force) {
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		// The forced toggle followed by showSoftInput with SHOW_FORCED shows the keyboard for this
		// view in any orientation.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}
	
	/**
	 * 输入法显示
	 * */
	public static void inputMethodShow(Context context, boolean is_show_land) {
		// Toggles the keyboard without focusing any view and without checking orientation.
		InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	  * 软键盘输入
	  * */
	public static void inputMethodShow(Context context, View view){
		// Both wrappers delegate to the three-argument overload, so they focus the view and toggle
		// the keyboard only in portrait.
		inputMethodShow(context, view, false);
	}
	
	/**
	 * 回复时软键盘输入
	 * */
	public static void replyInputMethodShow(Context context, View view){
		inputMethodShow(context, view, true);
	}
	
	/**
	 * 将文本存入剪切板
	 * */
	public static void copyText2Clipboard(Context context, String str) {
		// Uses the text-only clipboard API; setText replaces whatever was on the clipboard.
		ClipboardManager clipBoard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipBoard.setText(str);
	}
	
	/**
	 * 获取当前手机屏幕的像素密度
	 * */
	public static float getDeviceTargetDensity(Activity activity){
		// Returns 0 for a null activity; otherwise it returns the scale factor, such as 2.0 at 320
		// dpi.
		float density = 0;
		if(activity == null){
			return density;
		}
		DisplayMetrics outMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		density = outMetrics.density;
		return density;
	}
	
	 /**
	  *  获取窗口屏幕像素密度
	  * */
	public static int getDensityDpi(Context context){
		return context.getResources().getDisplayMetrics().densityDpi;
	}
	
	/**
	 * 获取窗体宽度
	 * */
	public static int getScreenWidth(Context context){
		// Unlike the Activity overloads, these Context versions read the resources' DisplayMetrics
		// and have no null check.
		return context.getResources().getDisplayMetrics().widthPixels;
	}
	
	/**
	 * 获取窗体高度
	 * */
	public static int getScreenHeight(Context context){
		return context.getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * 消息输入铃声
	 * */
	public static boolean isNeedShowVoice(Context context) {
		// A switch is off only when its preference equals the user id followed by "ok". With user
		// id 42, the value "42ok" gives false, while a missing value or another user's value gives
		// true.
		boolean b_flag = true;
		String voiceStr = Auto_PreferencesUtils.getStringValue(context, "is_message_show", "") ;
		if(!Auto_CharHelper.isNull(voiceStr)){
			if((Auto_UserHelper.getUserid(context)+"ok").equals(voiceStr)){
				b_flag = false;
			}
		}
		return b_flag;
	}
	
	/**
	 * 是否需要振动
	 * */
	public static boolean isNeedVibrateBySession(Context context) {
		// Same per-user rule as isNeedShowVoice, applied to the is_voice_show_session key.
		boolean b_flag = true;
		String vibrateStr = Auto_PreferencesUtils.getStringValue(context, "is_voice_show_session", "") ;
		if(!Auto_CharHelper.isNull(vibrateStr)){
			if((Auto_UserHelper.getUserid(context)+"ok").equals(vibrateStr)){
				b_flag = false;
			}
		}
		return b_flag;
	}
	
	/**
	 * 判断有输入法铃声 
	 * */
	public static boolean isNeedShowVoiceBySession(Context context) {
		// Same per-user rule, applied to the is_message_show_session key.
		boolean b_flag = true;
		String voiceStr = Auto_PreferencesUtils.getStringValue(context, "is_message_show_session", "") ;
		if(!Auto_CharHelper.isNull(voiceStr)){
			if((Auto_UserHelper.getUserid(context)+"ok").equals(voiceStr)){
				b_flag = false;
			}
		}
		return b_flag;
	}
	
	/**
	 * 判断插入耳机
	 * */
	public static boolean isHeadphone(Context context) {
		// Reads a stored preference with a default of false; it does not query audio hardware.
		return Auto_PreferencesUtils.getBooleanValue(context, "is_headphone_sound", false) ;
	}
	
	/**
	 * 判断需要振动
	 * */
	public static boolean isNeedVibrate(Context context) {
		boolean b_flag = true;
		String vibrateStr = Auto_PreferencesUtils.getStringValue(context, "is_voice_show", "") ;
		if(!Auto_CharHelper.isNull(vibrateStr)){
			if((Auto_UserHelper.getUserid(context)+"ok").equals(vibrateStr)){
				b_flag = false;
			}
		}
		return b_flag;
	}
	
	/**
	 * 获取activity名称
	 * */
	public static String getTopActivtyName(Context context){
		String cmpNameTemp = "";
	    ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE); 
	    // getRunningTasks(1) asks only for the top task; with none (only the service runs) the
	    // name is "".
	    List<RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
	    if(runningTaskInfos != null && !runningTaskInfos.isEmpty()){
	      // topActivity can belong to any app, so the class name returned is not necessarily one
	      // of this app's activities.
	      ComponentName cn= runningTaskInfos.get(0).topActivity; 
	      cmpNameTemp = (cn.getClassName().toString());
	    }
	    return cmpNameTemp;
	}
	
	/**
	 * 获取最大纹理
	 * */
	public static int getMaxTextureSize() {
		// Tries the OpenGL query up to five times and keeps the first positive value. The query
		// writes into the one-element array, which stays 0 if nothing is reported.
		if (MAXTEXTURESIZE == 0) {
			for (int i = 0; i < 5; i++) {
				int[] maxTextureSize = new int[1];
				GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
				if (maxTextureSize[0] > 0) {
					MAXTEXTURESIZE = maxTextureSize[0];
					break;
				}
			}
		}
		if (MAXTEXTURESIZE == 0) {
			// The 4096 fallback is stored in the cache too, so later calls return it without
			// querying OpenGL again.
			MAXTEXTURESIZE = 4096;
		}
		return MAXTEXTURESIZE;
	}
	
	/**
	 * 获取手机输入法状态
	 * */
	public static boolean getInputState(Context context){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE); 
		// isActive with no view reports whether the input method is active for any view in this
		// process.
		return imm.isActive();
	}
	
	/**
	 * 
	 * 模拟键盘的删除点击事件
	 */
	public static void simulateBackspacePressed(EditText editText) {
		// Dispatches only a key-down event; no matching key-up is sent.
		editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
	}
	
	/*
	 * 获取ip和网关
	 * */
	public static String[] getIPAddress(Context ctx) {
		String[] result = { "", "" };
		WifiManager wifi_service = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		if (wifi_service != null) {
			DhcpInfo dhcpInfo = wifi_service.getDhcpInfo();
			result[0] = Formatter.formatIpAddress(dhcpInfo.ipAddress);
			result[1] = Formatter.formatIpAddress(dhcpInfo.gateway);
		}
		return result;
	}
	
	/**
	 * 获取版本名称
	 * */
	public static String getPackageVersionName(Context mContext) {
		// Returns "" when the package lookup fails; a package with no versionName gives null.
		String version_name = "";
		PackageManager manager = mContext.getPackageManager();
		if (manager != null) {
			try {
				PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
				if (info != null) {
					version_name = info.versionName;
				}
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return version_name;
	}
	
	
	/**
	 * 获取列表的高度
	 * */
	public static int[] getListViewHeights(ListView listView){
		int[] height = new int[2];
		if(listView != null && listView.getChildCount() > 0){
			Rect rect = new Rect();
			listView.getGlobalVisibleRect(rect);
			// Element 0 is the bottom edge of the list's global visible rectangle in screen
			// coordinates, not a height measured from the list's top.
			height[0] = rect.bottom;//可见区域高度
			View item = listView.getChildAt(listView.getChildCount() - 1);
			if(item != null){
				// Element 1 is the last attached child's bottom plus one divider; a last child
				// ending at 800 with a divider of 2 gives 802. Only rows laid out on screen are
				// counted, not the whole adapter.
				height[1] = item.getBottom() + listView.getDividerHeight();	
			}else{
				height[1] = 0;
			}
		}else{
			
			height[0] = 0;
			height[1] = 0;
		}
		return height;
	}
	/**
	 * 列表的高度
	 * */
	public static int getListViewHeight(ListView listView){
		int height = 0;
		if(listView != null && listView.getChildCount() > 0){
			//以最后一个子项的底部计算内容高度
			View item = listView.getChildAt(listView.getChildCount() - 1);
			if(item != null){
				// Gives the same value as element 1 of getListViewHeights, and 0 when the list is
				// null or has no children.
				height = item.getBottom() + listView.getDividerHeight();	
			}else{
				height = 0;
			}
		}else{
			height = 0;
		}
		return height;
	}
	/**
	 * 获取应用是否处于最前端
	 * */
	public static boolean getAppIsTop(Context mContext){
		if(mContext != null){
			String package_name = mContext.getPackageName();
			ActivityManager mActivityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
			java.util.List<ActivityManager.RunningTaskInfo> appTask = mActivityManager.getRunningTasks(1);
			for (ActivityManager.RunningTaskInfo runningTaskInfo : appTask) {
			    // With getRunningTasks(1) only the top task is checked; a null context returns
			    // false.
			    if (runningTaskInfo.topActivity.getPackageName().equals(package_name)) {
			        return true;
			    }
			}
		}
	    return false;
	}
	
	/**
	 * 从meta中获取开关状态
	 */
	public static boolean isEnabled(Context context, String type) {
		boolean enabled = true;
		try {
			Bundle bundle = getAppMetaData(context);
			if (bundle != null) {
				// A missing meta-data bundle or a failed lookup leaves the default true. A bundle
				// without the key returns false from getBoolean.
				enabled = bundle.getBoolean(type);
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return enabled;
	}

	/**
	 * 从meta中获取字符串数据
	 */
	public static String GetAppMetaStrData(Context context, String type) {
		String value = null;
		try {
			Bundle bundle = getAppMetaData(context);
			if (bundle != null) {
				// Gives null when the key is absent, and also when the value is not a String, such
				// as a meta-data value declared as a number.
				value = bundle.getString(type);
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}
	
	private static Bundle getAppMetaData(Context context) throws NameNotFoundException {
		// GET_META_DATA is needed for metaData to be filled in; without it, or when the manifest
		// declares no meta-data, the bundle is null.
		ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
				PackageManager.GET_META_DATA);
		return info.metaData;
	}
	
	
	
	
}
