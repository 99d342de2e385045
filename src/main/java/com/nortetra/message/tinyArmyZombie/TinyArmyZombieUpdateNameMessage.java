/*
 * Renames a device's zombie-mode entry under id 175 by sending mac and name. The reply returns mac
 * and name, which replace the sent values, so getName shows the server's copy.
 */
package com.nortetra.message.tinyArmyZombie;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 僵尸模式改名
 */
public class TinyArmyZombieUpdateNameMessage extends AbstractMessage {
	private String mac;
	private String name;

	public TinyArmyZombieUpdateNameMessage() {
		super(175);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("mac", mac);
		map.put("name", name);
	}

	@Override
	public void encode(IoBuffer in) {
		this.mac = in.getString();
		this.name = in.getString();
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
