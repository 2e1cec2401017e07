/*
 * Holds one watch-progress entry: a float percent, an image, and time, count and id values.
 */
package com.syrerio.kids.fin.jsonbean;

public class VideoPercent {
	public float percent = 0;
	public String img;
	long totalTime = 0;
	long watchedNum = 0;
	long cid = 0;
	long id = 0;   
}
