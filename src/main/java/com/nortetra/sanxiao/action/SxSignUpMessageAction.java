/*
 * Delivers a sign-up reply's state and sign-up flag to the SXSignUpDo set through setSignUpDoImpl
 * on the one static instance.
 */
package com.nortetra.sanxiao.action;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.sanxiao.doAction.SXSignUpDo;
import com.nortetra.sanxiao.message.SXSignUpMessage;

/**
 * 三消邀请报名: state 1 stored, 0 already
 */
public class SxSignUpMessageAction extends AbstractAction<SXSignUpMessage> {
	private static SxSignUpMessageAction action = new SxSignUpMessageAction();

	private SXSignUpDo doAction;

	public static SxSignUpMessageAction getInstance() {
		return action;
	}

	public void setSignUpDoImpl(SXSignUpDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(SXSignUpMessage message) throws NoInitDoActionException {
		// This throws NoInitDoActionException naming SXSignUpDo if setSignUpDoImpl has not been
		// called.
		if (doAction == null) throw new NoInitDoActionException(SXSignUpDo.class);
		doAction.sxSignUp(message.getState(), message.getSignUpFlag());
	}
}
