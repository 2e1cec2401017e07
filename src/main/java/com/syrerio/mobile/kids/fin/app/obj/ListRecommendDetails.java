package com.syrerio.mobile.kids.fin.app.obj;

/**
 * One item of a recommendation section (getListRecommendDetail). itype says what a tap does: 2
 * opens the details of vid, 3 plays episode vidx of vid (video type vtype), 4 shows url in the
 * page's web view, 5 opens payment, 6 opens url in the browser.
 */
public class ListRecommendDetails {
	String img;
	String name;
	/**
	 * Used only when itype is 4 or 6.
	 */
	String url;
	int itype;
	long vid;
	/**
	 * The episode to play. It only matters when itype is 3.
	 */
	long vidx;
	int vtype;
	int free;

	public String getImg() {
		return img;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public int getItype() {
		return itype;
	}

	public long getVid() {
		return vid;
	}

	public long getVidx() {
		return vidx;
	}

	public int getVtype() {
		return vtype;
	}

	public int getFree() {
		return free;
	}
}
