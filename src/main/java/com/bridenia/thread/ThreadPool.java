package com.bridenia.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台任务池: runs jobs on a few background threads; a job not yet started can be removed.
 */
public class ThreadPool {

	private static ThreadPool instance;

	private final ThreadPoolExecutor executor;

	private ThreadPool() {
		executor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
				new ThreadFactory() {
					private final AtomicInteger count = new AtomicInteger();

					@Override
					public Thread newThread(Runnable r) {
						Thread t = new Thread(r, "LoanPool-" + count.incrementAndGet());
						t.setDaemon(true);
						t.setPriority(Thread.NORM_PRIORITY - 1);
						return t;
					}
				});
		executor.allowCoreThreadTimeOut(true);
	}

	public static synchronized ThreadPool getInstance() {
		if (instance == null) {
			instance = new ThreadPool();
		}
		return instance;
	}

	public void submmitJob(Runnable job) {
		if (job != null) {
			executor.execute(job);
		}
	}

	/** Drops job if it is still waiting; a running job finishes. */
	public void removeJob(Runnable job) {
		if (job != null) {
			executor.remove(job);
		}
	}
}
