package com.nortetra.fish.doAction;

/**
 * 关卡礼包: state 1 granted, 0 already taken
 */
public interface IGiftStageDo {
	/**
	 * stage is the stage the server answered for, as read from the reply.
	 */
	void doGiftStage(int stage, int state);
}
