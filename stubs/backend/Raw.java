/*
 * The backend replacement: an answer outside the JSON envelope (a web page or a picture).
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
}
