package com.syrerio.mobile.kids.fin.app.obj;

import android.net.Uri;

import com.syrerio.mobile.kids.fin.app.net.GsonAjax;

/**
 * Request and reply of loginAjax: signs a user in by name and password. Status 1 gives the user
 * id, any other status the reason in msg.
 */
public class loginAjax extends GsonAjax {
	String loginname;
	String password;
	int status;
	long userId;
	String msg;

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getStatus() {
		return status;
	}

	public long getUserId() {
		return userId;
	}

	public String getMsg() {
		return msg;
	}

	@Override
	public String getUrl() {
		// Uri.encode percent-encodes the name and password, so an & or = typed in either stays
		// inside its own parameter and cannot start a new one.
		return urls + "/loginAjax?loginname=" + Uri.encode(loginname) + "&password=" + Uri.encode(password);
	}
}
