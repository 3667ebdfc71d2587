/*
 * Runs a JDK HttpServer on a free loopback port, points HttpConfig.SERVER_PROPERTY at it, and
 * sends loan requests through ProtocolManager, whose replies land in an Answer listener. The
 * server's handler records each path's Cookie header and replies from the answers map, always
 * adding a Set-Cookie, so one test can check both the session that goes out and the cookie taken
 * back from the reply. Callbacks are posted to the main looper, so await idles that looper until
 * the listener has a request id. startServer must run before any request, because it sets both the
 * server property and the session cookie.
 */
package com.bridenia.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.bridenia.http.base.LoanRspBaseEntity;
import com.bridenia.http.rsp.LoanRspRopBankEntity;
import com.bridenia.http.rsp.LoanRspUserInfoEntity;
import com.bridenia.listener.ResponseListener;
import com.bridenia.manager.LoanController;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The loan module's transport against a server on loopback: array data parsed into the routed
 * class on the main thread with the session cookie, and the answer when the server fails. (The
 * paths of the jobs, their answers and refusals run against the backend replacement in the job
 * tests, LoanManageJobsTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolManagerTest {

	private HttpServer server;
	/** path -> [status, body] the server answers with. */
	private final Map<String, Object[]> answers = new ConcurrentHashMap<String, Object[]>();
	/**
	 * Maps each path to the last Cookie header it received, or to an empty string when there was
	 * none; it is concurrent because the server thread writes while the test thread reads.
	 */
	private final Map<String, String> seenCookies = new ConcurrentHashMap<String, String>();

	/** What the callback got. */
	static class Answer implements ResponseListener<Object> {
		Object rsp;
		boolean ok;
		int errCode;
		/**
		 * Starts at -1 because await treats any id of 0 or more as answered, which assumes real
		 * request ids are never negative.
		 */
		int requestId = -1;
		int src;
		Thread thread;

		@Override
		public void getResponse(Object data, boolean isSucc, int errorCode, int requestId, int src) {
			this.rsp = data;
			this.ok = isSucc;
			this.errCode = errorCode;
			this.requestId = requestId;
			this.src = src;
			// Kept so the test can compare it with the main looper's thread.
			this.thread = Thread.currentThread();
		}
	}

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which is read back through getAddress() for
		// the property below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) {
				try {
					String path = ex.getRequestURI().getPath();
					// Drains the request body before replying; its content is not checked in this
					// class.
					ex.getRequestBody().readAllBytes();
					String cookie = ex.getRequestHeaders().getFirst("Cookie");
					seenCookies.put(path, cookie == null ? "" : cookie);
					Object[] answer = answers.get(path);
					// A path with no entry in answers gets 404 and an empty body.
					int status = answer != null ? (Integer) answer[0] : 404;
					byte[] body = (answer != null ? (String) answer[1] : "").getBytes("UTF-8");
					ex.getResponseHeaders().add("Set-Cookie", "kz_vp=session42; Path=/");
					// For HttpServer, -1 means no body and 0 would mean chunked transfer, so an
					// empty body is sent as no body at all.
					ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
					OutputStream out = ex.getResponseBody();
					out.write(body);
					out.close();
				} catch (Exception e) {
					// This override declares no checked exceptions, so failures are rethrown
					// unchecked.
					throw new RuntimeException(e);
				}
			}
		});
		server.start();
		// The transport takes its base URL from this property, which sends every request to the
		// loopback server.
		System.setProperty(HttpConfig.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
		// Known session cookie that the first test expects at the front of the outgoing Cookie
		// header.
		LoanController.getInstance().setCookieInfo("bx_user=1000,test,18,sig;");
	}

	@After
	public void stopServer() {
		// Cleared because system properties are process-wide and would otherwise outlive this
		// test.
		System.clearProperty(HttpConfig.SERVER_PROPERTY);
		server.stop(0);
	}

	private static void await(Answer answer) throws InterruptedException {
		// Gives up after 10 seconds, and the assertion below then fails with "no answer".
		long end = System.currentTimeMillis() + 10000;
		while (answer.requestId < 0 && System.currentTimeMillis() < end) {
			// Runs the tasks posted to the main looper, which is where getResponse is called.
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertTrue("no answer", answer.requestId >= 0);
	}

	@Test
	public void arrayDataIsParsedIntoTheRoutedClassOnTheMainThread() throws Exception {
		answers.put("/app/appuser/getuinfo", new Object[]{200,
				"{\"code\":0,\"msg\":\"\",\"isLogin\":true,\"time\":1514736000,\"data\":["
						+ "{\"step\":1,\"need_supply\":false,\"idcard_name\":\"张三\"},"
						+ "{\"step\":3,\"need_supply\":true}]}"});
		Answer answer = new Answer();
		// The id returned now must equal the one later handed to the callback.
		int id = ProtocolManager.getInstance().reqLoanUserInfo(answer);
		await(answer);

		assertEquals(id, answer.requestId);
		assertEquals(ProtocolManager.SRC_NET, answer.src);
		assertEquals(Looper.getMainLooper().getThread(), answer.thread);
		assertTrue(answer.ok);
		assertEquals(0, answer.errCode);
		LoanRspUserInfoEntity rsp = (LoanRspUserInfoEntity) answer.rsp;
		assertEquals(2, rsp.mList.size());
		assertEquals("张三", rsp.mList.get(0).idcard_name);
		assertTrue(rsp.mList.get(1).need_supply);
		assertEquals(1514736000L, rsp.time);
		assertTrue("the session cookie goes with the request",
				seenCookies.get("/app/appuser/getuinfo").startsWith("bx_user=1000,test,18,sig;"));
		assertTrue("kz_vp from Set-Cookie is sent back",
				LoanController.getInstance().getCookieInfo().endsWith("kz_vp=session42"));
	}

	@Test
	public void transportFailuresStillAnswerWithTheRoutedClass() throws Exception {
		// First case: HTTP 500 still answers with LoanRspRopBankEntity, with the status as the
		// error code and a non-null msg.
		answers.put("/app/repay/bind", new Object[]{500, "oops"});
		Answer http = new Answer();
		ProtocolManager.getInstance().reqLoanRopBank("L1", "7", "6222", "138", "SN", "0", http);
		await(http);
		assertTrue(http.rsp instanceof LoanRspRopBankEntity);
		assertFalse(http.ok);
		assertEquals(500, http.errCode);
		assertNotNull(((LoanRspBaseEntity) http.rsp).msg);

		// Second case: status 200 with a body that is not JSON gives ERR_PARSE.
		answers.put("/app/repay/bind", new Object[]{200, "<html>not json</html>"});
		Answer parse = new Answer();
		ProtocolManager.getInstance().reqLoanRopBank("L1", "7", "6222", "138", "SN", "0", parse);
		await(parse);
		assertEquals(ProtocolManager.ERR_PARSE, parse.errCode);

		// Third case: with the server stopped the connection fails, and the answer still has the
		// routed class, ERR_NET and isSucc false.
		server.stop(0);
		Answer down = new Answer();
		ProtocolManager.getInstance().reqLoanRopBank("L1", "7", "6222", "138", "SN", "0", down);
		await(down);
		assertTrue(down.rsp instanceof LoanRspRopBankEntity);
		assertEquals(ProtocolManager.ERR_NET, down.errCode);
		assertFalse(((LoanRspBaseEntity) down.rsp).isSucc);
	}
}
