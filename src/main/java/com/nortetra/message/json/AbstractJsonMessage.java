package com.nortetra.message.json;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import org.json.JSONObject;

/**
 * 回复为JSON的消息: the request is still a form body, the reply is a JSON object whose "mid" names
 * the message.
 */
public abstract class AbstractJsonMessage extends AbstractMessage {

	public AbstractJsonMessage(int messageId) {
		super(messageId);
	}

	/**
	 * JSON messages have no binary reply.
	 */
	@Override
	public void encode(IoBuffer in) {
	}

	/**
	 * Subclasses read their reply here from the parsed JSON object instead of from bytes.
	 */
	public abstract void encode(JSONObject json);
}
