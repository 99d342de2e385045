package com.LorvoVia.sdk.bean.email;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Plain mail record that can be built from a server JSON object and passed between Android
 * components as a Parcelable.
 */
public class Auto_EmailBean implements Parcelable {

	/**
	 * Flag values: is_del and is_read and is_revier use 1 for set and 0 for unset, and email_type
	 * is 0, 1 or 2. Because several constants share the value 0 or 1, they are distinguished only
	 * by which field they are compared against.
	 */
	public static final int EMAIL_DELED = 1;
	public static final int EMAIL_NO_DELED = 0;
	public static final int EMAIL_NO_READ = 0;
	public static final int EMAIL_NO_REVIER = 0;
	public static final int EMAIL_READ = 1;
	public static final int EMAIL_REVIER = 1;
	public static final int EMAIL_TYPE_RED = 2;
	public static final int EMAIL_TYPE_SYSTEM = 0;
	public static final int EMAIL_TYPE_USER = 1;

	private String game_id;
	private String email_content;
	private String email_index = "0";
	private String reply_index = "0";
	private int email_type = EMAIL_TYPE_USER; //邮件类型
	private String receiver_id;//收件人id
	private String receiver_name;//收件人name
	private String sender_id;//发件人id
	private String sender_name;//发件人name
	private long send_time;//寄件时间
	private String end_time;//过期时间
	private int is_del = EMAIL_NO_DELED;//是否删除的标志
	private int is_read = EMAIL_NO_READ;//是否阅读的标志
	private String avatarImg;
	private String redbg_str;
	private int is_revier = EMAIL_NO_REVIER;//1表示回复，0表示原始邮件

	public String getRedbg_str() {
		return redbg_str;
	}

	public void setRedbg_str(String redbg_str) {
		this.redbg_str = redbg_str;
	}

	/**
	 * @return the is_revier
	 */
	public int getIs_revier() {
		return is_revier;
	}

	/**
	 * @param is_revier the is_revier to set
	 */
	public void setIs_revier(int is_revier) {
		this.is_revier = is_revier;
	}

	public Auto_EmailBean(){
		
	}
	
	/**
	 * Fields missing from the JSON keep their defaults: index strings "0", type EMAIL_TYPE_USER,
	 * unread, not deleted.
	 */
	public Auto_EmailBean(JSONObject obj){
		parse_data(obj);
	}
	
