/*
 * Uploads a log entry as three strings (type, log and version) under id 58. The reply buffer is
 * not read, so nothing comes back to the caller.
 */
package com.nortetra.message.system;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 上传日志
 */
public class LogActionMessage extends AbstractMessage {
	private String type;
	private String log;
	private String version;

	public LogActionMessage() {
		super(58);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("type", type);
		map.put("log", log);
		map.put("version", version);
	}

	@Override
	public void encode(IoBuffer in) {
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setLog(String log) {
		this.log = log;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
