package com.nortetra.doAction.ranking;

/**
 * 提交分数回调: the player's rank in the scene and the best point held.
 */
public interface ISumitGamePointDo {
	/**
	 * point is the best point held, which may be higher than the one just sent.
	 */
	void doSumitGamePoint(int rank, int point);
}
