/*
 * Holds parental-control settings and turns part of them into a JSON request body. The setters
 * fill the fields, and getData or jsonDataStr then writes only the age tag list, cumulativeTime
 * and language; the day, time, status and msg fields stay out of that JSON.
 */
package com.syrerio.mobile.kids.fin.app.bean.list;

import android.util.Log;

import com.syrerio.mobile.kids.fin.app.bean.item.AgeTagList;
import com.syrerio.mobile.kids.fin.app.bean.item.TimeList;

import java.util.List;

import org.json.JSONException;
import org.json.JSONStringer;

public class ParentalCtrlSetting {

	public static final int DEFAULT_START_TIME = 0;
	public static final int DEFAULT_END_TIME = 24;
	public static final int DEFAULT_START_WEEKDAY = 1;
	public static final int DEFAULT_END_WEEKDAY = 7;

	/**
	 * These codes are meant for the language field, but setLanguage stores any int, and
	 * jsonDataStr writes it as given.
	 */
	public static final int LANGUAGE_TYPE_NONE = 0;
	public static final int LANGUAGE_TYPE_EN = 1;
	public static final int LANGUAGE_TYPE_CN = 2;
	/**
	 * jsonDataStr writes every taglist entry whatever the list's size.
	 */
	public static final int AGELIST_SIZE_MAX = 3;

	private int startDay;
	private int endDay;
	private int startTime;
	private int endTime;
	private int cumulativeTime;
	private int status;
	private int language;
	private String msg;
	private List<AgeTagList> taglist;
	private List<TimeList> timelist;

	
	
	public int getStartDay() {
		return startDay;
	}

	public void setStartDay(int startDay) {
		this.startDay = startDay;
	}

	public int getEndDay() {
		return endDay;
	}

	public void setEndDay(int endDay) {
		this.endDay = endDay;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public int getLanguage() {
		return language;
	}

	public void setLanguage(int language) {
		this.language = language;
	}

	public int getCumulativeTime() {
		return cumulativeTime;
	}

	public void setCumulativeTime(int cumulativeTime) {
		this.cumulativeTime = cumulativeTime;
	}

	public List<AgeTagList> getAgeTaglist() {
		return taglist;
	}

	public void setAgeTaglist(List<AgeTagList> params) {
		this.taglist = params;
	}

	public List<TimeList> getTimelist() {
		return timelist;
	}

	public void setTimelist(List<TimeList> timelist) {
		this.timelist = timelist;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Returns null when serialization fails, so callers must handle a null body.
	 */
	public String getData() {
		return jsonDataStr();
	}

	// Serializes the age tag list, cumulative time and language as JSON
	public String jsonDataStr() {
		JSONStringer jsonstr = new JSONStringer();
		try {
			jsonstr.object();
			// The taglist key is left out entirely when the list is null or empty, so the output
			// never has an empty array. Each entry becomes an object holding id and able.
			if (taglist != null && taglist.size() > 0){
				jsonstr.key("taglist");
				jsonstr.array();
				for (AgeTagList param : taglist) {
					Log.i("ParentalCtrlSetting", "jsonDataStr id=" + param.getId()+", able="+ param.getAble());
					jsonstr.object();
					jsonstr.key("id");
					jsonstr.value(param.getId());
					jsonstr.key("able");
					jsonstr.value(param.getAble());
					jsonstr.endObject();
				}
				jsonstr.endArray();
			}
			// This logs the text before the object is closed.
			Log.i("json", jsonstr.toString());
			// cumulativeTime and language are always written, even when they are 0. Example: one
			// tag with id 3 and able 1, cumulativeTime 60 and language 2 give
			// {"taglist":[{"id":3,"able":1}],"cumulativeTime":60,"language":2}.
			jsonstr.key("cumulativeTime");
			jsonstr.value(cumulativeTime);
			jsonstr.key("language");
			jsonstr.value(language);
			jsonstr.endObject();
			Log.i("json", jsonstr.toString());
			return jsonstr.toString();
		} catch (JSONException e) {
			// The error is only printed, and null goes back to the caller in place of any partial
			// JSON.
			e.printStackTrace();
			return null;
		}
	}

}