	/**
	 * Each key is read only when present and non-null, so an explicit JSON null leaves the default
	 * in place. A value of the wrong type throws, and the catch then stops parsing, so every later
	 * key keeps its default. Receiver fields, is_del and is_revier are never set here.
	 */
	private void parse_data(JSONObject obj){
		try {
			if(obj.has("email_type") && !obj.isNull("email_type"))
				email_type = obj.getInt("email_type");
			if(obj.has("send_time") && !obj.isNull("send_time"))
				send_time = obj.getLong("send_time");
			if(obj.has("end_time") && !obj.isNull("end_time"))
				end_time = obj.getString("end_time");
			// The server keys "indexid" and "qindex" map to email_index and reply_index.
			if(obj.has("indexid") && !obj.isNull("indexid"))
				email_index = obj.getString("indexid");
			if(obj.has("qindex") && !obj.isNull("qindex"))
				reply_index = obj.getString("qindex");
			if(obj.has("send_user") && !obj.isNull("send_user"))
				sender_id = obj.getString("send_user");
			if(obj.has("send_username") && !obj.isNull("send_username"))
				sender_name = obj.getString("send_username");
			if(obj.has("email_content") && !obj.isNull("email_content"))
				email_content = obj.getString("email_content");
			if(obj.has("is_read") && !obj.isNull("is_read"))
				is_read = obj.getInt("is_read");
			if(obj.has("gameid") && !obj.isNull("gameid")){
				this.game_id= obj.getString("gameid");
			}
			if(obj.has("avatarImg") && !obj.isNull("avatarImg")){
				this.avatarImg = obj.getString("avatarImg");
			}
			if(obj.has("redbag") && !obj.isNull("redbag")){
				this.redbg_str = obj.getString("redbag");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @return the sender_name
	 */
	public String getSenderName() {
		return sender_name;
	}

	/**
	 * @param sendername the sender_name to set
	 */
	public void setSenderName(String sendername) {
		this.sender_name = sendername;
	}

	/**
	 * @return the sender_id
	 */
	public String getSenderId() {
		return sender_id;
	}

	/**
	 * @param id the sender_id to set
	 */
	public void setSenderId(String id) {
		this.sender_id = id;
	}

	/**
	 * @return the email_content
	 */
	public String getEmailContent() {
		return email_content;
	}

	/**
	 * @param content the email_content to set
	 */
	public void setEmailContent(String content) {
		this.email_content = content;
	}

	/**
	 * @return the email_type
	 */
	public int getEmailType() {
		return email_type;
	}

	/**
	 * @param type the email_type to set
	 */
	public void setEmailType(int type) {
		this.email_type = type;
	}

	/**
	 * @return the email_index
	 */
	public String getEmailIndex() {
		return email_index;
	}

	/**
	 * @param index the email_index to set
	 */
	public void setEmailIndex(String index) {
		this.email_index = index;
	}
	
	/**
	 * @return the send_time
	 */
	public long getSendTime() {
		return send_time;
	}

	/**
	 * @param time the send_time to set
	 */
	public void setSendTime(long time) {
		this.send_time = time;
	}

	/**
	 * @return the end_time
	 */
	public String getEndTime() {
		return end_time;
	}

	/**
	 * @param time the end_time to set
	 */
	public void setEndTime(String time) {
		this.end_time = time;
	}

	/**
	 * @return the avatarImg
	 */
	public String getAvatarImg() {
		return avatarImg;
	}

	/**
	 * @param img the avatarImg to set
	 */
	public void setAvatarImg(String img) {
		this.avatarImg = img;
	}

	/**
	 * @return the is_read
	 */
	public int getIsread() {
		return is_read;
	}

	/**
	 * @param read the is_read to set
	 */
	public void setIsread(int read) {
		this.is_read = read;
	}

	/**
	 * @return the is_del
	 */
	public int getIsdel() {
		return is_del;
	}

	/**
	 * @param del the is_del to set
	 */
	public void setIsdel(int del) {
		this.is_del = del;
	}

	/**
	 * @return the game_id
	 */
	public String getGameId() {
		return game_id;
	}

	/**
	 * @param id the game_id to set
	 */
	public void setGameId(String id) {
		this.game_id = id;
	}

	/**
	 * @return the receiver_id
	 */
	public String getReceiverId() {
		return receiver_id;
	}

	/**
	 * @param id the receiver_id to set
	 */
	public void setReceiverId(String id) {
		this.receiver_id = id;
	}

	/**
	 * @return the receiver_name
	 */
	public String getReceiverName() {
		return receiver_name;
	}

	/**
	 * @param name the receiver_name to set
	 */
	public void setReceivername(String name) {
		this.receiver_name = name;
	}

	/**
	 * @return the reply_index
	 */
	public String getReplyIndex() {
		return reply_index;
	}

	/**
	 * @param index the reply_index to set
	 */
	public void setReplyIndex(String index) {
		this.reply_index = index;
	}

	
	/**
	 * The field order written here must match the read order in createFromParcel exactly. Adding,
	 * removing or reordering a field on only one side shifts every later value.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(game_id);
		dest.writeString(email_content);
		dest.writeString(email_index);
		dest.writeString(reply_index);
		dest.writeInt(email_type);
		dest.writeString(receiver_id);
		dest.writeString(receiver_name);
		dest.writeString(sender_id);
		dest.writeString(sender_name);
		dest.writeLong(send_time);
		dest.writeString(end_time);
		dest.writeInt(is_del);
		dest.writeInt(is_read);	
		dest.writeString(avatarImg);	
		dest.writeString(redbg_str);	
		dest.writeInt(is_revier);
	}

	public static final Creator<Auto_EmailBean> CREATOR = new Creator<Auto_EmailBean>() {

		@Override
		public Auto_EmailBean createFromParcel(Parcel source) {
			// The reads follow the same sequence as writeToParcel: strings, then the type int,
			// strings, the send time long, end time, two ints, two strings, and finally is_revier.
			Auto_EmailBean item = new Auto_EmailBean();
			item.setGameId(source.readString());
			item.setEmailContent(source.readString());
			item.setEmailIndex(source.readString());
			item.setReplyIndex(source.readString());
			item.setEmailType(source.readInt());
			item.setReceiverId(source.readString());
			item.setReceivername(source.readString());
			item.setSenderId(source.readString());
			item.setSenderName(source.readString());
			item.setSendTime(source.readLong());
			item.setEndTime(source.readString());
			item.setIsdel(source.readInt());
			item.setIsread(source.readInt());
			item.setAvatarImg(source.readString());
			item.setRedbg_str(source.readString());
			item.setIs_revier(source.readInt());
			return item;
		}

		@Override
		public Auto_EmailBean[] newArray(int size) {
			return new Auto_EmailBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
	
	
}
