package com.dalbevio.testing;

import backend.BackendServer;
import backend.Store;

import org.junit.rules.ExternalResource;

/**
 * Starts the backend replacement (stubs/backend, seeded from seed.json) on a free loopback port
 * and points the app at it through the host setting kezhan.server; stops it and clears the
 * setting afterwards. Use it as a {@code @ClassRule}: then the server is up before Robolectric
 * creates the app's Application, whose start already sends requests.
 */
public class BackendRule extends ExternalResource {

	private BackendServer server;

	@Override
	protected void before() throws Throwable {
		server = BackendServer.fromSeed().start(0);
		System.setProperty(BackendServer.SERVER_PROPERTY, server.url());
	}

	@Override
	protected void after() {
		System.clearProperty(BackendServer.SERVER_PROPERTY);
		server.stop();
	}

	public BackendServer server() {
		return server;
	}

	public Store store() {
		return server.store();
	}

	public String url() {
		return server.url();
	}
}
