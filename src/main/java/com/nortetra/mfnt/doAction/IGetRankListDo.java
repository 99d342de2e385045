/*
 * Callback that receives the rank rows parsed by MfntGetRankList.
 */
package com.nortetra.mfnt.doAction;

import com.nortetra.pojo.PvpUserRankPoint;

import java.util.List;

/**
 * 杯赛排行榜 (type = how many)
 */
public interface IGetRankListDo {
	void doGetRankList(List<PvpUserRankPoint> ranks);
}
