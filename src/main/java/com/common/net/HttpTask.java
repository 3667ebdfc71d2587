/*
 * Base of the network jobs: a subclass keeps its request in req, does the work in doTask(), and
 * can release it in recyle().
 */
package com.common.net;

/**
 * One unit of network work. DevEnvironment.addTask queues it and calls doTask() on one of its own
 * worker threads, then recyle().
 */
public abstract class HttpTask {

	/** The request the task sends, usually a ReqBaseEntity. */
	protected Object req;

	public HttpTask(Object req) {
		this.req = req;
	}

	public abstract void doTask();

	/** Called after doTask() has returned; frees what the task holds. */
	public void recyle() {
	}
}
