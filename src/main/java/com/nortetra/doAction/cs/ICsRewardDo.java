package com.nortetra.doAction.cs;

/**
 * 排名奖励: state 1 granted, 0 already taken
 */
public interface ICsRewardDo {
	/**
	 * reward means something only with state 1. State 0 grants nothing.
	 */
	void doCsReward(int state, int reward);
}
