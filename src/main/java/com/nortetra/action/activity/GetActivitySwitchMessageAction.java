package com.nortetra.action.activity;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.activity.GetActivitySwitchMessage;

/**
 * 活动开关 (no sender or callback in this version of GameClient)
 */
public class GetActivitySwitchMessageAction extends AbstractAction<GetActivitySwitchMessage> {
	/**
	 * Made at class load, so getInstance never returns null. There is nothing to register, so
	 * doAction never throws.
	 */
	private static GetActivitySwitchMessageAction action = new GetActivitySwitchMessageAction();

	public static GetActivitySwitchMessageAction getInstance() {
		return action;
	}

	@Override
	public void doAction(GetActivitySwitchMessage message) throws NoInitDoActionException {
		// No callback is offered for this reply.
	}
}
