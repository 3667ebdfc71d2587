/*
 * The backend replacement: one request as the handlers see it. Its path (lowercased), its
 * parameters from the query and the body (multipart/form-data as the course app's BaseTask sends,
 * or x-www-form-urlencoded as the loan module's client sends), its uploaded files, its cookies, and
 * the user of its session (the bx_user cookie).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class Call {

	public final String path;
	public final Map<String, String> params = new HashMap<>();
	public final Map<String, byte[]> files = new HashMap<>();
	public final Map<String, String> cookies = new HashMap<>();
	/** Cookies the answer sets (Set-Cookie), name -> value. */
	public final Map<String, String> setCookies = new HashMap<>();
	public final Store store;
	/** The msg of a successful answer's envelope (some screens show it). */
	public String msg = "";
	/** http://host:port of this server as the client named it. */
	public final String base;
	private final Store.User user;

	Call(HttpExchange ex, byte[] body, Store store, String base) {
		this.store = store;
		this.base = base;
		String p = ex.getRequestURI().getRawPath();
		this.path = decode(p).toLowerCase(Locale.ROOT);
		parseUrlEncoded(ex.getRequestURI().getRawQuery());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
			parseMultipart(body, type);
		} else if (body.length > 0) {
			parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
		}
		for (String header : ex.getRequestHeaders().getOrDefault("Cookie", java.util.Collections.emptyList())) {
			for (String part : header.split(";")) {
				int eq = part.indexOf('=');
				if (eq > 0) {
					cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
				}
			}
		}
		String bxUser = cookies.get("bx_user");
		if (bxUser == null) {
			bxUser = params.get("bx_user");
		}
		this.user = store.userOfSession(bxUser);
	}

	/** The logged-in user, or null. */
	public Store.User user() {
		return user;
	}

	public Store.User requireUser() throws Failure {
		if (user == null) {
			throw new Failure(Failure.NOT_LOGGED_IN, "请先登录");
		}
		return user;
	}

	/** The value of a cookie the client sent, else one this answer sets, else a new one that it sets. */
	public String sessionCookie(String name) {
		String v = setCookies.getOrDefault(name, cookies.get(name));
		if (v == null || v.isEmpty()) {
			v = Store.newToken();
			setCookies.put(name, v);
		}
		return v;
	}

	public String param(String name) {
		return params.get(name);
	}

	public String param(String name, String def) {
		String v = params.get(name);
		return v == null || v.isEmpty() ? def : v;
	}

	public long longParam(String name, long def) {
		try {
			return Long.parseLong(param(name, "").trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public double doubleParam(String name, double def) {
		try {
			return Double.parseDouble(param(name, "").trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The page a list asks for, from 1, in the parameter name (p, or page). */
	public int pageParam(String name) {
		return (int) Math.max(1, longParam(name, 1));
	}

	/** The page size a list asks for (ps), def when it names none. */
	public int sizeParam(int def) {
		long ps = longParam("ps", def);
		return (int) (ps > 0 ? ps : def);
	}

	public String requireParam(String name) throws Failure {
		String v = param(name);
		if (v == null || v.trim().isEmpty()) {
			throw new Failure(Failure.BAD_PARAM, "缺少参数 " + name);
		}
		return v.trim();
	}

	/** An absolute URL on this server for a path such as /img/course/1.png. */
	public String url(String pathOnServer) {
		return pathOnServer == null || pathOnServer.startsWith("http") ? pathOnServer : base + pathOnServer;
	}

	private void parseUrlEncoded(String s) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
			} else if (!pair.isEmpty()) {
				params.put(decode(pair), "");
			}
		}
	}

	/** Parts as httpmime writes them: a Content-Disposition header naming the field (and file). */
	private void parseMultipart(byte[] body, String type) {
		int b = type.indexOf("boundary=");
		if (b < 0) {
			return;
		}
		String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
		// ISO-8859-1 maps each byte to one char, so indexes stay byte offsets.
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delim = "--" + boundary;
		int pos = text.indexOf(delim);
		while (pos >= 0) {
			int start = pos + delim.length();
			if (text.startsWith("--", start)) {
				break;
			}
			int headersEnd = text.indexOf("\r\n\r\n", start);
			int next = text.indexOf("\r\n" + delim, start);
			if (headersEnd < 0 || next < 0) {
				break;
			}
			String headers = text.substring(start, headersEnd);
			String name = attribute(headers, "name");
			String filename = attribute(headers, "filename");
			byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next);
			if (name != null) {
				if (filename != null) {
					files.put(name, content);
					params.put(name, filename);
				} else {
					params.put(name, new String(content, StandardCharsets.UTF_8));
				}
			}
			pos = next + 2;
		}
	}

	private static String attribute(String headers, String key) {
		String marker = " " + key + "=\"";
		int i = headers.indexOf(marker);
		if (i < 0) {
			marker = ";" + key + "=\"";
			i = headers.indexOf(marker);
		}
		if (i < 0) {
			return null;
		}
		int end = headers.indexOf('"', i + marker.length());
		// Header bytes were read as ISO-8859-1; names are UTF-8.
		String raw = headers.substring(i + marker.length(), end);
		return new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}
}
