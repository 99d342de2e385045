/*
 * Gives each system-notice-list reply to SystemInfoManager.add. No callback is held, so this class
 * itself calls no app code and has nothing to check for null.
 */
package com.nortetra.action.system;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.manager.SystemInfoManager;
import com.nortetra.message.system.SystemInfoListMessage;

/**
 * 系统消息列表 (kept by SystemInfoManager)
 */
public class SystemInfoListMessageAction extends AbstractAction<SystemInfoListMessage> {
	private static SystemInfoListMessageAction action = new SystemInfoListMessageAction();

	public static SystemInfoListMessageAction getInstance() {
		return action;
	}

	@Override
	public void doAction(SystemInfoListMessage message) throws NoInitDoActionException {
		SystemInfoManager.getInstance().add(message);
	}
}
