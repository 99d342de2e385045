/*
 * Sends only gameId through decode. Encode reads rate and then days as two ints, and both keep the
 * int default 0 until a reply is read.
 */
package com.nortetra.message.doubleluckyact;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 双倍幸运活动: rate and days left
 */
public class CsDoubleLuckActInfoMessage extends AbstractMessage {
	private int gameId;
	private int rate;
	private int days;

	public CsDoubleLuckActInfoMessage() {
		super(154);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("gameId", gameId);
	}

	@Override
	public void encode(IoBuffer in) {
		this.rate = in.getInt();
		this.days = in.getInt();
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public int getRate() {
		return rate;
	}

	public int getDays() {
		return days;
	}
}
