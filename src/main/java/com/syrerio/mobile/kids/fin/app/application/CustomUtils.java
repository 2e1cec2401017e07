package com.syrerio.mobile.kids.fin.app.application;

/**
 * Finds where a log call came from, for SyrerioLog's tags.
 */
final class CustomUtils {

	private CustomUtils() {
	}

	/**
	 * The stack frame of the code that called SyrerioLog: the first frame below this class and
	 * SyrerioLog that is not the thread's own stack walk.
	 */
	static StackTraceElement getCallerStackTraceElement() {
		StackTraceElement[] trace = Thread.currentThread().getStackTrace();
		// Frames run from the innermost outward, so the first one kept is the nearest caller.
		for (StackTraceElement element : trace) {
			String name = element.getClassName();
			if (!name.equals(CustomUtils.class.getName())
					&& !name.equals(SyrerioLog.class.getName())
					&& !name.equals(Thread.class.getName())
					&& !name.startsWith("dalvik.system.VMStack")) {
				return element;
			}
		}
		// When every frame belongs to a skipped class, the outermost frame is returned instead of
		// null.
		return trace[trace.length - 1];
	}
}
