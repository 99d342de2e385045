/*
 * Gathers a ranking list of PvpUserRankPoint entries: encode reads a count and then each entry
 * through its own init, and decode leaves the outgoing map empty.
 */
package com.nortetra.message.endlessMode;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;
import com.nortetra.pojo.PvpUserRankPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 请求排行数据消息
 *
 */
public class EndlessModeRankMessage extends AbstractMessage {
	private List<PvpUserRankPoint> list;
	
	public EndlessModeRankMessage() {
		super(135);
		this.list = new ArrayList<PvpUserRankPoint>();
	}
	
	@Override
	public void decode(Map<String, Object> pk) {

	}

	@Override
	public void encode(IoBuffer in) {
		// Entries are appended, so calling encode twice on one instance keeps the earlier ones.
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
