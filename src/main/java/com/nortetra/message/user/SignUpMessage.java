/*
 * Sends a daily check-in request with mac, gameId and version, which decode puts into the
 * parameter map, and keeps the state and consecutive-day count that encode reads from the reply.
 */
package com.nortetra.message.user;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 签到: state 1 signed in today, 0 already signed today; days in a row
 */
public class SignUpMessage extends AbstractMessage {
	private String mac;
	private int gameId;
	private String version;
	private int state;
	private int days;

	public SignUpMessage() {
		super(57);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("mac", mac);
		map.put("gameId", gameId);
		map.put("version", version);
	}

	@Override
	public void encode(IoBuffer in) {
		// Two ints in fixed order, state then days; before encode runs both getters return 0.
		this.state = in.getInt();
		this.days = in.getInt();
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getState() {
		return state;
	}

	public int getDays() {
		return days;
	}
}
