/*
 * Keeps a process-wide record of how long cartoons have been played today, with a daily limit and
 * a sleep countdown. Three SyrerioTimeInterval objects time the playing, pause and buffering
 * states. Each start*Timer first calls stopLastTimer, which folds the running segment of the
 * current state into that state's total before the new start time is set. restoreInstance loads
 * today's total from SharedPreferencesManager, reset is expected before each playback, and
 * isCumulativePlayingTimeOut compares against the limit. saveInstance adds the played time to the
 * total and stores it under the current day string, while updatSleepTimeLeft counts the sleep
 * timer down by one second per call.
 */
package com.syrerio.kids.fin.utils;

import android.content.Context;
import android.text.TextUtils;

import com.syrerio.kids.fin.app.SharedPreferencesManager;
import com.syrerio.kids.fin.jsonbean.PlayerTimerInfo;
import com.syrerio.library.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 乐看时间管理器.
 */
public class SyrerioPlayerTimeManager {

	private static final String TAG = "SyrerioPlayerTimeManager";
	
	private static final int RESET_STATE = 0;
	private static final int PLAYING_STATE = 1;
	private static final int PAUSE_STATE = 2;
	private static final int BUFFERING_STATE = 3;
	
	private static SyrerioPlayerTimeManager mInstance = null;
	
	private SyrerioTimeInterval mPlayingInterval;
	private SyrerioTimeInterval mPauseInterval;
	private SyrerioTimeInterval mBufferingInterval;
	
	private long mPlayingIntervalTime	= 0; 	// ms, 需要累计.
	private long mPauseIntervalTime		= 0; 	// ms, 需要累计.
	private long mBufferingIntervalTime	= 0; 	// ms, 需要累计.
	
	/** 
	 * 记录每天看动画的累计时长.
	 * 1.每天零点清零.
	 * 2. 记录当前玩了多久.
	 * 3. 在用户完成一次观看之后，进行更新.
	 */
	private long mCumulativePlayingTime			= 0;	// ms: 单位ms.
	private long mCumulativePlayingTimeConfig	= 0;	// ms: 默认不控制.
	private int mSleepTimeConfig 				= 0;	// s: 按配置时间.

	private long mDeltaTime						= 0;	// ms: 根据mPlayingIntervalTime等变量，计算出切分到新一天后，多算的播放时长.
	
	private int mSleepTimeLeft					= 0;	// s: 剩余定时时间.
														// 定时逻辑: 配置是否生效(!= 0). 定时器(秒)做减法，直到为零后，定时到.
	
	private int mCurrentState					= RESET_STATE;
	
	private String mDay = null;
	
	SyrerioPlayerTimeManager() {
		reset();
	}
	
	/**
	 * 单例设计模式.
	 */
	public static SyrerioPlayerTimeManager getInstance() {
		// Created lazily on the first call; destroy clears it, so the next call builds a new
		// instance with zeroed totals.
		if (mInstance == null) {
	        mInstance = new SyrerioPlayerTimeManager();
        }
		
		return mInstance;
	}
	
	/**
	 * destroy 单例.
	 */
	public static void destroy() {
		if (mInstance != null) {
			mInstance.onDestroy();
			mInstance = null;
		}
	}
	
	public long getCumulativePlayingTimeConfig() {
		return mCumulativePlayingTimeConfig;
	}
	
	public void setCumulativePlayingTimeConfig(long config) {
		mCumulativePlayingTimeConfig = config;
	}
	
	public void restoreInstance(Context context) {
		// When nothing is stored, the current totals and day are kept unchanged.
		PlayerTimerInfo info = SharedPreferencesManager.getPlayerTimerInfo(context);
		
		if (info != null) {
			mDay = info.getDay();
			// Stored time is only reused if it was saved today; otherwise today's total starts
			// again at 0.
			if (!isToday(mDay)) {
				mCumulativePlayingTime	= 0;
				mDay = getStringDay(System.currentTimeMillis());
			} else {
				mCumulativePlayingTime	= info.getTime();
			}
			// The limit is restored on both branches.
			mCumulativePlayingTimeConfig = info.getCumulativeConfig();
		}
		
		// No split or already-counted time carries over from before the restore.
		mDeltaTime = 0;
	}
	
