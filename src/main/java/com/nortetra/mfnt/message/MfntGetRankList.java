/*
 * Requests a cup ranking for a type, channel and match type, which decode puts into the parameter
 * map, and parses the reply into a list of PvpUserRankPoint rows.
 */
package com.nortetra.mfnt.message;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;
import com.nortetra.pojo.PvpUserRankPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 杯赛排行榜 (type = how many)
 */
public class MfntGetRankList extends AbstractMessage {
	private int type;
	private int channleId;
	private int matchType;
	private List<PvpUserRankPoint> ranks = new ArrayList<PvpUserRankPoint>();

	public MfntGetRankList() {
		super(116);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("type", type);
		map.put("channleId", channleId);
		map.put("matchType", matchType);
	}

	@Override
	public void encode(IoBuffer in) {
		// The reply starts with a row count, and each row is then read by PvpUserRankPoint.init in
		// order; a count of 0 or less leaves the list empty. Rows are appended to the existing
		// list.
		int ranksSize = in.getInt();
		for (int i = 0; i < ranksSize; i++) {
			PvpUserRankPoint row = new PvpUserRankPoint();
			row.init(in);
			ranks.add(row);
		}
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setChannleId(int channleId) {
		this.channleId = channleId;
	}

	public void setMatchType(int matchType) {
		this.matchType = matchType;
	}

	public List<PvpUserRankPoint> getRanks() {
		return ranks;
	}
}
