/*
 * A JUnit rule that owns one backend stub server for a whole test class and re-prepares it around
 * every test method. The class-level pass runs ExternalResource's before and after once, which
 * start the server and publish its URL in a system property. The test-level pass never restarts
 * it: it reuses the running server, resets it and the app's state, and tidies up afterwards.
 * Because the test-level statement reads the server field, the same instance must already have run
 * as the class rule.
 */
package com.dalbevio.testing;

import backend.BackendServer;
import backend.Store;

import org.junit.rules.ExternalResource;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

/**
 * Starts the backend replacement (stubs/backend, seeded from seed.json) on a free loopback port
 * and points the app at it through the host setting kezhan.server; stops it and clears the
 * setting afterwards. Use one static field as both {@code @ClassRule} and {@code @Rule}: as the
 * class rule the server is up before Robolectric creates the app's Application, whose start
 * already sends requests; as the rule, before each test the server is up and back at its seed and
 * the app is as newly installed ({@link AppStart#newInstall()}), whatever earlier tests left, and
 * after it the work the test started ends within it ({@link AppStart#settle()}) and the app is
 * left as newly installed for the tests that follow.
 */
public class BackendRule extends ExternalResource {

	/**
	 * Null until before() runs at class level; a test-level evaluate without that first pass would
	 * fail on this field.
	 */
	private BackendServer server;

	@Override
	public Statement apply(Statement base, Description description) {
		// For a class description ExternalResource calls before() and after() around all tests;
		// for a test description neither is called, so the server stays up between methods.
		if (!description.isTest()) {
			return super.apply(base, description);
		}
		return new Statement() {
			@Override
			public void evaluate() throws Throwable {
				server.setDown(false);
				server.reset();
				AppStart.newInstall();
				// The finally block means a failing test still gets settled and reset, so it
				// cannot leave work or state behind for the next test.
				try {
					base.evaluate();
				} finally {
					AppStart.settle();
					AppStart.newInstall();
				}
			}
		};
	}

	@Override
	protected void before() throws Throwable {
		// Port 0 lets the operating system pick a free port, and url() then reports the port
		// actually bound.
		server = BackendServer.fromSeed().start(0);
		System.setProperty(BackendServer.SERVER_PROPERTY, server.url());
	}

	@Override
	protected void after() {
		// The property is cleared first, so nothing can read the URL once the server is stopping.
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
