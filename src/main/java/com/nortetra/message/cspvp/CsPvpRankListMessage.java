/*
 * Handles a PVP ranking for one user: decode sends only userId, and encode reads a counted list of
 * CsPvpRank entries followed by a state int from an IoBuffer.
 */
package com.nortetra.message.cspvp;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;
import com.nortetra.pojo.CsPvpRank;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * pvp排行用户信息消息
 *
 */
public class CsPvpRankListMessage extends AbstractMessage {
	private int userId;
	private List<CsPvpRank> cspvps;
	private int state;
	
	public CsPvpRankListMessage() {
		super(140);
		this.cspvps = new ArrayList<CsPvpRank>();
	}
	
	@Override
	public void decode(Map<String, Object> pk) {
		pk.put("userId", userId);
	}

	@Override
	public void encode(IoBuffer in) {
		// A leading count drives the loop, so zero or a negative count adds nothing; entries
		// append to the existing list, so a second call accumulates.
		int size = in.getInt();
		for (int i = 0; i < size; i++) {
			CsPvpRank cp = new CsPvpRank();
			cp.init(in);
			this.cspvps.add(cp);
		}
		this.state = in.getInt();
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public List<CsPvpRank> getCspvps() {
		return cspvps;
	}

	public void setCspvps(List<CsPvpRank> cspvps) {
		this.cspvps = cspvps;
	}
}
