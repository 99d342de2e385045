/*
 * Reply-deletion message with id 51 that adds no request fields to the form map and reads nothing
 * from a reply buffer.
 */
package com.nortetra.message.grouptheme;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 删除回复 (kept by GroupsManager)
 */
public class DeleteReplyItemMessage extends AbstractMessage {

	public DeleteReplyItemMessage() {
		super(51);
	}

	@Override
	public void decode(Map<String, Object> map) {
	}

	@Override
	public void encode(IoBuffer in) {
	}
}
