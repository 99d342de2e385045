package com.nortetra.message.user;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 游戏状态 (no sender or callback in this version of GameClient)
 */
public class ChangeGameStatusMessage extends AbstractMessage {

	/**
	 * No fields go out and none are read back; only id 48 marks this message.
	 */
	public ChangeGameStatusMessage() {
		super(48);
	}

	@Override
	public void decode(Map<String, Object> map) {
	}

	@Override
	public void encode(IoBuffer in) {
	}
}
