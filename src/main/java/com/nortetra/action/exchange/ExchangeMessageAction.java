/*
 * Hands the state and reward of each decoded exchange-code reply to the IExchangeDo set by
 * setDoAction, through one instance built when the class loads.
 */
package com.nortetra.action.exchange;

import com.nortetra.action.AbstractAction;
import com.nortetra.doAction.exchange.IExchangeDo;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.exchange.ExchangeMessage;

/**
 * 兑换码: state 1 exchanged, 2 already used by this device, 0 no such code
 */
public class ExchangeMessageAction extends AbstractAction<ExchangeMessage> {
	private static ExchangeMessageAction action = new ExchangeMessageAction();

	private IExchangeDo doAction;

	public static ExchangeMessageAction getInstance() {
		return action;
	}

	public void setDoAction(IExchangeDo doAction) {
		this.doAction = doAction;
	}

	@Override
	public void doAction(ExchangeMessage message) throws NoInitDoActionException {
		// Without a callback the reply throws an exception naming IExchangeDo, so the reward is
		// not passed on.
		if (doAction == null) throw new NoInitDoActionException(IExchangeDo.class);
		doAction.doExchange(message.getState(), message.getReward());
	}
}
