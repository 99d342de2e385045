/*
 * Carries a version string one way only: encode reads it from an IoBuffer, while decode adds
 * nothing to the outgoing map.
 */
package com.nortetra.message.csmission;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 活动版本号消息
 *
 */
public class CsMissionVersionsMessage extends AbstractMessage {

	private String versions;

	public CsMissionVersionsMessage() {
		super(149);
	}

	/**
	 * Empty, so the map passed in is left unchanged.
	 */
	@Override
	public void decode(Map<String, Object> pk) {
		
	}

	@Override
	public void encode(IoBuffer in) {
		this.versions = in.getString();
	}

	public String getVersions() {
		return versions;
	}

	public void setVersions(String versions) {
		this.versions = versions;
	}

}
