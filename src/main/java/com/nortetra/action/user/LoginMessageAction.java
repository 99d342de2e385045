/*
 * Handles the login reply: a state of 1 starts the game task manager, then the state goes to the
 * login handler installed by setILogin.
 */
package com.nortetra.action.user;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.user.ILoginDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.user.LoginMessage;
import com.nortetra.timertask.GameTaskManager;

/**
 * 登录
 *
 */
public class LoginMessageAction extends AbstractAction<LoginMessage>{

	private static LoginMessageAction action=new LoginMessageAction();
	private ILoginDo loginDoImpl;
	
	@Override
	public void doAction(LoginMessage message) throws NoInitDoActionException {
		byte state=message.getState();
		// The timer starts before the handler check, so state 1 starts it even when doAction then
		// throws.
		if(state==1){//登入成功后执行定时任务
			GameTaskManager.getInstance().run();
		}
		if(loginDoImpl==null) throw new NoInitDoActionException(ILoginDo.class);
		loginDoImpl.doLogin(state);
	}
	
	public void setILogin(ILoginDo login){
		loginDoImpl=login;
	}
	
	public static LoginMessageAction getInstance(){
		return action;
	}

}
