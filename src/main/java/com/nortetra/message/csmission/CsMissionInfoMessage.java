/*
 * Holds a mission lookup: decode puts only missionId into the outgoing map, and encode reads
 * missionId then mission_info from an IoBuffer.
 */
package com.nortetra.message.csmission;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 获取指定任务信息
 *
 */
public class CsMissionInfoMessage extends AbstractMessage {
	private int missionId;
	private String mission_info;
	
	public CsMissionInfoMessage() {
		super(150);
	}

	@Override
	public void decode(Map<String, Object> pk) {
		pk.put("missionId", missionId);
	}

	@Override
	public void encode(IoBuffer in) {
		// Fields come off the buffer in this fixed order, an int before a string, so any other
		// layout misreads both.
		this.missionId = in.getInt();
		this.mission_info = in.getString();
	}

	public int getMissionId() {
		return missionId;
	}

	public void setMissionId(int missionId) {
		this.missionId = missionId;
	}

	public String getMission_info() {
		return mission_info;
	}

	public void setMission_info(String mission_info) {
		this.mission_info = mission_info;
	}
}
