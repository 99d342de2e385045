/*
 * Serializable holder for the profile data a host supplies at login or on profile update, with
 * conversion to the server's JSON field names.
 */
package com.LorvoVia.sdk.sdk_interface;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LORVOVIA_LOGINBEAN implements Serializable{

	private static final long serialVersionUID = 5563386367348032558L;
	
	/**用户昵称*/
	public String nickName;
	/**性别*/
	public String gender;
	/**用户头像的Url**/
	public String headUrl;
	/**游戏等级(选填)*/
	public String gamelevel;
	/**扩展参数(选填)*/
	public String exparams;
	/**扩展字段(选填)*/
	public String exparam1;
	/**扩展字段(选填)*/
	public String exparam2;
	
	/**
	 * Gender codes to put in the gender field.
	 */
	public final static String GENDER_M = "0";//男
	public final static String GENDER_F = "1";//女
	
	public LORVOVIA_LOGINBEAN() {}
	
	public LORVOVIA_LOGINBEAN(String nickName,String gender,String headUrl,String gamelevel,String exparams,String exparam1,String exparam2){
		this.nickName = nickName;
		this.gender = gender;
		this.headUrl = headUrl;
		this.gamelevel = gamelevel;
		this.exparams = exparams;
		this.exparam1 = exparam1;
		this.exparam2 = exparam2;
	}
	
	/**自动登录调用*/
	public String toJsonString(){
		// Returns null if building the JSON throws. Fields are renamed for the server, for example
		// headUrl becomes "avatarImg" and gender becomes "sex"; org.json drops a key whose value
		// is null.
		String jonstr = null;
		try {
			JSONObject json = new JSONObject();
			
			json.put("nickname", nickName);
			json.put("avatarImg", headUrl);
			json.put("sex", gender);
			json.put("gamelevel", gamelevel);
			json.put("ex_params", exparams);
			json.put("ex_param1", exparam1);
			json.put("ex_param2", exparam2);
			
			jonstr = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jonstr;
	}
	
}
