/*
 * Callback interface; implementers receive a code, task id, reward type and reward.
 */
package com.nortetra.doAction.cspvp;

public interface CsPvpGetRewardDo {
	void csPvpGetReward(int code, int taskId, int rewardType, int reward);
}
