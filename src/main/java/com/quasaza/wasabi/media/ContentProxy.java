/*
 * Runs a native local HTTP content proxy through one shared instance. start asks native code for a
 * port and keeps the one it is granted. setDataSource registers a media file and turns the
 * returned name and auth token into a loopback URL, while ping and stop forward directly to native
 * code. Every native call returns an int status that ErrorCodeException.checkResult turns into an
 * exception, and outputs come back in one-element arrays. Call start before setDataSource, since
 * port stays 0 until then.
 */
package com.quasaza.wasabi.media;

import com.quasaza.wasabi.ErrorCodeException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ContentProxy {
	
	/**
	 * Created lazily by getInstance; the private constructor keeps it the only instance.
	 */
	private static ContentProxy theProxy = null;
	
	private int authToken = 0;
	private int port = 0;
	
	public static final int DEFAULT_PORT = 0;
	
	private ContentProxy() {
		
	}
	
	public static synchronized ContentProxy getInstance() {
		if (theProxy == null) {
			theProxy = new ContentProxy();
		}
		
		return theProxy;
	}
	
	public synchronized void start(int portReq) throws ErrorCodeException {
		int[] portResult = new int [1];
		
		// checkResult throws before port is assigned, so a failed start keeps the previous port.
		ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.ContentProxy.start(portReq, portResult));
		port = portResult[0];
		
		System.out.println("Req: " + portReq + " got " + port);
	}
	
	public synchronized void start() throws ErrorCodeException {
		start(DEFAULT_PORT);
	}
	
	private synchronized String urlForFile(String filePath) {
		String url = null;
		
		try {
			// The encoded name follows /mm directly, and encoding escapes slashes and turns spaces
			// into plus signs: the name a/b c becomes a%2Fb+c.
			url = "http://127.0.0.1:" + port + "/mm" + URLEncoder.encode(filePath, "UTF-8") + "?authToken=" + authToken;
		} catch (UnsupportedEncodingException e) {
			//Should never get here
		}
		
		return url;
	}
	
	public synchronized String setDataSource(String filename, boolean enablePureAudioFix) throws ErrorCodeException, NullPointerException {
		if (filename == null) {throw new NullPointerException("filename parameter cannot be null"); }
		
		int[] authTokenResult = new int[1];
		String[] nameResult = new String [1];
		String url = null;
		int result = 0;
		
		// Only allowAudioOnly is set here, so no audio or video track is selected.
		result = com.quasaza.wasabi.media.jni.ContentProxy.setCurrentMedia(filename, new FileParsingParameters(enablePureAudioFix), authTokenResult, nameResult);
		ErrorCodeException.checkResult(result);
		
		// The token is read only after checkResult succeeds, so a failed call leaves the previous
		// token in place.
		this.authToken = authTokenResult[0];
		url = urlForFile(nameResult[0]);
		
		return url;
	}
	
	public synchronized String setDataSource(String filename, FileParsingParameters params) throws ErrorCodeException, NullPointerException {
		if (filename == null) {throw new NullPointerException("filename parameter cannot be null"); }
		// A null params gets the same defaults as the boolean overload called with false.
		if (params == null) {
			params = new FileParsingParameters(false);
		}
		
		int[] authTokenResult = new int[1];
		String[] nameResult = new String [1];
		String url = null;
		int result = 0;
		
		result = com.quasaza.wasabi.media.jni.ContentProxy.setCurrentMedia(filename, params, authTokenResult, nameResult);
		ErrorCodeException.checkResult(result);
		
		this.authToken = authTokenResult[0];
		url = urlForFile(nameResult[0]);
		
		return url;
	}
	
	public synchronized void ping() throws ErrorCodeException {
		ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.ContentProxy.ping());
	}
	
	public synchronized void stop() throws ErrorCodeException {
		ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.ContentProxy.stop());
	}
	
	/**
	 * The Set flags record whether setAudioTrack or setVideoTrack was called, since an untouched
	 * track id also reads 0.
	 */
	public static class FileParsingParameters {
		private int audioTrackId;
		private boolean audioTrackIsStrict;
		private boolean audioTrackSet;
		
		private int videoTrackId;
		private boolean videoTrackIsStrict;
		private boolean videoTrackSet;
		
		private boolean allowAudioOnly;
		
		public FileParsingParameters(boolean allowAudioOnly) {
			this.allowAudioOnly = allowAudioOnly;
		}
		
		public void setAudioTrack(int trackId, boolean isStrict) {
			audioTrackId = trackId;
			audioTrackIsStrict = isStrict;
			audioTrackSet = true;
		}
		
		public void setVideoTrack(int trackId, boolean isStrict) {
			videoTrackId = trackId;
			videoTrackIsStrict = isStrict;
			videoTrackSet = true;
		}
		
		public int getAudioTrackId() {
			return audioTrackId;
		}
		
		public boolean isAudioTrackStrict() {
			return audioTrackIsStrict;
		}
		
		public boolean isAudioTrackSet() {
			return audioTrackSet;
		}
		
		public int getVideoTrackId() {
			return videoTrackId;
		}
		
		public boolean isVideoTrackStrict() {
			return videoTrackIsStrict;
		}
		
		public boolean isVideoTrackSet() {
			return videoTrackSet;
		}
		
		public boolean doesAllowAudioOnly() {
			return allowAudioOnly;
		}
	}
}
