package com.syrerio.kids.fin.jsonbean;

/**
 * The player's saved time record: the day it belongs to, the time played that day, the
 * cumulative playing limit and the sleep timer setting.
 */
public class PlayerTimerInfo {
	/**
	 * The day is kept as text and not parsed here.
	 */
	String day;
	long time;
	long cumulativeConfig;
	long sleepConfig;

	/**
	 * Has no setters, so a changed value means building a new record.
	 */
	public PlayerTimerInfo(String day, long time, long cumulativeConfig, long sleepConfig) {
		this.day = day;
		this.time = time;
		this.cumulativeConfig = cumulativeConfig;
		this.sleepConfig = sleepConfig;
	}

	public String getDay() {
		return day;
	}

	public long getTime() {
		return time;
	}

	public long getCumulativeConfig() {
		return cumulativeConfig;
	}

	public long getSleepConfig() {
		return sleepConfig;
	}
}
