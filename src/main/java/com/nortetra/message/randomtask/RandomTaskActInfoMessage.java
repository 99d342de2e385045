/*
 * Asks for the random-task activity text of a type, game and channel under id 157. The reply gives
 * back the type, a string and a number.
 */
package com.nortetra.message.randomtask;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 随机任务活动介绍
 */
public class RandomTaskActInfoMessage extends AbstractMessage {
	private int type;
	private int gameId;
	private int channelId;
	private String str;
	private int num;

	public RandomTaskActInfoMessage() {
		super(157);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("type", type);
		map.put("gameId", gameId);
		map.put("channelId", channelId);
	}

	@Override
	public void encode(IoBuffer in) {
		// The reply's type overwrites the one set for the request, so getType shows the server's
		// value once a reply is read.
		this.type = in.getInt();
		this.str = in.getString();
		this.num = in.getInt();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public String getStr() {
		return str;
	}

	public int getNum() {
		return num;
	}
}
