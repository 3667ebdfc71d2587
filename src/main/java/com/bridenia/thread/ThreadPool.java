/*
 * Not instantiable; getInstance returns the shared JobScheduler itself, so callers use its
 * submmitJob and removeJob directly.
 */
package com.bridenia.thread;

import com.common.task.JobScheduler;

/**
 * 后台任务池 of the loan screens: the course app's JobScheduler (submmitJob, removeJob), which
 * ThreadPool.getInstance() hands out.
 */
public class ThreadPool {

	private ThreadPool() {
	}

	public static JobScheduler getInstance() {
		return JobScheduler.getInstance();
	}
}
