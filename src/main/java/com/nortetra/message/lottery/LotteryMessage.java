package com.nortetra.message.lottery;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 抽奖 (no sender or callback in this version of GameClient)
 */
public class LotteryMessage extends AbstractMessage {

	public LotteryMessage() {
		super(20);
	}

	@Override
	public void decode(Map<String, Object> map) {
	}

	@Override
	public void encode(IoBuffer in) {
	}
}
