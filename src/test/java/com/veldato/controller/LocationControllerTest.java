package com.veldato.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.location.LocationClient;
import com.common.env.DevEnvironment;
import com.sun.net.httpserver.HttpServer;
import com.veldato.entity.PHotCityEntity;
import com.veldato.entity.PLocateItemEntity;
import com.veldato.listener.LocationCallbackAdapter;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Being located: the fix becomes a city through the server, and the screen hears how it compares. */
@RunWith(RobolectricTestRunner.class)
public class LocationControllerTest {

    private HttpServer server;
    private volatile String answer;
    private volatile String sentBody;
    private final AtomicReference<String> heard = new AtomicReference<>();

    private final LocationCallbackAdapter listener = new LocationCallbackAdapter() {
        @Override public void onLocSucc(PLocateItemEntity e) { heard.set("succ " + e.areaid); }
        @Override public void onLocDiffer(PLocateItemEntity e) { heard.set("differ " + e.areaid); }
        @Override public void onLocError(PLocateItemEntity e) { heard.set("error"); }
        @Override public void onNotService() { heard.set("not served"); }
    };

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/mdomain/posbylngandlat", ex -> {
            sentBody = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
        });
        server.start();
        System.setProperty(DevEnvironment.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        DevEnvironment.getInstance().start();
        LocationController.getInstance().setILocListener(listener);
    }

    @After
    public void tearDown() {
        LocationController.getInstance().setILocListener(null);
        System.clearProperty(DevEnvironment.SERVER_PROPERTY);
        System.clearProperty(LocationClient.LAT_PROPERTY);
        server.stop(0);
    }

    private String locate() throws InterruptedException {
        heard.set(null);
        LocationController.getInstance().startLoc();
        long end = System.currentTimeMillis() + 10000;
        while (heard.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return heard.get();
    }

    private static String city(String areaid, boolean unservice) {
        return "{\"code\":0,\"msg\":\"\",\"isLogin\":false,\"time\":1,\"data\":{\"unservice\":" + unservice
                + ",\"byLngAndLat\":{\"areaid\":\"" + areaid + "\",\"name\":\"北京\",\"py\":\"beijing\"}}}";
    }

    private static void currentCity(String areaid) {
        PHotCityEntity cur = new PHotCityEntity();
        cur.areaid = areaid;
        cur.name = "城市" + areaid;
        CityListController.getInstance().updateCurCityItemEntity(cur, false);
    }

    @Test
    public void theLocatedCityIsComparedWithTheCurrentOne() throws Exception {
        answer = city("11", false);
        currentCity("11");
        assertEquals("succ 11", locate());
        // the fix is sent as lat/lng and kept for the next requests
        assertEquals(LocationClient.DEFAULT_LAT + "", LocationController.getInstance().getLa());
        assertEquals(true, sentBody.contains(LocationClient.DEFAULT_LNG + ""));

        currentCity("31");
        assertEquals("differ 11", locate());
        assertEquals("11", CityListController.getInstance().getLocalCityEntity().areaid);

        answer = city("99", true);
        assertEquals("not served", locate());
    }

    @Test
    public void aFailedFixAsksForACityOnlyWhenThereIsNone() throws Exception {
        answer = city("11", false);
        System.setProperty(LocationClient.LAT_PROPERTY, "not a number");
        CityListController.getInstance().updateCurCityItemEntity(null, false);
        assertEquals("error", locate());
    }
}
