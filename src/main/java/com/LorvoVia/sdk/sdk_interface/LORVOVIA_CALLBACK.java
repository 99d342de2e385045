package com.LorvoVia.sdk.sdk_interface;

import com.LorvoVia.sdk.bean.notify.Auto_NotifyBean;

import java.util.List;

/**
 * Host callback interface; only one instance is held at a time, set by LORVOVIA.addCallback.
 */
public interface LORVOVIA_CALLBACK {

	
	/**
	 * 打开AUTOTHINK失败（未登录或功能未开放）
	 * 
	 */
	@Deprecated
	void onOpenLORVOVIAWithNoLogin();

	/**
	 * 游戏收到红包
	 * 
	 * @param jonsStr
	 */
	@Deprecated
	void onRedBGReceive(final String jonsStr);

	/**
	 * 修改用户图像或昵称成功
	 * 
	 * @param jonsStr
	 */
	@Deprecated
	void onUpdateLORVOVIAUserInfo(final String jonsStr);

	/**
	 * 修改用户图像或昵称失败
	 * 
	 */
	@Deprecated
	void onUpdateLORVOVIAUserInfoFail();

	/**
	 * 登录成功
	 */
	@Deprecated
	void onLoginLORVOVIASucceed(final String jonsStr);
	
	
	/**
	 * 登录失败
	 */
	@Deprecated
	void onLoginLORVOVIAFail();

	/**
	 * 收到系统消息
	 * 
	 * @param msgs
	 *            消息列表
	 */
	@Deprecated
	void onReceiveSysMessage(final List<Auto_NotifyBean> msgs);

}
