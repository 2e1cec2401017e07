/*
 * Setters fill the query of one account-data request and getters read the reply's fields; getUrl
 * joins the inherited base urls with userId, site and version, so all three must be set before the
 * request is built.
 */
package com.syrerio.mobile.kids.fin.app.obj;

import com.syrerio.mobile.kids.fin.app.net.GsonAjax;

/**
 * Request and reply of getUserInfoAjax: the account data of one user.
 */
public class getUserInfoAjax extends GsonAjax {
	long userId;
	String site;
	String version;
	int status;
	String userName;
	String nickName;
	String email;
	String registerData;
	String loginData;

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getStatus() {
		return status;
	}

	public String getUserName() {
		return userName;
	}

	public String getNickName() {
		return nickName;
	}

	public String getEmail() {
		return email;
	}

	public String getRegisterData() {
		return registerData;
	}

	public String getLoginData() {
		return loginData;
	}

	@Override
	public String getUrl() {
		// An unset site or version goes into the query as the text null, and an unset userId as 0.
		return urls + "/getUserInfoAjax?userId=" + userId + "&site=" + site + "&version=" + version;
	}
}
