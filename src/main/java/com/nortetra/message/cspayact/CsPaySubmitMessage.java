/*
 * Builds a payment submission: mac and money are set through the setters and decode copies both
 * into the outgoing map, while encode reads nothing from the buffer.
 */
package com.nortetra.message.cspayact;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

public class CsPaySubmitMessage extends AbstractMessage {
	
	private String mac;
	private int money;
	
	public CsPaySubmitMessage() {
		super(155);
	}

	@Override
	public void decode(Map<String, Object> pk) {
		pk.put("mac", mac);
		pk.put("money", money);
	}

	@Override
	public void encode(IoBuffer in) {
		
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}
}
