/*
 * Callback interface delivering a code, a max point, a rank and a total.
 */
package com.nortetra.doAction.endlessMode;

public interface EndlessModeRankInfoDo {
	void endlessModeRankInfo(int code, int maxPoint, int rank, int total);
}
