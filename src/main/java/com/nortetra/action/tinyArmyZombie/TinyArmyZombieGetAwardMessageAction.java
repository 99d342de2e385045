/*
 * Forwards a received award-claim message to a TinyArmyZombieGetAwardDo handler; once setDoAction
 * has installed it on the shared instance, each doAction passes the message's mac, rank and state.
 */
package com.nortetra.action.tinyArmyZombie;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.tinyArmyZombie.TinyArmyZombieGetAwardDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.tinyArmyZombie.TinyArmyZombieGetAwardMessage;

/**
 * @Description: 接收领取奖励信息包
 */

public class TinyArmyZombieGetAwardMessageAction extends AbstractAction<TinyArmyZombieGetAwardMessage> {

	private static TinyArmyZombieGetAwardMessageAction action = new TinyArmyZombieGetAwardMessageAction();
	/**
	 * Null until setDoAction runs, and each call replaces the previous handler.
	 */
	private TinyArmyZombieGetAwardDo doAction;
	public static TinyArmyZombieGetAwardMessageAction getInstance(){
		return action;
	}
	public void setDoAction(TinyArmyZombieGetAwardDo tDo){
		this.doAction = tDo;
	}
	
	@Override
	public void doAction(TinyArmyZombieGetAwardMessage t)
			throws NoInitDoActionException {
		doAction.tinyArmyZombieGetAward(t.getMac(), t.getRank(), t.getState());
	}

}