	public void saveInstance(Context context) {
		// mDeltaTime removes the part of the interval that belongs to the previous day after a
		// midnight split, or that was already added when the limit was reached, so it is not
		// counted twice.
		mCumulativePlayingTime += mPlayingIntervalTime - mDeltaTime;
		// Once in the total, the interval and the split are not counted again.
		mPlayingIntervalTime = 0;
		mDeltaTime = 0;
		
		if (!TextUtils.isEmpty(mDay)) {
			// Nothing is stored until a day string exists, for example one set by restoreInstance
			// or by a day change in isCumulativePlayingTimeOut.
			SharedPreferencesManager.settPlayerTimerInfo(context,
					new PlayerTimerInfo(mDay, mCumulativePlayingTime,
							mCumulativePlayingTimeConfig, mSleepTimeConfig));
		}
	}
	
	/**
	 * Only closes the running segment so its time lands in the matching total; storing is left to
	 * saveInstance.
	 */
	public void insertUserWatch(Context context) {
		stopLastTimer();
	}
	
	public int getSleepTimeConfig() {
		return mSleepTimeConfig;
	}

	public void setSleepTimeConfig(int config) {
		mSleepTimeConfig = config;
		// Setting a config restarts the countdown from the full value, and 0 turns the countdown
		// off.
		mSleepTimeLeft = mSleepTimeConfig; // 设置可配置的定时时间.
	}
	
	public long getCumulativePlayingTime() {
		return mCumulativePlayingTime;
	}

	public void setCumulativePlayingTime(long time) {
		mCumulativePlayingTime = time;
	}
	
	public String getLastPlayingDay() {
		String day = null;
		
		if (mPlayingInterval != null) {
			// Uses the start of the latest playing segment, which the last start, reset or stop
			// moved to the time of that call.
			long startTime = mPlayingInterval.getStartTime();
			Date date = new Date(startTime);
			
			SimpleDateFormat dayFmt = new SimpleDateFormat("yyyy-MM-dd");
			day = dayFmt.format(date);
		}
		
		return day;
	}
	
	public boolean updatSleepTimeLeft() {
		// Each call drops the counter by one but never below 0. The result is true only when a
		// countdown is configured and has reached 0; e.g. config 3 gives false, false, true, and
		// then true on every later call.
		if (mSleepTimeLeft > 0) {
			mSleepTimeLeft--;
		}
		
		boolean end = false;
		
		if (mSleepTimeConfig != 0) {
			if (mSleepTimeLeft <= 0) {
				end = true;
			}
		}
		
		LogUtils.d("updatSleepTimeLeft: end" + end + ", mSleepTimeConfig=" + mSleepTimeConfig + ", mSleepTimeLeft=" + mSleepTimeLeft);
		
		return end;
	}
	
	public String getStringFormatOfSleepTime() {
		// Seconds are turned into milliseconds and formatted as minutes and seconds.
		long time = mSleepTimeLeft * 1000; // ms.
		Date date = new Date(time);
		
		SimpleDateFormat myFmt = new java.text.SimpleDateFormat("mm:ss");
		return myFmt.format(date);
	}
	
	/**
	 * 每次播放动画的时候，要求先 reset.
	 * 不支持累计.
	 */
	public void reset() {
		// Existing interval objects are reused, and each gets a fresh start time and a zero sum
		// and count. The state goes to RESET, so the next stopLastTimer records nothing. The
		// *IntervalTime totals stay until a later stopLastTimer or saveInstance replaces them.
		if (mPlayingInterval != null) {
			mPlayingInterval.reset();
		} else {
			mPlayingInterval = new SyrerioTimeInterval();
		}
		
		if (mPauseInterval != null) {
			mPauseInterval.reset();
		} else {
			mPauseInterval = new SyrerioTimeInterval();
		}
		
		if (mBufferingInterval != null) {
			mBufferingInterval.reset();
		} else {
			mBufferingInterval = new SyrerioTimeInterval();
		}
		
		mCurrentState = RESET_STATE;
	}
	
