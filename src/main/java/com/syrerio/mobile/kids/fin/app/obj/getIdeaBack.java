package com.syrerio.mobile.kids.fin.app.obj;

import android.net.Uri;

import com.syrerio.mobile.kids.fin.app.net.GsonAjax;

/**
 * Request and reply of getIdeaBack: sends the user's feedback of one type (BUG, SUGGEST, CONSULT
 * or OTHER) with the QQ number or e-mail to answer to. Status 1 means received.
 */
public class getIdeaBack extends GsonAjax {
	String userId;
	String type;
	String idea_content;
	String contact;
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

	public void setContact(String contact) {
		this.contact = contact;
	}

	public int getStatus() {
		return status;
	}

	@Override
	public String getUrl() {
		return urls + "/getIdeaBack?userId=" + userId + "&type=" + type + "&content=" + Uri.encode(idea_content) + "&contact=" + Uri.encode(contact);
	}
}
