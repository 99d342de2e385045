/*
 * Hands the gold and golds values from a LoginTimeMessage reply to the LoginTimeDo callback held
 * by the shared singleton from getInstance.
 */
package com.nortetra.newfj.action;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.newfj.doAction.LoginTimeDo;
import com.nortetra.newfj.message.LoginTimeMessage;

/**
 * 领取登录金币: today's gold (0 = taken) and the gold of each day in a row
 */
public class LoginTimeMessageAction extends AbstractAction<LoginTimeMessage> {
	private static LoginTimeMessageAction action = new LoginTimeMessageAction();

	private LoginTimeDo doAction;

	public static LoginTimeMessageAction getInstance() {
		return action;
	}

	public void setDoAction(LoginTimeDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(LoginTimeMessage message) throws NoInitDoActionException {
		// Without a prior setDoAction call this throws NoInitDoActionException naming LoginTimeDo,
		// and the getters are not called.
		if (doAction == null) throw new NoInitDoActionException(LoginTimeDo.class);
		doAction.loginTime(message.getGold(), message.getGolds());
	}
}
