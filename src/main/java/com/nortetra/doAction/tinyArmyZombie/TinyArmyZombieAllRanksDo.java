/*
 * Callback interface passing score, kill and distance values with their maxima, plus rank info
 * strings.
 */
package com.nortetra.doAction.tinyArmyZombie;

public interface TinyArmyZombieAllRanksDo {

	void tinyArmyZombieAllRanks(String code, int score, int killNum, int distance,
			int maxScore, int maxKillNum, int maxDistance, int shootTimes, String rankInfo, String topRankInfo, String messName);
}
