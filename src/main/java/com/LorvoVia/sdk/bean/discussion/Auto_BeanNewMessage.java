/*
 * A main message extended with a new-message count, a head image URL and a notify type; the group
 * tips header row displays the count and the image.
 */
package com.LorvoVia.sdk.bean.discussion;

import android.app.Activity;

public class Auto_BeanNewMessage extends Auto_c_bean_message_main{

	/**
	 * The header row shows this number followed by its new-message text.
	 */
	private int newMessageCount;
	private String headUrl;
	private String notifyType;
	
	public int getNewMessageCount() {
		return newMessageCount;
	}

	public void setNewMessageCount(int newMessageCount) {
		this.newMessageCount = newMessageCount;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void toNotify(Activity context){
		
	}

	public String getNotifyType() {
		return notifyType;
	}

	public void setNotifyType(String notifyType) {
		this.notifyType = notifyType;
	}

	
}
