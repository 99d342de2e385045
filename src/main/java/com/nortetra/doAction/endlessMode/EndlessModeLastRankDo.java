/*
 * Callback interface; implementers receive a code, a rank and a score.
 */
package com.nortetra.doAction.endlessMode;

public interface EndlessModeLastRankDo {
	void endlessModeLastRank(int code, int rank, int score);
}
