/*
 * Hands the state and file path of each decoded resource-download reply to the IDownloadReourcesDo
 * set by setDownloadReourcesDo, held in the one instance built when the class loads.
 */
package com.nortetra.action.apk;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.apk.IDownloadReourcesDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.apk.DownloadResourcesMessage;

/**
 * 下载资源
 */
public class DownloadResourcesMessageAction extends AbstractAction<DownloadResourcesMessage> {
	private static DownloadResourcesMessageAction action = new DownloadResourcesMessageAction();

	private IDownloadReourcesDo doAction;

	public static DownloadResourcesMessageAction getInstance() {
		return action;
	}

	public void setDownloadReourcesDo(IDownloadReourcesDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(DownloadResourcesMessage message) throws NoInitDoActionException {
		// With no callback set, each reply throws an exception naming IDownloadReourcesDo.
		if (doAction == null) throw new NoInitDoActionException(IDownloadReourcesDo.class);
		doAction.doDownloadResources(message.getState(), message.getFilePath());
	}
}
