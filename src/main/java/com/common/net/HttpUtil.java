/*
 * Sends one POST per call over HttpURLConnection and returns raw bytes, so callers tell three
 * outcomes apart by the result: the body, null for a non-2xx status, or the single byte 104 for
 * any IOException while connecting, writing or reading. The url is the path itself when it is
 * absolute, else the base URL of host slot method from DevEnvironment plus the path. The login
 * cookie goes with every request. When a PHttpHeader is given, its kz_vp value is copied from the
 * response headers before the body is read.
 */
package com.common.net;

import android.text.TextUtils;

import com.common.env.DevEnvironment;
import com.veldato.controller.LoginController;
import com.veldato.entity.PHttpHeader;
import com.veldato.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * HTTP transport of the course app. The tasks hand in a path and a host slot; the answer comes
 * back as the body's bytes, or as one byte holding an opcode when the server could not be reached.
 */
public class HttpUtil {

	private static final String TAG = "HttpUtil";

	/** Opcode of a failed connection (refused, unreachable, timed out). */
	public static final byte OPCODE_CONNECT_FAILED = 104;

	/** Both stay below BaseTask's 36 s timeout. */
	public static final int CONNECT_TIMEOUT = 15 * 1000;

	public static final int READ_TIMEOUT = 30 * 1000;

	/**
	 * POSTs the multipart body to getRefer(method) + path with the login cookie.
	 *
	 * @param encrypt not used: no request sets it
	 * @param header  when given, the kz_vp part of its response header (header.key) is kept in
	 *                header.kz_vp
	 * @return the body on HTTP 2xx; null on any other status; {104} when the connection failed
	 */
	public static byte[] postJsonV2(String path, int method, MultipartEntity body, boolean encrypt, PHttpHeader header) {
		String url = path;
		// A path starting with "http" is the whole url; a null path gives the bare base url.
		// Example: method 2 and "/x" give the pay host plus "/x".
		if (path == null || !path.startsWith("http")) {
			url = DevEnvironment.getInstance().getRefer(method) + (path == null ? "" : path);
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			String cookie = LoginController.getInstance().getCookie();
			if (!TextUtils.isEmpty(cookie)) {
				conn.setRequestProperty("Cookie", cookie);
			}
			if (body != null) {
				// The multipart entity supplies its own Content-Type, which carries the boundary
				// that separates the parts.
				conn.setRequestProperty("Content-Type", body.getContentType().getValue());
				long length = body.getContentLength();
				// A known length streams the body unbuffered with a Content-Length header; a
				// negative (unknown) length leaves HttpURLConnection to buffer it.
				if (length >= 0) {
					conn.setFixedLengthStreamingMode(length);
				}
			}
			OutputStream out = conn.getOutputStream();
			try {
				if (body != null) {
					body.writeTo(out);
				}
			} finally {
				// Closing the stream ends the request body before the status is read.
				out.close();
			}

			int status = conn.getResponseCode();
			if (header != null) {
				// The header is read for every status, so kz_vp is kept even when the call then
				// returns null.
				readHeader(conn, header);
			}
			if (status < 200 || status >= 300) {
				Logger.debug(TAG, "[postJsonV2] " + url + " status " + status);
				return null;
			}
			return readAll(conn.getInputStream());
		} catch (IOException e) {
			Logger.error(TAG, url, e);
			// One byte instead of null lets callers tell an unreachable server from a bad status.
			return new byte[] { OPCODE_CONNECT_FAILED };
		} finally {
			if (conn != null) {
				// Releases the connection in every outcome.
				conn.disconnect();
			}
		}
	}

	/** Keeps "kz_vp=..." (up to the first ';') from the header named header.key. */
	private static void readHeader(HttpURLConnection conn, PHttpHeader header) {
		for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
			// Names compare ignoring case; getHeaderFields() keeps the status line under a null
			// key, which is skipped.
			if (entry.getKey() == null || !entry.getKey().equalsIgnoreCase(header.key)) {
				continue;
			}
			for (String value : entry.getValue()) {
				// Example: with key_kz_vp "kz_vp", the value "kz_vp=abc; Path=/" yields
				// "kz_vp=abc". The part is kept with its name, and the first match wins.
				for (String part : value.split(";")) {
					part = part.trim();
					if (part.startsWith(header.key_kz_vp + "=")) {
						header.kz_vp = part;
						return;
					}
				}
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Reads 4 KB at a time to the end of the stream and holds the whole body in memory.
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			return bos.toByteArray();
		} finally {
			in.close();
		}
	}
}
