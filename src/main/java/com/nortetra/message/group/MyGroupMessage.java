/*
 * My-groups message with id 29 that adds no request fields to the form map and reads nothing from
 * a reply buffer.
 */
package com.nortetra.message.group;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 我的群 (kept by GroupsManager)
 */
public class MyGroupMessage extends AbstractMessage {

	public MyGroupMessage() {
		super(29);
	}

	@Override
	public void decode(Map<String, Object> map) {
	}

	@Override
	public void encode(IoBuffer in) {
	}
}
