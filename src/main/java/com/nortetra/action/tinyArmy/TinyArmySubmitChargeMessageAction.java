/*
 * Forwards a received charge-record message to a TinyArmySubmitChargeDo handler: after setDoAction
 * installs the handler on the shared instance, each doAction passes the message's mac and money to
 * tinyArmySubmitCharge.
 */
package com.nortetra.action.tinyArmy;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.tinyArmy.TinyArmySubmitChargeDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.tinyArmy.TinyArmySubmitChargeMessage;

/**
 * @Description: 服务器反馈小小军团 充值排行榜,记录充值信息
 */

public class TinyArmySubmitChargeMessageAction extends
		AbstractAction<TinyArmySubmitChargeMessage> {
	
	/**
	 * Created once when the class loads; getInstance always returns this object.
	 */
	private static TinyArmySubmitChargeMessageAction action = new TinyArmySubmitChargeMessageAction();
	
	private TinyArmySubmitChargeDo doAction;
	
	public static TinyArmySubmitChargeMessageAction getInstance(){
		return action;
	}
	
	public void setDoAction(TinyArmySubmitChargeDo tDo){
		this.doAction = tDo;
	}

	@Override
	public void doAction(TinyArmySubmitChargeMessage t)
			throws NoInitDoActionException {
		doAction.tinyArmySubmitCharge(t.getMac(), t.getMoney());
	}

}
