package com.LorvoVia.sdk.bean.discussion;

/**
 * EventBus event: open the discussion input bar to comment on a topic (msgId, in group recivedId),
 * or to reply to one of its users (userId, userNickName).
 */
public class Auto_BeanBottomInputItemCallback {
	/**
	 * A plain holder: fields stay null until set, and nothing checks which of them are filled.
	 */
	private String userId;
	private String userNickName;
	private String recivedId;
	private String msgId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public String getRecivedId() {
		return recivedId;
	}

	public void setRecivedId(String recivedId) {
		this.recivedId = recivedId;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
}
