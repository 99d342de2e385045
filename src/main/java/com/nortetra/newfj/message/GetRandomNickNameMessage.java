/*
 * Requests a random nickname: decode adds no parameters, and encode reads one string from the
 * reply, which getNickName returns and which is null before encode runs.
 */
package com.nortetra.newfj.message;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 随机昵称 (one nobody holds)
 */
public class GetRandomNickNameMessage extends AbstractMessage {
	private String nickName;

	public GetRandomNickNameMessage() {
		super(125);
	}

	@Override
	public void decode(Map<String, Object> map) {
	}

	@Override
	public void encode(IoBuffer in) {
		this.nickName = in.getString();
	}

	public String getNickName() {
		return nickName;
	}
}
