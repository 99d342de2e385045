/*
 * Collects a ranking list: encode reads a count and then that many PvpUserRankPoint entries, each
 * filling itself from the buffer via init, while decode sends nothing.
 */
package com.nortetra.message.endlessMode;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;
import com.nortetra.pojo.PvpUserRankPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 上周排行数据消息
 *
 */
public class EndlessModeLastRankListMessage extends AbstractMessage {
	private List<PvpUserRankPoint> list;
	
	public EndlessModeLastRankListMessage() {
		super(145);
		// Starts empty so a zero count still yields an empty list rather than null.
		this.list = new ArrayList<PvpUserRankPoint>();
	}
	
	@Override
	public void decode(Map<String, Object> pk) {

	}

	@Override
	public void encode(IoBuffer in) {
		int size = in.getInt();
		for (int i = 0; i < size; i++) {
			PvpUserRankPoint urp = new PvpUserRankPoint();
			urp.init(in);
			this.list.add(urp);
		}
	}

	public List<PvpUserRankPoint> getList() {
		return list;
	}

	public void setList(List<PvpUserRankPoint> list) {
		this.list = list;
	}
}
