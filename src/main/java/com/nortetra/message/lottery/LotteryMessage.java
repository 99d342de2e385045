package com.nortetra.message.lottery;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 抽奖: uploads the award info of a lottery; the reply gives how many this device has sent. (No
 * sender or callback in this version of GameClient.)
 */
public class LotteryMessage extends AbstractMessage {
	private String mac;
	private int gameId;
	private String info;

	public LotteryMessage() {
		super(20);
	}

	@Override
	public void decode(Map<String, Object> map) {
		// All three go out as set; an unset mac or info is put into the map as null.
		map.put("mac", mac);
		map.put("gameId", gameId);
		map.put("info", info);
	}

	/**
	 * No reply bytes are read, so this class keeps nothing from the answer.
	 */
	@Override
	public void encode(IoBuffer in) {
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
