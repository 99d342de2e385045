/*
 * Forwards a received charge-ranking message to a TinyArmyChargeRanksDo handler. The handler is
 * stored on the single shared instance by setDoAction and must be set before doAction, which
 * passes the message's type and charge ranks on unchanged.
 */
package com.nortetra.action.tinyArmy;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.tinyArmy.TinyArmyChargeRanksDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.tinyArmy.TinyArmyChargeRanksMessage;

/**
 * @Description: 服务器反馈获取充值排行榜信息包
 */

public class TinyArmyChargeRanksMessageAction extends AbstractAction<TinyArmyChargeRanksMessage> {
	
	private static TinyArmyChargeRanksMessageAction action = new TinyArmyChargeRanksMessageAction();
	
	private TinyArmyChargeRanksDo doAction;
	
	public static TinyArmyChargeRanksMessageAction getInstance(){
		return action;
	}
	
	/**
	 * Replaces any earlier handler, so the last call wins.
	 */
	public void setDoAction(TinyArmyChargeRanksDo tDo){
		this.doAction = tDo;
	}

	@Override
	public void doAction(TinyArmyChargeRanksMessage t)
			throws NoInitDoActionException {
		doAction.tinyArmyChargeRanks(t.getType(), t.getChargeRanks());
		
	}

}