	public boolean isPlayingState() {
		return (mCurrentState == PLAYING_STATE);
	}
	
	public boolean isPauseState() {
		return (mCurrentState == PAUSE_STATE);
	}
	
	public boolean isBufferingState() {
		return (mCurrentState == BUFFERING_STATE);
	}
	
	public void startPlayingTimer() {
		// Closes whatever state was running, so the time before this call is not counted as
		// playing.
		stopLastTimer();
		
		if (mPlayingInterval != null) {
			mPlayingInterval.setStartTime();
		}
		
		mCurrentState = PLAYING_STATE;
	}
	
	public long getPlayingTimerInterval() {
		return mPlayingIntervalTime; // ms. 如果有多次播放计时，则累加.
	}
	
	public int getPlayingTimerCount() {
		int count = 0;
		
		if (mPlayingInterval != null) {
			count = mPlayingInterval.getCount();
		}
		
		return count;
	}
	
	public void startPauseTimer() {
		stopLastTimer();
		
		if (mPauseInterval != null) {
			mPauseInterval.setStartTime();
		}
		
		mCurrentState = PAUSE_STATE;
	}
	
	public long getPauseTimerInterval() {
		return mPauseIntervalTime; // ms. 如果有多次等待计时，则累加.
	}
	
	public int getPauseTimerCount() {
		int count = 0;
		
		if (mPauseInterval != null) {
			count = mPauseInterval.getCount();
		}
		
		return count;
	}
	
	public void startBufferingTimer() {
		stopLastTimer();
		
		if (mBufferingInterval != null) {
			mBufferingInterval.setStartTime();
		}
		
		mCurrentState = PLAYING_STATE;
	}
	
	public long getBufferingTimerInterval() {
		return mBufferingIntervalTime; // ms. 如果有多次缓存计时，则累加.
	}
	
	public int getBufferingTimerCount() {
		int count = 0;
		
		if (mBufferingInterval != null) {
			count = mBufferingInterval.getCount();
		}
		
		return count;
	}
	
	public void stopLastTimer() {
		switch (mCurrentState) {
			case PLAYING_STATE: {
				if (mPlayingInterval != null) {
					// getTimeInterval returns the interval's running sum, so this assigns rather
					// than adds. E.g. 10 s of playing, a pause, then 5 s more of playing gives
					// 15000 at the next stop; the paused time is left out because
					// startPlayingTimer moves the start time.
					mPlayingIntervalTime = mPlayingInterval.getTimeInterval();
				}
				break;
			}
			case PAUSE_STATE: {
				if (mPauseInterval != null) {
					mPauseIntervalTime = mPauseInterval.getTimeInterval();
				}
				break;
			}
			case BUFFERING_STATE: {
				if (mBufferingInterval != null) {
					mBufferingIntervalTime = mBufferingInterval.getTimeInterval();
				}
				break;
			}
			case RESET_STATE:
			default:
				break;
		}
	}
	
