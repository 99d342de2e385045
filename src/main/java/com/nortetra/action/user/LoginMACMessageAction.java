/*
 * Handles the MAC login reply: on state 1 it runs GameTaskManager, then it passes the raw state
 * byte to the ILoginMacDo set through setLoginMacDoImpl.
 */
package com.nortetra.action.user;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.user.ILoginMacDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.user.LoginMACMessage;
import com.nortetra.timertask.GameTaskManager;

/**
 * MAC登录
 *
 */
public class LoginMACMessageAction extends AbstractAction<LoginMACMessage> {

	private static LoginMACMessageAction action = new LoginMACMessageAction();
	private ILoginMacDo loginMacDoImpl;

	@Override
	public void doAction(LoginMACMessage message) throws NoInitDoActionException {
		byte state = message.getState();
		if (state == 1) {//登入成功后执行定时任务
			// This runs before the callback check, so on success the timed tasks start even when
			// no callback is registered and the exception follows.
			GameTaskManager.getInstance().run();
		}
		if (loginMacDoImpl == null) throw new NoInitDoActionException(ILoginMacDo.class);
		loginMacDoImpl.doLoginMac(state);
	}

	public void setLoginMacDoImpl(ILoginMacDo loginMacDoImpl) {
		this.loginMacDoImpl = loginMacDoImpl;
	}

	public static LoginMACMessageAction getInstance() {
		return action;
	}
}
