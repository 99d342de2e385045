/*
 * Theme-detail message with id 23 that adds no request fields to the form map and reads nothing
 * from a reply buffer.
 */
package com.nortetra.message.grouptheme;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 主题详情 (kept by GroupsManager)
 */
public class ThemeDetailMessage extends AbstractMessage {

	public ThemeDetailMessage() {
		super(23);
	}

	@Override
	public void decode(Map<String, Object> map) {
	}

	@Override
	public void encode(IoBuffer in) {
	}
}
