/*
 * Theme-deletion message with id 24 that adds no request fields to the form map and reads nothing
 * from a reply buffer.
 */
package com.nortetra.message.grouptheme;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 删除主题 (kept by GroupsManager)
 */
public class DeleteThemeMessage extends AbstractMessage {

	public DeleteThemeMessage() {
		super(24);
	}

	@Override
	public void decode(Map<String, Object> map) {
	}

	@Override
	public void encode(IoBuffer in) {
	}
}
