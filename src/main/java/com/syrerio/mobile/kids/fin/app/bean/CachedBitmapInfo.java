package com.syrerio.mobile.kids.fin.app.bean;

/**
 * An image's bytes with where they came from: the url, the caller's tag, the server's
 * Last-Modified time and whether the server said the image was not modified.
 */
public final class CachedBitmapInfo {

	public String url;
	public String tag;
	public byte[] bitmap;
	/**
	 * Kept as text, not as a parsed time.
	 */
	public String servertime;
	public boolean notModified;
}
