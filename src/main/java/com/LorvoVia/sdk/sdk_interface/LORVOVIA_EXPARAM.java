/*
 * Converts the extension parameter list to and from a JSON array string of objects with id, key,
 * value and icon.
 */
package com.LorvoVia.sdk.sdk_interface;

import android.text.TextUtils;

import com.LorvoVia.sdk.utils.AUTODEBUG;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扩展参数，用于扩展,便于AutoThink服务端处理
 *
 */
public class LORVOVIA_EXPARAM {

	/**最大扩展参数个数**/
	public static final int MAX_EXPAND_COUNT = 10;
	
	public int id;
	public String key;
	public String value;
	public String icon;

	/**
	 * Returns null for empty input, invalid JSON or an empty array. Elements that are not objects
	 * are skipped, and missing fields become 0 or "".
	 */
	public static List<LORVOVIA_EXPARAM> parseExParams(final String exparams) {

		List<LORVOVIA_EXPARAM> list = null;

		if (!TextUtils.isEmpty(exparams)) {
			JSONArray json;
			try {
				json = new JSONArray(exparams);

				if (json.length() > 0) {
					list = new ArrayList<LORVOVIA_EXPARAM>();
					LORVOVIA_EXPARAM item;
					JSONObject itemObj;
					for (int i = 0; i < json.length(); i++) {
						itemObj = json.optJSONObject(i);
						if (itemObj != null) {
							item = new LORVOVIA_EXPARAM();
							item.id = itemObj.optInt("id");
							item.key = itemObj.optString("key");
							item.value = itemObj.optString("value");
							item.icon = itemObj.optString("icon");
							list.add(item);
							
							AUTODEBUG.i("xxx", item.key+","+item.value);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return list;
	}

	/**
	 * A null list gives null and an empty list gives "". Otherwise the result is the array string,
	 * rebuilt after each item, so a failing item leaves the last successful string.
	 */
	public static String unParseExParams(List<LORVOVIA_EXPARAM> exparams) {
		String result = null;
		if (exparams != null) {
			result = "";
			if (!exparams.isEmpty()) {
				JSONArray json = new JSONArray();
				JSONObject obj ;
				for (int i = 0; i < exparams.size(); i++) {
					try {
						obj = new JSONObject();
						obj.put("id", exparams.get(i).id);
						obj.put("key", exparams.get(i).key);
						obj.put("value", exparams.get(i).value);
						obj.put("icon", exparams.get(i).icon);
						json.put(i, obj);
						result = json.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}

}
