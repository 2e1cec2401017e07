/*
 * Keeps one fixed pool of 15 threads, created when the class loads and shared by every caller;
 * extra tasks wait in its queue.
 */
package com.syrerio.mobile.kids.fin.app.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {
    private static final int THREAD_MAX_NUMBER = 15;
    private static ExecutorService executorService = Executors.newFixedThreadPool(THREAD_MAX_NUMBER);
    public static ExecutorService getPool() {
        return executorService;
    }
}
