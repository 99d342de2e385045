/*
 * Carries the numeric id of a message to resend, set by the constructor.
 */
package com.LorvoVia.sdk.bean.discussion;

/**
 * 重发消息
 * 
 *
 */
public class Auto_BeanResendMsgCallback {

	public long message_n_id;

	public Auto_BeanResendMsgCallback(long message_n_id) {
		this.message_n_id = message_n_id;
	}
}
