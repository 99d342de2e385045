/*
 * Group-theme message with id 34 that adds no request fields to the form map and reads nothing
 * from a reply buffer.
 */
package com.nortetra.message.grouptheme;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 群主题 (kept by GroupsManager)
 */
public class GroupThemeMessage extends AbstractMessage {

	public GroupThemeMessage() {
		super(34);
	}

	@Override
	public void decode(Map<String, Object> map) {
	}

	@Override
	public void encode(IoBuffer in) {
	}
}
