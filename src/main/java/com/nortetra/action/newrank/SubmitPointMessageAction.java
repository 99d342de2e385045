package com.nortetra.action.newrank;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.newrank.SubmitPointMessage;

/**
 * 新排行榜提交分数 (no callback: the board is read with GetRankingMessage)
 */
public class SubmitPointMessageAction extends AbstractAction<SubmitPointMessage> {
	private static SubmitPointMessageAction action = new SubmitPointMessageAction();

	public static SubmitPointMessageAction getInstance() {
		return action;
	}

	/**
	 * Nothing happens on this reply. Read the board through GetRankingMessage, whose action does
	 * offer a callback.
	 */
	@Override
	public void doAction(SubmitPointMessage message) throws NoInitDoActionException {
		// No callback is offered for this reply.
	}
}
