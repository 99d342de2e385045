/*
 * Login result callback: success gets a user-info string, failure gets nothing.
 */
package com.LorvoVia.sdk.sdk_interface;

public interface AUTOTHINKLOGIN_CB {

	public void onLoginSucceed(final String userInfo);

	public void onLoginFailed();
	
}
