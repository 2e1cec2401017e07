package com.syrerio.mobile.kids.fin.app.obj;

import android.net.Uri;

import com.syrerio.mobile.kids.fin.app.net.GsonAjax;

/**
 * Request and reply of getIdeaBack: sends the user's feedback of one type (BUG, SUGGEST, CONSULT
 * or OTHER). Status 1 means received.
 */
public class getIdeaBack extends GsonAjax {
	String userId;
	String type;
	String idea_content;
	int status;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setIdea_content(String idea_content) {
		this.idea_content = idea_content;
	}

	public int getStatus() {
		return status;
	}

	@Override
	public String getUrl() {
		// Only the content is url-encoded, so a space becomes %20. userId and type go into the url
		// as they are.
		return urls + "/getIdeaBack?userId=" + userId + "&type=" + type + "&content=" + Uri.encode(idea_content);
	}
}
