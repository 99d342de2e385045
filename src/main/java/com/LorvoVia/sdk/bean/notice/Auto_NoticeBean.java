/*
 * Describes one notice, built from a server JSON object or field by field, and passed between
 * Android components as a Parcelable. parse_data copies eight keys into fields, mapping server
 * names to local ones, for example name to the title and backgroud_imgurl to the image URL. The
 * read flag is never set by parsing and stays 0 unless setisRead is called. writeToParcel and
 * CREATOR share one fixed order of seven strings followed by two ints.
 */
package com.LorvoVia.sdk.bean.notice;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Auto_NoticeBean implements Parcelable {

	private String notice_id;//公告id

	private String notice_title;//公告标题

	private String notice_content;//公告内容

	private String notice_updatetime;//公告更新的时间

	private String notice_head_icon;
	
	private String game_id;//所属游戏id

	private String notice_image_url;
	
	private int is_delete;
	
	/**
	 * Defaults to 0; not read from JSON, but still written to and restored from the Parcel.
	 */
	private int is_read;
	final public static int NOTICE_DELETE = 0;
	final public static int NOTICE_SHOW = 1;
	
	public Auto_NoticeBean() {
		
	}
	
	public Auto_NoticeBean(JSONObject jsb){
		parse_data(jsb);
	}
	
	/**
	 * Each key is copied only when present and not JSON null, so an absent key leaves the field
	 * null, or 0 for is_delete. A null jsb throws inside the try and is caught, leaving every
	 * field unset.
	 */
	private void parse_data(JSONObject jsb){
		
		try {
			
			if (jsb.has("gameid") && !jsb.isNull("gameid")) {
				game_id = jsb.getString("gameid");
			}
			
			if (jsb.has("id") && !jsb.isNull("id")) {
				notice_id = jsb.getString("id");
			}
			
			// The key text has to match the response exactly as written here, or the image URL
			// stays null.
			if (jsb.has("backgroud_imgurl") && !jsb.isNull("backgroud_imgurl")) {
				notice_image_url = jsb.getString("backgroud_imgurl");
			}
			
			if (jsb.has("name") && !jsb.isNull("name")) {
				notice_title = jsb.getString("name");
			}
			
			if (jsb.has("content") && !jsb.isNull("content")) {
				notice_content = jsb.getString("content");
			}
			
			if (jsb.has("head_icon") && !jsb.isNull("head_icon")) {
				notice_head_icon = jsb.getString("head_icon");
			}
			
			if (jsb.has("updateTime") && !jsb.isNull("updateTime")) {
				notice_updatetime = jsb.getString("updateTime");
			}
			
			if (jsb.has("isDelete") && !jsb.isNull("isDelete")) {
				// getInt accepts a number or a numeric string, for example "1" gives 1; any other
				// value throws and is caught below.
				is_delete = jsb.getInt("isDelete");
			}
			
		} catch (Exception e) {
			// An exception stops parsing at the failing key; fields read before it keep their
			// values.
			e.printStackTrace();
		}
		
	}
	
	/*************************************************************** 
    * @Description: 所属游戏id
    **************************************************************/
	public String getGameId() {
		return game_id;
	}

	public void setGameId(String gameId) {
		this.game_id = gameId;
	}
	
	/*************************************************************** 
    * @Description: 公告ID
    **************************************************************/
	public String getNoticeID() {
		return notice_id;
	}

	public void setNoticeID(String noticeID) {
		this.notice_id = noticeID;
	}
	
	/*************************************************************** 
    * @Description: 公告图片url
    **************************************************************/
	public String getNoticeIamgeUrl() {
		return notice_image_url;
	}

	public void setNoticeImageUrl(String imageUrl) {
		this.notice_image_url = imageUrl;
	}
	
	/*************************************************************** 
    * @Description: 公告内容
    **************************************************************/
	public String getNoticeContent() {
		return notice_content;
	}

	public void setNoticeContent(String noticecContent) {
		this.notice_content = noticecContent;
	}
	
	/*************************************************************** 
    * @Description:公告标题
    **************************************************************/
	public String getNoticeTitle() {
		return notice_title;
	}

	public void setNoticeTitle(String noticeTitle) {
		this.notice_title = noticeTitle;
	}
	
	/*************************************************************** 
    * @Description:公告列表头像
    **************************************************************/
	public String getNoticeHeadIcon() {
		return notice_head_icon;
	}

	public void setNoticeHeadIcon(String notiHeadIcon) {
		this.notice_head_icon = notiHeadIcon;
	}
	
	/*************************************************************** 
    * @Description:公告更新时间
    **************************************************************/
	public String getNoticeUpdateTime() {
		return notice_updatetime;
	}

	public void setNoticeUptateTime(String noticeUpdateTime) {
		this.notice_updatetime = noticeUpdateTime;
	}
	
	/*************************************************************** 
    * @Description:公告是否被删除
    **************************************************************/
	public int getisDelete() {
		return is_delete;
	}

	public void setisDelete(int isDelete) {
		this.is_delete = isDelete;
	}
	
	/*************************************************************** 
    * @Description:公告是否被已读
    **************************************************************/
	public int getisRead() {
		return is_read;
	}

	public void setisRead(int isRead) {
		this.is_read = isRead;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Seven strings, then is_delete and is_read as ints; createFromParcel reads in this same
		// order, so reordering either side shifts every later value.
		dest.writeString(game_id);
		dest.writeString(notice_id);
		dest.writeString(notice_image_url);
		dest.writeString(notice_title);
		dest.writeString(notice_content);
		dest.writeString(notice_head_icon);
		dest.writeString(notice_updatetime);
		dest.writeInt(is_delete);
		dest.writeInt(is_read);
	}

	public static final Creator<Auto_NoticeBean> CREATOR = new Creator<Auto_NoticeBean>() {
		public Auto_NoticeBean createFromParcel(Parcel p) {
			// Restores through the setters, so no JSON parsing runs when a notice is unparceled.
			Auto_NoticeBean data = new Auto_NoticeBean();
			data.setGameId(p.readString());
			data.setNoticeID(p.readString());
			data.setNoticeImageUrl(p.readString());
			data.setNoticeTitle(p.readString());
			data.setNoticeContent(p.readString());
			data.setNoticeHeadIcon(p.readString());
			data.setNoticeUptateTime(p.readString());
			data.setisDelete(p.readInt());
			data.setisRead(p.readInt());
			return data;
		}

		public Auto_NoticeBean[] newArray(int size) {
			return new Auto_NoticeBean[size];
		}
	};
	
}
