/*
 * Signals the InviteUserDo callback that an InviteUserMessage reply arrived; no data from the
 * message is passed, only the call itself.
 */
package com.nortetra.newfj.action;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.newfj.doAction.InviteUserDo;
import com.nortetra.newfj.message.InviteUserMessage;

/**
 * Hands the reply of InviteUserMessage to its callback.
 */
public class InviteUserMessageAction extends AbstractAction<InviteUserMessage> {
	private static InviteUserMessageAction action = new InviteUserMessageAction();

	private InviteUserDo doAction;

	public static InviteUserMessageAction getInstance() {
		return action;
	}

	public void setDoAction(InviteUserDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(InviteUserMessage message) throws NoInitDoActionException {
		// The message is not read at all, but the null check still throws NoInitDoActionException
		// when no callback is set.
		if (doAction == null) throw new NoInitDoActionException(InviteUserDo.class);
		doAction.inviteUser();
	}
}
