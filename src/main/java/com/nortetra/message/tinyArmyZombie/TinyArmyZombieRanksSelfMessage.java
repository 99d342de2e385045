/*
 * Asks for one device's own zombie-mode row of a given type under id 172. It sends type and mac,
 * and reads back type, mac, rank, name, point and award.
 */
package com.nortetra.message.tinyArmyZombie;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 僵尸模式 own row (rank 0 = none)
 */
public class TinyArmyZombieRanksSelfMessage extends AbstractMessage {
	private int type;
	private String mac;
	private int rank;
	private String name;
	private int point;
	private int award;

	public TinyArmyZombieRanksSelfMessage() {
		super(172);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("type", type);
		map.put("mac", mac);
	}

	@Override
	public void encode(IoBuffer in) {
		// Fields are read as int, string, int, string, int, int. Any change to this order must
		// match the server's reply layout, or every later value is misread.
		this.type = in.getInt();
		this.mac = in.getString();
		this.rank = in.getInt();
		this.name = in.getString();
		this.point = in.getInt();
		this.award = in.getInt();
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

	public String getName() {
		return name;
	}

	public int getPoint() {
		return point;
	}

	public int getAward() {
		return award;
	}
}
