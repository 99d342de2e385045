package com.nortetra.action.apk;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.apk.UpdateApkMessage;

/**
 * 更新APK (no sender or callback in this version of GameClient)
 */
public class UpdateApkMessageAction extends AbstractAction<UpdateApkMessage> {
	/**
	 * Made at class load. There is nothing to register, so doAction never throws.
	 */
	private static UpdateApkMessageAction action = new UpdateApkMessageAction();

	public static UpdateApkMessageAction getInstance() {
		return action;
	}

	@Override
	public void doAction(UpdateApkMessage message) throws NoInitDoActionException {
		// No callback is offered for this reply.
	}
}
