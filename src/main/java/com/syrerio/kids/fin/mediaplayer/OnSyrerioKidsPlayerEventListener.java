package com.syrerio.kids.fin.mediaplayer;

/**
 * SyrerioKidsPlayer event listener.
 */
public interface OnSyrerioKidsPlayerEventListener {
	/**
	 * Playered onStart event.
	 */
	public void onStart();

	/**
	 * Playered onPrepared event.
	 */
	public void onPrepared(boolean isPlaying);

	/**
	 * Playered onPause event.
	 */
	public void onPause();

	/**
	 * Playered onBuffering event.
	 */
	public void onBuffering(boolean isBuffering);

	/**
	 * Playered onError event.
	 */
	public void onError(int what, String errorMsg);

	/**
	 * Playered onCompletion event.
	 */
	public void onCompletion();

	/**
	 * Player preparing time out.
	 */
	public void onPreparingTimeOut();

	/**
	 * Player sleep time out.
	 */
	public void onSleepTimeOut();

	/**
	 * Player cumulate time out.
	 */
	public void onCumulateTimeOut();

	/**
	 * update current time.
	 */
	public void updateCurrentPosition(long currentTime);
	
	/**
	 * Playered onPlayerStop event.
	 */
	public void onPlayerStop();
}
