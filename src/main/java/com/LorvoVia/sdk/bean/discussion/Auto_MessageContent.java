/*
 * Holds one discussion message decoded from a JSON object, either given directly or parsed from
 * text. constructJson fills every field through opt* lookups, so missing keys fall back to "", 0
 * or -1 instead of throwing. The getters and setters expose the fields. toJsonString goes the
 * other way and writes a different, smaller set of keys. Auto_MessageItem builds one of these from
 * the message part of each record it parses.
 */
package com.LorvoVia.sdk.bean.discussion;

import org.json.JSONException;
import org.json.JSONObject;

public class Auto_MessageContent {

	public String[] msgSvrPicList;

	private int m_nums_goo;
	private int m_nums_boo;
	private int m_nums_reply;
	private boolean b_send_data_ok;
	private boolean b_is_my_message;
	private String message_text;
	private String send_user_id;
	private String message_uuid;
	private String message_svr_send_time;
	private String recived_group_id;
	private long message_svr_send_time_long;
	private long message_idx;
	private String message_emotion_id;
	private String mlist_message_pic;
	private String message_svr_sn;
	private String message_reply_sn;
	private String message_main_sn;
	private int message_type;
	/**
	 * Starts as "0", and constructJson falls back to the same "0", so an unparsed object and one
	 * missing the key read the same.
	 */
	private String topicMsgType = "0";
	private int topicMsgIndex = 0;
	private String topicMsgSrotIcon;
	private int readNumber;
	private int isReply = 0;
	private String extra_message;
	
