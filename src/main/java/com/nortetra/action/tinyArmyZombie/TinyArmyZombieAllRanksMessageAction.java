/*
 * Relays a received all-rankings message to a TinyArmyZombieAllRanksDo handler, passing eleven of
 * its fields in one tinyArmyZombieAllRanks call.
 */
package com.nortetra.action.tinyArmyZombie;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.tinyArmyZombie.TinyArmyZombieAllRanksDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.tinyArmyZombie.TinyArmyZombieAllRanksMessage;

/**
 * @Description: 服务器反馈 所有排行榜数据信息
 */

public class TinyArmyZombieAllRanksMessageAction extends AbstractAction<TinyArmyZombieAllRanksMessage> {
	/**
	 * Static, so the handler from setDoAction is shared by every instance and must be set before
	 * doAction.
	 */
	private static TinyArmyZombieAllRanksDo doAction;
	private static TinyArmyZombieAllRanksMessageAction action = new TinyArmyZombieAllRanksMessageAction();
	public static TinyArmyZombieAllRanksMessageAction getInstance(){
		return action;
	}
	public void setDoAction(TinyArmyZombieAllRanksDo tDo){
		doAction = tDo;
	}
	@Override
	public void doAction(TinyArmyZombieAllRanksMessage t)throws NoInitDoActionException {
		// Positional arguments: rankday/ranksday and ranksum/rankssum are easy to swap, so check
		// the order against the handler.
		doAction.tinyArmyZombieAllRanks(t.getMac(), t.getRank(), t.getRankday(), t.getRanksum(), 
				t.getPoint(), t.getPointday(), t.getPointsum(), t.getAward(), t.getRanksday(), 
				t.getRankssum(), t.getName());
	}

}
