/*
 * Callback that receives the top ranking entries as PvpUserRankPoint objects.
 */
package com.nortetra.doAction.newrank;

import com.nortetra.pojo.PvpUserRankPoint;

import java.util.List;

/**
 * 排行榜前N名
 */
public interface IGetRankTopDo {
	void doGetRankTop(List<PvpUserRankPoint> ranks);
}
