/*
 * Group-invite message with id 26 that adds no request fields to the form map and reads nothing
 * from a reply buffer.
 */
package com.nortetra.message.group;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 邀请入群 (kept by GroupsManager)
 */
public class InviteGroupMessage extends AbstractMessage {

	public InviteGroupMessage() {
		super(26);
	}

	@Override
	public void decode(Map<String, Object> map) {
	}

	@Override
	public void encode(IoBuffer in) {
	}
}
