package com.syrerio.kids.fin.jsonbean;

/**
 * Identifies one episode to play: the video (or season) id, the one-based episode index and the
 * video's name once known.
 */
public class KidsVideoInfo {
	long videoId;
	/**
	 * One-based: the first episode is 1, not 0.
	 */
	int videoIdx;
	/**
	 * Null until setVideoName; the constructor sets only the ids.
	 */
	String videoName;

	public KidsVideoInfo(long videoId, int videoIdx) {
		this.videoId = videoId;
		this.videoIdx = videoIdx;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}
}
