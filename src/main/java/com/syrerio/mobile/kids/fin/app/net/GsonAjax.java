package com.syrerio.mobile.kids.fin.app.net;

/**
 * getJsonResponse parses into the runtime class of the passed object, so subclasses declare the
 * JSON fields.
 */
public class GsonAjax {
	protected String urls;

	/**
	 * @return the url
	 */
	public String getUrl() {
		return urls;
	}

	/**
	 * @param urls
	 *            the url to set
	 */
	public void setUrl(String urls) {
		this.urls = urls;
	}
}
