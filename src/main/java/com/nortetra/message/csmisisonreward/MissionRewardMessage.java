/*
 * Requests mission reward data. Decode sends gameId and type. Encode reads an int into type,
 * replacing the requested one, and then a string into str. The string is handed to the caller
 * unparsed through getStr.
 */
package com.nortetra.message.csmisisonreward;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 任务奖励
 */
public class MissionRewardMessage extends AbstractMessage {
	private int gameId;
	private int type;
	private String str;

	public MissionRewardMessage() {
		super(152);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("gameId", gameId);
		map.put("type", type);
	}

	@Override
	public void encode(IoBuffer in) {
		this.type = in.getInt();
		this.str = in.getString();
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getStr() {
		return str;
	}
}
