/*
 * Keeps the chosen server environment in a process-wide singleton and turns a host slot into a
 * base URL; the system property can redirect every slot to a single server. It also owns the pool
 * that runs HttpTasks. Tasks added before start() wait in pending, start() builds the pool once
 * and flushes them, and later tasks go to the pool, posted through the caller's looper when it has
 * one. changeDev switches the environment and saves the choice, loadDev restores it, and getRefer
 * always reads the current one.
 */
package com.common.env;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.net.HttpTask;
import com.veldato.pref.DevPrefs;
import com.veldato.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 服务器环境与网络任务队列. Holds the host of each slot for the environment in use (index as in
 * DevSelectDialog: official 0, dev 1, test1 2, test3 3, test4 4, pre 5) and runs HttpTasks on its
 * own worker threads. Slot 0 is the main API, slot 1 serves /course/*, slot 2 pay and loan.
 * <p>
 * The system property {@link #SERVER_PROPERTY} (e.g. http://127.0.0.1:18080) overrides every slot
 * of every environment.
 */
public class DevEnvironment {

	public static final String SERVER_PROPERTY = "kezhan.server";

	private static final String TAG = "DevEnvironment";

	/** Rows: environments by index; columns: host slots 0, 1, 2. No trailing slash. */
	private static final String[][] HOSTS = {
			{ "http://api.course-app.example", "http://course.course-app.example", "http://pay.course-app.example" },
			{ "http://dev.api.course-app.example", "http://dev.course.course-app.example", "http://dev.pay.course-app.example" },
			{ "http://test1.api.course-app.example", "http://test1.course.course-app.example", "http://test1.pay.course-app.example" },
			{ "http://test3.api.course-app.example", "http://test3.course.course-app.example", "http://test3.pay.course-app.example" },
			{ "http://test4.api.course-app.example", "http://test4.course.course-app.example", "http://test4.pay.course-app.example" },
			{ "http://pre.api.course-app.example", "http://pre.course.course-app.example", "http://pre.pay.course-app.example" } };

	/**
	 * At most three tasks run at once; the rest wait in the pool's unbounded queue.
	 */
	private static final int WORKER_COUNT = 3;

	private static DevEnvironment instance;

	/**
	 * Written by changeDev or loadDev and read by getRefer on worker threads; volatile makes a
	 * switch visible to them. Every write passes validIndex, so it is always a row of HOSTS.
	 */
	private volatile int devIndex = 0;

	/**
	 * Null until start() and guarded by this. addTask sends tasks to pending while it is null.
	 */
	private ExecutorService workers;

	/** Tasks added before start(); run in order once it is called. */
	private final List<HttpTask> pending = new ArrayList<HttpTask>();

	private DevEnvironment() {
	}

	public static final synchronized DevEnvironment getInstance() {
		if (instance == null) {
			instance = new DevEnvironment();
		}
		return instance;
	}

	/** Restores the environment chosen last in DevSelectDialog. */
	public void loadDev() {
		// A stored index outside the table, e.g. 9, falls back to 0, the official environment.
		devIndex = validIndex(new DevPrefs().getDevIndex());
	}

	/** Switches every slot to environment idx (out of range: official) and saves the choice. */
	public void changeDev(int idx) {
		devIndex = validIndex(idx);
		new DevPrefs().saveDevIndex(devIndex);
	}

	public int getDevIndex() {
		return devIndex;
	}

	/**
	 * Base URL of host slot n (0, 1 or 2; others fall back to 0), without a trailing slash.
	 */
	public String getRefer(int slot) {
		// The row is taken once, so a changeDev during the call can't mix two environments.
		// Example: devIndex 2 and slot 1 give the test1 course host, while slot 7 gives the test1
		// main host.
		String[] row = HOSTS[devIndex];
		return getHost(row[slot >= 0 && slot < row.length ? slot : 0]);
	}

	/**
	 * The host to use for a host written in the code (e.g. an outside API): the
	 * {@link #SERVER_PROPERTY} server when it is set, else defaultHost. No trailing slash.
	 */
	public String getHost(String defaultHost) {
		// Read on each call, so setting or clearing the property takes effect on the next request.
		String server = System.getProperty(SERVER_PROPERTY);
		if (TextUtils.isEmpty(server)) {
			return defaultHost;
		}
		while (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server;
	}

	/** Starts the worker threads and runs the tasks added so far. Later calls do nothing. */
	public void start() {
		List<HttpTask> queued;
		synchronized (this) {
			if (workers != null) {
				return;
			}
			final AtomicInteger count = new AtomicInteger();
			workers = Executors.newFixedThreadPool(WORKER_COUNT, new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "HttpWorker-" + count.incrementAndGet());
					t.setDaemon(true);
					return t;
				}
			});
			// Copied and cleared under the same lock that set workers. A task added meanwhile is
			// either in this copy or sees the pool, so none is lost or run twice.
			queued = new ArrayList<HttpTask>(pending);
			pending.clear();
		}
		for (HttpTask task : queued) {
			submit(task);
		}
	}

	/**
	 * Queues the task; doTask() runs on a worker thread, never on the caller's. Its answer comes on
	 * that worker, and the screens keep a request's id only once the call has returned: a caller on
	 * a looper thread (the main thread, the work thread) has the task start after its current
	 * message, so the id is kept before the answer is checked against it.
	 */
	public void addTask(final HttpTask task) {
		if (task == null) {
			return;
		}
		synchronized (this) {
			if (workers == null) {
				pending.add(task);
				return;
			}
		}
		// Plain threads, such as these workers, have no looper and submit at once.
		Looper looper = Looper.myLooper();
		if (looper == null) {
			submit(task);
			return;
		}
		new Handler(looper).post(new Runnable() {
			@Override
			public void run() {
				submit(task);
			}
		});
	}

	private void submit(final HttpTask task) {
		workers.execute(new Runnable() {
			@Override
			public void run() {
				try {
					task.doTask();
				} catch (Throwable e) {
					Logger.error(TAG, e);
				} finally {
					// Runs whether doTask() returned or threw; a throw is logged just above and
					// not passed on.
					task.recyle();
				}
			}
		});
	}

	private static int validIndex(int idx) {
		return idx >= 0 && idx < HOSTS.length ? idx : 0;
	}
}
