/*
 * Reports a share. decode sends mac, gameId, gameVersion, channel and saveFlag, and encode reads
 * the reply's int state and then a string that replaces saveFlag.
 */
package com.nortetra.sanxiao.message;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 三消分享: state 1 first share, 0 already
 */
public class SXShareInfoMsg extends AbstractMessage {
	private String mac;
	private int gameId;
	private String gameVersion;
	private String channel;
	private String saveFlag;
	private int state;

	public SXShareInfoMsg() {
		super(108);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("mac", mac);
		map.put("gameId", gameId);
		map.put("gameVersion", gameVersion);
		map.put("channel", channel);
		map.put("saveFlag", saveFlag);
	}

	@Override
	public void encode(IoBuffer in) {
		this.state = in.getInt();
		// The save flag from the reply overwrites the value set for the request, so getSaveFlag
		// after encode returns the server's flag.
		this.saveFlag = in.getString();
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setGameVersion(String gameVersion) {
		this.gameVersion = gameVersion;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getSaveFlag() {
		return saveFlag;
	}

	public void setSaveFlag(String saveFlag) {
		this.saveFlag = saveFlag;
	}

	public int getState() {
		return state;
	}
}
