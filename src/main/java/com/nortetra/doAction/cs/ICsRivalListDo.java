package com.nortetra.doAction.cs;

import com.nortetra.pojo.CsPvpRank;

import java.util.List;

/**
 * 对手列表: the players nearest in combat power
 */
public interface ICsRivalListDo {
	/**
	 * Rivals are chosen by closeness in combat power, not by ranking place.
	 */
	void doRivalList(List<CsPvpRank> rivals);
}
