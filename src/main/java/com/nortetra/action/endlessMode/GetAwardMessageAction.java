/*
 * Passes the user id, award id, reward type and state of a GetAwardMessage to the GetAwardDo
 * handler held by the single shared instance.
 */
package com.nortetra.action.endlessMode;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.endlessMode.GetAwardDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.endlessMode.GetAwardMessage;

public class GetAwardMessageAction extends AbstractAction<GetAwardMessage> {
	private static GetAwardMessageAction action = new GetAwardMessageAction();

	private GetAwardDo doAction;

	public static GetAwardMessageAction getInstance() {
		return action;
	}

	public void setDoAction(GetAwardDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(GetAwardMessage message) throws NoInitDoActionException {

		// A null handler raises NoInitDoActionException naming GetAwardDo, so setDoAction must run
		// before messages arrive.
		if (doAction == null) {
			throw new NoInitDoActionException(GetAwardDo.class);
		}
		doAction.getAward(message.getUserId(), message.getAwardId(), message.getRewardType(),message.getState());
	}

}
