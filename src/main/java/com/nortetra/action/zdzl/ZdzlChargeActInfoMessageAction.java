/*
 * Handles the charge activity info reply by passing its game id, channel id and state to the
 * handler set through setDoAction.
 */
package com.nortetra.action.zdzl;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.zdzl.ZdzlChargeActInfoDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.zdzl.ZdzlChargeActInfoMessage;

/**
 * 充值活动信息消息处理类
 *
 */
public class ZdzlChargeActInfoMessageAction extends AbstractAction<ZdzlChargeActInfoMessage>{
	
	/**
	 * Static, so a handler set through setDoAction is shared by every instance and must be in
	 * place before the first message arrives.
	 */
	private static ZdzlChargeActInfoDo doAction;

	private static ZdzlChargeActInfoMessageAction action=new ZdzlChargeActInfoMessageAction();
	
	public static ZdzlChargeActInfoMessageAction getInstance(){
		return action;
	}
	
	public void setDoAction(ZdzlChargeActInfoDo zDo){
		doAction=zDo;
	}
	
	@Override
	public void doAction(ZdzlChargeActInfoMessage message)
			throws NoInitDoActionException {
		doAction.zdzlChargeActInfo(
				message.getGameId(), 
				message.getChannelId(), 
				message.getState());
	}

}
