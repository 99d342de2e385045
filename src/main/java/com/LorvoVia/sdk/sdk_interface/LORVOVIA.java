/*
 * Static entry points a host app calls to log in, open the home screen, update the user's profile
 * and fetch system messages. Login first asks the server through isSDKEnable whether the system is
 * enabled. It then picks guest login or phone/email login from the config flags that
 * Auto_PhoneHelper.isEnabled reads. isSDKEnable stores the game version, channel id and enabled
 * flag in Auto_UserHelper, and openLORVOVIA and GetSysBroadcastData later read them, so login
 * should run before those. Results reach the host through the LORVOVIA_INTERFACE singleton, and
 * the custom login data is shared through its static loginBean field.
 */
package com.LorvoVia.sdk.sdk_interface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.LorvoVia.sdk.activity.Auto_HomeActivity;
import com.LorvoVia.sdk.activity.login.Auto_LoginActivity;
import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.login.Auto_LoginBean;
import com.LorvoVia.sdk.bean.notify.Auto_NotifyBean;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.callback.Auto_H_HttpPostCallBack;
import com.LorvoVia.sdk.callback.Auto_HttpPostCallback;
import com.LorvoVia.sdk.callback.Auto_HttpPostSimpleCallback;
import com.LorvoVia.sdk.callback.Auto_HttpSimpleAsyncCallback;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_login;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.helper.http.Auto_JsonParseHelper;
import com.LorvoVia.sdk.helper.http.account.Auto_AccountHttphelper;
import com.LorvoVia.sdk.helper.http.notify.Auto_notifyParseHelper;
import com.LorvoVia.sdk.service.Auto_DiscussionService;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_PubUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class LORVOVIA {

	private static final String TAG = LORVOVIA.class.getSimpleName();

	/**
	 * Sent as the "version" field in every request body built in this class.
	 */
	public static final int LORVOVIA_VERSION_CODE = 104;

	/** 讨论界面 * */
	public static final int LORVOVIA_TAB_DISCUSSION = 1;
	/** 好友界面 * */
	public static final int AUTOHTINK_TAB_FRIEND = 2;
	/** 我的界面 * */
	public static final int LORVOVIA_TAB_USERINFO = 3;
	/** 游戏界面 * */
	public static final int LORVOVIA_TAB_GAME = 4;
	/** 首页界面 * */
	public static final int LORVOVIA_TAB_HOME = 0;
	
	
	
	/**
	 *  手机号或者邮箱登录
	 */
	private final static void loginAUTOTHINKwithAccount(final Activity mContext,final String game_id,final boolean is_wait_loading,LORVOVIA_LOGINBEAN loginBean) {
		/**还原自定义登录接口数据*/
		LORVOVIA_INTERFACE.loginBean = loginBean;
		
		// Silent auto-login is tried only when ACCOUNT_SHOWALWAYS is off and a stored login
		// exists; otherwise the login screen opens.
		if (!Auto_PhoneHelper.isEnabled(mContext, "ACCOUNT_SHOWALWAYS") && Auto_c_db_help_login.isLogin(mContext)) {
			Auto_LoginBean login_bean = Auto_c_db_help_login.getLoginInfo(mContext);
			String pwd = login_bean.getLogin_pwd();
			String mac = login_bean.getLogin_mac();
			
			// When both ACCOUNT_WITHEMAIL and ACCOUNT_WITHPHONE are on, the phone check runs
			// second and overwrites the email choice, giving login_type "phone" and the stored
			// phone number.
			String login_type = "";
			String num = null;
			if (Auto_PhoneHelper.isEnabled(mContext, "ACCOUNT_WITHEMAIL")) {
				login_type = "email";
				num = login_bean.getLogin_email();
			}
			if (Auto_PhoneHelper.isEnabled(mContext, "ACCOUNT_WITHPHONE")) {
				login_type = "phone";
				num = login_bean.getLogin_num();
			}
			
			// An empty identifier, for example when neither flag is on or the stored email is
			// blank, falls back to the manual login screen.
			if (!TextUtils.isEmpty(num) && !TextUtils.isEmpty(login_type)) {
				Auto_AccountHttphelper.loginByPhoneNumber(mContext, game_id, mac, num, pwd, login_type, loginBean, new Auto_HttpSimpleAsyncCallback(
						mContext, is_wait_loading){
					@Override
					public void onSuccess(Object[] objects) {
						super.onSuccess(objects);
						// The first element of the result array is taken as the logged-in user's
						// record.
						Auto_BeanUserInfoOneItem item = (Auto_BeanUserInfoOneItem) objects[0];
						
						// The discussion service is started before the host is told of success.
						Intent i = new Intent(mContext, Auto_DiscussionService.class);
						mContext.startService(i);

						LORVOVIA_INTERFACE.getInstance().onLoginLORVOVIASucceed(item.userOneBeanToJsonStr());
					}
					@Override
					public void onFailure(Object[] objects) {
						super.onFailure(objects);
						// A failed auto-login does not call onLoginLORVOVIAFail; the user is sent
						// to the manual login screen instead.
						Auto_WindowHelper.outSideShowTips(mContext, "自动登录异常，试试手动登录");
						
						/**打开登录界面*/
						LORVOVIA.openLORVOVIAAccountUI(mContext,game_id,loginBean);
					}
					
				});
			}else{
				openLORVOVIAAccountUI(mContext,game_id,loginBean);
			}
		}else{
			openLORVOVIAAccountUI(mContext,game_id,loginBean) ;
		}
		
	}
	
	
	/**
	 *  打开登录界面
	 * @param mContext
	 */
	public final static void openLORVOVIAAccountUI(Activity mContext,String game_id,LORVOVIA_LOGINBEAN loginBean) {
		// The login bean and game id are stored before the activity starts, so the login screen
		// can read them.
		Intent intent = new Intent(mContext, Auto_LoginActivity.class);
		LORVOVIA_INTERFACE.loginBean = loginBean;
		Auto_UserHelper.setGameId(mContext, game_id);
		mContext.startActivity(intent);
	}
	

	/**
	 * 打开AUTOTHINK
	 * @param act
	 */
	public final static void openLORVOVIA(Activity act) {
		// The home screen opens only when the user is logged in and the system is enabled; each
		// failing condition shows its own tip and reports through onOpenLORVOVIAWithNoLogin.
		if (Auto_UserHelper.isLogin(act)&&Auto_UserHelper.isSYSEnable(act)) {
			Intent intent = new Intent(act, Auto_HomeActivity.class);
			Auto_WindowHelper.enterNextActivity(act, intent);
			
		} else if(!Auto_UserHelper.isLogin(act)) {
			Auto_WindowHelper.outSideShowTips(act, "未登录");
				
			LORVOVIA_INTERFACE.getInstance().onOpenLORVOVIAWithNoLogin();
		}else if(!Auto_UserHelper.isSYSEnable(act)){
			Auto_WindowHelper.outSideShowTips(act, "功能即将开放");
			LORVOVIA_INTERFACE.getInstance().onOpenLORVOVIAWithNoLogin();
		}else if(Thread.currentThread().getName().equals("main")){
			Auto_WindowHelper.outSideShowTips(act, "LORVOVIA must run in the main thread！");
			LORVOVIA_INTERFACE.getInstance().onOpenLORVOVIAWithNoLogin();
		}
	}
	
	
	
	/**
	 * 打开AUTOTHINK的指定界面
	 * @param act
	 * @param page 指定界面(传入AUTOTHINK提供的常量,如:LORVOVIA.LORVOVIA_TAB_DISCUSSION)
	 */
	public final static void openLORVOVIA(Activity act, final int page) {
		if (Auto_UserHelper.isLogin(act)&&Auto_UserHelper.isSYSEnable(act)) {
			// Made final so the extra set below stays on this same intent.
			final Intent intent = new Intent(act, Auto_HomeActivity.class);
			// The tab index is passed through unchecked; callers should use the LORVOVIA_TAB_*
			// constants, with 0 for the home tab.
			intent.putExtra("tab_index", page);
			Auto_WindowHelper.enterNextActivity(act, intent);
			
		} else if(!Auto_UserHelper.isLogin(act)) {
			Auto_WindowHelper.outSideShowTips(act, "未登录");
			LORVOVIA_INTERFACE.getInstance().onOpenLORVOVIAWithNoLogin();
		}else if(!Auto_UserHelper.isSYSEnable(act)){
			Auto_WindowHelper.outSideShowTips(act, "功能即将开放");
			LORVOVIA_INTERFACE.getInstance().onOpenLORVOVIAWithNoLogin();
		}else if(Thread.currentThread().getName().equals("main")){
			Auto_WindowHelper.outSideShowTips(act, "LORVOVIA must run in the main thread！");
			LORVOVIA_INTERFACE.getInstance().onOpenLORVOVIAWithNoLogin();
		}
	}
	
	/**
	 * 自动登录
	 * @param context Activity
	 * @param gameid 游戏ID
	 * @param game_version 游戏版本号
	 * @param channel_id 渠道ID(如无,传空字符串)
	 * @param is_wait_loading 登录过程是否需要loading
	 */
	public final static void loginLORVOVIA(final Activity context,final String gameid,
			final String game_version,final String channel_id, final boolean is_wait_loading){
		
		// Delegates with no custom login data, so the stored LORVOVIA_INTERFACE.loginBean becomes
		// null on the account path.
		final LORVOVIA_LOGINBEAN loginBean = null;
		loginLORVOVIA(context, gameid, game_version, channel_id, is_wait_loading, loginBean);
		
	}
	
	/**
	 * 自动登录
	 * @param context Activity
	 * @param gameid 游戏ID
	 * @param game_version 游戏版本号
	 * @param channel_id 渠道ID(如无,传空字符串)
	 * @param is_wait_loading 登录过程是否需要loading
	 * @param params 登录参数
	 */
	public final static void loginLORVOVIA(final Activity context,final String gameid,
			final String game_version,final String channel_id, final boolean is_wait_loading,final LORVOVIA_LOGINBEAN params){
		// Game and app ids are read from the context through Auto_PubUtils.
		final String game_id = Auto_PubUtils.getGameID(context);
		
		// Passed by position below, the version code fills isSDKEnable's game_version slot and
		// appID its channel_id slot, so those are the values stored and sent.
		final String appID = Auto_PubUtils.getAppID(context);
		
		//查询sdk系统是否禁用
		isSDKEnable(context, game_id, Auto_PubUtils.getVserionCode(context), appID, new Auto_HttpPostSimpleCallback(context,
				is_wait_loading) {
			@Override
			public void onFailure(Auto_BeanHttpError error) {
				// Any failure here (no network, system disabled or a request error) reports
				// onLoginLORVOVIAFail and clears the stored login flag.
				super.onFailure(error);
				LORVOVIA_INTERFACE.getInstance().onLoginLORVOVIAFail();
				Auto_UserHelper.setIsLogin(context, false);
			}
			
			@Override
			public void onSuccess(Object objects) {
				super.onSuccess(objects);
				
				/**游客登录*/
				if (!Auto_PhoneHelper.isEnabled(context, "ENABLE_ACCOUNTLOGIN")) {
					// With ENABLE_ACCOUNTLOGIN off, guest login runs whatever the email and phone
					// flags say.
					Auto_AccountHttphelper.loginLORVOVIA(context, game_id, is_wait_loading,params,null);
				}else{
					/**手机号或者邮箱登录*/
					if (Auto_PhoneHelper.isEnabled(context, "ACCOUNT_WITHEMAIL")  || Auto_PhoneHelper.isEnabled(context, "ACCOUNT_WITHPHONE")) {
						// Reached only when account login is on and email or phone login is on;
						// with neither, the else branch falls back to guest login.
						loginAUTOTHINKwithAccount(context,game_id,is_wait_loading,params);
					}else {
						/**游客登录*/
						Auto_AccountHttphelper.loginLORVOVIA(context, game_id, is_wait_loading,params,null);
					}
				}
				
			}
		});
		
	}
	
	
	
	/**
	 * AUTOTHINK回调接口，建议在onResume里添加
	 * @param context
	 * @param callback LORVOVIA_CALLBACK
	 */
	public final static void addCallback(final Context context, final LORVOVIA_CALLBACK callback){
		// Replaces, rather than adds to, the single callback the singleton holds.
		LORVOVIA_INTERFACE.getInstance().addListener(context , callback);
	}
	
	/**
	 * 更新用户图像及昵称
	 * @param context
	 * @param GameID
	 * @param params
	 * @param signature
	 */
	public final static void updateUserInfo(final Context context,String GameID,LORVOVIA_LOGINBEAN params,String signature){
		// A null context or params returns at once, with no request and no callback.
		if (context == null || params == null) {
			return;
		}
		
		// Profile fields come straight from params; exparams is sent as the string the caller
		// supplied.
		Auto_AccountHttphelper.updateUserInfo(context, GameID, params.nickName, params.headUrl, 
				params.gender, params.gamelevel, signature, params.exparams, params.exparam1, params.exparam2, new Auto_HttpSimpleAsyncCallback(context ,false) {
			@Override
			public void onSuccess(Object[] objects) {
				super.onSuccess(objects);
				
				// Success is announced only as a local broadcast; onUpdateLORVOVIAUserInfo is not
				// called here.
				LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("LORVOVIA_UPDATE_USER_INFO"));
			}
			
			@Override
			public void onFailure(Object[] objects) {
				super.onFailure(objects);
				
				// The tip and onUpdateLORVOVIAUserInfoFail happen only when this callback runs on
				// a thread named "main"; on any other thread the failure is silent. objects[0] is
				// cast to Auto_BeanHttpError.
				if(Thread.currentThread().getName().equals("main")){
					Auto_WindowHelper.outSideShowTips(context, ((Auto_BeanHttpError)objects[0]).description);
					LORVOVIA_INTERFACE.getInstance().onUpdateLORVOVIAUserInfoFail();
				}
			}
		});
		
	}
	
	
	/**
	 * Requests system messages using the game version and channel id that isSDKEnable stored, so
	 * it is meaningful only after a login attempt has run.
	 */
	public final static void GetSysBroadcastData(final Context context)  
	{
		  HashMap<String,Object> body = new HashMap<String,Object>();  
		    body.put("mid", 1032); 
		    body.put("gameid", Auto_UserHelper.getGameId(context)); 
		    body.put("version", LORVOVIA_VERSION_CODE);  
		    body.put("game_version", Auto_UserHelper.getGame_version());
		    body.put("channelid", Auto_UserHelper.getChannel_id()); 
		    
		    Auto_HttpClientEx.SyncHcPost(Auto_UrlHelper.GetServerUrl(), body, new Auto_HttpPostCallback() {
				
				@Override
				public void onSuccess(Object obj) { 
					JSONObject json = (JSONObject) obj;
					
					AUTODEBUG.d(TAG, "SysBroadcast::message::request sucsses:"+json);
					
					// The host is notified only when parsing yields a non-null list; a failed
					// request is only logged.
					List<Auto_NotifyBean> msgs =  Auto_notifyParseHelper.parseNotify(context, json); 
					if (msgs != null) {
						LORVOVIA_INTERFACE.getInstance().onReceiveMessage(msgs);
					}
				}
				
				@Override
				public void onFailure(Auto_BeanHttpError error) {
					AUTODEBUG.d(TAG, "SysBroadcast::message::request failed!");
				}
			});
		
	}
	
	/**
	 *  系统是否被屏蔽
	 * @param context
	 * @param Game_id
	 * @param game_version
	 * @param channel_id
	 * @param callBack
	 */
	public final static void isSDKEnable(final Context context,String Game_id,String game_version ,String channel_id,final Auto_HttpPostCallback callBack)
	{
		// Without a network the failure is reported at once: no request is sent, and neither the
		// version, the channel nor the enabled flag changes.
		if (!Auto_PhoneHelper.isNetworkOk(context)) {
			/**网络未连接*/
			final Auto_BeanHttpError error = Auto_JsonParseHelper.getNetWorkError();
			callBack.onFailure(error);
			return ;
		}
		
		// Stored before the request so that later GetSysBroadcastData bodies carry the same
		// values.
		Auto_UserHelper.setGame_version(game_version);
		Auto_UserHelper.setChannel_id(channel_id);
		HashMap<String,Object> body= new HashMap<String, Object>();
		body.put("mid", 1034);
		body.put("gameid", Game_id);
		body.put("MAC", Auto_PhoneHelper.getDeviceId(context));
		body.put("version",LORVOVIA_VERSION_CODE);
		body.put("game_version", Auto_UserHelper.getGame_version());
		body.put("channelid", Auto_UserHelper.getChannel_id());
		
		Auto_HttpClientEx.SyncHcPost_H(Auto_UrlHelper.GetServerUrl(), body, new Auto_H_HttpPostCallBack() {
			
			@Override
			public void onSuccess(Object obj) throws Exception {
				JSONObject json = (JSONObject) obj;
				// getJSONObject throws when the response has no "enable" object.
				JSONObject enable_json =  json.getJSONObject("enable");
				
				// Only the exact string "1" enables. For example, "enable_system":"1" sets the
				// flag and passes the full JSON on. "0", or a missing key (default "0"), clears it
				// and reports failure with id 0.
				if (enable_json.optString("enable_system", "0").equals("1")) {
					Auto_UserHelper.setSYSEnable(context,true);
					callBack.onSuccess(json);
					AUTODEBUG.d(TAG, "isSDKEnable::未屏蔽!");
				}else {
					Auto_UserHelper.setSYSEnable(context,false);
					Auto_BeanHttpError fail = new Auto_BeanHttpError();
					fail.id = 0;
					// The server's "msg" text is shown when present; otherwise the default
					// maintenance text is used.
					fail.description = enable_json.optString("msg", "系统维护中，更多内容敬请期待");
					callBack.onFailure(fail);
				}
			}
			
			@Override
			public void onFailure(Auto_BeanHttpError error) {
				// A request failure also marks the system disabled, so openLORVOVIA then refuses
				// to open.
				Auto_UserHelper.setSYSEnable(context,false);
				callBack.onFailure(error);
			}
			
			
		});
		
		
	}
	
}
