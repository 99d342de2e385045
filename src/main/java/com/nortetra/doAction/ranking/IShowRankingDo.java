package com.nortetra.doAction.ranking;

import com.nortetra.pojo.PvpUserRankPoint;

import java.util.List;

/**
 * 排行榜 of the scene, then the player's own rank (0 = none)
 */
public interface IShowRankingDo {
	/**
	 * ranks covers a single scene. myRank 0 means the player is unranked there.
	 */
	void doShowRanking(List<PvpUserRankPoint> ranks, int myRank);
}
