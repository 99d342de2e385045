/*
 * Asks for rivals near the player. Decode copies six request ints into the map. Encode reads a
 * count followed by that many CsPvpRank rows, each filled by CsPvpRank.init from the same buffer,
 * so every row consumes exactly the bytes init reads.
 */
package com.nortetra.message.cs;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;
import com.nortetra.pojo.CsPvpRank;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 对手列表: the players nearest in combat power
 */
public class CsRankingMessage extends AbstractMessage {
	private int userId;
	private int headShot;
	private int hitRate;
	private int combat;
	private int gunsId;
	private int channelId;
	private List<CsPvpRank> rivals = new ArrayList<CsPvpRank>();

	public CsRankingMessage() {
		super(67);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("userId", userId);
		map.put("headShot", headShot);
		map.put("hitRate", hitRate);
		map.put("combat", combat);
		map.put("gunsId", gunsId);
		map.put("channelId", channelId);
	}

	@Override
	public void encode(IoBuffer in) {
		// The leading int sets how many rows follow, and a count of zero or less adds nothing.
		// Rows are appended to the existing list, so a second encode on the same object keeps the
		// earlier rows.
		int rivalsSize = in.getInt();
		for (int i = 0; i < rivalsSize; i++) {
			CsPvpRank row = new CsPvpRank();
			row.init(in);
			rivals.add(row);
		}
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

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public List<CsPvpRank> getRivals() {
		return rivals;
	}
}
