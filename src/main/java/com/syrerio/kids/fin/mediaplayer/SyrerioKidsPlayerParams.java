package com.syrerio.kids.fin.mediaplayer;

import android.content.Context;

/**
 * SyrerioKidsPlayer parameter object.
 */
public final class SyrerioKidsPlayerParams {
	private Context mContext = null;
	private String mUrl = null;
	private long mSeekPosition = 0;
	private boolean mUseCache = false;
	private boolean mIsRepeat = false;

	/**
	 * Constructor.
	 * 
	 * @param ctx
	 * @param url
	 */
	public SyrerioKidsPlayerParams(Context ctx, String url) {
		// Defaults to a seek position of 0 with both the cache and repeat flags off.
		this(ctx, url, 0, false, false);
	}

	/**
	 * Constructor.
	 * 
	 * @param ctx
	 * @param url
	 * @param seekPosition
	 */
	public SyrerioKidsPlayerParams(Context ctx, String url, long seekPosition) {
		this(ctx, url, seekPosition, false, false);
	}

	/**
	 * Constructor.
	 * 
	 * @param ctx
	 * @param url
	 * @param seekPosition
	 * @param isRepeat
	 */
	public SyrerioKidsPlayerParams(Context ctx, String url, long seekPosition,
			boolean isRepeat) {
		// The cache flag is always false through this overload; only the five-argument constructor
		// can turn it on.
		this(ctx, url, seekPosition, false, isRepeat);
	}

	/**
	 * Constructor.
	 * 
	 * @param ctx
	 * @param url
	 * @param seekPosition
	 * @param useCache
	 * @param isRepeat
	 */
	public SyrerioKidsPlayerParams(Context ctx, String url, long seekPosition,
			boolean useCache, boolean isRepeat) {
		// The values are stored exactly as given, with no null or range check, so getUrl and
		// getContext can return null.
		mContext = ctx;
		mUrl = url;
		mSeekPosition = seekPosition;
		mUseCache = useCache;
		mIsRepeat = isRepeat;
	}

	/**
	 * Get playered start seek position.
	 * 
	 * @return seek position.
	 */
	public long getSeekPosition() {
		return mSeekPosition;
	}

	/**
	 * Get playered end repeat flag.
	 * 
	 * @return repeat flag.
	 */
	public boolean isRepeat() {
		return mIsRepeat;
	}

	/**
	 * Get playered start use cache flag.
	 * 
	 * @return use cache flag.
	 */
	public boolean useCache() {
		return mUseCache;
	}

	/**
	 * Get playered url.
	 * 
	 * @return playered url.
	 */
	public String getUrl() {
		return mUrl;
	}

	/**
	 * Get playered Context.
	 * 
	 * @return playered Context.
	 */
	public Context getContext() {
		return mContext;
	}

}
