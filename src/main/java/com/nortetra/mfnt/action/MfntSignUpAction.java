/*
 * Delivers the sign-up reply's state and signType to the IMfntSignUpDo callback stored on the
 * shared singleton; the callback has to be set before doAction is called.
 */
package com.nortetra.mfnt.action;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.mfnt.doAction.IMfntSignUpDo;
import com.nortetra.mfnt.message.MfntSignUpMessage;

/**
 * 杯赛报名: state 1 signed up, 0 already signed up (signType is the one held)
 */
public class MfntSignUpAction extends AbstractAction<MfntSignUpMessage> {
	private static MfntSignUpAction action = new MfntSignUpAction();

	private IMfntSignUpDo doAction;

	public static MfntSignUpAction getInstance() {
		return action;
	}

	public void setDoAction(IMfntSignUpDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(MfntSignUpMessage message) throws NoInitDoActionException {
		// The null check throws NoInitDoActionException with IMfntSignUpDo.class, so the missing
		// registration is identified.
		if (doAction == null) throw new NoInitDoActionException(IMfntSignUpDo.class);
		doAction.doMfntSignUp(message.getState(), message.getSignType());
	}
}
