/*
 * Claims a zombie-mode award for a device mac and rank under id 173. The reply echoes the mac and
 * rank, then gives a state int.
 */
package com.nortetra.message.tinyArmyZombie;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 僵尸模式领奖: state 1 granted, 0 already or not that rank
 */
public class TinyArmyZombieGetAwardMessage extends AbstractMessage {
	private String mac;
	private int rank;
	private int state;

	public TinyArmyZombieGetAwardMessage() {
		super(173);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("mac", mac);
		map.put("rank", rank);
	}

	@Override
	public void encode(IoBuffer in) {
		// The reply is read in the order mac, rank, state. The echoed mac and rank overwrite the
		// request fields.
		this.mac = in.getString();
		this.rank = in.getInt();
		this.state = in.getInt();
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

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getState() {
		return state;
	}
}
