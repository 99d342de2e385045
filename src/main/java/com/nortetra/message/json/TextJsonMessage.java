package com.nortetra.message.json;

import org.json.JSONObject;

import java.util.Map;

/**
 * JSON测试消息: the text sent comes back in the JSON reply.
 */
public class TextJsonMessage extends AbstractJsonMessage {
	private String text;

	public TextJsonMessage() {
		super(104);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("text", text);
	}

	@Override
	public void encode(JSONObject json) {
		// optString gives an empty string, not an exception, when the reply has no text key.
		this.text = json.optString("text");
	}

	public void setText(String text) {
		this.text = text;
	}
}
