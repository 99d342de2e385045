/*
 * Fans the score-submit reply out to two independently registered callbacks; either one may be
 * left unset. Both receive the same rank and point read from the message.
 */
package com.nortetra.action.ranking;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.ranking.ISubmitFJPointDo;
import com.nortetra.doAction.ranking.ISumitGamePointDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.ranking.SumitGamePointMessage;

/**
 * 提交分数: the reply goes to each callback that is set.
 */
public class SumitGamePointMessageAction extends AbstractAction<SumitGamePointMessage> {
	private static SumitGamePointMessageAction action = new SumitGamePointMessageAction();

	private ISumitGamePointDo sumitGamePointDoImpl;

	private ISubmitFJPointDo submitFJPointDoImpl;

	public static SumitGamePointMessageAction getInstance() {
		return action;
	}

	public void setSumitGamePointDoImpl(ISumitGamePointDo sumitGamePointDoImpl) {
		this.sumitGamePointDoImpl = sumitGamePointDoImpl;
	}

	public void setSubmitFJPointDoImpl(ISubmitFJPointDo submitFJPointDoImpl) {
		this.submitFJPointDoImpl = submitFJPointDoImpl;
	}

	@Override
	public void doAction(SumitGamePointMessage message) throws NoInitDoActionException {
		// This fails only when both callbacks are missing. The exception then names
		// ISumitGamePointDo, even though setting either callback would have been enough.
		if (sumitGamePointDoImpl == null && submitFJPointDoImpl == null) {
			throw new NoInitDoActionException(ISumitGamePointDo.class);
		}
		if (sumitGamePointDoImpl != null) {
			// This callback is called first when both are set; if it throws, the FJ callback is
			// not reached for that reply.
			sumitGamePointDoImpl.doSumitGamePoint(message.getRank(), message.getPoint());
		}
		if (submitFJPointDoImpl != null) {
			submitFJPointDoImpl.doSubmitFJPoint(message.getRank(), message.getPoint());
		}
	}
}
