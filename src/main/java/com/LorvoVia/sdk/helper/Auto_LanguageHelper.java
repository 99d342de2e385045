/*
 * Stores the chosen app language as a string in preferences and applies it by overwriting the
 * locale in the context's resource configuration. Only zh-cn and en are mapped, and an unset or
 * unknown value gives Simplified Chinese.
 */
package com.LorvoVia.sdk.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;

import java.util.Locale;

/**
 * 多语言
 */
public class Auto_LanguageHelper {
	
	/**
	 * 简体中文
	 */
	public static String m_language_zh_cn = "zh-cn";
	
	/**
	 * 英文
	 */
	public static String m_language_en = "en";

	/**
	 * 设置当前语言
	 * 
	 * @param context
	 * @param language
	 */
	public static void setCurrentLanguage(Context context, String language) {

		Auto_PreferencesUtils.setString(context, "current_app_language",
				language);
	}

	/**
	 * 获取当前语言
	 * 
	 * @param context
	 * @return
	 */
	public static String getCurrentLanguage(Context context) {
		return Auto_PreferencesUtils.getStringValue(context,
				"current_app_language", m_language_zh_cn);
	}

	/**
	 * 切换语言
	 * @param context
	 * @param language
	 */
	public static void language_switch(Context context, String language) {
		// Saving must come first, since languageSwitch reads the stored value and has no language
		// parameter.
		Auto_LanguageHelper.setCurrentLanguage(context, language);
		Auto_LanguageHelper.languageSwitch(context);
	}

	/**
	 * 根据当前语言，切换相应的语言
	 *
	 * @param context
	 */
	public static void languageSwitch(Context context) {
		Locale locale = null;
		// The match is case-sensitive, so a stored EN takes the else branch and gives Chinese, not
		// US English.
		if (getCurrentLanguage(context).equals(m_language_zh_cn)) {
			locale = Locale.SIMPLIFIED_CHINESE;
		} else if (getCurrentLanguage(context).equals(m_language_en)) {
			locale = Locale.US;
		} else {
			locale = Locale.SIMPLIFIED_CHINESE;
		}

		Configuration config = context.getResources().getConfiguration();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The Configuration is changed in place and then applied with the current metrics.
		// Resources loaded from this context afterwards use the new locale, but views already
		// inflated keep their old text.
		config.locale = locale;
		context.getResources().updateConfiguration(config, dm);
	}
}
