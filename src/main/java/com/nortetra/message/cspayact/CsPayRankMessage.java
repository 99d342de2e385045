/*
 * Sends only the device mac through decode. Encode reads a single int into rank, which getRank
 * returns and which stays 0 until a reply is read.
 */
package com.nortetra.message.cspayact;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 充值排行 (0 = none)
 */
public class CsPayRankMessage extends AbstractMessage {
	private String mac;
	private int rank;

	public CsPayRankMessage() {
		super(156);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("mac", mac);
	}

	@Override
	public void encode(IoBuffer in) {
		this.rank = in.getInt();
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public int getRank() {
		return rank;
	}
}
