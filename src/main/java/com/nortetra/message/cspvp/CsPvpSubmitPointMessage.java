/*
 * Submits a PVP result: decode puts userId, point, rank and mac into the outgoing map, and encode
 * reads those four plus a counted list of CsPvpRank entries from an IoBuffer. The list is filled
 * only by encode or replaced through setCspvps, and decode leaves it out of the map.
 */
package com.nortetra.message.cspvp;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;
import com.nortetra.pojo.CsPvpRank;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * pvp提交战斗结果消息
 *
 */
public class CsPvpSubmitPointMessage extends AbstractMessage {
	private int userId;
	private int point;
	private int rank;
	private String mac;
	/**
	 * Initialised at declaration so encode can append straight away.
	 */
	private List<CsPvpRank> cspvps = new ArrayList<CsPvpRank>();
	
	public CsPvpSubmitPointMessage() {
		super(139);
	}
	
	@Override
	public void decode(Map<String, Object> pk) {
		pk.put("userId", userId);
		pk.put("point", point);
		pk.put("rank", rank);
		pk.put("mac", mac);
	}

	@Override
	public void encode(IoBuffer in) {
		this.userId = in.getInt();
		this.point = in.getInt();
		this.rank = in.getInt();
		this.mac = in.getString();
		// The count follows mac in the buffer; a count of zero or less leaves the list as it was.
		int size = in.getInt();
		for (int i = 0; i < size; i++) {
			CsPvpRank cp = new CsPvpRank();
			cp.init(in);
			this.cspvps.add(cp);
		}
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public List<CsPvpRank> getCspvps() {
		return cspvps;
	}

	public void setCspvps(List<CsPvpRank> cspvps) {
		this.cspvps = cspvps;
	}
}
