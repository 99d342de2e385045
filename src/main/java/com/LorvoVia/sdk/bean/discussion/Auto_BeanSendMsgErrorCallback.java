/*
 * Carries the numeric id of a message whose sending failed, set by the constructor.
 */
package com.LorvoVia.sdk.bean.discussion;

/**
 * 发消息失败
 * 
 *
 */
public class Auto_BeanSendMsgErrorCallback {

	public long message_n_id;  
	
	public Auto_BeanSendMsgErrorCallback(long message_n_id) {
		this.message_n_id = message_n_id;
	}
}
