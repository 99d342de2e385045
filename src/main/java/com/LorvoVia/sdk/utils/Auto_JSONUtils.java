/*
 * Parses text into a JSONObject; on invalid JSON it prints the stack trace and returns null.
 */
package com.LorvoVia.sdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON字符串转换成JSONObject对象工具类
 *
 */
public class Auto_JSONUtils {
	public static JSONObject getJSONByString(String strJson){
		JSONObject jsonObj=null;
		 try {
			jsonObj=new JSONObject(strJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 return jsonObj;
	}
	
}
