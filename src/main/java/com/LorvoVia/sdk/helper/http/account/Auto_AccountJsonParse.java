/*
 * Turns server JSON responses for login, profile updates, friend lists and follow operations into
 * beans or values returned in a one-slot array. Every parser first calls parseHead on the same
 * array. When parseHead succeeds, slot 0 holds the response body object, and the parser then
 * replaces it with its own result. When parseHead fails, the slot keeps whatever parseHead stored.
 * A JSONException anywhere puts the shared parse-error object in the slot. The login parser also
 * stores sign-in values in preferences.
 */
package com.LorvoVia.sdk.helper.http.account;

import android.content.Context;

import com.LorvoVia.sdk.bean.friend.Auto_BeanFriend;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanSimpleUser;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.helper.Auto_CacheUserInfoListHelper;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.http.Auto_JsonParseHelper;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Auto_AccountJsonParse {

	private final static String tag = Auto_AccountJsonParse.class
			.getSimpleName();

	/**
	 * 解析登录返回的用户信息，并保存签到相关数据。
	 */
	public static Object[] loginParse(Context context, String jsonString) {
		AUTODEBUG.v(tag, "parse json loginParse200:==>" + jsonString);

		// This array is passed into parseHead and is also the return value, so callers always read
		// the outcome from index 0.
		Object[] mOb = new Object[1];

		boolean isSucceed;
		try {
			isSucceed = Auto_JsonParseHelper.parseHead(mOb, jsonString);
			if (isSucceed) {
				JSONObject jsonObj = (JSONObject) mOb[0];
				Auto_BeanSimpleUser mBean = new Auto_BeanSimpleUser();

				// Without user_info, the slot still receives an empty bean and the sign-in
				// preferences are left untouched.
				if (jsonObj.has("user_info")) {
					JSONObject infoJObject = jsonObj.getJSONObject("user_info");
					// 设置用户id
					mBean.setUserId(infoJObject.optString("usercode"));
					// 性别
					mBean.setGender(infoJObject.optString("gender"));

					// 设置用户昵称
					mBean.setNickname(Auto_CharHelper.convertSymbol(infoJObject
							.optString("nickname")));
					// 设置用户头像
					mBean.setHeadUrl(Auto_CharHelper.convertSymbol(infoJObject
							.optString("avatarImg")));

					// 排序key
					mBean.setSortKey(Auto_CharHelper.convertSymbol(infoJObject
							.optString("sort_key")));

					// optString with no default gives an empty string for a missing key, while the
					// calls that pass "0" give "0".
					mBean.setGamelevel(infoJObject.optString("game_level"));
					// 设置用户权限
					mBean.setUserIsManage(infoJObject.optString(
							"user_is_manage", "0"));
					// 获取粉丝数 （人气）
					mBean.setPopularity(infoJObject.optString("pop", "0"));
					// 获取签名
					mBean.setSignature(infoJObject.optString("signature", "0"));

					// 最后上线时间
					mBean.setLastOnlineTime(infoJObject.optString(
							"last_online_time", "0"));

					mBean.setGameid(infoJObject.optString("gameId"));

					mBean.setUserEmail(infoJObject.optString("email", ""));
					String expandinfo = infoJObject.optString("gamevip");
					mBean.setExpandInfo(Auto_CharHelper
							.convertSymbol(expandinfo));

					// 添加签到内容
					Auto_PreferencesUtils.removeKey(context, "money");
					// The three sign-in keys are cleared before anything is written, so a response
					// without okusign or one of its fields leaves no values from a previous login
					// behind.
					Auto_PreferencesUtils.removeKey(context, "signmoney");
					Auto_PreferencesUtils.removeKey(context, "issign");

					// last_online_time is taken as milliseconds. A missing value gives 0, which
					// formats as the epoch date in the device time zone and then becomes the
					// reference date for issign.
					Date d = new Date(infoJObject.optLong("last_online_time",
							0));
					SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
					String loginDate = s.format(d);
					Auto_PreferencesUtils.setString(context, "loginDate", loginDate);
					if (infoJObject.has("okusign")
							&& !infoJObject.isNull("okusign")) {
						JSONObject signJObject = infoJObject
								.getJSONObject("okusign");
						if (signJObject.has("money")
								&& !signJObject.isNull("money")) {
							// getInt throws when the value is not numeric. The whole parse then
							// takes the error branch and the bean is discarded, but the preference
							// changes already made remain.
							int money = signJObject.getInt("money");
							Auto_PreferencesUtils.setInt(context, "money", money);
						}

						if (signJObject.has("signmoney")
								&& !signJObject.isNull("signmoney")) {
							int signmoney = signJObject.getInt("signmoney");
							Auto_PreferencesUtils.setInt(context, "signmoney",
									signmoney);
						}

						if (signJObject.has("signdate")
								&& !signJObject.isNull("signdate")) {
							String signdate = signJObject.getString("signdate");
							// The day counts as signed only when signdate is exactly the same
							// yyyy-MM-dd string as loginDate. A date written in any other format
							// gives false.
							boolean flag = signdate.equals(loginDate);
							Auto_PreferencesUtils.setBoolean(context, "issign",
									flag);
						}
					}

				}

				// These two flags are read from the body object, not from user_info, so they are
				// set even when user_info is absent.
				if (jsonObj.has("isRecommentGame")) {
					mBean.setIsRecommentGame(jsonObj
							.getString("isRecommentGame"));
				}

				if (jsonObj.has("isCanSendPicture")) {
					mBean.setIsCanSendPicture(jsonObj.optString(
							"isCanSendPicture", ""));
				}

				mOb[0] = mBean;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mOb[0] = Auto_JsonParseHelper.getParseJsonError();
		}
		return mOb;
	}

	public static Object[] updateUserInfoParse(Context mContext,
			String jsonString) {
		Object[] mOb = new Object[1];
		boolean isSucceed;
		try {
			isSucceed = Auto_JsonParseHelper.parseHead(mOb, jsonString);
			if (isSucceed) {
				JSONObject jsonObj = (JSONObject) mOb[0];
				// If user_update is missing or null, the slot keeps the body JSONObject instead of
				// a bean, so callers must check the type of index 0.
				if (jsonObj != null && jsonObj.has("user_update")
						&& !jsonObj.isNull("user_update")) {
					JSONObject mJSONObject = jsonObj
							.getJSONObject("user_update");
					Auto_BeanUserInfoOneItem mBeanUserInfoOneItem = new Auto_BeanUserInfoOneItem(
							mJSONObject);
					// The user cache is updated as a side effect before the item is returned.
					Auto_CacheUserInfoListHelper
							.getInstance()
							.updateUserInfo(mContext, mBeanUserInfoOneItem);
					mOb[0] = mBeanUserInfoOneItem;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mOb[0] = Auto_JsonParseHelper.getParseJsonError();
		}
		return mOb;
	}

	public static Object[] friendsParse(final String jsonString, final int cmd) {
		Object[] mOb = new Object[1];
		boolean isSucceed;
		try {
			isSucceed = Auto_JsonParseHelper.parseHead(mOb, jsonString);
			if (isSucceed) {
				JSONObject jsonObj = (JSONObject) mOb[0];
				List<Auto_BeanFriend> list = new ArrayList<Auto_BeanFriend>();
				// The total field controls the loop. When total is 0 or missing, the list comes
				// back empty even if friend_lists is present.
				int num = jsonObj.optInt("total");
				if (num > 0 && jsonObj.has("friend_lists")) {
					JSONArray array = jsonObj.getJSONArray("friend_lists");
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						Auto_BeanFriend mBeanFriend = new Auto_BeanFriend(item);
						AUTODEBUG.d("AccountJsonParse", mBeanFriend.toString());
						list.add(mBeanFriend);
					}
				}
				mOb[0] = list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mOb[0] = Auto_JsonParseHelper.getParseJsonError();
		}
		return mOb;
	}

	public static Object[] operationFriendsParse(final String jsonString) {
		Object[] mOb = new Object[1];
		boolean isSucceed;
		try {
			isSucceed = Auto_JsonParseHelper.parseHead(mOb, jsonString);
			if (isSucceed) {
				JSONObject jsonObj = (JSONObject) mOb[0];
				// The slot receives an Integer, and a missing attention_flag yields 0.
				mOb[0] = jsonObj.optInt("attention_flag");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mOb[0] = Auto_JsonParseHelper.getParseJsonError();
		}
		return mOb;
	}

}
