/*
 * Carries no data: decode puts no entries into the map, and encode consumes no bytes from the
 * buffer.
 */
package com.nortetra.message.chat;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 发送聊天 (kept by ChatManager)
 */
public class SendChatMessage extends AbstractMessage {

	public SendChatMessage() {
		super(17);
	}

	@Override
	public void decode(Map<String, Object> map) {
	}

	@Override
	public void encode(IoBuffer in) {
	}
}
