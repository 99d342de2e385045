/*
 * Delivers the stage-gift reply, passing the stage number and the state to the IGiftStageDo set
 * through setGiftStageDoImpl.
 */
package com.nortetra.fish.action;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.fish.doAction.IGiftStageDo;
import com.nortetra.fish.message.GiftStageMessage;

/**
 * 关卡礼包: state 1 granted, 0 already taken
 */
public class GiftStageMessageAction extends AbstractAction<GiftStageMessage> {
	private static GiftStageMessageAction action = new GiftStageMessageAction();

	private IGiftStageDo doAction;

	public static GiftStageMessageAction getInstance() {
		return action;
	}

	public void setGiftStageDoImpl(IGiftStageDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(GiftStageMessage message) throws NoInitDoActionException {
		if (doAction == null) throw new NoInitDoActionException(IGiftStageDo.class);
		// Both values are the ones encode read from the reply, stage first and then state.
		doAction.doGiftStage(message.getStage(), message.getState());
	}
}
