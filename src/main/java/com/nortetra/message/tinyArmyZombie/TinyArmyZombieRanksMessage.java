/*
 * Requests the zombie-mode ranking of a type under id 171. The reply gives the type back and the
 * whole ranking as one string in ranks, which this class does not split.
 */
package com.nortetra.message.tinyArmyZombie;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 僵尸模式排行
 */
public class TinyArmyZombieRanksMessage extends AbstractMessage {
	private int type;
	private String ranks;

	public TinyArmyZombieRanksMessage() {
		super(171);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("type", type);
	}

	@Override
	public void encode(IoBuffer in) {
		this.type = in.getInt();
		this.ranks = in.getString();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getRanks() {
		return ranks;
	}
}
