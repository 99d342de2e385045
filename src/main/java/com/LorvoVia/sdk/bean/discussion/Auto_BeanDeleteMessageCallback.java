/*
 * Carries the serial number of a message to delete, set by the constructor.
 */
package com.LorvoVia.sdk.bean.discussion;

/**
 * 删除消息
 * 
 *
 */
public class Auto_BeanDeleteMessageCallback {

	public String message_sn;

	public Auto_BeanDeleteMessageCallback(String message_sn) {
		this.message_sn = message_sn;
	}
}
