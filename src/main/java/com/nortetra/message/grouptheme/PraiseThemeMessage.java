/*
 * Theme-praise message with id 43 that adds no request fields to the form map and reads nothing
 * from a reply buffer.
 */
package com.nortetra.message.grouptheme;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 主题点赞 (kept by GroupsManager)
 */
public class PraiseThemeMessage extends AbstractMessage {

	public PraiseThemeMessage() {
		super(43);
	}

	@Override
	public void decode(Map<String, Object> map) {
	}

	@Override
	public void encode(IoBuffer in) {
	}
}
