/*
 * Lazily created singleton around one cached thread pool, which starts threads on demand and
 * reuses idle ones. getInstance is synchronized so two callers cannot create two pools.
 */
package com.cymevel.kit.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One shared pool for the app's background work. */
public class ThreadPoolUtil {
	private static ThreadPoolUtil sInstance;
	private final ExecutorService mExecutor = Executors.newCachedThreadPool();

	private ThreadPoolUtil() {
	}

	public static synchronized ThreadPoolUtil getInstance() {
		if (sInstance == null) {
			sInstance = new ThreadPoolUtil();
		}
		return sInstance;
	}

	public void execute(Runnable task) {
		mExecutor.execute(task);
	}
}
