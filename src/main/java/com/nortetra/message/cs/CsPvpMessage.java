/*
 * Submits one PVP result. The ten request ints, set through setters, are copied by decode into the
 * map under their field names. Encode reads back two ints, state and then place. Request fields
 * have no getters and reply fields have no setters, so a caller fills the request, lets decode
 * fill the map, and reads getState and getPlace only after encode.
 */
package com.nortetra.message.cs;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 提交PVP结果: a win over a better placed rival takes the rival's place
 */
public class CsPvpMessage extends AbstractMessage {
	private int userId;
	private int headShot;
	private int hitRate;
	private int combat;
	private int gunsId;
	private int rivalId;
	private int rivalPlace;
	private int regionId;
	private int pvpResults;
	private int channelId;
	private int state;
	private int place;

	public CsPvpMessage() {
		super(68);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("userId", userId);
		map.put("headShot", headShot);
		map.put("hitRate", hitRate);
		map.put("combat", combat);
		map.put("gunsId", gunsId);
		map.put("rivalId", rivalId);
		map.put("rivalPlace", rivalPlace);
		map.put("regionId", regionId);
		map.put("pvpResults", pvpResults);
		map.put("channelId", channelId);
	}

	@Override
	public void encode(IoBuffer in) {
		this.state = in.getInt();
		// Place follows state in the reply, so both reads must stay in this order.
		this.place = in.getInt();
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setHeadShot(int headShot) {
		this.headShot = headShot;
	}

	public void setHitRate(int hitRate) {
		this.hitRate = hitRate;
	}

	public void setCombat(int combat) {
		this.combat = combat;
	}

	public void setGunsId(int gunsId) {
		this.gunsId = gunsId;
	}

	public void setRivalId(int rivalId) {
		this.rivalId = rivalId;
	}

	public void setRivalPlace(int rivalPlace) {
		this.rivalPlace = rivalPlace;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	public void setPvpResults(int pvpResults) {
		this.pvpResults = pvpResults;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public int getState() {
		return state;
	}

	/**
	 * Returns the place read from the reply; before encode runs it is the int default 0.
	 */
	public int getPlace() {
		return place;
	}
}
