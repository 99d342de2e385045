/*
 * Passes a received charge-ranks detail message to a handler: the shared instance from getInstance
 * must first be given a TinyArmyChargeRanksInfoDo through setDoAction, after which each doAction
 * call forwards the message's mac and rank-days info to it.
 */
package com.nortetra.action.tinyArmy;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.tinyArmy.TinyArmyChargeRanksInfoDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.tinyArmy.TinyArmyChargeRanksInfoMessage;

/**
 * @Description: 服务器反馈充值明细信息包
 */

public class TinyArmyChargeRanksInfoMessageAction extends AbstractAction<TinyArmyChargeRanksInfoMessage> {
	
	private static TinyArmyChargeRanksInfoMessageAction action = new TinyArmyChargeRanksInfoMessageAction();
	
	/**
	 * Null until setDoAction runs; doAction dereferences it with no check.
	 */
	private TinyArmyChargeRanksInfoDo doAction;
	
	public static TinyArmyChargeRanksInfoMessageAction getInstance(){
		return action;
	}
	
	public void setDoAction(TinyArmyChargeRanksInfoDo tDo){
		this.doAction = tDo;
	}

	@Override
	public void doAction(TinyArmyChargeRanksInfoMessage t)
			throws NoInitDoActionException {
		doAction.tinyArmyChargeRanksInfo(t.getMac(), t.getRankDaysInfo());
		
	}

}
