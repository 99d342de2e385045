/*
 * Carries no data: decode puts no entries into the map, and encode consumes no bytes from the
 * buffer.
 */
package com.nortetra.message.chat;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 离线聊天 (kept by ChatManager)
 */
public class OfflineChatMessage extends AbstractMessage {

	public OfflineChatMessage() {
		super(42);
	}

	@Override
	public void decode(Map<String, Object> map) {
	}

	@Override
	public void encode(IoBuffer in) {
	}
}
