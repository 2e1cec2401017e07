/*
 * Holds a status, a message and tag entries, plus day and time bounds that default to 1 to 7 and 0
 * to 24.
 */
package com.syrerio.kids.fin.jsonbean;

import java.util.ArrayList;

public class ParcentCtrlList {
	private int status = 0;
	
	String msg;
	public ArrayList<ParcentCtrlInfo> taglist;

	public int cumulativeTime = 0;
	public int startDay = 1;
	public int endDay = 7;
	public int language = 0;
	public int startTime = 0;
	public int endTime = 24;
	
	public int getStatus() {
		return status;
	}
}
