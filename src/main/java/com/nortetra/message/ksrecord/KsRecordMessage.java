/*
 * Sends a record type and a message string under id 179. The reply is read back as the type, the
 * message, and then a count-prefixed list of strings that is appended to msgs.
 */
package com.nortetra.message.ksrecord;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 快手记录 (1 install, 2 pay): the reply lists the records of that type
 */
public class KsRecordMessage extends AbstractMessage {
	private int type;
	private String msg;
	private List<String> msgs = new ArrayList<String>();

	public KsRecordMessage() {
		super(179);
	}

	@Override
	public void decode(Map<String, Object> map) {
		map.put("type", type);
		map.put("msg", msg);
	}

	@Override
	public void encode(IoBuffer in) {
		this.type = in.getInt();
		this.msg = in.getString();
		// The count comes first. A count of zero or less leaves msgs unchanged, and a second
		// encode appends to the list rather than replacing it.
		int msgsSize = in.getInt();
		for (int i = 0; i < msgsSize; i++) {
			msgs.add(in.getString());
		}
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<String> getMsgs() {
		return msgs;
	}
}
