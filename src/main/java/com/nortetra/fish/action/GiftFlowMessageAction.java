/*
 * Delivers the flow-gift reply: the shared action hands the message's state to the IGiftFlowDo set
 * through setGiftFlowDoImpl.
 */
package com.nortetra.fish.action;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.fish.doAction.IGiftFlowDo;
import com.nortetra.fish.message.GiftFlowMessage;

/**
 * 流量礼包: state 1 granted, 0 already taken
 */
public class GiftFlowMessageAction extends AbstractAction<GiftFlowMessage> {
	private static GiftFlowMessageAction action = new GiftFlowMessageAction();

	private IGiftFlowDo doAction;

	public static GiftFlowMessageAction getInstance() {
		return action;
	}

	public void setGiftFlowDoImpl(IGiftFlowDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(GiftFlowMessage message) throws NoInitDoActionException {
		// With no callback set, handling ends with an exception naming IGiftFlowDo and the state
		// is not passed on.
		if (doAction == null) throw new NoInitDoActionException(IGiftFlowDo.class);
		doAction.doGiftFlow(message.getState());
	}
}
