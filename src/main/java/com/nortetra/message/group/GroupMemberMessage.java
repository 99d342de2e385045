/*
 * Group-member message with id 39 that adds no request fields to the form map and reads nothing
 * from a reply buffer.
 */
package com.nortetra.message.group;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 群成员 (kept by GroupsManager)
 */
public class GroupMemberMessage extends AbstractMessage {

	public GroupMemberMessage() {
		super(39);
	}

	@Override
	public void decode(Map<String, Object> map) {
	}

	@Override
	public void encode(IoBuffer in) {
	}
}
