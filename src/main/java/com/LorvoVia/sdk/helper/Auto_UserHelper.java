/*
 * Keeps the logged-in user's profile and login markers in preferences through
 * Auto_PreferencesUtils, plus a few process-wide settings held only in static fields.
 * saveLoginSuccess writes the profile keys and the login flags, and getUser, getUserid and the
 * single-field getters read those keys back with defaults. The static fields are lost when the
 * process ends, so getUser reports game visibility from memory rather than from storage. There are
 * two separate login markers, the boolean "is_login" and the string "loging_success_flag", and
 * they can disagree after setIsLogin.
 */
package com.LorvoVia.sdk.helper;

import android.content.Context;
import android.text.TextUtils;

import com.LorvoVia.sdk.bean.userinfo.Auto_BeanSimpleUser;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存用户登录用
 * 其它用户信息请用PreferencesUtils保存和获取
 */
public class Auto_UserHelper {
	/**
	 * In-memory game id. "0" means it is not set in this process, which makes getGameId fall back
	 * to the stored value.
	 */
	private static String GAME_ID = "0";
	/**
	 * Set from the recommend-game value in saveLoginSuccess and not persisted, so it reads false
	 * after a restart until the next login is saved.
	 */
	private static boolean game_is_visible = false;
	private static boolean is_can_send_pic = false;
	private static boolean use_inner_account = true;
	private static String game_version = "null";
	private static String channel_id = "null";
	
	
	public static String getGame_version() {		
		return game_version;
	}
	
	public static void setGame_version(String game_version) {
		Auto_UserHelper.game_version = game_version;
	}

	public static String getChannel_id() {
		return channel_id;
	}

	public static void setChannel_id(String channel_id) {
		Auto_UserHelper.channel_id = channel_id;
	}

	/**
	 * 获取用户id
	 * 带有登录标记
	 */
	public static String getUserid(Context mContext) {
		// Returns "0" unless the success flag is exactly "ok" and the stored id is non-empty and
		// not the text "null". A null context also gives "0".
		String user_id = "0";
		if (mContext != null) {
			String str_ok = Auto_PreferencesUtils.getStringValue(mContext,
					"loging_success_flag", "");
			if ("ok".equals(str_ok)) {
				user_id = Auto_PreferencesUtils.getStringValue(mContext,
						"user_id", "");
			}
		}
		if (user_id == null || user_id.length() < 0 || user_id.equals("null")
				|| user_id.equals("")) {
			user_id = "0";
		}
		return user_id;
	}

	/**
	 * 判断用户是否登录
	 */
	public static boolean is_login_ok(Context context) {
		// Checks only the string flag written by saveLoginSuccess, not the "is_login" boolean that
		// setIsLogin changes.
		boolean is_flag;
		String str_ok = Auto_PreferencesUtils.getStringValue(context,
				"loging_success_flag", "");
		if ("ok".equals(str_ok)) {
			is_flag = true;
		} else {
			is_flag = false;
		}
		return is_flag;
	}

	/**
	 * 保存用户登录成功后数据
	 */
	public static void saveLoginSuccess(Context mContext,
			Auto_BeanSimpleUser sUser) {
		// Both login markers are written before the profile keys, so getUserid and is_login_ok
		// already see the user as logged in while the fields below are still being stored.
		Auto_PreferencesUtils.setBoolean(mContext, "is_login", true);
		Auto_PreferencesUtils.setString(mContext, "loging_success_flag", "ok");
		// Stores the user id followed by "ok0", so id "42" gives "42ok0".
		Auto_PreferencesUtils.setString(mContext, "is_message_need_show_type",
				sUser.getUserId() + "ok" + "0");

		/** 保存用户成功登陆后用户信息 **/
		Auto_PreferencesUtils.setString(mContext, "user_id", sUser.getUserId());
		/** 用户昵称 **/
		Auto_PreferencesUtils.setString(mContext, "user_nickname",
				sUser.getNickname());
		/** 用户签名 **/
		Auto_PreferencesUtils.setString(mContext, "signature",
				sUser.getSignature());
		Auto_PreferencesUtils.setString(mContext, "user_gender",
				sUser.getGender());
		Auto_PreferencesUtils.setString(mContext, "user_avatar",
				sUser.getHeadUrl());
		Auto_PreferencesUtils.setString(mContext, "sort_key",
				sUser.getSortKey());
		// 扩展信息
		Auto_PreferencesUtils.setString(mContext, "ex_info",
				sUser.getExpandInfo());
		// 用户信息 人气、游戏等级
		Auto_PreferencesUtils.setString(mContext, "popularity",
				sUser.getPopularity());
		Auto_PreferencesUtils.setString(mContext, "game_level",
				sUser.getGamelevel());
		// 用户邮箱
		Auto_PreferencesUtils.setString(mContext, "user_email_addr",
				sUser.getUserEmail());

		/** 用户游戏里的状态 **/
		if (!TextUtils.isEmpty(sUser.getIsRecommentGame()))
			setGameVisible(!"0".equals(sUser.getIsRecommentGame()));
		if (!TextUtils.isEmpty(sUser.getIsCanSendPicture()))
			setIs_can_send_pic(!"0".equals(sUser.getIsCanSendPicture()));
	}

