package com.nortetra.message.apk;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 游戏信息 (no sender or callback in this version of GameClient)
 */
public class GameInfoMessage extends AbstractMessage {

	public GameInfoMessage() {
		super(44);
	}

	/**
	 * Sends no fields.
	 */
	@Override
	public void decode(Map<String, Object> map) {
	}

	/**
	 * Reads nothing from the reply.
	 */
	@Override
	public void encode(IoBuffer in) {
	}
}
