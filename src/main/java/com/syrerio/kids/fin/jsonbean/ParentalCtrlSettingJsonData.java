package com.syrerio.kids.fin.jsonbean;

import java.util.List;

/**
 * Reply of the parental control settings request: the allowed age tags, the weekdays (1 Monday to
 * 7 Sunday) and the hours (0 to 24) in which playing is allowed, and the day's watching limit in
 * minutes (0 no limit).
 */
public class ParentalCtrlSettingJsonData extends SyrerioJsonBean {
	/**
	 * Null when absent; unlike the fields below, it has no default.
	 */
	List<KidAgeTagList> taglist;

	/**
	 * Defaults apply when the data omits a field: days 1 to 7, hours 0 to 24 (no limit).
	 */
	int startDay = 1;
	int endDay = 7;
	int startTime = 0;
	/**
	 * 24 is the end of the day, so 0 to 24 covers every hour.
	 */
	int endTime = 24;
	/**
	 * Minutes; 0 means no limit, not zero minutes allowed.
	 */
	int cumulativeTime = 0;

	public List<KidAgeTagList> getTaglist() {
		return taglist;
	}

	public int getStartDay() {
		return startDay;
	}

	public int getEndDay() {
		return endDay;
	}

	public int getStartTime() {
		return startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public int getCumulativeTime() {
		return cumulativeTime;
	}
}