	/**
	 * 累计播放动画是否超出允许播放的最大值.
	 */
	public boolean isCumulativePlayingTimeOut() {
		boolean timeOut = false;
		
		// A limit of 0 turns the check off.
		if (mCumulativePlayingTimeConfig != 0) {
			long currentTime = System.currentTimeMillis();
			
			if (mCurrentState == PLAYING_STATE) {
				long startTime = mPlayingInterval.getStartTime();
				
				if (isSameDay(startTime, currentTime)) {
					// The total so far is the stored time plus closed segments plus the open one.
					// E.g. 50 min stored, 5 min closed, 6 min open and a 60 min limit give 61 min,
					// so the total becomes 61 min and the same 11 min go into mDeltaTime for
					// saveInstance to subtract.
					if (mCumulativePlayingTime + mPlayingIntervalTime + (currentTime - startTime) >= mCumulativePlayingTimeConfig) {
						mCumulativePlayingTime += mPlayingIntervalTime + (currentTime - startTime);
						mDeltaTime += mPlayingIntervalTime + (currentTime - startTime);
						timeOut = true;
					}
				} else { // 切分上一天的结束时间.
					// Only the part after midnight counts for the new day. E.g. playing from 23:50
					// with no closed segments and checking at 00:10 gives 20 min played and 10 min
					// since midnight, so mDeltaTime becomes 10 min and the total becomes 10 min.
					mDeltaTime = (mPlayingIntervalTime + (currentTime - startTime)) - (getCurrentDayTime(currentTime));
					mCumulativePlayingTime = getCurrentDayTime(currentTime);
					mDay = getStringDay(currentTime);
					if (mCumulativePlayingTime >= mCumulativePlayingTimeConfig) {
						timeOut = true;
					}
				}
			} else {
				// 就拿最新的和已存储的对比，超过就是超过了
				String day = getStringDay(currentTime);
				if (TextUtils.isEmpty(mDay)) {
					// 尚无记录的日期，不判断超时.
				} else {
					if (day.compareToIgnoreCase(mDay) != 0) { // 用current与save的值对比，不同则切换到新的一天
						mDay = day;
						mCumulativePlayingTime = 0;
					} else {
						if (mCumulativePlayingTime >= mCumulativePlayingTimeConfig) {
							timeOut = true;
						}
					}
				}
			}
		}
		
		return timeOut;
	}
	
	private void onDestroy() {
		stopLastTimer();
	}
	
	private boolean isSameDay(long starttime, long endtime) {  
	    // Two times count as the same day when their day-of-month fields in the default time zone
	    // match.
	    Calendar today = Calendar.getInstance();
	    Calendar history = Calendar.getInstance();
	    
	    today.setTimeInMillis(endtime);
	    history.setTimeInMillis(starttime);
	    if (today.get(Calendar.DAY_OF_MONTH) == history.get(Calendar.DAY_OF_MONTH)) { // 判断是否同一天
	        return true;
	    }

	    return false;
	}
	
	private boolean isToday(String day) {
		// 判断存在的是否是今天.
		String today = getStringDay(System.currentTimeMillis());
		// An empty or null stored day never counts as today.
		if (!TextUtils.isEmpty(day) && !TextUtils.isEmpty(today)) {
			if (today.compareTo(day) == 0) {
				return true;
			}
		}
		
		return false;
	}
	
	// 当前时刻距离当天零点的时长(ms).
	private long getCurrentDayTime(long currentTime) {
		// For example, 00:10:00 gives 600000 ms.
		Calendar current = Calendar.getInstance();
		
		current.setTimeInMillis(currentTime);
		Calendar currentday = Calendar.getInstance();
		currentday.set(Calendar.YEAR, current.get(Calendar.YEAR));
		currentday.set(Calendar.MONTH, current.get(Calendar.MONTH));
		currentday.set(Calendar.DAY_OF_MONTH, current.get(Calendar.DAY_OF_MONTH));
		currentday.set(Calendar.HOUR_OF_DAY, 0);
		currentday.set(Calendar.MINUTE, 0);
		currentday.set(Calendar.SECOND, 0);
		
		return (currentTime - currentday.getTimeInMillis());
	}
	
	private String getStringDay(long time) {
		String day = null;
		
		Date date = new Date(time);
		
		// Uses the same yyyy-MM-dd format as getLastPlayingDay and the stored day, so the strings
		// can be compared directly.
		SimpleDateFormat dayFmt = new SimpleDateFormat("yyyy-MM-dd");
		day = dayFmt.format(date);
		
		return day;
	}

}
