package com.syrerio.mobile.kids.fin.app.obj;

/**
 * One cartoon of a movie list (getMovieList): its video id, name and poster.
 */
public class ListMovie {
	/**
	 * The video id, kept as a long like the other video ids.
	 */
	long id;
	String name;
	String img;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}
}