	public static Auto_BeanSimpleUser getUser(Context mContext) {
		// Rebuilds the user from stored keys, using empty or "0" defaults. The picture permission
		// is not restored, and the game id comes from getGameId, so it is never empty.
		Auto_BeanSimpleUser user = new Auto_BeanSimpleUser();
		user.setUserId(Auto_PreferencesUtils
				.getStringValue(mContext, "user_id", ""));
		user.setNickname(Auto_PreferencesUtils.getStringValue(mContext,
				"user_nickname", ""));
		user.setSignature(Auto_PreferencesUtils.getStringValue(mContext,
				"signature", ""));
		user.setGender(Auto_PreferencesUtils.getStringValue(mContext,
				"user_gender", "0"));
		user.setHeadUrl(Auto_PreferencesUtils.getStringValue(mContext,
				"user_avatar", ""));
		user.setSortKey(Auto_PreferencesUtils.getStringValue(mContext,
				"sort_key", ""));
		user.setExpandInfo(Auto_PreferencesUtils.getStringValue(mContext,
				"ex_info", ""));
		user.setGameid(getGameId(mContext));
		// 用户信息 人气、游戏等级
		user.setPopularity(Auto_PreferencesUtils.getStringValue(mContext,
				"popularity", "0"));
		user.setGamelevel(Auto_PreferencesUtils.getStringValue(mContext,
				"game_level", "0"));
		// 用户游戏相关信息获取
		user.setIsRecommentGame(getGameVisible() ? "1" : "0");
		// 用户邮箱信息获取
		user.setUserEmail(Auto_PreferencesUtils.getStringValue(mContext,
				"user_email_addr", ""));
		return user;
	}

	public static String getExpandInfo(Context context) {
		return Auto_PreferencesUtils.getStringValue(context, "ex_info", "");
	}

