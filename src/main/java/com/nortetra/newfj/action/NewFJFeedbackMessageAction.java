/*
 * Forwards the errno of a NewFJFeedbackMessage reply to the INewFJFeedbackDo callback; all
 * getInstance callers share one instance and one callback.
 */
package com.nortetra.newfj.action;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.newfj.doAction.INewFJFeedbackDo;
import com.nortetra.newfj.message.NewFJFeedbackMessage;

/**
 * Hands the reply of NewFJFeedbackMessage to its callback.
 */
public class NewFJFeedbackMessageAction extends AbstractAction<NewFJFeedbackMessage> {
	private static NewFJFeedbackMessageAction action = new NewFJFeedbackMessageAction();

	private INewFJFeedbackDo doAction;

	public static NewFJFeedbackMessageAction getInstance() {
		return action;
	}

	public void setDoAction(INewFJFeedbackDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(NewFJFeedbackMessage message) throws NoInitDoActionException {
		// Throws NoInitDoActionException naming INewFJFeedbackDo when the callback is null, so
		// register it with setDoAction before any reply is handled.
		if (doAction == null) throw new NoInitDoActionException(INewFJFeedbackDo.class);
		doAction.doNewFJFeedback(message.getErrno());
	}
}
