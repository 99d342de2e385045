package com.nortetra.message.apk;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * URL下载 (no sender or callback in this version of GameClient)
 */
public class URLDownloadMessage extends AbstractMessage {

	public URLDownloadMessage() {
		super(38);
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
