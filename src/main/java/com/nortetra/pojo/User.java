package com.nortetra.pojo;

import com.nortetra.io.IoBuffer;

/**
 * 用户: read from the login reply (and from friend lists) as id, name, nickName, sex, age, email,
 * phone.
 */
public class User {
	private int id;
	private String name;
	private String nickName;
	private byte sex;
	private int age;
	private String email;
	private String phone;
	/** 登录状态, set by the client, not sent */
	private byte loginType;

	public void initialize(IoBuffer in) {
		this.id = in.getInt();
		this.name = in.getString();
		this.nickName = in.getString();
		// sex is a single byte on the wire; every other number is an int.
		this.sex = in.getByte();
		this.age = in.getInt();
		this.email = in.getString();
		this.phone = in.getString();
	}

	/**
	 * True when all five values equal the stored ones (nulls count as empty text).
	 */
	public boolean infoIsSame(String nickName, int sex, int age, String email, String phone) {
		// sex is held as a byte and widened for the compare. Only values from -128 to 127 can
		// match: setInfo(..., 256, ...) stores 0, so a later infoIsSame(..., 256, ...) is false.
		return same(this.nickName, nickName) && this.sex == sex && this.age == age && same(this.email, email)
				&& same(this.phone, phone);
	}

	private static boolean same(String a, String b) {
		// null and "" count as the same text. A null stored field therefore matches an empty
		// argument.
		return (a == null ? "" : a).equals(b == null ? "" : b);
	}

	public void setInfo(String nickName, int sex, int age, String email, String phone) {
		this.nickName = nickName;
		// The cast keeps only the low 8 bits, e.g. 300 is stored as 44.
		this.sex = (byte) sex;
		this.age = age;
		this.email = email;
		this.phone = phone;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNickName() {
		return nickName;
	}

	public int getSex() {
		return sex;
	}

	public int getAge() {
		return age;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}

	public void setLoginType(byte loginType) {
		this.loginType = loginType;
	}
}
