/*
 * Holds a count and a list of VideoPercent entries.
 */
package com.syrerio.kids.fin.jsonbean;

import java.util.ArrayList;

public class VideoPercentList {
	long num = 0;
	public ArrayList<VideoPercent> list;
}
