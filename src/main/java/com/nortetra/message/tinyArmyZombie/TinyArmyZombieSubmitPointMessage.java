/*
 * Submits a zombie-mode kill count. decode sends mac and point, and encode reads back a string
 * then an int into the same two fields.
 */
package com.nortetra.message.tinyArmyZombie;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 提交 僵尸模式的 击败僵尸信息
 */
public class TinyArmyZombieSubmitPointMessage extends AbstractMessage {

	private String mac;
	
	private int point;// 僵尸模式本次击败数量

	public TinyArmyZombieSubmitPointMessage() {
		super(174);
	}


	@Override
	public void decode(Map<String, Object> values) {
		values.put("mac", mac);
		values.put("point", point);
	}

	@Override
	public void encode(IoBuffer ib) {
		mac = ib.getString();
		// point is taken as read, with no check for zero or negative counts.
		point = ib.getInt();
	}


	public String getMac() {
		return mac;
	}


	public void setMac(String mac) {
		this.mac = mac;
	}


	public int getPoint() {
		return point;
	}


	public void setPoint(int point) {
		this.point = point;
	}

	
}
