package com.nortetra.action.lottery;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.lottery.LotteryMessage;

/**
 * 抽奖 (no sender or callback in this version of GameClient)
 */
public class LotteryMessageAction extends AbstractAction<LotteryMessage> {
	private static LotteryMessageAction action = new LotteryMessageAction();

	public static LotteryMessageAction getInstance() {
		return action;
	}

	/**
	 * The reply is taken and dropped. No callback needs registering, and this never throws.
	 */
	@Override
	public void doAction(LotteryMessage message) throws NoInitDoActionException {
		// No callback is offered for this reply.
	}
}
