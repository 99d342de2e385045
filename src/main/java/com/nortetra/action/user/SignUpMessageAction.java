/*
 * Passes the sign-in reply's state and its count of days in a row, unchanged, to the ISignUpDo
 * held by the shared instance; each call to setSignUpDoImpl replaces the earlier callback.
 */
package com.nortetra.action.user;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.user.ISignUpDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.user.SignUpMessage;

/**
 * 签到: state 1 signed in today, 0 already signed today; days in a row
 */
public class SignUpMessageAction extends AbstractAction<SignUpMessage> {
	private static SignUpMessageAction action = new SignUpMessageAction();

	private ISignUpDo doAction;

	public static SignUpMessageAction getInstance() {
		return action;
	}

	public void setSignUpDoImpl(ISignUpDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(SignUpMessage message) throws NoInitDoActionException {
		// If the callback is unset, delivery stops with an exception naming ISignUpDo.
		if (doAction == null) throw new NoInitDoActionException(ISignUpDo.class);
		doAction.doSignUp(message.getState(), message.getDays());
	}
}
