/*
 * Asks for one device's own row in a charge ranking of a given type under id 169. It sends type
 * and mac, and reads back type, mac, rank, money and name.
 */
package com.nortetra.message.tinyArmy;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 充值排行 own row (rank 0 = none)
 */
public class TinyArmyChargeRanksSelfMessage extends AbstractMessage {
	private int type;
	private String mac;
	private int rank;
	private int money;
	private String name;

	public TinyArmyChargeRanksSelfMessage() {
		super(169);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("type", type);
		map.put("mac", mac);
	}

	@Override
	public void encode(IoBuffer in) {
		// The type and mac from the reply replace the request values, so the getters report what
		// the server returned rather than what was sent.
		this.type = in.getInt();
		this.mac = in.getString();
		this.rank = in.getInt();
		this.money = in.getInt();
		this.name = in.getString();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public int getRank() {
		return rank;
	}

	public int getMoney() {
		return money;
	}

	public String getName() {
		return name;
	}
}
