/*
 * Callback interface; KsRecord passes a code, a message type and a string list.
 */
package com.nortetra.doAction.ksrecord;

import java.util.List;

public interface KsRecordMessageDo {
	void KsRecord(int code, String messageType, List<String> list);
}
