/*
 * Callback interface; implementers receive a list of PvpUserRankPoint entries.
 */
package com.nortetra.doAction.endlessMode;

import com.nortetra.pojo.PvpUserRankPoint;

import java.util.List;

public interface EndlessModeLastRankListDo {
	void endlessModeLastRankList(List<PvpUserRankPoint> list);
}
