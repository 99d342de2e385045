/*
 * Sends an empty form under id 63 and reads the reply as one long into time.
 */
package com.nortetra.message.system;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 服务器时间 (ms)
 */
public class ServerTimeMessage extends AbstractMessage {
	private long time;

	public ServerTimeMessage() {
		super(63);
	}

	@Override
	public void decode(Map<String, Object> map) {
	}

	@Override
	public void encode(IoBuffer in) {
		this.time = in.getLong();
	}

	public long getTime() {
		return time;
	}
}
