/*
 * Theme-reply message with id 21 that adds no request fields to the form map and reads nothing
 * from a reply buffer.
 */
package com.nortetra.message.grouptheme;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 回复主题 (kept by GroupsManager)
 */
public class ReplyThemeMessage extends AbstractMessage {

	public ReplyThemeMessage() {
		super(21);
	}

	@Override
	public void decode(Map<String, Object> map) {
	}

	@Override
	public void encode(IoBuffer in) {
	}
}
