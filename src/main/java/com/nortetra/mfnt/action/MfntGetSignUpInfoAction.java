/*
 * Hands the state and signType read by MfntGetSignUpInfo to the IGetSignUpInfoDo callback;
 * getInstance returns one eagerly created instance, and setDoAction replaces its callback.
 */
package com.nortetra.mfnt.action;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.mfnt.doAction.IGetSignUpInfoDo;
import com.nortetra.mfnt.message.MfntGetSignUpInfo;

/**
 * 杯赛报名信息: state 1 signed up, 0 not
 */
public class MfntGetSignUpInfoAction extends AbstractAction<MfntGetSignUpInfo> {
	private static MfntGetSignUpInfoAction action = new MfntGetSignUpInfoAction();

	private IGetSignUpInfoDo doAction;

	public static MfntGetSignUpInfoAction getInstance() {
		return action;
	}

	public void setDoAction(IGetSignUpInfoDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(MfntGetSignUpInfo message) throws NoInitDoActionException {
		// A null callback, including one passed to setDoAction, makes doAction throw
		// NoInitDoActionException instead of calling through.
		if (doAction == null) throw new NoInitDoActionException(IGetSignUpInfoDo.class);
		doAction.doGetSignUpInfo(message.getState(), message.getSignType());
	}
}
