/*
 * Starts one JDK HttpServer for the whole class and points DevEnvironment.SERVER_PROPERTY at it,
 * so requests from RequestManager and ProtocolManager reach loopback. The handler parses each
 * multipart body into fields, records the Cookie header, and replies with the body stored for the
 * path or with 404; only the captcha path also sets a kz_vp cookie. Answers come back either
 * through a ResponseCallback or as EventController messages to a registered MessageReceiver. Both
 * are posted to the main looper, so await starts the task queue and idles that looper until a
 * value appears. The static maps are shared by all tests, so each test stores the answers it
 * needs.
 */
package com.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.env.DevEnvironment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.veldato.controller.EventController;
import com.veldato.controller.LoginController;
import com.veldato.entity.PLoginInfoEntity;
import com.veldato.http.ProtocolManager;
import com.veldato.http.RequestManager;
import com.veldato.http.callback.ResponseCallback;
import com.veldato.http.rsp.RspHomeEntity;
import com.veldato.http.rsp.RspLocateCity;
import com.veldato.http.rsp.RspRedEntity;
import com.veldato.listener.MessageReceiver;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.function.Supplier;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The course app's transport against a server on loopback, with the app's own Application:
 * the request's fields and the login cookie arrive, the envelope comes back parsed, and a failure
 * reaches the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {

    private static HttpServer server;
    /** Per path: the fields and the Cookie header of the last request. */
    private static final Map<String, Map<String, String>> fields = new ConcurrentHashMap<>();
    private static final Map<String, String> cookies = new ConcurrentHashMap<>();
    /**
     * Maps each path to the JSON body the server returns for it; a path with no entry gets 404.
     */
    private static final Map<String, String> answers = new ConcurrentHashMap<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                String path = ex.getRequestURI().getPath();
                // Reads the whole body before any reply is sent.
                fields.put(path, multipart(ex));
                String cookie = ex.getRequestHeaders().getFirst("Cookie");
                cookies.put(path, cookie == null ? "" : cookie);
                String body = answers.get(path);
                if (body == null) {
                    // -1 means no response body; close() ends the exchange because the normal
                    // response-body stream is never opened.
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
                if (path.equals("/app/appsafe/getvcode")) {
                    // Only the captcha endpoint sets a session cookie, which the captcha test
                    // expects the app to keep.
                    ex.getResponseHeaders().add("Set-Cookie", "kz_vp=v123; path=/");
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, bytes.length);
                OutputStream out = ex.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        // Points every host lookup at the loopback server, including outside hosts.
        System.setProperty(DevEnvironment.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        System.clearProperty(DevEnvironment.SERVER_PROPERTY);
    }

    private static Map<String, String> multipart(HttpExchange ex) throws java.io.IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) bos.write(buf, 0, n);
        String body = new String(bos.toByteArray(), StandardCharsets.UTF_8);
        Map<String, String> map = new ConcurrentHashMap<>();
        // Captures each part's name, skips the rest of its header lines up to the blank line, then
        // takes the value up to the next CRLF followed by "--". DOTALL lets a value span several
        // lines. For a part whose header line ends name="w", followed by a blank line, then 92,
        // CRLF and "--", it stores w → 92.
        Matcher m = Pattern.compile("name=\"([^\"]+)\"\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n(.*?)\\r\\n--", Pattern.DOTALL).matcher(body);
        while (m.find()) map.put(m.group(1), m.group(2));
        return map;
    }

    /** Runs the main looper until the value is set (callbacks are posted to the main thread). */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // Delegates to the Supplier form, using the reference's getter as the value.
        return await((Supplier<T>) ref::get);
    }

    private static <T> T await(Supplier<T> value) throws InterruptedException {
        // Queued tasks only run once start() has been called, so it is called on every wait.
        DevEnvironment.getInstance().start();
        long end = System.currentTimeMillis() + 10000;
        // Stops at the first non-null value or after 10 seconds; callers that need a value assert
        // it or fail on a null result.
        while (value.get() == null && System.currentTimeMillis() < end) {
            // Delivers the callbacks and messages posted to the main looper; nothing arrives
            // without this.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return value.get();
    }

    @Test
    public void fieldsAndCookieAreSentAndTheEnvelopeIsParsedOnTheMainThread() throws Exception {
        answers.put("/app/mdomain/posbylngandlat", "{\"code\":0,\"msg\":\"\",\"isLogin\":true,\"time\":1700000000000,"
                + "\"data\":{\"unservice\":false,\"byLngAndLat\":{\"areaid\":\"11\",\"name\":\"北京\",\"py\":\"beijing\"}}}");
        PLoginInfoEntity user = new PLoginInfoEntity();
        // Sets bx_user before login so the Cookie header of the request can be checked for it
        // below.
        user.bx_user = "7,小明,a,b";
        user.id = 7;
        LoginController.getInstance().loginSucc(user);

        final AtomicReference<Object[]> result = new AtomicReference<>();
        RequestManager.getInstance().reqLocateCity(new ResponseCallback<Object>() {
            @Override
            public void getResponse(Object rsp, boolean succ, int err, int id, int src) {
                // Records in the callback itself whether it runs on the main looper, since only
                // there is the thread known.
                result.set(new Object[] { rsp, succ, src, Looper.myLooper() == Looper.getMainLooper() });
            }
        }, "116.40", "39.91");
        Object[] r = await(result);

        assertNotNull("the callback was answered", r);
        Map<String, String> sent = fields.get("/app/mdomain/posbylngandlat");
        // the request's own coordinates, or the device's fix once located (BaseTask puts it over them)
        assertNotNull(sent.get("lat"));
        assertNotNull(sent.get("lng"));
        // Beyond the call's own lat and lng, the app adds _v and _t; only _v is checked against a
        // fixed value.
        assertEquals("272", sent.get("_v"));
        assertNotNull(sent.get("_t"));
        assertTrue(cookies.get("/app/mdomain/posbylngandlat"), cookies.get("/app/mdomain/posbylngandlat").contains("bx_user=7,"));
        RspLocateCity rsp = (RspLocateCity) r[0];
        assertTrue((Boolean) r[1]);
        // 100 is what a server answer carries; the disk-cache test below expects 101 for a cached
        // one.
        assertEquals(100, r[2]);
        assertTrue("delivered on the main thread", (Boolean) r[3]);
        assertEquals("11", rsp.mEntity.byLngAndLat.areaid);
        // unservice is compared with Boolean.FALSE, so the parsed field is a boxed Boolean that
        // must be present and false.
        assertEquals(Boolean.FALSE, rsp.mEntity.unservice);
    }

    @Test
    public void theCaptchaSessionFromSetCookieGoesWithTheNextRequests() throws Exception {
        // The image value is not checked; only that an answer arrives is.
        answers.put("/app/appsafe/getvcode", "{\"code\":0,\"data\":{\"image\":\"AAEC\"}}");
        final AtomicReference<Object> captcha = new AtomicReference<>();
        RequestManager.getInstance().reqImgVerify(new ResponseCallback<Object>() {
            @Override
            public void getResponse(Object rsp, boolean succ, int err, int id, int src) {
                captcha.set(rsp);
            }
        });
        assertNotNull(await(captcha));
        Map<String, String> sent = fields.get("/app/appsafe/getvcode");
        // The width and height that the captcha request always sends.
        assertEquals("92", sent.get("w"));
        assertEquals("44", sent.get("h"));
        // a fresh Math.random() as text: "0.417…", or "5.0E-4" below a thousandth
        double r = Double.parseDouble(sent.get("_r"));
        // Parsed as a double so that both plain and exponent forms are accepted.
        assertTrue(sent.get("_r"), r >= 0 && r < 1);
        // The kz_vp value from this reply is added to the login cookie, followed by a semicolon.
        assertTrue(LoginController.getInstance().getCookie(), LoginController.getInstance().getCookie().contains("kz_vp=v123;"));
    }

    @Test
    public void anEventTaskHearsTheServerAndItsFailure() throws Exception {
        final AtomicReference<RspRedEntity> red = new AtomicReference<>();
        MessageReceiver receiver = new MessageReceiver() {
            @Override
            public void onReceiveMsg(int what, int id, Object obj) {
                red.set((RspRedEntity) obj);
            }
        };
        // Listens on event 226, the one on which the test expects getRed's answers to arrive.
        EventController.getInstance().registerReceiver(receiver, 226);
        try {
            answers.put("/app/apiv20/red", "{\"code\":0,\"msg\":\"\",\"isLogin\":false,\"time\":1,\"data\":{\"my\":\"1\"}}");
            // getRed takes no callback; its answer goes to the receivers registered for that
            // event.
            ProtocolManager.getInstance().getRed();
            RspRedEntity ok = await(red);
            assertTrue(ok.isSucc);
            assertEquals("1", ok.mEntity.my);

            // no answer for the path: HTTP 404, no envelope
            answers.remove("/app/apiv20/red");
            // Reset so that await waits for the next answer instead of returning the old one.
            red.set(null);
            ProtocolManager.getInstance().getRed();
            RspRedEntity notFound = await(red);
            assertFalse(notFound.isSucc);
            assertEquals(-100, notFound.code);

            // nobody listening on the host: connection failed, 104 with its message
            System.setProperty(DevEnvironment.SERVER_PROPERTY, "http://127.0.0.1:1");
            red.set(null);
            ProtocolManager.getInstance().getRed();
            RspRedEntity down = await(red);
            assertFalse(down.isSucc);
            // A failed connection gives code 104, while the missing path above gave -100.
            assertEquals(104, down.code);
        } finally {
            // Restored in finally so that a failed assertion doesn't leave later tests pointed at
            // the dead port.
            System.setProperty(DevEnvironment.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
            // Unregistered so that the receiver doesn't take events from other tests.
            EventController.getInstance().unRegisterReceiver(receiver);
        }
    }

    @Test
    public void aScreenKeepsItsRequestsIdBeforeTheAnswerIsCheckedAgainstIt() throws Exception {
        final List<Integer> kept = new CopyOnWriteArrayList<>();
        final AtomicReference<Boolean> known = new AtomicReference<>();
        MessageReceiver receiver = new MessageReceiver() {
            @Override
            public void onReceiveMsg(int what, int id, Object obj) {
                // When the answer arrives, records whether its id had already been kept.
                known.set(kept.contains(id));
            }
        };
        EventController.getInstance().registerReceiver(receiver, 226);
        try {
            answers.put("/app/apiv20/red", "{\"code\":0,\"msg\":\"\",\"isLogin\":false,\"time\":1,\"data\":{\"my\":\"1\"}}");
            // getRed returns the request id at once, before any answer arrives.
            int id = ProtocolManager.getInstance().getRed();
            // the main thread is slow to keep the id, as when the system runs another thread
            Thread.sleep(300);
            // The id is kept 300 ms after the request, yet the answer still can't arrive first,
            // because it is delivered on the main looper and that looper only runs inside await.
            kept.add(id);
            assertTrue(await(known));
        } finally {
            EventController.getInstance().unRegisterReceiver(receiver);
        }
    }

    @Test
    public void aTaskWithDiskCacheAnswersFromItFirstOnTheNextRequest() throws Exception {
        final List<RspHomeEntity> homes = new CopyOnWriteArrayList<>();
        MessageReceiver receiver = new MessageReceiver() {
            @Override
            public void onReceiveMsg(int what, int id, Object obj) {
                if (obj instanceof RspHomeEntity) homes.add((RspHomeEntity) obj);
            }
        };
        // Listens on event 208, on which the test expects home answers to arrive; other objects on
        // it are skipped.
        EventController.getInstance().registerReceiver(receiver, 208);
        try {
            answers.put("/app/apiv20/myhome", "{\"code\":0,\"msg\":\"\",\"isLogin\":false,\"time\":1,"
                    + "\"data\":{\"course_list\":[{\"id\":\"c1\",\"name\":\"素描\"}]}}");
            // With these arguments the answer is also saved to disk, as the wait below shows.
            int first = ProtocolManager.getInstance().getReqMyHome(true, false);
            // Waits for one answer tagged with this request's seqNo.
            List<RspHomeEntity> fresh = await(() -> answersTo(homes, first, 1));
            assertEquals(100, fresh.get(0).src);
            // the worker saves the answer to disk after handing it on
            await(() -> new com.veldato.cache.HomeCache().loadContents().contains("素描") ? fresh : null);

            // the server now fails: the saved answer comes first (disk, src 101), then the failure
            answers.remove("/app/apiv20/myhome");
            // The path was removed, so this second request gets 404 from the server.
            int second = ProtocolManager.getInstance().getReqMyHome(true, false);
            // Two answers for the same request id: the one from disk first, then the one from the
            // server.
            List<RspHomeEntity> again = await(() -> answersTo(homes, second, 2));
            assertEquals(101, again.get(0).src);
            assertTrue(again.get(0).isSucc);
            assertEquals("素描", again.get(0).mEntity.course_list.get(0).name);
            assertEquals(100, again.get(1).src);
            assertFalse(again.get(1).isSucc);
        } finally {
            EventController.getInstance().unRegisterReceiver(receiver);
        }
    }

    /** The answers to one request, once there are at least n of them. */
    private static List<RspHomeEntity> answersTo(List<RspHomeEntity> all, int requestId, int n) {
        // Filters by seqNo so that answers to other requests in the shared list are ignored.
        List<RspHomeEntity> mine = new java.util.ArrayList<>();
        for (RspHomeEntity rsp : all) if (rsp.seqNo == requestId) mine.add(rsp);
        // Returns null until there are n answers, which keeps await polling.
        return mine.size() < n ? null : mine;
    }
}
