/*
 * Routes a decoded MfntGetPoint reply to the IGetPointDo callback, passing its point and rank; the
 * single shared instance must get a callback through setDoAction first.
 */
package com.nortetra.mfnt.action;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.mfnt.doAction.IGetPointDo;
import com.nortetra.mfnt.message.MfntGetPoint;

/**
 * 杯赛积分 and rank (0 = none)
 */
public class MfntGetPointAction extends AbstractAction<MfntGetPoint> {
	private static MfntGetPointAction action = new MfntGetPointAction();

	private IGetPointDo doAction;

	public static MfntGetPointAction getInstance() {
		return action;
	}

	public void setDoAction(IGetPointDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(MfntGetPoint message) throws NoInitDoActionException {
		// Without a callback the reply is not delivered, and NoInitDoActionException names the
		// missing interface.
		if (doAction == null) throw new NoInitDoActionException(IGetPointDo.class);
		doAction.doGetPoint(message.getPoint(), message.getRank());
	}
}
