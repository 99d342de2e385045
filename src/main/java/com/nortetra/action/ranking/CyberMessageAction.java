/*
 * Forwards the games list from the reply to the ICyberDo callback set through setCyberDoImpl.
 */
package com.nortetra.action.ranking;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.ranking.ICyberDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.ranking.CyberMessage;

/**
 * 网游列表
 */
public class CyberMessageAction extends AbstractAction<CyberMessage> {
	private static CyberMessageAction action = new CyberMessageAction();

	private ICyberDo doAction;

	public static CyberMessageAction getInstance() {
		return action;
	}

	public void setCyberDoImpl(ICyberDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(CyberMessage message) throws NoInitDoActionException {
		// A missing callback raises a NoInitDoActionException naming ICyberDo, and the games list
		// is then never read from the message.
		if (doAction == null) throw new NoInitDoActionException(ICyberDo.class);
		doAction.doCyber(message.getGames());
	}
}
