/*
 * Extended payment submission carrying mac, money, gameId, channel and activityId; callers set the
 * fields through setters, decode copies all five into the map under keys matching the field names,
 * and encode leaves the buffer untouched.
 */
package com.nortetra.message.cspayact;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

public class CsPaySubmitNewMessage extends AbstractMessage {
	
	private String mac;
	private int money;
	private int gameId;
	private String channel;
	private int activityId;
	
	public CsPaySubmitNewMessage() {
		super(163);
	}

	@Override
	public void decode(Map<String, Object> pk) {
		pk.put("gameId", gameId);
		pk.put("channel", channel);
		pk.put("mac", mac);
		pk.put("money", money);
		pk.put("activityId", activityId);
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

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}
}
