/*
 * Submits a recharge of money for a device mac; decode puts both into the parameter map, and
 * encode reads the reply into the same two fields.
 */
package com.nortetra.message.zdzl;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 充值提交: the reply gives the total
 */
public class ZdzlChargeSubmitMessage extends AbstractMessage {
	private String mac;
	private int money;

	public ZdzlChargeSubmitMessage() {
		super(165);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("mac", mac);
		map.put("money", money);
	}

	@Override
	public void encode(IoBuffer in) {
		// Overwrites the request's mac and money with the reply's string and int, in that order.
		this.mac = in.getString();
		this.money = in.getInt();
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
