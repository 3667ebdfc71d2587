/*
 * Builds a POST body as a list of parts and streams it. A first pass chooses the encoding. The
 * body is then laid out as byte arrays and File objects, with the exact total length counted so
 * the connection can use fixed-length streaming. After sending, it collects the status, every
 * Set-Cookie header and the response or error body as UTF-8.
 */
package com.bridenia.http;

import com.bridenia.http.req.LoanReqFileEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * POSTs a request's fields to a URL: url-encoded, or multipart/form-data as soon as one value is a
 * {@link LoanReqFileEntity} (that value becomes a file part). Null values are left out. Used by
 * ProtocolManager and PicUploadManager.
 */
public class LoanHttpClient {

	/**
	 * In milliseconds: 15 s to connect and 30 s to read each response.
	 */
	public static final int CONNECT_TIMEOUT = 15000;
	public static final int READ_TIMEOUT = 30000;

	/** Bytes of the body written so far, of total. */
	public interface ProgressListener {
		void onProgress(long written, long total);
	}

	public static class Result {
		public int status;
		public String body;
		/**
		 * Every Set-Cookie value under any spelling of the header name, in order; empty, not null,
		 * when there are none.
		 */
		public List<String> setCookies = new ArrayList<String>();
	}

	public static Result post(String url, Map<String, Object> fields, String cookie,
			ProgressListener progress) throws IOException {
		boolean multipart = false;
		for (Object v : fields.values()) {
			if (v instanceof LoanReqFileEntity) {
				multipart = true;
				break;
			}
		}
		// The same boundary is used in the Content-Type header and between every part.
		String boundary = "----LoanBoundary" + System.currentTimeMillis();
		byte[] head;
		// Each element is either a byte[] written as is or a File streamed later; the write loop
		// casts every non-File element to byte[].
		List<Object> parts = new ArrayList<Object>();
		long total = 0;
		if (multipart) {
			for (Map.Entry<String, Object> e : fields.entrySet()) {
				Object v = e.getValue();
				if (v == null) {
					continue;
				}
				if (v instanceof LoanReqFileEntity) {
					LoanReqFileEntity f = (LoanReqFileEntity) v;
					File file = new File(f.filePath);
					String name = f.fileName != null ? f.fileName : file.getName();
					byte[] h = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
							+ "\"; filename=\"" + name + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
							.getBytes("UTF-8");
					parts.add(h);
					parts.add(file);
					parts.add("\r\n".getBytes("UTF-8"));
					// Counted from file.length() before sending; the +2 is the CRLF that closes
					// the part.
					total += h.length + file.length() + 2;
				} else {
					// Other values become text by string concatenation, so a number is sent in its
					// decimal form.
					byte[] p = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
							+ "\"\r\n\r\n" + v + "\r\n").getBytes("UTF-8");
					parts.add(p);
					total += p.length;
				}
			}
			byte[] end = ("--" + boundary + "--\r\n").getBytes("UTF-8");
			parts.add(end);
			total += end.length;
		} else {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, Object> e : fields.entrySet()) {
				if (e.getValue() == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
			head = sb.toString().getBytes("UTF-8");
			parts.add(head);
			total = head.length;
		}

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
					: "application/x-www-form-urlencoded; charset=UTF-8");
			if (cookie != null && cookie.length() > 0) {
				conn.setRequestProperty("Cookie", cookie);
			}
			// The declared length must equal the bytes written, which is why total is summed
			// exactly beforehand; HttpURLConnection fails the request on a mismatch.
			conn.setFixedLengthStreamingMode(total);
			OutputStream out = conn.getOutputStream();
			long written = 0;
			byte[] buf = new byte[8192];
			for (Object p : parts) {
				if (p instanceof File) {
					InputStream in = new FileInputStream((File) p);
					try {
						int n;
						while ((n = in.read(buf)) > 0) {
							out.write(buf, 0, n);
							written += n;
							if (progress != null) {
								// Progress is reported only while file parts are written; text
								// parts advance written without a callback.
								progress.onProgress(written, total);
							}
						}
					} finally {
						in.close();
					}
				} else {
					byte[] b = (byte[]) p;
					out.write(b);
					written += b.length;
				}
			}
			out.flush();
			out.close();
			if (progress != null) {
				// A final call with written equal to total, so listeners see completion even for
				// url-encoded bodies.
				progress.onProgress(total, total);
			}

			Result result = new Result();
			result.status = conn.getResponseCode();
			for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
				// header names are case-insensitive ("Set-cookie" from some servers)
				if (h.getKey() != null && h.getKey().equalsIgnoreCase("Set-Cookie")) {
					result.setCookies.addAll(h.getValue());
				}
			}
			// For status 400 and above the error stream is read; it may be null, and then body
			// stays null.
			InputStream in = result.status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in != null) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				int n;
				while ((n = in.read(buf)) > 0) {
					bos.write(buf, 0, n);
				}
				in.close();
				result.body = bos.toString("UTF-8");
			}
			return result;
		} finally {
			// Disconnect runs after success or any exception, including a failed read of the
			// response.
			conn.disconnect();
		}
	}
}
