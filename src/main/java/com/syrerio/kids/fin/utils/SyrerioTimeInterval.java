/*
 * Measures wall-clock time in milliseconds across checkpoints: each getTimeInterval call adds the
 * time since the last start or checkpoint to a running sum and counts the call.
 */
package com.syrerio.kids.fin.utils;

public class SyrerioTimeInterval {

	private long mStartTime = 0; // start time, UTC (milliseconds).
	private long mInterval;
	private int mCount;
	
	public SyrerioTimeInterval() {
		reset();
	}
	
	/**
	 * 重新初始化.
	 */
	public void reset() {
		setStartTime();
		mInterval = 0;
		mCount = 0;
	}

	public void setStartTime() {
		mStartTime = System.currentTimeMillis();
	}

	public long getStartTime() {
		return mStartTime;
	}

	/**
	 * 获取当前时间点与上一次计时点的时间间隔(ms). 累计计算哦.
	 */
	public long getTimeInterval() {
		long currentTime = System.currentTimeMillis();
		
		// E.g. a start at 1000 and calls at 1500 and 1800 return 500 and then 800, with a count of
		// 2.
		mInterval += currentTime - mStartTime;
		mStartTime = currentTime;
		++mCount;
		
		return mInterval;
	}
	
	public int getCount() {
		return mCount;
	}
	
}
