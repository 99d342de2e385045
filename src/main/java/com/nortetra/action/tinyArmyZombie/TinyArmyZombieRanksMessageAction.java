/*
 * Forwards a received ranking-list message to a TinyArmyZombieRanksDo handler, passing its type
 * and ranks through unchanged.
 */
package com.nortetra.action.tinyArmyZombie;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.tinyArmyZombie.TinyArmyZombieRanksDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.tinyArmyZombie.TinyArmyZombieRanksMessage;

/**
 * @Description: 服务器反馈获取排行榜信息包
 */

public class TinyArmyZombieRanksMessageAction extends AbstractAction<TinyArmyZombieRanksMessage> {

	/**
	 * Eagerly created singleton; setDoAction must be called on this instance, since the handler
	 * field is per instance.
	 */
	private static TinyArmyZombieRanksMessageAction action = new TinyArmyZombieRanksMessageAction();
	private TinyArmyZombieRanksDo doAction;
	public static TinyArmyZombieRanksMessageAction getInstance(){
		return action;
	}
	public void setDoAction(TinyArmyZombieRanksDo tDo){
		this.doAction = tDo;
	}
	/**
	 * Throws NullPointerException if no handler has been set.
	 */
	@Override
	public void doAction(TinyArmyZombieRanksMessage t)
			throws NoInitDoActionException {
		doAction.tinyArmyZombieRanks(t.getType(), t.getRanks());
	}

}
