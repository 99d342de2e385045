/*
 * Sends the ranking type in the values map, and encode reads the reply as an int type followed by
 * a string chargeRanks.
 */
package com.nortetra.message.tinyArmy;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 充值排行榜信息(返回全服的充值排行)
 * 
 */
public class TinyArmyChargeRanksMessage extends AbstractMessage {

	// 0 表示每日充值排行榜 ， 1 表示全服充值排行榜
	private int type;

	private String chargeRanks;

	public TinyArmyChargeRanksMessage() {
		super(168);
	}

	@Override
	public void decode(Map<String, Object> values) {
		 values.put("type", type);
	}

	@Override
	public void encode(IoBuffer ib) {
		// type is overwritten by the value read back, so after encode it holds the read value
		// rather than what setType stored.
		type = ib.getInt();
		chargeRanks = ib.getString();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getChargeRanks() {
		return chargeRanks;
	}

	public void setChargeRanks(String chargeRanks) {
		this.chargeRanks = chargeRanks;
	}

}
