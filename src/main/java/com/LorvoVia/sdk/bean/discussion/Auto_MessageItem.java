/*
 * Turns server message records into objects. Each record is a string of fields joined by "____",
 * and its third field holds the message body as JSON. convertString2MessageItem splits the record,
 * then setMessageMD5AndIDX parses that body into an Auto_MessageContent and copies selected values
 * out of it according to the session uuid. constructMessageItem applies this to every element of a
 * JSON array. The report, goo and boo flags are stored as ints with boolean views, and the
 * remaining members are plain accessors.
 */
package com.LorvoVia.sdk.bean.discussion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Auto_MessageItem{

	private int id;
	private String user_send_id;
	private String user_receive_id;
	private String message;
	private String message_session_uuid;
	private String message_type;
	
	private String message_sn;
	
	/**
	 * message_sn_ex, message_md5_ex and idx_ex are not read from the record directly;
	 * setMessageMD5AndIDX derives them after the split.
	 */
	private String message_sn_ex;
	private String message_md5_ex;
	private long idx_ex;
	private int m_me_had_report;
	private int m_me_had_goo;
	private int m_me_had_boo;

	private String is_overdue;

	private Auto_MessageContent mMessageContent;

	private String topicMsgType = "0";
	private int topicMsgIndex = 0;

	private String topicMsgSortIcon = "";
	private String grounName = "";
	
	public int upload_file_times = 0;

	public int sendErrorNumber = 0;
	private int sendState = 0;

	private int isReply = 0;
	
	public String groupHeadUrl;
	public String groupName;

	public int getM_me_had_report() {
		return m_me_had_report;
	}
	public void setM_me_had_report(int m_me_had_report) {
		this.m_me_had_report = m_me_had_report;
	}
	
	/**
	 * Stores 1 for true and 0 for false. A null argument throws NullPointerException when it is
	 * unboxed.
	 */
	public void setM_me_had_report_bl(Boolean is_me_had_report){
		if (is_me_had_report) {
			this.m_me_had_report = 1;
		}else {
			this.m_me_had_report = 0;
		}
	}
	
	/**
	 * True only when the stored value is exactly 1, so a value such as 2 set through the int
	 * setter reads as false. The goo and boo getters below follow the same rule.
	 */
	public boolean getM_me_had_report_bl(){
		boolean is = false;
		if(this.m_me_had_report == 1){
			is = true;
		}
		return is;
	}
	
	public int getM_me_had_goo() {
		return m_me_had_goo;
	}
	public void setM_me_had_goo(int m_me_had_goo) {
		this.m_me_had_goo = m_me_had_goo;
	}

	public void setM_me_had_goo_bl(Boolean is_me_had_goo){
		if (is_me_had_goo) {
			this.m_me_had_goo = 1;
		}else {
			this.m_me_had_goo = 0;
		}
	}
	
	public boolean getM_me_had_goo_bl(){
		boolean is = false;
		if(this.m_me_had_goo == 1){
			is = true;
		}
		return is;
	}
	public int getM_me_had_boo() {
		return m_me_had_boo;
	}
	public void setM_me_had_boo(int t_me_had_boo) {
		this.m_me_had_boo = t_me_had_boo;
	}
	
	public void setM_me_had_boo_bl(Boolean is_me_had_boo){
		if (is_me_had_boo) {
			this.m_me_had_boo = 1;
		}else {
			this.m_me_had_boo = 0;
		}
	}
	
	public boolean getM_me_had_boo_bl(){
		boolean is = false;
		if(this.m_me_had_boo == 1){
			is = true;
		}
		return is;
	}
	
	public String getIs_overdue() {
		return is_overdue;
	}
	public void setIs_overdue(String is_overdue) {
		this.is_overdue = is_overdue;
	}

	/**
	 * mMessageContent prints as Object's default identity text, since Auto_MessageContent does not
	 * override toString.
	 */
	@Override
	public String toString() {
		return "MessageItem [id=" + id + ", user_send_id=" + user_send_id + ", user_receive_id="
				+ user_receive_id + ", message=" + message + ", message_session_uuid="
				+ message_session_uuid + ", message_type=" + message_type + ", message_sn="
				+ message_sn + ", message_sn_ex=" + message_sn_ex
				+ ", message_md5_ex=" + message_md5_ex + ", idx_ex=" + idx_ex
				+ ", mMessageContent=" + mMessageContent + ", topicMsgType="
				+ topicMsgType + ", topicMsgIndex=" + topicMsgIndex
				+ ", topicMsgSortIcon=" + topicMsgSortIcon + ", grounName="
				+ grounName + ", upload_file_times=" + upload_file_times
				+ ", sendErrorNumber=" + sendErrorNumber + ", sendState="
				+ sendState + ", isReply=" + isReply + ", groupHeadUrl="
				+ groupHeadUrl + ", groupName=" + groupName + "]";
	}
	
	public Auto_MessageItem() {
		super();
	}
	
	/**
	 * Hands the object's serialized JSON text to the same "____" splitter used for raw records.
	 * Fields are set only if that text contains at least five separators.
	 */
	public Auto_MessageItem(JSONObject json){
		convertString2MessageItem(json.toString());
	}
	
	public Auto_MessageItem(String str){
		// 解析字符串
		convertString2MessageItem(str);
	}
	
	/**
	 * Parses each element's "one_message" string as a record. Elements that are not JSON objects
	 * are skipped, so the list can be shorter than the array. An object without that key gives "",
	 * which yields an item whose fields all stay null.
	 */
	public static List<Auto_MessageItem> constructMessageItem(JSONArray list){
		int size = list.length();
		List<Auto_MessageItem> msg_datas = new ArrayList<Auto_MessageItem>(size);
		for(int i = 0; i < size; i++){
			JSONObject jo = list.optJSONObject(i);
			if(jo != null){
				Auto_MessageItem msg = new Auto_MessageItem(jo.optString("one_message"));
				msg_datas.add(msg);
			}
		}
		return msg_datas;
	}
	
	// 字段以 "____" 分隔
	private void convertString2MessageItem(String str){
		// Strips CRLF pairs before splitting so they do not end up inside a field, typically the
		// last one.
		str = str.replace("\r\n", "");
		// Fields are, in order: sender, receiver, message JSON, session uuid, type, sn, and an
		// optional overdue flag. For example, "a____b____{...}____1____0____S1" gives six values
		// and is_overdue null. split drops trailing empty strings, so an empty seventh field also
		// leaves is_overdue null. Fewer than six values leaves the object unchanged.
		String[] values = str.split("____");
		if(values != null && values.length >= 6){
			this.user_send_id = values[0];
			this.user_receive_id = values[1];
			this.message = values[2];
			this.message_session_uuid = values[3];
			this.message_type = values[4];
			
			this.message_sn = values[5];
			
			this.is_overdue = values.length > 6 ? values[6] : null;
			
			// 解析message 字段
			setMessageMD5AndIDX();
		}
	}
	
	/**
	 * 由msssage字段解析出md5及message_idx字段
	 */
	private void setMessageMD5AndIDX(){
		
		// If message is not valid JSON, the content still exists but has null strings and
		// message_idx 0 rather than -1.
		this.mMessageContent = new Auto_MessageContent(this.message);
		if(mMessageContent != null){
			// Session uuid "1" marks a main message: the record sn becomes message_md5_ex, and
			// idx, main sn, topic fields and reply flag come from the content. "-2" marks a reply
			// and copies only idx and the reply sn. Any other uuid leaves the derived and topic
			// fields at their defaults.
			if (this.message_session_uuid.equals("1") ) {
				this.message_md5_ex = this.message_sn;
				this.idx_ex = this.mMessageContent.getMessage_idx();
				this.message_sn_ex = mMessageContent.getMessage_main_sn();
				this.topicMsgType = this.mMessageContent.getTopicMsgType();
				this.topicMsgIndex = this.mMessageContent.getTopicMsgIndex();
				this.topicMsgSortIcon = this.mMessageContent.getTopicMsgSrotIcon();
				this.isReply = this.mMessageContent.getIsReply();
				
			}else if (this.message_session_uuid.equals("-2")) {
				this.message_md5_ex = this.message_sn;
				this.idx_ex = this.mMessageContent.getMessage_idx();
				this.message_sn_ex = mMessageContent.getMessage_reply_sn();
			}
		}
	}
	

	public String getUser_send_id() {
		return user_send_id;
	}
	public String getUser_receive_id() {
		return user_receive_id;
	}
	public String getMessage_session_uuid() {
		return message_session_uuid;
	}
	public String getMessage_type() {
		return message_type;
	}
	
	public Auto_MessageContent getmMessageContent() {
		return mMessageContent;
	}
	public String getMessage() {
		return message;
	}
	public String getMessage_md5_ex() {
		return message_md5_ex;
	}
	/**
	 * Returns idx_ex boxed as a Long, so callers get an object rather than a primitive.
	 */
	public Long getIdx_ex() {
		return idx_ex;
	}
	public String getMessage_sn_ex() {
		return message_sn_ex;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setUser_send_id(String user_send_id) {
		this.user_send_id = user_send_id;
	}
	public void setUser_receive_id(String user_receive_id) {
		this.user_receive_id = user_receive_id;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setMessage_session_uuid(String message_session_uuid) {
		this.message_session_uuid = message_session_uuid;
	}
	public void setMessage_type(String message_type) {
		this.message_type = message_type;
	}
	public void setIdx_ex(long idx_ex) {
		this.idx_ex = idx_ex;
	}
	public void setMessage_sn_ex(String message_sn_ex) {
		this.message_sn_ex = message_sn_ex;
	}
	public void setMessage_md5_ex(String message_md5_ex) {
		this.message_md5_ex = message_md5_ex;
	}
	public void setmMessageContent(Auto_MessageContent mMessageContent) {
		this.mMessageContent = mMessageContent;
	}
	
	public String getTopicMsgType() {
		return topicMsgType;
	}
	public void setTopicMsgType(String topicMsgType) {
		this.topicMsgType = topicMsgType;
	}
	
	public int getTopicMsgIndex() {
		return topicMsgIndex;
	}
	public void setTopicMsgIndex(int topicMsgIndex) {
		this.topicMsgIndex = topicMsgIndex;
	}
	
	public String getTopicMsgSortIcon() {
		return topicMsgSortIcon;
	}
	public void setTopicMsgSortIcon(String _topicMsgSortIcon) {
		// Turns null and the literal text "null" into an empty string, so the getter returns ""
		// rather than either of them.
		this.topicMsgSortIcon = ((_topicMsgSortIcon == null) || _topicMsgSortIcon.equals("null")) ? "" : _topicMsgSortIcon;
	}
	
	public int getSendState() {
		return sendState;
	}
	public void setSendState(int sendState) {
		this.sendState = sendState;
	}

	public int getIsReply() {
		return isReply;
	}
	public void setIsReply(int isReply) {
		this.isReply = isReply;
	}
	public String getGrounName() {
		return grounName;
	}
	public void setGrounName(String grounName) {
		this.grounName = grounName;
	}
	
}
