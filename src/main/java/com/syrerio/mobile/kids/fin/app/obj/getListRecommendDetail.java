package com.syrerio.mobile.kids.fin.app.obj;

import com.syrerio.mobile.kids.fin.app.net.GsonAjax;

import java.util.List;

/**
 * Request and reply of getListRecommendDetail: the items of one recommendation section and the
 * section's kind (type 1 poster carousel, 2 topic strip, 3 two-column list).
 */
public class getListRecommendDetail extends GsonAjax {
	int id;
	int status;
	/**
	 * 1 poster carousel, 2 topic strip, 3 two-column list.
	 */
	int type;
	List<ListRecommendDetails> list;

	public void setId(int id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public int getType() {
		return type;
	}

	public List<ListRecommendDetails> getList() {
		return list;
	}

	@Override
	public String getUrl() {
		// Only the section id is sent, with no user id.
		return urls + "/getListRecommendDetail?id=" + id;
	}
}
