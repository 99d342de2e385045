/*
 * Serializable record of one notification: sender name, avatar and ids, content, time, type and a
 * read status. It holds values only and does no parsing; fields are filled through setters. The
 * nested Contact class and the STATUS constants supply shared key strings and status codes.
 * getContentText and getTickerText return "" regardless of the fields.
 */
package com.LorvoVia.sdk.bean.notify;

import java.io.Serializable;

public class Auto_NotifyBean implements Serializable {

	private static final long serialVersionUID = -3133479108151604048L;

	private String headUrl;// 头像

	private String nickName;// 昵称
	
	private String sendUserId;

	private String notifyTime;//通知时间
	
	private String notifyType;

	private String notifyUserId;// 发通知的用户id

	private String notifyContent;//内容

	private String notifyId;// 通知主键

	private int notifyStatus;//已读或者未读状态, 2:all, 0:read, 1:unread

	private String notifyIdx;//默认id
	

	public String getNotifyTime() {
		return notifyTime;
	}

	public void setNotifyTime(String notifyTime) {
		this.notifyTime = notifyTime;
	}

	public String getSendUserId() {
		return sendUserId;
	}

	public void setSendUserId(String sendUserId) {
		this.sendUserId = sendUserId;
	}
	
	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getNotifyType() {
		return notifyType;
	}

	public void setNotifyType(String notifyType) {
		this.notifyType = notifyType;
	}

	public String getNotifyUserId() {
		return notifyUserId;
	}

	public void setNotifyUserId(String notifyUserId) {
		this.notifyUserId = notifyUserId;
	}

	public String getNotifyContent() {
		return notifyContent;
	}

	public void setNotifyContent(String notifyContent) {
		this.notifyContent = notifyContent;
	}

	public String getNotifyId() {
		return notifyId;
	}

	public void setNotifyId(String notifyId) {
		this.notifyId = notifyId;
	}

	public int getNotifyStatus() {
		return notifyStatus;
	}

	public void setNotifyStatus(int notifyStatus) {
		this.notifyStatus = notifyStatus;
	}

	public String getNotifyIdx() {
		return notifyIdx;
	}

	public void setNotifyIdx(String notifyIdx) {
		this.notifyIdx = notifyIdx;
	}

	@Override
	public String toString() {
		// Delegates to Object.toString, so it prints the class name and hash code, not any field
		// values.
		return super.toString();
	}

	/**
	 * 消息Table的键值
	 * 
	 */
	public static class Contact {
		/**
		 * 未读总数
		 */
		public static final String UN_READ_NUM_GROUP = "unReadMember";
		
		/**
		 * 好友验证消息未读数
		 */
		public static final String UN_READ_NUM_FRIEND = "addFriendNum";
		
		public static final String HEAD_URL = "headUrl";
	}

	/**
	 * 是否已读消息 0：已读，1：未读
	 */
	public static final int STATUS_READ = 0;
	/**
	 * Together with STATUS_ALL these give the three codes listed on notifyStatus: 0 read, 1
	 * unread, 2 all.
	 */
	public static final int STATUS_UN_READ = 1;
	public static final int STATUS_ALL = 2;

	/**
	 * Returns "" for every notification, whatever the content fields hold.
	 */
	public String getContentText() {
		return "";
	}

	/**
	 * Also returns "" unconditionally.
	 */
	public String getTickerText() {
		return "";
	}

}
