package com.nortetra.message.user;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 在线状态 (no sender or callback in this version of GameClient)
 */
public class OnlineStateMessage extends AbstractMessage {

	/**
	 * Carries no fields either way; the only data is the 54 given to AbstractMessage.
	 */
	public OnlineStateMessage() {
		super(54);
	}

	@Override
	public void decode(Map<String, Object> map) {
	}

	@Override
	public void encode(IoBuffer in) {
	}
}
