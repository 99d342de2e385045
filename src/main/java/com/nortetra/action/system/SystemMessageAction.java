/*
 * Records each system notice in SystemInfoManager, then passes its id and content to the
 * ISystemInfoDo callback registered with setSystemInfoDoImpl.
 */
package com.nortetra.action.system;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.system.ISystemInfoDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.manager.SystemInfoManager;
import com.nortetra.message.system.SystemMessage;

/**
 * 系统消息 (kept by SystemInfoManager); the server sends it in answer to a heartbeat when a notice is pending
 */
public class SystemMessageAction extends AbstractAction<SystemMessage> {
	private static SystemMessageAction action = new SystemMessageAction();

	private ISystemInfoDo doAction;

	public static SystemMessageAction getInstance() {
		return action;
	}

	public void setSystemInfoDoImpl(ISystemInfoDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(SystemMessage message) throws NoInitDoActionException {
		// The notice is added before the null check, so it is kept even when no callback is set
		// and the method throws.
		SystemInfoManager.getInstance().add(message);
		if (doAction == null) throw new NoInitDoActionException(ISystemInfoDo.class);
		doAction.doSystemInfo(message.getId(), message.getContent());
	}
}
