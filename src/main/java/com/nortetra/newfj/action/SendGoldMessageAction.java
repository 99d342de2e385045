/*
 * Passes a SendGoldMessage reply's type, userId, otherId, send_num and usgs, in that argument
 * order, to the SendGoldDo callback of the shared singleton.
 */
package com.nortetra.newfj.action;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.newfj.doAction.SendGoldDo;
import com.nortetra.newfj.message.SendGoldMessage;

/**
 * Hands the reply of SendGoldMessage to its callback.
 */
public class SendGoldMessageAction extends AbstractAction<SendGoldMessage> {
	private static SendGoldMessageAction action = new SendGoldMessageAction();

	private SendGoldDo doAction;

	public static SendGoldMessageAction getInstance() {
		return action;
	}

	public void setDoAction(SendGoldDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(SendGoldMessage message) throws NoInitDoActionException {
		// The callback must be registered with setDoAction first; otherwise
		// NoInitDoActionException naming SendGoldDo is thrown.
		if (doAction == null) throw new NoInitDoActionException(SendGoldDo.class);
		doAction.sendGold(message.getType(), message.getUserId(), message.getOtherId(), message.getSend_num(), message.getUsgs());
	}
}
