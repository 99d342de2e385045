/*
 * Forwards a user-detail reply to the IUserDetailDo set through setUserDetailDoImpl, giving it the
 * state and the User object the message decoded.
 */
package com.nortetra.action.user;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.user.IUserDetailDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.user.UserDetailMessage;

/**
 * 用户详细信息: state 1 found (the user follows), 0 none
 */
public class UserDetailMessageAction extends AbstractAction<UserDetailMessage> {
	private static UserDetailMessageAction action = new UserDetailMessageAction();

	private IUserDetailDo doAction;

	public static UserDetailMessageAction getInstance() {
		return action;
	}

	public void setUserDetailDoImpl(IUserDetailDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(UserDetailMessage message) throws NoInitDoActionException {
		if (doAction == null) throw new NoInitDoActionException(IUserDetailDo.class);
		// The message's User is passed on as it is, whatever the state, and no check on it happens
		// here.
		doAction.doUserDetail(message.getState(), message.getUser());
	}
}
