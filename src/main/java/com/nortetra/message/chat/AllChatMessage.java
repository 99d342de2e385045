/*
 * Carries no data: decode puts no entries into the map, and encode consumes no bytes from the
 * buffer.
 */
package com.nortetra.message.chat;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 聊天列表 (kept by ChatManager)
 */
public class AllChatMessage extends AbstractMessage {

	public AllChatMessage() {
		super(16);
	}

	@Override
	public void decode(Map<String, Object> map) {
	}

	@Override
	public void encode(IoBuffer in) {
	}
}
