/*
 * Sets or queries a nickname. Decode puts all four fields, state included, into the map. Encode
 * reads them back in the order userId, type, name, state. Because encode overwrites every field,
 * the getters show the reply's values after encode, not the ones that were sent.
 */
package com.nortetra.message.cspvp;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 兵团战昵称: state 1 held, 0 taken by another player
 */
public class CsPvpNicknameMessage extends AbstractMessage {
	private int userId;
	private int type;
	private String name;
	private int state;

	public CsPvpNicknameMessage() {
		super(138);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("userId", userId);
		map.put("type", type);
		map.put("name", name);
		map.put("state", state);
	}

	@Override
	public void encode(IoBuffer in) {
		this.userId = in.getInt();
		this.type = in.getInt();
		this.name = in.getString();
		this.state = in.getInt();
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
