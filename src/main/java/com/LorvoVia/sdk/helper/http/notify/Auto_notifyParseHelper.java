/*
 * Turns a server notification JSON payload into notification beans stamped with the current user's
 * id. parseNotify reads the "message_notify_info" array and builds one bean per entry through
 * createNotifyBean. It copies the id, time, sender and type fields, and stores the content with
 * HTML stripped.
 */
package com.LorvoVia.sdk.helper.http.notify;

import android.content.Context;
import android.text.Html;

import com.LorvoVia.sdk.bean.notify.Auto_NotifyBean;
import com.LorvoVia.sdk.helper.Auto_UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Auto_notifyParseHelper {

	/**
	 * 群组消息通知
	 */
	public static final String TYPE_GAME_CHAT_WORLD = "11001";

	public static List<Auto_NotifyBean> parseNotify(Context context,
			JSONObject jObject) {
		// Null input and a missing or empty array both give null rather than an empty list.
		if (context == null || jObject == null) {
			return null;
		}
		String myUserid = Auto_UserHelper.getUserid(context);
		List<Auto_NotifyBean> retList = null;

		try {
			JSONArray notifyList = jObject.optJSONArray("message_notify_info");

			if (notifyList != null && notifyList.length() > 0) {

				retList = new ArrayList<Auto_NotifyBean>();
				// If an element is not a JSON object, getJSONObject throws and the catch returns
				// the beans built before it, for example two of three.
				for (int i = 0; i < notifyList.length(); i++) {
					JSONObject jObject2 = notifyList.getJSONObject(i);
					String type = jObject2.optString("message_notify_type", "");
					Auto_NotifyBean notifyBean = createNotifyBean(type);

					notifyBean.setNotifyUserId(myUserid);
					notifyBean.setNotifyId(jObject2.optString("id", ""));
					notifyBean.setNotifyTime(jObject2.optString("time"));
					notifyBean.setNotifyIdx(jObject2.optString("idx"));

					notifyBean.setSendUserId(jObject2.optString("send_userid"));
					notifyBean.setNickName(jObject2
							.optString("send_nickname"));
					notifyBean.setHeadUrl(jObject2.optString("send_avatar"));

					notifyBean.setNotifyType(jObject2.optString(
							"message_notify_type", ""));
					// Strips HTML markup and decodes entities, so "a&amp;b" is stored as "a&b".
					String value = Html.fromHtml(
							jObject2.optString("message_notify_content"))
							.toString();
					notifyBean.setNotifyContent(value);
					// Every parsed notification starts with status 1.
					notifyBean.setNotifyStatus(1);

					retList.add(notifyBean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return retList;
	}
	
	/**
	 * Returns a fresh bean whatever the type; the type argument does not change the result.
	 */
	private static Auto_NotifyBean createNotifyBean(String type) {
		Auto_NotifyBean notifyBean = new Auto_NotifyBean();
		return notifyBean;
	}
}
