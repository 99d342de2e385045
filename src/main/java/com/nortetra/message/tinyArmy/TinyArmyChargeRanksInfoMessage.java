/*
 * Requests charge-ranking prize data by sending mac alone, then reads two strings back from the
 * buffer, mac first and then rankDaysInfo.
 */
package com.nortetra.message.tinyArmy;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 获取充值排行榜奖品信息
 * 
 */
public class TinyArmyChargeRanksInfoMessage extends AbstractMessage {

	private String mac;

	private String rankDaysInfo;

	public TinyArmyChargeRanksInfoMessage() {
		super(170);
	}

	@Override
	public void decode(Map<String, Object> values) {
		values.put("mac", mac);
	}

	@Override
	public void encode(IoBuffer ib) {
		// Order matters: the buffer holds mac before rankDaysInfo, and swapping the reads would
		// put each string in the other field.
		mac = ib.getString();
		rankDaysInfo = ib.getString();
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getRankDaysInfo() {
		return rankDaysInfo;
	}

	public void setRankDaysInfo(String rankDaysInfo) {
		this.rankDaysInfo = rankDaysInfo;
	}

}
