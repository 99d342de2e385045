package com.nortetra.doAction.exchange;

/**
 * 兑换码: state 1 exchanged, 2 already used by this device, 0 no such code
 */
public interface IExchangeDo {
	/**
	 * reward describes what was granted, and only state 1 grants it.
	 */
	void doExchange(int state, String reward);
}
