/*
 * Event object carrying one message string, fixed at construction.
 */
package com.LorvoVia.sdk.callback;

public class Auto_QuitEvent {
	private String msg;

	public Auto_QuitEvent(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

}
