/*
 * Forwards a received nickname-update message to a TinyArmyZombieUpdateNameDo handler, passing its
 * mac and name.
 */
package com.nortetra.action.tinyArmyZombie;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.tinyArmyZombie.TinyArmyZombieUpdateNameDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.tinyArmyZombie.TinyArmyZombieUpdateNameMessage;

/**
 * @Description: 小小军团更新玩家昵称信息包
 */

public class TinyArmyZombieUpdateNameMessageAction extends AbstractAction<TinyArmyZombieUpdateNameMessage> {

	private static TinyArmyZombieUpdateNameMessageAction action = new TinyArmyZombieUpdateNameMessageAction();
	/**
	 * Null until setDoAction runs; a later setDoAction replaces the handler.
	 */
	private TinyArmyZombieUpdateNameDo doAction;
	public static TinyArmyZombieUpdateNameMessageAction getInstance(){
		return action;
	}
	public void setDoAction(TinyArmyZombieUpdateNameDo tDo){
		this.doAction = tDo;
	}
	
	/**
	 * One message in, one handler call out; nothing is returned and any exception from the handler
	 * propagates to the caller.
	 */
	@Override
	public void doAction(TinyArmyZombieUpdateNameMessage t)
			throws NoInitDoActionException {
		doAction.tinyArmyZombieUpdateName(t.getMac(), t.getName());
	}

}
