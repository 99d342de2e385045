package com.nortetra.message.fish;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 捕鱼礼包 (no sender or callback in this version of GameClient)
 */
public class FishMessage extends AbstractMessage {

	public FishMessage() {
		super(64);
	}

	/**
	 * Sends no fields.
	 */
	@Override
	public void decode(Map<String, Object> map) {
	}

	/**
	 * Reads nothing from the reply.
	 */
	@Override
	public void encode(IoBuffer in) {
	}
}
