/*
 * Passes the nickname string read by GetRandomNickNameMessage to the IGetRandomNickNameDo
 * callback; getInstance always returns the same instance, so setDoAction affects every caller.
 */
package com.nortetra.newfj.action;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.newfj.doAction.IGetRandomNickNameDo;
import com.nortetra.newfj.message.GetRandomNickNameMessage;

/**
 * 随机昵称 (one nobody holds)
 */
public class GetRandomNickNameMessageAction extends AbstractAction<GetRandomNickNameMessage> {
	private static GetRandomNickNameMessageAction action = new GetRandomNickNameMessageAction();

	private IGetRandomNickNameDo doAction;

	public static GetRandomNickNameMessageAction getInstance() {
		return action;
	}

	public void setDoAction(IGetRandomNickNameDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(GetRandomNickNameMessage message) throws NoInitDoActionException {
		// A missing callback stops delivery with a NoInitDoActionException that names
		// IGetRandomNickNameDo, rather than dropping the nickname silently.
		if (doAction == null) throw new NoInitDoActionException(IGetRandomNickNameDo.class);
		doAction.doGetRandomNickName(message.getNickName());
	}
}
