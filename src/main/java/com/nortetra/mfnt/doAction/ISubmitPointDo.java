package com.nortetra.mfnt.doAction;

/**
 * 杯赛提交分数: the reply gives the best point
 */
public interface ISubmitPointDo {
	/**
	 * Called with state first, then the best point.
	 */
	void doSubmitPoint(int state, int point);
}
