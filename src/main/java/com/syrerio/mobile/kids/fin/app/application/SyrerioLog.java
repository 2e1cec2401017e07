/*
 * Static logger that filters by LOG_LEVEL and tags each line with the caller's simple class name,
 * method and line, taken from CustomUtils.getCallerStackTraceElement. A method prints only when
 * LOG_LEVEL is strictly greater than its own level. At the default of 5, that means i, d, w and e
 * print and v does not.
 */
package com.syrerio.mobile.kids.fin.app.application;

import android.util.Log;

public class SyrerioLog {

    /**
     * 默认的tag
     */
	public static String LOGTAG = "SyrerioKidDeBugTag";
	
	
	
    /**
     * RELEASE的LEVEL
     */
	public static final int ERROR = 1;
	
    /**
     * RELEASE的LEVEL
     */
	public static final int WARN = 2;
	
    /**
     * RELEASE的LEVEL
     */
	public static final int INFO = 3;

    /**
     * DEBUG的LEVEL
     */
	public static final int DEBUG = 4;

    /**
     * VERBOSE的LEVEL 默认log level是VERBOSE
     */
	public static final int VERBOSE = 5;
	
	/**
	 * The level can be changed at runtime, and setting it to 1 (ERROR) or lower silences every
	 * method here.
	 */
	private static int LOG_LEVEL = VERBOSE;
	
	public static int getLOG_LEVEL() {
		return LOG_LEVEL;
	}

	public static void setLOG_LEVEL(int lOG_LEVEL) {
		LOG_LEVEL = lOG_LEVEL;
	}

	/**
	 * I 相关代码
	 * @param msg
	 */
	public static void i(String msg) {
		if(LOG_LEVEL>INFO) {
			StackTraceElement caller = CustomUtils.getCallerStackTraceElement();
			String tag = createTag(caller);
			Log.i(tag, msg);
		}
	}
	
	/**
	 * D 相关代码
	 * @param msg
	 */
	public static void d(String msg) {
		if(LOG_LEVEL > DEBUG) {
			StackTraceElement caller = CustomUtils.getCallerStackTraceElement();
			String tag = createTag(caller);
			// Unlike the other methods, d logs under the fixed LOGTAG and puts the caller tag
			// inside the message text.
			Log.d(LOGTAG, "日志信息:"+tag +",\n打印内容="+ msg);
		}
	}

	
	/**
	 * V 相关代码
	 * @param msg
	 */
	public static void v(String msg) {
		if(LOG_LEVEL > VERBOSE) {
			StackTraceElement caller = CustomUtils.getCallerStackTraceElement();
			String tag = createTag(caller);
			Log.v(tag, msg);
		}
	}

	/**
	 * E 相关代码
	 * @param msg
	 */	
	public static void e(String msg) {
		if(LOG_LEVEL > ERROR) {
			StackTraceElement caller = CustomUtils.getCallerStackTraceElement();
			String tag = createTag(caller);
			Log.e(tag, msg);
		}
	}
	/**
	 * E 相关代码，不输出任何内容
	 * @param message
	 * @param e
	 */
	public static void e(String message,Throwable e) {
	}



	/**
	 * W 相关代码
	 * @param msg
	 */
	public static void w(String msg) {
		if(LOG_LEVEL>WARN) {
			StackTraceElement caller = CustomUtils.getCallerStackTraceElement();
			String tag = createTag(caller);
			Log.w(tag, msg);
		}
	}


	
	private static String createTag(StackTraceElement caller) {
		String tag = "%s.%s(Line:%d)"; // 占位符
		String callerClazzName = caller.getClassName(); 
		callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".")+1);
		tag = String.format(tag, callerClazzName, caller.getMethodName(), caller.getLineNumber());
		return tag;
	}
}
