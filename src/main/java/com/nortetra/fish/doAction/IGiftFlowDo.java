package com.nortetra.fish.doAction;

/**
 * 流量礼包: state 1 granted, 0 already taken
 */
public interface IGiftFlowDo {
	/**
	 * Only the state comes back, so keep the phone if it is needed later.
	 */
	void doGiftFlow(int state);
}
