/*
 * Hands a received self-rank message to a TinyArmyChargeRanksSelfDo handler that setDoAction
 * installs on the shared instance. doAction unpacks five fields (type, mac, rank, money, name) and
 * passes them in that order, so the handler's parameter order must match.
 */
package com.nortetra.action.tinyArmy;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.tinyArmy.TinyArmyChargeRanksSelfDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.tinyArmy.TinyArmyChargeRanksSelfMessage;

/**
 * @Description: 服务器反馈获取自身排名
 */

public class TinyArmyChargeRanksSelfMessageAction extends AbstractAction<TinyArmyChargeRanksSelfMessage> {
	
	private static TinyArmyChargeRanksSelfMessageAction action = new TinyArmyChargeRanksSelfMessageAction();
	
	/**
	 * Stays null until setDoAction is called; doAction uses it unchecked.
	 */
	private TinyArmyChargeRanksSelfDo doAction;
	
	public static TinyArmyChargeRanksSelfMessageAction getInstance(){
		return action;
	}
	
	public void setDoAction(TinyArmyChargeRanksSelfDo tDo){
		this.doAction = tDo;
	}

	@Override
	public void doAction(TinyArmyChargeRanksSelfMessage t)
			throws NoInitDoActionException {
		doAction.tinyArmyChargeRanksSelf(t.getType(), t.getMac(), t.getRank(), t.getMoney(), t.getName());
		
	}
	
	
	

}
