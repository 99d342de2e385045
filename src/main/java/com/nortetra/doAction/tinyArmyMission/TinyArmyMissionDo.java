package com.nortetra.doAction.tinyArmyMission;

/**
 * 小兵团每日任务: the mission fields in the order of the reply.
 */
public interface TinyArmyMissionDo {
	/**
	 * The parameters follow the reply's field order, so keep both aligned when either changes.
	 */
	void tinyArmyMission(int type, String mac, int channelId, int mission_type, int m_times_num, int m_times_maxNum,
			int m_cur_diff, int m_need_star, int m_prod_type1, int m_prod_num1, int m_prod_type2, int m_prod_num2, int exp,
			String dateTime, String str, int need_award);
}
