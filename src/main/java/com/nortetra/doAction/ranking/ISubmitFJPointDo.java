package com.nortetra.doAction.ranking;

/**
 * 提交分数回调 (FJ): the player's rank in the scene and the best point held.
 */
public interface ISubmitFJPointDo {
	/**
	 * point is the best point held, which may be higher than the one just sent.
	 */
	void doSubmitFJPoint(int rank, int point);
}
