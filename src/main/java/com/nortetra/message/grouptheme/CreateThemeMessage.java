/*
 * Theme-creation message with id 22 that adds no request fields to the form map and reads nothing
 * from a reply buffer.
 */
package com.nortetra.message.grouptheme;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 创建主题 (kept by GroupsManager)
 */
public class CreateThemeMessage extends AbstractMessage {

	public CreateThemeMessage() {
		super(22);
	}

	@Override
	public void decode(Map<String, Object> map) {
	}

	@Override
	public void encode(IoBuffer in) {
	}
}
