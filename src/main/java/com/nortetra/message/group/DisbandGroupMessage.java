/*
 * Group-disband message with id 32 that adds no request fields to the form map and reads nothing
 * from a reply buffer.
 */
package com.nortetra.message.group;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 解散群 (kept by GroupsManager)
 */
public class DisbandGroupMessage extends AbstractMessage {

	public DisbandGroupMessage() {
		super(32);
	}

	@Override
	public void decode(Map<String, Object> map) {
	}

	@Override
	public void encode(IoBuffer in) {
	}
}
