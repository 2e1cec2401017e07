package com.syrerio.mobile.kids.fin.app.obj;

import com.syrerio.mobile.kids.fin.app.net.GsonAjax;

import java.util.List;

/**
 * Request and reply of getTag: the tags of one tag group.
 */
public class getTag extends GsonAjax {
	int tagGroupId;
	int status;
	List<Tag> list;

	public void setTagGroupId(int tagGroupId) {
		this.tagGroupId = tagGroupId;
	}

	public int getStatus() {
		return status;
	}

	public List<Tag> getList() {
		return list;
	}

	@Override
	public String getUrl() {
		// The id goes in as a plain number, for example tagGroupId 3 gives "/getTag?tagGroupId=3".
		return urls + "/getTag?tagGroupId=" + tagGroupId;
	}
}
