/*
 * Sends each pushed ad, by its type, to one of two callbacks the game registers, one for
 * notification ads and one for in-game ads. Both live in the single instance built when the class
 * loads.
 */
package com.nortetra.action.ad;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.ad.INotificactionAdDo;
import com.nortetra.doAction.ad.IReceiveAdDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.ad.PushAdMessage;

/**
 * 推送广告: type 1 is a notification ad, any other an in-game ad.
 */
public class PushAdMessageAction extends AbstractAction<PushAdMessage> {
	private static PushAdMessageAction action = new PushAdMessageAction();

	private IReceiveAdDo receiveAdDoImpl;

	private INotificactionAdDo notificactionAdDoImpl;

	public static PushAdMessageAction getInstance() {
		return action;
	}

	public void setReceiveAdDoImpl(IReceiveAdDo receiveAdDoImpl) {
		this.receiveAdDoImpl = receiveAdDoImpl;
	}

	public void setNotificactionAdDoImpl(INotificactionAdDo notificactionAdDoImpl) {
		this.notificactionAdDoImpl = notificactionAdDoImpl;
	}

	@Override
	public void doAction(PushAdMessage message) throws NoInitDoActionException {
		// Each branch checks only its own callback, so a game that registers just the notification
		// handler still gets type 1 ads and throws on every other type, and the reverse; both get
		// the same ad id and content.
		if (message.getType() == 1) {
			if (notificactionAdDoImpl == null) throw new NoInitDoActionException(INotificactionAdDo.class);
			notificactionAdDoImpl.doNotificationAd(message.getAdId(), message.getContent());
		} else {
			if (receiveAdDoImpl == null) throw new NoInitDoActionException(IReceiveAdDo.class);
			receiveAdDoImpl.doReceiveAd(message.getAdId(), message.getContent());
		}
	}
}
