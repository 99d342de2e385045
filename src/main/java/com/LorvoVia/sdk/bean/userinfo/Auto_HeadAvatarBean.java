/*
 * Holds one avatar image choice, a picture name and a selected flag, and carries it through a
 * Parcel. writeToParcel and createFromParcel must handle the fields in the same order, name string
 * first and flag int second, or each value would be read into the wrong field.
 */
package com.LorvoVia.sdk.bean.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户信息bean，包括用户头像图片bean
 */
public class Auto_HeadAvatarBean implements Parcelable {
	/** 头像图片是否被选中 */
	private int mSelect;

	/** 头像图片是被选中 */
	public static final int AVATAR_SELECTED = 1;

	/** 头像图片未被选中 */
	public static final int AVATAR_UNSELECTED = 0;

	/**
	 * Returns whatever int was set; setSelect does not restrict it to the two avatar constants.
	 */
	public int getSelect() {
		return mSelect;
	}

	public void setSelect(int select) {
		this.mSelect = select;
	}

	/** 头像图片路径 */
	private String mPicName;

	public String getPicName() {
		return mPicName;
	}

	public void setPicName(String picname) {
		this.mPicName = picname;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mPicName);
		dest.writeInt(mSelect);
	}

	public static final Parcelable.Creator<Auto_HeadAvatarBean> CREATOR = new Parcelable.Creator<Auto_HeadAvatarBean>() {
		public Auto_HeadAvatarBean createFromParcel(Parcel source) {
			Auto_HeadAvatarBean data = new Auto_HeadAvatarBean();
			data.setPicName(source.readString());
			data.setSelect(source.readInt());
			return data;
		}

		public Auto_HeadAvatarBean[] newArray(int size) {
			return new Auto_HeadAvatarBean[size];
		}
	};

}
