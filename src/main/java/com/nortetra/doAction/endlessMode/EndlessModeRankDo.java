/*
 * Callback interface; pvpRank hands implementers a list of PvpUserRankPoint entries.
 */
package com.nortetra.doAction.endlessMode;

import com.nortetra.pojo.PvpUserRankPoint;

import java.util.List;

public interface EndlessModeRankDo {
	void pvpRank(List<PvpUserRankPoint> ranks);
}
