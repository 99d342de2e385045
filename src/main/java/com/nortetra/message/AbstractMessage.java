package com.nortetra.message;

import com.nortetra.io.IoBuffer;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息基类: decode 写出请求字段, encode 读入服务器回复
 */
public abstract class AbstractMessage {

	/**
	 * 消息ID, the same number as the message's MessageNum entry
	 */
	private int messageId;

	public AbstractMessage(int messageId) {
		this.messageId = messageId;
	}

	public int getMessageId() {
		return messageId;
	}

	/**
	 * Puts the request fields under their names.
	 */
	public abstract void decode(Map<String, Object> values);

	/**
	 * Reads the reply fields in the server's order; the message id is already read.
	 */
	public abstract void encode(IoBuffer in);

	/**
	 * The form body of the POST: "mid" names the message for the server, then the request fields.
	 */
	public Map<String, Object> decodeBody() {
		Map<String, Object> values = new HashMap<String, Object>();
		// "mid" is put in before decode runs, so a subclass that puts "mid" itself would overwrite
		// the message id the server reads.
		values.put("mid", messageId);
		decode(values);
		return values;
	}
}
