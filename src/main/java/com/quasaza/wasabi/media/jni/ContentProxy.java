/*
 * Declares the native entry points; each returns an int status, and outputs come back through
 * one-element arrays.
 */
package com.quasaza.wasabi.media.jni;

public class ContentProxy {
	public static native int start(int portReq, int [] portResult);
	public static native int ping();
	public static native int stop();
	
	public static native int setCurrentMedia(String filename, com.quasaza.wasabi.media.ContentProxy.FileParsingParameters params, int[] authToken, String[] name);
}