	public Auto_MessageContent() {

	}
	/**
	 * Parses text as JSON. If parsing fails, the exception is printed and swallowed, and every
	 * field keeps its initial value: null strings, zero numbers and topicMsgType "0". These differ
	 * from the "" and -1 fallbacks that constructJson would have given.
	 */
	public Auto_MessageContent(String text) {
		try {
			JSONObject json = new JSONObject(text);
			constructJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public Auto_MessageContent(JSONObject json){
		constructJson(json);
	}

	/**
	 * Each field is read with a fallback, so absent keys never throw, and a null json leaves the
	 * object untouched. Several JSON keys differ from the field names: topic_msg_type,
	 * topic_msg_index, topic_msg_sort_icon, topic_read_number and is_reply.
	 */
	private void constructJson(JSONObject json) {
		if(json != null){
			b_send_data_ok = json.optBoolean("b_send_data_ok", false);
			b_is_my_message= json.optBoolean("b_is_my_message", false);
			message_text = json.optString("message_text", "");
			send_user_id = json.optString("send_user_id", "");
			message_uuid = json.optString("message_uuid", "");
			message_svr_send_time = json.optString("message_svr_send_time", "");
			recived_group_id = json.optString("recived_group_id", "");
			message_emotion_id = json.optString("message_emotion_id", "");
			mlist_message_pic = json.optString("mlist_message_pic", "");
			message_svr_sn = json.optString("message_svr_sn", "");
			message_reply_sn = json.optString("message_reply_sn", "");
			message_main_sn = json.optString("message_main_sn", "");

			// -1 marks an absent time or index, which keeps it distinct from a real 0 sent by the
			// sender.
			message_svr_send_time_long = json.optLong("message_svr_send_time_long", -1);
			message_idx = json.optLong("message_idx", -1);

			m_nums_goo = json.optInt("m_nums_goo", 0);
			m_nums_boo = json.optInt("m_nums_boo", 0);
			m_nums_reply = json.optInt("m_nums_reply",	0);
			message_type = json.optInt("message_type",	0);
			topicMsgType = json.optString("topic_msg_type", "0");
			topicMsgIndex = json.optInt("topic_msg_index", 0);
			topicMsgSrotIcon = json.optString("topic_msg_sort_icon", "");
			readNumber = json.optInt("topic_read_number", 0);
			isReply = json.optInt("is_reply", 0);
			extra_message = json.optString("extra_message", "");
		}
	}

	public String getExtra_message() {
		return extra_message;
	}
	public void setExtra_message(String extra_message) {
		this.extra_message = extra_message;
	}
	public boolean isB_send_data_ok() {
		return b_send_data_ok;
	}
	public void setB_send_data_ok(boolean b_send_data_ok) {
		this.b_send_data_ok = b_send_data_ok;
	}
	public boolean isB_is_my_message() {
		return b_is_my_message;
	}
	public void setB_is_my_message(boolean b_is_my_message) {
		this.b_is_my_message = b_is_my_message;
	}
	public String getMessage_text() {
		return message_text;
	}
	public void setMessage_text(String message_text) {
		this.message_text = message_text;
	}
	public String getSend_user_id() {
		return send_user_id;
	}
	public void setSend_user_id(String send_user_id) {
		this.send_user_id = send_user_id;
	}
	public String getMessage_uuid() {
		return message_uuid;
	}
	public void setMessage_uuid(String message_uuid) {
		this.message_uuid = message_uuid;
	}
	public String getMessage_svr_send_time() {
		return message_svr_send_time;
	}
	public void setMessage_svr_send_time(String message_svr_send_time) {
		this.message_svr_send_time = message_svr_send_time;
	}
	public String getRecived_group_id() {
		return recived_group_id;
	}
	public void setRecived_group_id(String recived_group_id) {
		this.recived_group_id = recived_group_id;
	}
	public String getMessage_emotion_id() {
		return message_emotion_id;
	}
	public void setMessage_emotion_id(String message_emotion_id) {
		this.message_emotion_id = message_emotion_id;
	}
	public String getMlist_message_pic() {
		return mlist_message_pic;
	}
	public void setMlist_message_pic(String mlist_message_pic) {
		this.mlist_message_pic = mlist_message_pic;
	}

	public String getMessage_svr_sn() {
		return message_svr_sn;
	}
	public void setMessage_svr_sn(String message_svr_sn) {
		this.message_svr_sn = message_svr_sn;
	}
	public String getMessage_reply_sn() {
		return message_reply_sn;
	}
	public void setMessage_reply_sn(String message_reply_sn) {
		this.message_reply_sn = message_reply_sn;
	}
	public String getMessage_main_sn() {
		return message_main_sn;
	}
	public void setMessage_main_sn(String message_main_sn) {
		this.message_main_sn = message_main_sn;
	}
	public long getMessage_svr_send_time_long() {
		return message_svr_send_time_long;
	}
	public void setMessage_svr_send_time_long(long message_svr_send_time_long) {
		this.message_svr_send_time_long = message_svr_send_time_long;
	}
	public long getMessage_idx() {
		return message_idx;
	}
	public void setMessage_idx(long message_idx) {
		this.message_idx = message_idx;
	}
	public int getM_nums_goo() {
		return m_nums_goo;
	}
	public void setM_nums_goo(int m_nums_goo) {
		this.m_nums_goo = m_nums_goo;
	}
	public int getM_nums_boo() {
		return m_nums_boo;
	}
	public void setM_nums_boo(int m_nums_boo) {
		this.m_nums_boo = m_nums_boo;
	}
	public int getM_nums_reply() {
		return m_nums_reply;
	}
	public void setM_nums_reply(int m_nums_reply) {
		this.m_nums_reply = m_nums_reply;
	}
	
	public int getMessage_type() {
		return message_type;
	}
	public void setMessage_type(int message_type) {
		this.message_type = message_type;
	}
	
	public String getTopicMsgType() {
		return topicMsgType;
	}
	public void setTopicMsgType(String _topicMsgType) {
		this.topicMsgType = _topicMsgType;
	}
	public int getTopicMsgIndex() {
		return topicMsgIndex;
	}
	public void setTopicMsgIndex(int topicMsgIndex) {
		this.topicMsgIndex = topicMsgIndex;
	}
	public String getTopicMsgSrotIcon() {
		return topicMsgSrotIcon;
	}
	public void setTopicMsgSrotIcon(String topicMsgSrotIcon) {
		this.topicMsgSrotIcon = topicMsgSrotIcon;
	}
	
	public int getReadNumber() {
		return readNumber;
	}
	public void setReadNumber(int readNumber) {
		this.readNumber = readNumber;
	}
	public int getIsReply() {
		return isReply;
	}
	public void setIsReply(int isReply) {
		this.isReply = isReply;
	}
	
	/**
	 * Returns null if anything throws, including a null msgContent or a null message_uuid reaching
	 * equals. The output is not the inverse of constructJson: message_idx, the topic fields,
	 * is_reply and extra_message are not written. message_svr_sn is also written under the key
	 * message_svr_id.
	 */
	public static String toJsonString(Auto_MessageContent msgContent){
		String content = null;
		try {
			JSONObject json = new JSONObject();
			// String.valueOf turns a null field into the text "null", so the key is still present.
			// Fields passed to put directly, such as message_uuid or the sn values, are dropped
			// from the object when null.
			json.put("send_user_id", String.valueOf(msgContent.getSend_user_id()));
			json.put("message_svr_send_time", String.valueOf(msgContent.getMessage_svr_send_time()));
			json.put("message_svr_send_time_long", msgContent.getMessage_svr_send_time_long());
			json.put("message_type", msgContent.getMessage_type());
			json.put("mlist_message_pic", msgContent.getMlist_message_pic());
			json.put("message_text", String.valueOf(msgContent.getMessage_text()));
			json.put("message_emotion_id", String.valueOf(msgContent.getMessage_emotion_id()));
			json.put("message_uuid", msgContent.getMessage_uuid());
			json.put("m_nums_goo", msgContent.getM_nums_goo());
			json.put("m_nums_boo", msgContent.getM_nums_boo());
			json.put("m_nums_reply", msgContent.getM_nums_reply());
			json.put("b_is_my_message", msgContent.isB_is_my_message());
			json.put("b_send_data_ok", msgContent.isB_send_data_ok());
			
			// The uuid picks which sn goes under message_svr_sn: "1" takes the main sn, "-2" takes
			// the reply sn, and any other uuid writes no message_svr_sn. For example, uuid "-2"
			// with reply sn "R7" writes message_svr_sn "R7".
			if (msgContent.getMessage_uuid().equals("1")) {
				json.put("message_svr_sn", msgContent.getMessage_main_sn());
			}else if (msgContent.getMessage_uuid().equals("-2")) {
				json.put("message_svr_sn", msgContent.getMessage_reply_sn());
			}
			
			json.put("recived_group_id", String.valueOf(msgContent.getRecived_group_id()));
			json.put("message_main_sn", msgContent.getMessage_main_sn());
			json.put("message_reply_sn", msgContent.getMessage_reply_sn());
			json.put("message_svr_id", msgContent.getMessage_svr_sn());
			
			// The group id is written a second time under this key, and the read count is written
			// as a string rather than a number.
			json.put("userid_recived_id", String.valueOf(msgContent.getRecived_group_id()));
			json.put("topic_read_number", String.valueOf(msgContent.getReadNumber()));
			content = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}
}
