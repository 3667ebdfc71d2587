package com.veldato.testing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A loopback server for screen tests: records each request's path and form (the app posts
 * multipart forms) and answers a path with the envelope given to {@link #answer}, or
 * {"code":0,"data":{}} by default. Point the app at it with the host setting kezhan.server.
 */
public final class FormServer {

    public static final class Post {
        public final String path;
        public final Map<String, String> form;

        Post(String path, Map<String, String> form) {
            this.path = path;
            this.form = form;
        }
    }

    private final HttpServer server;
    private final List<Post> posts = Collections.synchronizedList(new ArrayList<Post>());
    private final Map<String, String> answers = new ConcurrentHashMap<String, String>();

    public FormServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The JSON envelope to answer path with. */
    public void answer(String path, String json) {
        answers.put(path, json);
    }

    /** The requests to path so far. */
    public List<Post> posts(String path) {
        List<Post> found = new ArrayList<Post>();
        synchronized (posts) {
            for (Post p : posts) {
                if (p.path.equals(path)) {
                    found.add(p);
                }
            }
        }
        return found;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        posts.add(new Post(path, parse(read(ex.getRequestBody()), ex.getRequestHeaders().getFirst("Content-Type"))));
        String json = answers.containsKey(path) ? answers.get(path) : "{\"code\":0,\"msg\":\"\",\"data\":{}}";
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toString("UTF-8");
    }

    private static final Pattern PART = Pattern.compile(
            "name=\"([^\"]+)\"[^\\r\\n]*\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n(.*?)\\r\\n--", Pattern.DOTALL);

    /** The text fields of a multipart form. */
    private static Map<String, String> parse(String body, String contentType) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        if (contentType == null || !contentType.startsWith("multipart/")) {
            return form;
        }
        Matcher m = PART.matcher(body);
        while (m.find()) {
            form.put(m.group(1), m.group(2));
        }
        return form;
    }
}
