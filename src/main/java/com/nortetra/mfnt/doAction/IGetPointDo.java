package com.nortetra.mfnt.doAction;

/**
 * 杯赛积分 and rank (0 = none)
 */
public interface IGetPointDo {
	/**
	 * Receives point and rank in that order; rank 0 means unranked.
	 */
	void doGetPoint(int point, int rank);
}
