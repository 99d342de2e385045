package com.nortetra.message.activity;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 活动开关 (no sender or callback in this version of GameClient)
 */
public class GetActivitySwitchMessage extends AbstractMessage {

	public GetActivitySwitchMessage() {
		super(56);
	}

	/**
	 * Sends no fields.
	 */
	@Override
	public void decode(Map<String, Object> map) {
	}

	/**
	 * Reads nothing, so a reply leaves this object unchanged.
	 */
	@Override
	public void encode(IoBuffer in) {
	}
}
