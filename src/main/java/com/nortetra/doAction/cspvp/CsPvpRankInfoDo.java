/*
 * Callback interface delivering code, rank, point, reward type and a reward info string.
 */
package com.nortetra.doAction.cspvp;

public interface CsPvpRankInfoDo {
	void CsPvpRankInfo(int code, int rank, int point, int rewardType, String rewardInfo);
}
