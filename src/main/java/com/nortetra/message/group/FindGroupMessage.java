/*
 * Group-search message with id 50 that adds no request fields to the form map and reads nothing
 * from a reply buffer.
 */
package com.nortetra.message.group;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 查找群 (kept by GroupsManager)
 */
public class FindGroupMessage extends AbstractMessage {

	public FindGroupMessage() {
		super(50);
	}

	@Override
	public void decode(Map<String, Object> map) {
	}

	@Override
	public void encode(IoBuffer in) {
	}
}
