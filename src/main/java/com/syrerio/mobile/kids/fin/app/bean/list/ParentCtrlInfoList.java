/*
 * Holds a parental-control reply: a status and msg, int settings for the day and time window, the
 * cumulative time and the language, plus age-limit and time-limit lists. Each method just reads or
 * writes one field.
 */
package com.syrerio.mobile.kids.fin.app.bean.list;

import com.syrerio.mobile.kids.fin.app.bean.item.AgeLimitCtrlInfo;
import com.syrerio.mobile.kids.fin.app.bean.item.TimeLimitCtrlInfo;

import java.util.List;

public final class ParentCtrlInfoList {

	String msg;
	/**
	 * All ints default to 0 until set, so an unfilled day range reads as 0 to 0 and not as a full
	 * week.
	 */
	int status, startTime,cumulativeTime, endDay, startDay,language,endTime;
	List<AgeLimitCtrlInfo> taglist;
	List<TimeLimitCtrlInfo> timelist;

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getStartTime() {
		return startTime;
	}
	
	public void setCumulativeTime(int cumulativeTime) {
		this.cumulativeTime = cumulativeTime;
	}

	public int getCumulativeTime() {
		return cumulativeTime;
	}
	
	public void setEndDay(int endDay) {
		this.endDay = endDay;
	}

	public int getEndDay() {
		return endDay;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
	
	public void setStartDay(int startDay) {
		this.startDay = startDay;
	}

	public int getStartDay() {
		return startDay;
	}
	
	public void setLanguage(int language) {
		this.language = language;
	}

	public int getLanguage() {
		return language;
	}
	
	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public int getEndTime() {
		return endTime;
	}
	
	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

	/**
	 * The accessor names differ from the fields they touch: setAgeLimitList and getAgeLimitList
	 * use taglist, and the time-limit pair uses timelist, so a reflection-based mapper sees the
	 * field names. Both keep the caller's list object.
	 */
	public void setAgeLimitList(List<AgeLimitCtrlInfo> list) {
		taglist = list;
	}

	public List<AgeLimitCtrlInfo> getAgeLimitList() {
		return taglist;
	}

	public void setTimeLimitList(List<TimeLimitCtrlInfo> list) {
		timelist = list;
	}

	public List<TimeLimitCtrlInfo> getTimeLimitList() {
		return timelist;
	}
	


}
