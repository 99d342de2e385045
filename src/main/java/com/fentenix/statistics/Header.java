package com.fentenix.statistics;

import android.util.Log;

import com.fentenix.device.DeviceInfo;

import org.json.JSONObject;

/**
 * The fields are public and may change after construction; toJson reads them at call time.
 */
public class Header {
	/** header version, sent as "version" */
	public String version = "";
	/** sdk type, sent as "sdkType" */
	public String sdkType = "android";
	/** sdk version, sent as "sdkVersion" */
	public String sdkVersion="1.0";
	/** statistic version, sent as "statistic_version" */
	public String statisticVersion = "V2.4.2";
	/** channel id, sent as "channelId" */
	public String channelId="";
	/** app id, sent as "appId" */
	public String appId="";
	/** extra info, not sent */
	public String extraInfo="";
	/** platform id, sent as "platID" */
	public int platId=10000;
	/** init position, sent as "initposition" */
	public String initPosition = "";
	
	public  Header(String version,String sdkVersion,String channelId,String appId, String initPosition, int platId){
		this.version = version;
		// Always "android", ignoring the field default; the SDK type cannot be set by callers.
		this.sdkType = "android";
		this.sdkVersion = sdkVersion;
		this.channelId = channelId;
		this.appId = appId;
		this.initPosition = initPosition;
		this.platId = platId;
	}
	
	/** Builds the header as JSON; returns null if building fails. */
	public JSONObject toJson(){
		// Stays null unless every put succeeds; any exception resets it to null, so callers must
		// check for null before use.
		JSONObject jo = null;
		try {
			// Fetched before the object is built, so a failure here also yields null rather than a
			// partial header.
			DeviceInfo de = DeviceInfo.getInstance();
			jo=new JSONObject();
			// In org.json, put with a null value removes the key, so a null argument leaves that
			// key out.
			jo.put("version", this.version);
			// statisticVersion is not a constructor parameter, so it keeps its default unless the
			// field is set directly.
			jo.put("statistic_version", this.statisticVersion);
			jo.put("sdkType", this.sdkType);
			jo.put("sdkVersion", this.sdkVersion);
			jo.put("channelId", this.channelId);
			jo.put("appId", this.appId);
			jo.put("deviceType", de.getDeviceType());
			// platID is sent as a number; the other values are strings.
			jo.put("platID", this.platId);
			jo.put("initposition",this.initPosition);
		} catch (Exception e) {
			Log.e("Header", "to jason fail why?");
			jo = null;
		}
		
		return jo;
	}
}
