/*
 * Carries no data: decode puts no entries into the map, and encode consumes no bytes from the
 * buffer.
 */
package com.nortetra.message.group;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 创建群 (kept by GroupsManager)
 */
public class CreateGroupMessage extends AbstractMessage {

	public CreateGroupMessage() {
		super(31);
	}

	@Override
	public void decode(Map<String, Object> map) {
	}

	@Override
	public void encode(IoBuffer in) {
	}
}
