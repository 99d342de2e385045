/*
 * Forwards the type, msg and msgs fields of a KsRecordMessage to a KsRecordMessageDo handler kept
 * in a static field.
 */
package com.nortetra.action.ksrecord;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.ksrecord.KsRecordMessageDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.ksrecord.KsRecordMessage;

public class KsRecordMessageAction extends AbstractAction<KsRecordMessage> {
	/**
	 * This field is static, so the handler set last through setDoAction is shared by every
	 * instance.
	 */
	private static KsRecordMessageDo doAction;
	
	
	/**
	 * The field is public and not final, so other code can replace it; getInstance returns
	 * whatever it holds at the time.
	 */
	public static KsRecordMessageAction action = new KsRecordMessageAction();
	
	public static KsRecordMessageAction getInstance(){
		
		return action;
	}
	
	public void setDoAction(KsRecordMessageDo kDo){
		doAction = kDo;
	}
	
	@Override
	public void doAction(KsRecordMessage message) throws NoInitDoActionException {
		// This requires a handler registered earlier, since it is called directly.
		doAction.KsRecord(message.getType(), message.getMsg(), message.getMsgs());
		
	}
}
