/*
 * Lazily created singleton that holds one host callback and forwards SDK events to it. Each
 * forwarding method does nothing while no callback is set. The static loginBean carries custom
 * login data between LORVOVIA and the login screens.
 */
package com.LorvoVia.sdk.sdk_interface;

import android.content.Context;

import com.LorvoVia.sdk.bean.notify.Auto_NotifyBean;
import com.LorvoVia.sdk.utils.AUTODEBUG;

import java.util.List;

public class LORVOVIA_INTERFACE {

	private static final String tag = "LORVOVIA_INTERFACE";
	
	private static LORVOVIA_INTERFACE instance;

	private LORVOVIA_CALLBACK callback;
	
	/**
	 * Written by the LORVOVIA login paths; it becomes null when login is called without custom
	 * data.
	 */
	public static LORVOVIA_LOGINBEAN loginBean = null;

	public static synchronized LORVOVIA_INTERFACE getInstance() {
		if (instance == null) {
			instance = new LORVOVIA_INTERFACE();
		}
		return instance;
	}

	

	/**
	 * The context is ignored, and a later call replaces the earlier callback.
	 */
	public synchronized void addListener(Context context, LORVOVIA_CALLBACK tcallback) {
		callback = tcallback;
	}

	public synchronized void onRedBGReceive(Context context, String jonsStr) {

		AUTODEBUG.d(tag, jonsStr);
		if(callback != null) {
			callback.onRedBGReceive(jonsStr);
		}


	}

	public synchronized void onUpdateLORVOVIAUserInfo(Context context, String jonsStr) {
		if(callback != null) {
			callback.onUpdateLORVOVIAUserInfo(jonsStr);
		}
	}
	
	public void onOpenLORVOVIAWithNoLogin(){
		if(callback != null) callback.onOpenLORVOVIAWithNoLogin();
	}
	
	public void onUpdateLORVOVIAUserInfoFail(){
		if(callback != null) callback.onUpdateLORVOVIAUserInfoFail();
	}
	
	public void onLoginLORVOVIASucceed(String jonsStr){
		if(callback != null) callback.onLoginLORVOVIASucceed(jonsStr);
	}
	
	public void onLoginLORVOVIAFail(){
		if(callback != null) callback.onLoginLORVOVIAFail();
	}
	
	/**
	 * Forwards to the callback's onReceiveSysMessage.
	 */
	public void onReceiveMessage(List<Auto_NotifyBean> msgs) {
		if(callback != null) {
			callback.onReceiveSysMessage(msgs);
		}
	}

	
	
	
}
