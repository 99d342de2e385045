/*
 * Passes a SendPowerMessage reply's type, userId, otherId and usps, in that argument order, to the
 * SendPowerDo callback held by the one static instance.
 */
package com.nortetra.newfj.action;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.newfj.doAction.SendPowerDo;
import com.nortetra.newfj.message.SendPowerMessage;

/**
 * Hands the reply of SendPowerMessage to its callback.
 */
public class SendPowerMessageAction extends AbstractAction<SendPowerMessage> {
	private static SendPowerMessageAction action = new SendPowerMessageAction();

	private SendPowerDo doAction;

	public static SendPowerMessageAction getInstance() {
		return action;
	}

	public void setDoAction(SendPowerDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(SendPowerMessage message) throws NoInitDoActionException {
		// Without a callback set through setDoAction, this throws NoInitDoActionException naming
		// SendPowerDo and reads nothing from the message.
		if (doAction == null) throw new NoInitDoActionException(SendPowerDo.class);
		doAction.sendPower(message.getType(), message.getUserId(), message.getOtherId(), message.getUsps());
	}
}
