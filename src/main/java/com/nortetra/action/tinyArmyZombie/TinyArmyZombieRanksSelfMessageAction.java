/*
 * Forwards a received own-rank message to a TinyArmyZombieRanksSelfDo handler that setDoAction
 * installs on the shared instance.
 */
package com.nortetra.action.tinyArmyZombie;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.tinyArmyZombie.TinyArmyZombieRanksSelfDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.tinyArmyZombie.TinyArmyZombieRanksSelfMessage;

/**
 * @Description: 服务器反馈获取排行榜 自身排名
 */

public class TinyArmyZombieRanksSelfMessageAction extends AbstractAction<TinyArmyZombieRanksSelfMessage> {

	private static TinyArmyZombieRanksSelfMessageAction action = new TinyArmyZombieRanksSelfMessageAction();
	/**
	 * Per-instance, so it must be set on the getInstance object; null until then.
	 */
	private TinyArmyZombieRanksSelfDo doAction;
	
	public static TinyArmyZombieRanksSelfMessageAction getInstance(){
		return action;
	}
	public void setDoAction(TinyArmyZombieRanksSelfDo tDo){
		this.doAction = tDo;
	}
	
	
	@Override
	public void doAction(TinyArmyZombieRanksSelfMessage t)
			throws NoInitDoActionException {
		// Six fields are passed positionally (type, mac, rank, name, point, award), so the
		// handler's parameter order must match.
		doAction.tinyArmyZombieRanksSelf(t.getType(), t.getMac(), t.getRank(), t.getName(), t.getPoint(), t.getAward());
	}

}
