/*
 * Relays a received mission message to a TinyArmyMissionDo handler, unpacking sixteen of its
 * fields into one tinyArmyMission call.
 */
package com.nortetra.action.tinyArmyMission;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.tinyArmyMission.TinyArmyMissionDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.tinyArmyMission.TinyArmyMissionMessage;

/**
 * @Description: 小小军团关卡信息包
 */

public class TinyArmyMissionAction extends AbstractAction<TinyArmyMissionMessage> {
	/**
	 * Static, so setDoAction on any instance sets the handler for all; it must be set before
	 * doAction runs.
	 */
	private static TinyArmyMissionDo doAction;
	private static TinyArmyMissionAction action = new TinyArmyMissionAction();
	public static TinyArmyMissionAction getInstance(){
		return action;
	}
	public void setDoAction(TinyArmyMissionDo tDo){
		doAction = tDo;
	}
	@Override
	public void doAction(TinyArmyMissionMessage t) throws NoInitDoActionException {
		// Arguments are positional; a field change needs this call and the handler signature
		// changed together.
		doAction.tinyArmyMission(t.getType(), t.getMac(), t.getChannelId(), t.getMission_type(), 
				t.getM_times_num(), t.getM_times_maxNum(), t.getM_cur_diff(), t.getM_need_star(), 
				t.getM_prod_type1(), t.getM_prod_num1(), t.getM_prod_type2(), t.getM_prod_num2(), t.getExp(), 
				t.getDateTime(), t.getStr(), t.getNeed_award());
	}

}
