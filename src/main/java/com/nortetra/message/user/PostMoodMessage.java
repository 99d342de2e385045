package com.nortetra.message.user;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 发表心情 (no sender or callback in this version of GameClient)
 */
public class PostMoodMessage extends AbstractMessage {

	/**
	 * Carries no fields either way; only the 12 passed to AbstractMessage.
	 */
	public PostMoodMessage() {
		super(12);
	}

	@Override
	public void decode(Map<String, Object> map) {
	}

	@Override
	public void encode(IoBuffer in) {
	}
}
