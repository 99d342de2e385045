/*
 * Every field goes both ways. Decode writes mac, type and days into the map. Encode overwrites the
 * same three fields from the reply in that order. So a days value set before sending is replaced
 * by the reply's value once encode runs.
 */
package com.nortetra.message.cs;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * VIP天数: type 1 buys 30 days, 0 asks; days left
 */
public class CsVipDaysMessage extends AbstractMessage {
	private String mac;
	private int type;
	private int days;

	public CsVipDaysMessage() {
		super(129);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("mac", mac);
		map.put("type", type);
		map.put("days", days);
	}

	@Override
	public void encode(IoBuffer in) {
		this.mac = in.getString();
		this.type = in.getInt();
		this.days = in.getInt();
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}
}
