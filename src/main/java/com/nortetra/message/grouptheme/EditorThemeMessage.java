/*
 * Theme-editing message with id 52 that adds no request fields to the form map and reads nothing
 * from a reply buffer.
 */
package com.nortetra.message.grouptheme;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 编辑主题 (kept by GroupsManager)
 */
public class EditorThemeMessage extends AbstractMessage {

	public EditorThemeMessage() {
		super(52);
	}

	@Override
	public void decode(Map<String, Object> map) {
	}

	@Override
	public void encode(IoBuffer in) {
	}
}
