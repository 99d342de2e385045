package com.nortetra.message.user;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 重置密码 (no sender or callback in this version of GameClient)
 */
public class ResetPasswordMessage extends AbstractMessage {

	/**
	 * Carries no fields in either direction; only the 4 passed to AbstractMessage.
	 */
	public ResetPasswordMessage() {
		super(4);
	}

	@Override
	public void decode(Map<String, Object> map) {
	}

	@Override
	public void encode(IoBuffer in) {
	}
}
