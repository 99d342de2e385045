/*
 * Parcelable payload for broadcasts: an int type, normally from the Type constants, plus message,
 * user and group ids and a message type string. writeToParcel and CREATOR must keep the same field
 * order (type, messageId, userId, groupId, msgType), or the values read back land in the wrong
 * fields.
 */
package com.LorvoVia.sdk.bean.discussion;

import android.os.Parcel;
import android.os.Parcelable;

public class Auto_BroadcastData implements Parcelable {
	
	//广播类型
	private int type;
	
	private String messageId;
	
	//userId
	private String userId;
	//组群Id
	private String groupId;
	//讨论内容的类型
	private String msgType;
	
	/**
	 * Values for the type field; setType accepts any int, so these are not enforced.
	 */
	public class Type {
		//发布大讨论成功
		public static final int SEND_DISCUSSION = 0x500;
		//供下载用户信息
		public static final int DOWNLOAD_USER_INFO = 0x501;
		//下载用户信息完毕
		public static final int DOWNLOAD_USER_INFO_OK= 0x602;
	}
	
	public Auto_BroadcastData() {
		
	}
	
	/**
	 * Leaves groupId and msgType null; they have to be set separately.
	 */
	public Auto_BroadcastData(int type, String messageId, String userId) {
		
		this.type = type;
		this.messageId = messageId;
		this.userId = userId;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public int getType() {
		return type;
	}
	
	public void setMessageId(String id) {
		messageId = id;
	}
	
	public String getMessageId() {
		return messageId;
	}
	
	public void setUserId(String id) {
		userId = id;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public String getGroupId() {
		return groupId;
	}
	
	public void setGroupId(String id) {
		groupId = id;
	}
	
	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Rebuilds an instance by reading the int and then the four strings in the order written;
	 * readString returns null where null was written.
	 */
	public static final Parcelable.Creator<Auto_BroadcastData> CREATOR = new Parcelable.Creator<Auto_BroadcastData>() {

		@Override
		public Auto_BroadcastData createFromParcel(Parcel source) {

			Auto_BroadcastData data = new Auto_BroadcastData();
			data.setType(source.readInt());
			data.setMessageId(source.readString());
			data.setUserId(source.readString());
			data.setGroupId(source.readString());
			data.setMsgType(source.readString());
			return data;
		}

		@Override
		public Auto_BroadcastData[] newArray(int size) {
			return new Auto_BroadcastData[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(type);
		dest.writeString(messageId);
		dest.writeString(userId);
		dest.writeString(groupId);
		dest.writeString(msgType);
		
	}
}
