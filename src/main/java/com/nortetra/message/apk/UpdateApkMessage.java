package com.nortetra.message.apk;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 更新APK (no sender or callback in this version of GameClient)
 */
public class UpdateApkMessage extends AbstractMessage {

	public UpdateApkMessage() {
		super(36);
	}

	/**
	 * Sends no fields.
	 */
	@Override
	public void decode(Map<String, Object> map) {
	}

	/**
	 * Reads nothing from the reply.
	 */
	@Override
	public void encode(IoBuffer in) {
	}
}
