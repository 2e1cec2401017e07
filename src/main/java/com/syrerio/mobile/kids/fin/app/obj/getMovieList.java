package com.syrerio.mobile.kids.fin.app.obj;

import com.syrerio.mobile.kids.fin.app.net.GsonAjax;

import java.util.List;

/**
 * Request and reply of getMovieList: the cartoons of one list type, filtered by an age tag (p1)
 * and a language tag (p2); 0 means no filter. Type 3 is the user's favourites.
 */
public class getMovieList extends GsonAjax {
	long userId;
	/**
	 * 3 asks for the user's favourites.
	 */
	int type;
	/**
	 * p1 is the age tag id and p2 the language tag id. 0 for either means no filter on it.
	 */
	int p1;
	int p2;
	int status;
	List<ListMovie> list;

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setP1(int p1) {
		this.p1 = p1;
	}

	public void setP2(int p2) {
		this.p2 = p2;
	}

	public int getStatus() {
		return status;
	}

	public List<ListMovie> getList() {
		return list;
	}

	/**
	 * Built from the base URL set with setUrl and the fields above; the whole list is asked for
	 * (start 1, end -1).
	 */
	@Override
	public String getUrl() {
		return urls + "/getMovieList?userId=" + userId + "&type=" + type + "&p1=" + p1
				+ "&p2=" + p2 + "&start=1&end=-1";
	}
}
