package com.nortetra.message.user;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 修改密码 reply (nothing sends it in this version of GameClient)
 */
public class AlterMessage extends AbstractMessage {
	private int state;

	/**
	 * Only a state int is read; decode puts nothing, so the request carries no fields.
	 */
	public AlterMessage() {
		super(6);
	}

	@Override
	public void decode(Map<String, Object> map) {
	}

	@Override
	public void encode(IoBuffer in) {
		this.state = in.getInt();
	}

	public int getState() {
		return state;
	}
}
