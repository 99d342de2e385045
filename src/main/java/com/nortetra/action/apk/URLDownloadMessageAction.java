package com.nortetra.action.apk;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.apk.URLDownloadMessage;

/**
 * URL下载 (no sender or callback in this version of GameClient)
 */
public class URLDownloadMessageAction extends AbstractAction<URLDownloadMessage> {
	/**
	 * Made at class load. There is nothing to register, so doAction never throws.
	 */
	private static URLDownloadMessageAction action = new URLDownloadMessageAction();

	public static URLDownloadMessageAction getInstance() {
		return action;
	}

	@Override
	public void doAction(URLDownloadMessage message) throws NoInitDoActionException {
		// No callback is offered for this reply.
	}
}
