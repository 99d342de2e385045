package com.nortetra.doAction.newrank;

import com.nortetra.pojo.PvpUserRankPoint;

import java.util.List;

/**
 * 新排行榜, then the player's rank (0 = none) and point
 */
public interface IGetRankingDo {
	/**
	 * myRank 0 means the player is unranked. myPoint still arrives in that case.
	 */
	void doGetRanking(List<PvpUserRankPoint> ranks, int myRank, int myPoint);
}
