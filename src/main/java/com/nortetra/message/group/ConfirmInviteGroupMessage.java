/*
 * Carries no data: decode puts no entries into the given map, and encode consumes no bytes from
 * the buffer.
 */
package com.nortetra.message.group;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 确认入群邀请 (kept by GroupsManager)
 */
public class ConfirmInviteGroupMessage extends AbstractMessage {

	public ConfirmInviteGroupMessage() {
		super(33);
	}

	@Override
	public void decode(Map<String, Object> map) {
	}

	@Override
	public void encode(IoBuffer in) {
	}
}
