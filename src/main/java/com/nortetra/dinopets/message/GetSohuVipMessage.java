/*
 * Message 177 sends no fields of its own, so the POST body holds only mid; the reply is a single
 * string code.
 */
package com.nortetra.dinopets.message;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 搜狐VIP码
 */
public class GetSohuVipMessage extends AbstractMessage {
	private String code;

	public GetSohuVipMessage() {
		super(177);
	}

	@Override
	public void decode(Map<String, Object> map) {
	}

	@Override
	public void encode(IoBuffer in) {
		this.code = in.getString();
	}

	public String getCode() {
		return code;
	}
}