	/**
	 * 返回ex_info（JSON数组）中第一项的value，没有时返回空串
	 */
	public static String getExpandInfoFrist(Context context) {
		// Expects ex_info to hold a JSON array and returns the first element's "value", or "" when
		// that key is missing. For example, [{"value":"a"}] gives "a". Text that is not an array,
		// or an empty array, throws JSONException, which is printed and leaves "" as the result.
		String frist = "";
		String info = Auto_PreferencesUtils.getStringValue(context, "ex_info",
				"");
		try {
			if (!TextUtils.isEmpty(info)) {
				JSONArray jsonARR = new JSONArray(info);
				JSONObject jsonOBJ = jsonARR.getJSONObject(0);
				frist = jsonOBJ.optString("value");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return frist;
	}

	/**
	 * 是否使用内部账号
	 */
	public static boolean getUse_inner_account(Context context) {
		// The context is ignored; the value lives only in memory and starts as true.
		return use_inner_account;
	}

	public static void setUse_inner_account(Context context,
			boolean tuse_inner_account) {
		if (context != null) {
			Auto_UserHelper.use_inner_account = tuse_inner_account;
		}
	}

	/**
	 * 获取登录状态唯一标识
	 */
	public static String getLoginToken(Context context) {
		return Auto_PreferencesUtils.getStringValue(context, "LOGIN_TOKEN", "");
	}

	public static String getGameId(Context context) {
		// Looks in the in-memory id, then the stored "game_id", then falls back to "1033". With
		// nothing set, "0" triggers the stored read, a missing key yields "0" again, and "1033" is
		// returned. An empty in-memory id skips the stored read and also ends at "1033".
		String gameId = GAME_ID;
		if (gameId.equals("0"))
			gameId = Auto_PreferencesUtils.getStringValue(context,
					"game_id", "0");
		if (TextUtils.isEmpty(gameId) || gameId.equals("0")) {
			gameId = "1033";
		}
		AUTODEBUG.d("Auto_UserHelper", "gameId = " + gameId);
		return gameId;
	}

	public static void setGameId(Context context, String gameId) {
		if (context != null) {
			// Updates the cache and storage together so later getGameId calls skip the preference
			// read. A null context leaves both unchanged.
			GAME_ID = gameId;
			Auto_PreferencesUtils.setString(context, "game_id",
					GAME_ID);
		}
	}

	public static void setGameVisible(boolean game_contrl) {

		game_is_visible = game_contrl;
	}

	public static boolean getGameVisible() {
		return game_is_visible;
	}

	public static boolean isIs_can_send_pic() {
		return is_can_send_pic;
	}

	public static void setIs_can_send_pic(boolean is_can_send_pic) {
		Auto_UserHelper.is_can_send_pic = is_can_send_pic;
	}

	public static String getGender(Context context) {
		return Auto_PreferencesUtils.getStringValue(context,
				"user_gender", "0");
	}

	/**
	 * Reads only the boolean marker; the stored success flag has no effect on this result.
	 */
	public static boolean isLogin(Context context) {
		boolean isLogin = Auto_PreferencesUtils
				.getBooleanValue(context, "is_login", false);
		return isLogin;
	}

	public static void setIsLogin(Context context, boolean flag) {
		if (context != null) {
			Auto_PreferencesUtils.setBoolean(context, "is_login",
					flag);
		}
	}

	public static String getHeadUrl(Context context) {
		return Auto_PreferencesUtils.getStringValue(context,
				"user_avatar", "");
	}

	public static String getNickname(Context context) {
		return Auto_PreferencesUtils.getStringValue(context,
				"user_nickname", "");
	}

	/**
	 * Each part falls back on its own default when its key was never stored, so a saved host can
	 * be paired with a default port.
	 */
	public static String[] getHost(Context context, String host, String port) {
		String[] host_port = new String[2];
		host_port[0] = Auto_PreferencesUtils
				.getStringValue(context, "host", host);
		host_port[1] = Auto_PreferencesUtils
				.getStringValue(context, "port", port);
		return host_port;
	}

	public static void setHost(Context context, String host, String port) {
		Auto_PreferencesUtils.setString(context, "host", host);
		Auto_PreferencesUtils.setString(context, "port", port);
	}

	/**
	 * These flag accessors share the class lock, which orders them against each other but not
	 * against the unsynchronized preference calls elsewhere in this class.
	 */
	public static synchronized void setNicknameEnable(Context context,
			boolean enable) {
		if (context != null) {
			Auto_PreferencesUtils.setBoolean(context, "nickname_enable",
					enable);
		}
	}

	public static synchronized boolean isNicknameEnable(Context context) {
		return Auto_PreferencesUtils.getBooleanValue(context,
				"nickname_enable", false);
	}

	public static synchronized void setHeadUrlEnable(Context context,
			boolean enable) {
		Auto_PreferencesUtils.setBoolean(context, "head_url_enable",
				enable);
	}

	public static synchronized boolean isHeadUrlEnable(Context context) {
		return Auto_PreferencesUtils.getBooleanValue(context,
				"head_url_enable", false);
	}

	public static synchronized void setGenderEnable(Context context,
			boolean enable) {
		Auto_PreferencesUtils.setBoolean(context, "gender_enable",
				enable);
	}

	public static synchronized boolean isGenderEnable(Context context) {
		return Auto_PreferencesUtils.getBooleanValue(context,
				"gender_enable", false);
	}

	public static synchronized void setUserHeadUrl(Context context,
			String HeadUrl) {
		Auto_PreferencesUtils.setString(context, "user_avatar", HeadUrl);
	}

	public static synchronized boolean isSYSEnable(Context context) {
		return Auto_PreferencesUtils.getBooleanValue(context,
				"system_enable", false);
	}

	public static synchronized void setSYSEnable(Context context, boolean enable) {
		Auto_PreferencesUtils.setBoolean(context, "system_enable",
				enable);
	}
}
