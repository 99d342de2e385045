package com.nortetra.doAction.newrank;

import com.nortetra.pojo.PvpUserRankPoint;

import java.util.List;

/**
 * 好友排行榜 (friends and the player)
 */
public interface IGetFrinedRankListDo {
	/**
	 * The player's own entry appears in this list alongside the friends.
	 */
	void doGetFriendRankList(List<PvpUserRankPoint> ranks);
}
