package com.fentenix.b.c;

import android.util.Log;

import org.json.JSONObject;

public class e {
	/** header version, sent as "version" */
	public String a = "";
	/** sdk type, sent as "sdkType" */
	public String b = "android";
	/** sdk version, sent as "sdkVersion" */
	public String c_3="1.0";
	/** statistic version, sent as "statistic_version" */
	public String d = "V2.4.2";
	/** channel id, sent as "channelId" */
	public String e="";
	/** app id, sent as "appId" */
	public String f="";
	/** extra info, not sent */
	public String g="";
	/** platform id, sent as "platID" */
	public int h=10000;
	/** init position, sent as "initposition" */
	public String i = "";
	
	public  e(String version,String sdkVersion,String channelId,String appId, String initPosition, int platId){
		this.a = version;
		// Always "android", ignoring the field default; the SDK type cannot be set by callers.
		this.b = "android";
		this.c_3 = sdkVersion;
		this.e = channelId;
		this.f = appId;
		this.i = initPosition;
		this.h = platId;
	}
	
	/** Builds the header as JSON; returns null if building fails. */
	public JSONObject a(){
		// Stays null unless every put succeeds; any exception resets it to null, so callers must
		// check for null before use.
		JSONObject jo = null;
		try {
			// Fetched before the object is built, so a failure here also yields null rather than a
			// partial header.
			com.fentenix.a.c de = com.fentenix.a.c.a();
			jo=new JSONObject();
			jo.put("version", this.a);
			jo.put("statistic_version", this.d);
			jo.put("sdkType", this.b);
			jo.put("sdkVersion", this.c_3);
			jo.put("channelId", this.e);
			jo.put("appId", this.f);
			jo.put("deviceType", de.y());
			jo.put("platID", this.h);
			jo.put("initposition",this.i);
		} catch (Exception e) {
			Log.e("Header", "to jason fail why?");
			jo = null;
		}
		
		return jo;
	}
}
