/*
 * Handles the charge submit reply by passing its mac and money values to the handler set through
 * setDoAction.
 */
package com.nortetra.action.zdzl;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.zdzl.ZdzlChargeSubmitDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.zdzl.ZdzlChargeSubmitMessage;

/**
 * 充值提交消息处理类
 *
 */
public class ZdzlChargeSubmitMessageAction extends AbstractAction<ZdzlChargeSubmitMessage> {

	/**
	 * Static and shared by all instances; setDoAction has to run before doAction is first called.
	 */
	private static ZdzlChargeSubmitDo doAction;

	private static ZdzlChargeSubmitMessageAction action=new ZdzlChargeSubmitMessageAction();
	
	public static ZdzlChargeSubmitMessageAction getInstance(){
		return action;
	}
	
	public void setDoAction(ZdzlChargeSubmitDo zDo){
		doAction=zDo;
	}
	
	@Override
	public void doAction(ZdzlChargeSubmitMessage message)
			throws NoInitDoActionException {
		doAction.zdzlChargeSubmit(
				message.getMac(), 
				message.getMoney());
	}

}
