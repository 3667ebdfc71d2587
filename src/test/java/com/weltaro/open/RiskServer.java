package com.weltaro.open;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.weltaro.constant.Constants;
import com.weltaro.util2.Md5Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The risk service for tests, on loopback: getDeviceInfo checks the request's hmac and answers a
 * fingerprint made from the posted device data; a wrong hmac is rejected (resultcode 2).
 * {@link #reject} makes it reject every request, {@link #failWith} answers an HTTP error.
 */
final class RiskServer {
    final HttpServer server;
    final List<Map<String, String>> deviceInfoPosts = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    volatile String reject;
    volatile int failWith;

    RiskServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/risk-service/api/sdk/getDeviceInfo", this::deviceInfo);
        server.start();
    }

    String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    void stop() {
        server.stop(0);
    }

    private void deviceInfo(HttpExchange ex) throws IOException {
        Map<String, String> form = form(ex.getRequestBody());
        deviceInfoPosts.add(form);
        if (failWith != 0) {
            answer(ex, failWith, "{}");
            return;
        }
        JSONObject res = new JSONObject();
        String hmac = Md5Util.stringMd5(form.get("requesttype") + form.get("opertype")
                + form.get("opertime") + Constants.SIGN_KEY + Constants.SIGN_SECRET);
        if (reject != null || !hmac.equals(form.get("hmac"))) {
            res.put("resultcode", "2");
            res.put("resultmsg", reject != null ? reject : "签名错误");
        } else {
            res.put("flownum", "F" + deviceInfoPosts.size());
            res.put("fingerprint", Md5Util.stringMd5(form.get("jsondata")));
            res.put("resultcode", "0");
            res.put("resultmsg", "通过");
        }
        answer(ex, 200, res.toJSONString());
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (String pair : buf.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void answer(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JSONObject json(String s) {
        return JSON.parseObject(s);
    }
}
