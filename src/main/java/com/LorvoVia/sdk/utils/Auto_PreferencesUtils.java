package com.LorvoVia.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences
 *
 */
public class Auto_PreferencesUtils {

	/**
	 * Every getter and setter here, and getDefaultSp, uses this one file, so keys from all callers
	 * share a namespace.
	 */
	private static String spFileName = "lorvovia.c_profile";
	
	/**
	 * 以SharedPreferences key-value的形式存储integer类型数据
	 * 
	 * @param context
	 * @param key
	 * @param values
	 */
	public static void setInt(Context context, String key, int values) {
		SharedPreferences preferences = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, values);
		// commit writes synchronously and blocks the calling thread until the disk write finishes.
		editor.commit();
	}

	/**
	 * 以SharedPreferences key-value的形式存储long类型数据
	 * 
	 * @param context
	 * @param key
	 * @param values
	 */
	public static void setLong(Context context, String key, long values) {
		SharedPreferences preferences = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, values);
		editor.commit();
	}

	/**
	 * 以SharedPreferences key-value的形式存储string类型数据
	 * 
	 * @param context
	 * @param key
	 * @param values
	 */
	public static void setString(Context context, String key, String values) {
		SharedPreferences preferences = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, values);
		editor.commit();
	}

	/**
	 * 以SharedPreferences key-value的形式存储boolean类型数据
	 * 
	 * @param context
	 * @param key
	 * @param values
	 */
	public static void setBoolean(Context context, String key, boolean values) {
		SharedPreferences preferences = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, values);
		editor.commit();
	}

	/**
	 * 以SharedPreferences key-value的形式存储float类型数据
	 * 
	 * @param context
	 * @param key
	 * @param values
	 */
	public static void setFloat(Context context, String key, float values) {
		SharedPreferences preferences = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putFloat(key, values);
		editor.commit();
	}

	/**
	 * 移除指定的Key及其对应的value
	 * 
	 * @param context
	 * @param key
	 */
	public static void removeKey(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * 根据SharedPreferences的key获得相应的存储在SharedPreferences key-value中的值
	 * 
	 * @param context
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static String getStringValue(Context context, String key, String defValue) {
		// A null context returns the default instead of throwing; the setters have no such check.
		if (context != null) {
			SharedPreferences preferences = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
			return preferences.getString(key, defValue);
		}
		return defValue;
	}

	/**
	 * 根据SharedPreferences的key获得相应的存储在SharedPreferences key-value中的值
	 * 
	 * @param context
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static boolean getBooleanValue(Context context, String key, boolean defValue) {
		if (context != null) {
			SharedPreferences preferences = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
			return preferences.getBoolean(key, defValue);
		}
		return defValue;
	}

	/**
	 * 根据SharedPreferences的key获得相应的存储在SharedPreferences key-value中的值
	 * 
	 * @param context
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static int getIntValue(Context context, String key, int defValue) {
		if (context != null) {
			SharedPreferences preferences = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
			return preferences.getInt(key, defValue);
		}
		return defValue;
	}

	/**
	 * 根据SharedPreferences的key获得相应的存储在SharedPreferences key-value中的值
	 * 
	 * @param context
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static long getLongValue(Context context, String key, long defValue) {
		if (context != null) {
			SharedPreferences preferences = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
			return preferences.getLong(key, defValue);
		}
		return defValue;
	}

	/**
	 * 根据SharedPreferences的key获得相应的存储在SharedPreferences key-value中的值
	 * 
	 * @param context
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static float getFloatValue(Context context, String key, float defValue) {
		if (context != null) {
			SharedPreferences preferences = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
			return preferences.getFloat(key, defValue);
		}
		return defValue;
	}
	
	/**
	 * Unlike the getters, a null context throws here.
	 */
	public static final SharedPreferences getDefaultSp(Context context) {
		return context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
	}
}
