/*
 * Runs background jobs on one shared pool of up to four threads, created lazily as a singleton.
 * Each job is wrapped in a Job so that a throw is logged instead of reaching the pool. The wrapper
 * keeps the caller's runnable, so removeJob can find it in the queue by identity.
 */
package com.common.task;

import com.veldato.util.Logger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台任务调度: one pool of background threads for the jobs of the screens and of the picture
 * loader (disk reads, downloads, compression, cache clearing). Jobs start in the order they were
 * submitted; a job still waiting in the queue can be taken out again with removeJob.
 */
public class JobScheduler {
	private static final String TAG = "JobScheduler";

	/** Downloads block on the network, so more than one thread; few enough for a phone. */
	private static final int POOL_SIZE = 4;

	private static JobScheduler instance;

	private final ThreadPoolExecutor executor;

	private JobScheduler() {
		ThreadFactory factory = new ThreadFactory() {
			private final AtomicInteger count = new AtomicInteger(1);

			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "JobScheduler-" + count.getAndIncrement());
				t.setDaemon(true);
				// One step below normal priority, so background work yields to the UI thread.
				t.setPriority(Thread.NORM_PRIORITY - 1);
				return t;
			}
		};
		// Core and maximum are both 4, so with the unbounded queue the pool never grows past four
		// and extra jobs wait in FIFO order.
		executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), factory);
		// Even core threads end after 30 s idle, so an idle app holds no threads; new ones start
		// with the next job.
		executor.allowCoreThreadTimeOut(true);
	}

	public static synchronized JobScheduler getInstance() {
		if (instance == null) {
			instance = new JobScheduler();
		}
		return instance;
	}

	/**
	 * Runs the job on a background thread. A job that throws is logged and does not stop the
	 * others.
	 */
	public void submmitJob(final Runnable job) {
		if (job == null) {
			return;
		}
		executor.execute(new Job(job));
	}

	/**
	 * Takes the job out of the queue if it has not started yet. A running job is not interrupted.
	 * @return whether a waiting job was removed
	 */
	public boolean removeJob(Runnable job) {
		if (job == null) {
			return false;
		}
		boolean removed = false;
		// The queue holds Job wrappers, so each wrapper's job field is matched. A copy of the
		// queue is scanned, so removals don't disturb the loop.
		for (Runnable r : executor.getQueue().toArray(new Runnable[0])) {
			// Identity match: the same runnable submitted twice is removed twice.
			if (r instanceof Job && ((Job) r).job == job) {
				// remove() fails when a worker took the job meanwhile, which then counts as not
				// removed.
				removed |= executor.remove(r);
			}
		}
		return removed;
	}

	private static final class Job implements Runnable {
		final Runnable job;

		Job(Runnable job) {
			this.job = job;
		}

		@Override
		public void run() {
			try {
				job.run();
			} catch (Throwable e) {
				Logger.error(TAG, e);
			}
		}
	}
}
