/*
 * Forwards a received clear-points message to a TinyArmyZombieSubmitPointDo handler, passing the
 * message's mac and point to tinyArmyZombieSubmitPoint.
 */
package com.nortetra.action.tinyArmyZombie;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.tinyArmyZombie.TinyArmyZombieSubmitPointDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.tinyArmyZombie.TinyArmyZombieSubmitPointMessage;

/**
 * @Description: 服务器反馈小小军团 通关积分信息包
 */

public class TinyArmyZombieSubmitPointMessageAction extends AbstractAction<TinyArmyZombieSubmitPointMessage> {

	/**
	 * Built once at class load; getInstance returns this same object every time.
	 */
	private static TinyArmyZombieSubmitPointMessageAction action =new TinyArmyZombieSubmitPointMessageAction();
	
	private TinyArmyZombieSubmitPointDo doAction;
	
	public static TinyArmyZombieSubmitPointMessageAction getInstance(){
		return action;
	}
	
	/**
	 * Must run before the first doAction, which uses the handler without a null check.
	 */
	public void setDoAction(TinyArmyZombieSubmitPointDo tDo){
		this.doAction = tDo;
	}
	
	@Override
	public void doAction(TinyArmyZombieSubmitPointMessage t)
			throws NoInitDoActionException {
		doAction.tinyArmyZombieSubmitPoint(t.getMac(), t.getPoint());
	}

}
