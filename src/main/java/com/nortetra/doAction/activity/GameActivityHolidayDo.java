/*
 * Callback that receives the holiday activity list as plain strings.
 */
package com.nortetra.doAction.activity;

import java.util.List;

/**
 * 节日活动列表
 */
public interface GameActivityHolidayDo {
	void gameActivityHoliday(List<String> activitys);
}
