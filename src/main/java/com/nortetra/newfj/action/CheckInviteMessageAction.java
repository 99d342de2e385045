/*
 * Forwards whatever getInvites returns from a CheckInviteMessage to the CheckInviteDo callback
 * held by the single static instance.
 */
package com.nortetra.newfj.action;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.newfj.doAction.CheckInviteDo;
import com.nortetra.newfj.message.CheckInviteMessage;

/**
 * Hands the reply of CheckInviteMessage to its callback.
 */
public class CheckInviteMessageAction extends AbstractAction<CheckInviteMessage> {
	private static CheckInviteMessageAction action = new CheckInviteMessageAction();

	private CheckInviteDo doAction;

	public static CheckInviteMessageAction getInstance() {
		return action;
	}

	public void setDoAction(CheckInviteDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(CheckInviteMessage message) throws NoInitDoActionException {
		// If setDoAction was never called, or was called with null, doAction throws
		// NoInitDoActionException naming CheckInviteDo.
		if (doAction == null) throw new NoInitDoActionException(CheckInviteDo.class);
		doAction.checkInvite(message.getInvites());
	}
}
