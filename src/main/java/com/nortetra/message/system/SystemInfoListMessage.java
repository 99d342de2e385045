/*
 * System-notice-list message with id 46 that adds no fields to the form map and reads nothing from
 * a reply buffer.
 */
package com.nortetra.message.system;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 系统消息列表 (kept by SystemInfoManager)
 */
public class SystemInfoListMessage extends AbstractMessage {

	public SystemInfoListMessage() {
		super(46);
	}

	@Override
	public void decode(Map<String, Object> map) {
	}

	@Override
	public void encode(IoBuffer in) {
	}
}
