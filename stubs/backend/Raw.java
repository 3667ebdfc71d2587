/*
 * The backend replacement: an answer outside the JSON envelope (a web page, a picture, bare JSON).
 */
package backend;

import java.nio.charset.StandardCharsets;

public final class Raw {
	public final String contentType;
	public final byte[] bytes;

	public Raw(String contentType, byte[] bytes) {
		this.contentType = contentType;
		this.bytes = bytes;
	}

	public static Raw html(String html) {
		return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** Bare JSON, outside the app's envelope (WeChat's API, the partner SDK's). */
	public static Raw json(com.google.gson.JsonElement json) {
		return new Raw("application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
	}
}
