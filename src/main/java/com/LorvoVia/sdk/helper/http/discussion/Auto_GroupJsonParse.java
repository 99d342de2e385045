/*
 * Converts a group-list response into a list of group beans, one per entry of group_info. The
 * caller reads the list from slot 0 of the returned array. The header check, the slot usage and
 * the parse-error handling follow the same one-slot pattern as the other parsers that use
 * Auto_JsonParseHelper.
 */
package com.LorvoVia.sdk.helper.http.discussion;

import com.LorvoVia.sdk.bean.discussion.Auto_c_group_bean;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.http.Auto_JsonParseHelper;
import com.LorvoVia.sdk.utils.AUTODEBUG;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Auto_GroupJsonParse {
	private static final String TAG = Auto_GroupJsonParse.class.getSimpleName();

	/**
	 * 请求群组列表。
	 */
	public static Object[] requestGroupListParse500(String jsonString) {
		Object objects[] = new Object[1];
		boolean isSucceed;

		try {
			isSucceed = Auto_JsonParseHelper.parseHead(objects, jsonString);
			if (isSucceed) {

				JSONObject jsonObject = (JSONObject) objects[0];
				List<Auto_c_group_bean> sourceList = new ArrayList<Auto_c_group_bean>();
				// If group_info is missing, an empty list is still returned. A group_info value
				// that is not an array throws and leads to the error object.
				if (jsonObject.has("group_info")) {
					JSONArray array = jsonObject.getJSONArray("group_info");
					for (int i = 0; i < array.length(); i++) {
						JSONObject subJsonObject = array.getJSONObject(i);
						Auto_c_group_bean subItem = new Auto_c_group_bean();
						subItem.setGroup_id(subJsonObject.optString("group_id"));
						subItem.setGroup_adate_create(subJsonObject
								.optString("group_adate"));
						subItem.setGroup_current_total_number(subJsonObject
								.optString("group_num"));
						subItem.setGroup_name(Auto_CharHelper
								.convertSymbol(subJsonObject.optString("group_name")));
						subItem.setGroup_url_for_icon(subJsonObject
								.optString("group_icon"));
						subItem.setGroup_adate(subJsonObject
								.optString("last_timestamp"));
						subItem.setGroup_flag(subJsonObject.optString("1"));

						subItem.setGroup_permission(subJsonObject
								.optString("user_permission"));

						subItem.setGroup_description(subJsonObject
								.optString("group_desc"));

						subItem.setGroup_join_status(subJsonObject
								.optString("agree_join_status"));

						// optInt gives 0 when the key is missing or not numeric.
						subItem.setGroup_vote_cur_score(subJsonObject.optInt(
								"group_main_chat"));

						String subscriptUrl = subJsonObject
								.optString("bg_icon_url");
						// optString returns the text "null" for a JSON null, so that value is
						// turned into an empty string here.
						if (subscriptUrl.equals("null")) {
							subscriptUrl = "";
						}
						subItem.setSubscriptUrl(subscriptUrl);
						subItem.setGroup_special_flag(subJsonObject
								.optString("group_special_flag"));
						subItem.setShutupStatus(subJsonObject
								.optString("shutup_status"));
						subItem.setShutupText(subJsonObject
								.optString("shutup_text"));
						subItem.setToadyConversations(subJsonObject
								.optInt("today_main_chat"));

						subItem.setSortKey(subJsonObject
								.optString("sort_key"));
						// The unread count becomes a flag. For example, 3 gives "1", while 0 or a
						// missing key gives "0".
						subItem.setGroup_msg_new(subJsonObject.optInt(
								"unread_main_chat", 0) > 0 ? "1" : "0");

						AUTODEBUG.i(TAG, subItem.getGroup_name() + " : "
								+ subItem.getSortKey());

						sourceList.add(subItem);
					}
				}
				// The list replaces the body object in the slot, even when it is empty.
				objects[0] = sourceList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A malformed entry discards every group parsed so far.
			objects[0] = Auto_JsonParseHelper.getParseJsonError();
		}
		return objects;
	}

}
