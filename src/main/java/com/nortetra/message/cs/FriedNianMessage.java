/*
 * Reports damage dealt and gets a leaderboard back. Decode sends userId, channelId and
 * damageValue. Encode reads a row count, that many CsPvpRank rows, and then one trailing int for
 * damage.
 */
package com.nortetra.message.cs;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;
import com.nortetra.pojo.CsPvpRank;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 炸年兽: top three by damage, then the player's own total
 */
public class FriedNianMessage extends AbstractMessage {
	private int userId;
	private int channelId;
	private int damageValue;
	private List<CsPvpRank> tops = new ArrayList<CsPvpRank>();
	private int damage;

	public FriedNianMessage() {
		super(105);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("userId", userId);
		map.put("channelId", channelId);
		map.put("damageValue", damageValue);
	}

	@Override
	public void encode(IoBuffer in) {
		int topsSize = in.getInt();
		for (int i = 0; i < topsSize; i++) {
			CsPvpRank row = new CsPvpRank();
			row.init(in);
			tops.add(row);
		}
		// Damage is read only after the whole list, so the row count and each row's layout must
		// match what CsPvpRank.init consumes, or damage picks up the wrong bytes.
		this.damage = in.getInt();
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public void setDamageValue(int damageValue) {
		this.damageValue = damageValue;
	}

	public List<CsPvpRank> getTops() {
		return tops;
	}

	public int getDamage() {
		return damage;
	}
}
