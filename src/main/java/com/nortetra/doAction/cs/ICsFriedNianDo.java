package com.nortetra.doAction.cs;

import com.nortetra.pojo.CsPvpRank;

import java.util.List;

/**
 * 炸年兽: top three by damage, then the player's own total
 */
public interface ICsFriedNianDo {
	/**
	 * damage is the player's own total, whether or not the player appears in tops.
	 */
	void doFriedNian(List<CsPvpRank> tops, int damage);
}
