package com.nortetra.message.system;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 系统消息 (kept by SystemInfoManager); the server sends it in answer to a heartbeat when a notice is pending
 */
public class SystemMessage extends AbstractMessage {
	private int id;
	private String content;

	public SystemMessage() {
		super(45);
	}

	/**
	 * Nothing is sent; this class only reads what the server pushes.
	 */
	@Override
	public void decode(Map<String, Object> map) {
	}

	@Override
	public void encode(IoBuffer in) {
		// id precedes content on the wire.
		this.id = in.getInt();
		this.content = in.getString();
	}

	public int getId() {
		return id;
	}

	public String getContent() {
		return content;
	}
}
