/*
 * Submits a user's profile (nickname, sex, email, phone and age) under id 5. It then reads back a
 * state and the saved profile, overwriting each field with the server's values.
 */
package com.nortetra.message.user;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 完善信息: state 1 saved, 0 refused; the server echoes the saved values
 */
public class CompleteInfoMessage extends AbstractMessage {
	private int userId;
	private String nickName;
	private byte sex;
	private String email;
	private String phone;
	private int age;
	private int state;

	public CompleteInfoMessage() {
		super(5);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("userId", userId);
		map.put("nickName", nickName);
		// sex is a byte, so the map holds a Byte here while the other numbers go in as Integer.
		map.put("sex", sex);
		map.put("email", email);
		map.put("phone", phone);
		map.put("age", age);
	}

	@Override
	public void encode(IoBuffer in) {
		// The reply order is state, userId, nickName, sex, age, email, phone. This differs from
		// the request order, because age comes before email and phone here.
		this.state = in.getInt();
		this.userId = in.getInt();
		this.nickName = in.getString();
		this.sex = in.getByte();
		this.age = in.getInt();
		this.email = in.getString();
		this.phone = in.getString();
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public byte getSex() {
		return sex;
	}

	public void setSex(byte sex) {
		this.sex = sex;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getState() {
		return state;
	}
}
