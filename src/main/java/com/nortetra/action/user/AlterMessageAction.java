/*
 * Passes the state from a change-password reply to the IAlterDo callback set with setAlterDoImpl.
 */
package com.nortetra.action.user;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.user.IAlterDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.user.AlterMessage;

/**
 * 修改密码 reply (nothing sends it in this version of GameClient)
 */
public class AlterMessageAction extends AbstractAction<AlterMessage> {
	private static AlterMessageAction action = new AlterMessageAction();

	private IAlterDo doAction;

	public static AlterMessageAction getInstance() {
		return action;
	}

	public void setAlterDoImpl(IAlterDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(AlterMessage message) throws NoInitDoActionException {
		// There is no default handling: an unset callback makes this method throw. Only the state
		// is forwarded, nothing else from the message.
		if (doAction == null) throw new NoInitDoActionException(IAlterDo.class);
		doAction.doAlter(message.getState());
	}
}
