/*
 * Groups one main message with up to two reply messages and an integer type, all set and read only
 * through plain accessors.
 */
package com.LorvoVia.sdk.bean.discussion;

public class Auto_c_bean_message_main {

	
	private Auto_MessageItem mainMsgItem;
	private Auto_MessageItem replyMainMsgItem1;
	private Auto_MessageItem replyMainMsgItem2;
	
	/**
	 * Starts at 0 until setMsgType is called; which numbers carry meaning is decided by the
	 * callers.
	 */
	private int msgType = 0;

	
	public Auto_MessageItem getMainMsgItem() {
		return mainMsgItem;
	}

	public void setMainMsgItem(Auto_MessageItem mainmsgItem) {
		this.mainMsgItem = mainmsgItem;
	}

	public Auto_MessageItem getReplyMainMsgItem1() {
		return replyMainMsgItem1;
	}

	public void setReplyMainMsgItem1(Auto_MessageItem replyMainmsgItem1) {
		this.replyMainMsgItem1 = replyMainmsgItem1;
	}

	public Auto_MessageItem getReplyMainMsgItem2() {
		return replyMainMsgItem2;
	}

	public void setReplyMainMsgItem2(Auto_MessageItem replyMainmsgItem2) {
		this.replyMainMsgItem2 = replyMainmsgItem2;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
}
