package com.syrerio.mobile.kids.fin.app.obj;

import android.net.Uri;

import com.syrerio.mobile.kids.fin.app.net.GsonAjax;

/**
 * Request and reply of registerByUnameAjax: registers a user name with its password and e-mail.
 * Status 1 gives the new user id, any other status the reason in msg.
 */
public class registerByUnameAjax extends GsonAjax {
	String uname;
	String username;
	String password;
	String email;
	int status;
	long userId;
	String msg;

	public void setUname(String uname) {
		this.uname = uname;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setEmail(String email) {
		this.email = email;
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
		// Uri.encode percent-encodes every value, so spaces, & or = in a name, password or e-mail
		// stay inside their own parameter. uname and username are two separate parameters, each
		// set by its own setter.
		return urls + "/registerByUnameAjax?uname=" + Uri.encode(uname) + "&username=" + Uri.encode(username)
				+ "&password=" + Uri.encode(password) + "&email=" + Uri.encode(email);
	}
}
