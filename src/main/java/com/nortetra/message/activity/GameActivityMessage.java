package com.nortetra.message.activity;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 游戏活动 (no sender or callback in this version of GameClient)
 */
public class GameActivityMessage extends AbstractMessage {

	public GameActivityMessage() {
		super(59);
	}

	/**
	 * Sends only "mid" and reads nothing, so its reply leaves no field to get.
	 */
	@Override
	public void decode(Map<String, Object> map) {
	}

	@Override
	public void encode(IoBuffer in) {
	}
}
