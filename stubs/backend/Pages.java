/*
 * The backend replacement: what the answers link to outside the JSON API. /img/<kind>/<id>.png is
 * a plain placeholder picture (one colour made from its path, a lighter band across it);
 * /upload/<id>.<ext> a file the app uploaded, as it was sent (Store.uploads);
 * /article/<id>.html is an article of the seed as a web page; /html/about/about.html the About
 * page (the app's name and version); /html/reg_h5/reg.html the user agreement of registering.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class Pages {

	private static final int SIZE = 96;

	private Pages() {
	}

	public static Object picture(Call call) {
		int h = call.path.hashCode();
		int r = 90 + (h & 0x7f), g = 90 + ((h >> 7) & 0x7f), b = 90 + ((h >> 14) & 0x7f);
		return new Raw("image/png", png(SIZE, SIZE, r, g, b));
	}

	/** /upload/<id>.<ext>: a file the app uploaded (Store.saveUpload), as it was sent. */
	public static Object upload(Call call) throws Failure {
		byte[] bytes = call.store.uploads.get(call.path);
		if (bytes == null) {
			throw new Failure(Failure.NOT_FOUND, "文件不存在");
		}
		return new Raw(call.path.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
	}

	/** "png" or "jpg" for a PNG or JPEG picture, else null. */
	static String pictureType(byte[] b) {
		if (b != null && b.length > 4 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
			return "png";
		}
		return b != null && b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 ? "jpg" : null;
	}

	public static Object article(Call call) throws Failure {
		String name = call.path.substring(call.path.lastIndexOf('/') + 1).replace(".html", "");
		Seed.Article a = null;
		for (Seed.Article x : call.store.seed.articles) {
			if (String.valueOf(x.id).equals(name)) {
				a = x;
			}
		}
		if (a == null) {
			throw new Failure(Failure.NOT_FOUND, "文章不存在");
		}
		return Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(a.title) + "</title></head><body>"
				+ "<h1>" + esc(a.title) + "</h1><p>" + esc(a.source_name) + " " + esc(a.publish_time) + "</p>"
				+ "<img src=\"" + Shapes.img(call, "article", a.id) + "\"><p>" + esc(a.body) + "</p></body></html>");
	}

	public static Object about(Call call) {
		return Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>关于我们</title></head><body>"
				+ "<h1>KeZhan</h1><p>版本 " + esc(call.store.seed.app.version_name) + "</p>"
				+ "<p>找课程、比学校、问问题，学费可分期。</p></body></html>");
	}

	public static Object agreement(Call call) {
		return Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>用户注册协议</title></head><body>"
				+ "<h1>用户注册协议</h1><ol><li>注册时请填写本人真实的手机号码，一个号码注册一个账号。</li>"
				+ "<li>请妥善保管账号和密码，账号下的操作由本人负责。</li>"
				+ "<li>发布的评论、问答须真实合法，不得侵犯他人权益。</li>"
				+ "<li>我们依法保护您的个人信息，未经同意不向第三方提供。</li></ol></body></html>");
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** An RGB PNG of one colour with a lighter band through the middle third. */
	static byte[] png(int w, int h, int r, int g, int b) {
		int[] rgb = new int[w * h];
		for (int i = 0; i < rgb.length; i++) {
			boolean band = i / w >= h / 3 && i / w < 2 * h / 3;
			rgb[i] = band ? ((r + 255) / 2 << 16) | ((g + 255) / 2 << 8) | (b + 255) / 2 : (r << 16) | (g << 8) | b;
		}
		return png(w, h, rgb);
	}

	/** Digits 0-9 in a 3x5 grid, one row of three bits per digit and line, top line first. */
	private static final int[][] DIGITS = { { 7, 5, 5, 5, 7 }, { 2, 6, 2, 2, 7 }, { 7, 1, 7, 4, 7 }, { 7, 1, 7, 1, 7 },
			{ 5, 5, 7, 1, 1 }, { 7, 4, 7, 1, 7 }, { 7, 4, 7, 5, 7 }, { 7, 1, 1, 1, 1 }, { 7, 5, 7, 5, 7 }, { 7, 5, 7, 1, 7 } };

	/** An image code as the client shows it: its digits, dark on light, w x h pixels. */
	static byte[] captcha(String digits, int w, int h) {
		int[] rgb = new int[w * h];
		java.util.Arrays.fill(rgb, 0xf2efe6);
		int cell = Math.max(1, Math.min(w / (digits.length() * 4 + 1), h / 7));
		int x0 = (w - cell * (digits.length() * 4 - 1)) / 2, y0 = (h - cell * 5) / 2;
		for (int d = 0; d < digits.length(); d++) {
			int[] rows = DIGITS[digits.charAt(d) - '0'];
			for (int y = 0; y < 5 * cell; y++) {
				for (int x = 0; x < 3 * cell; x++) {
					if ((rows[y / cell] >> (2 - x / cell) & 1) != 0) {
						rgb[(y0 + y) * w + x0 + d * 4 * cell + x] = 0x2b3a67;
					}
				}
			}
		}
		return png(w, h, rgb);
	}

	/** An RGB PNG of w x h pixels, 0xRRGGBB each, row by row. */
	static byte[] png(int w, int h, int[] rgb) {
		byte[] raw = new byte[h * (1 + w * 3)];
		int i = 0;
		for (int y = 0; y < h; y++) {
			raw[i++] = 0; // filter: none
			for (int x = 0; x < w; x++) {
				int c = rgb[y * w + x];
				raw[i++] = (byte) (c >> 16);
				raw[i++] = (byte) (c >> 8);
				raw[i++] = (byte) c;
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!d.finished()) {
			z.write(buf, 0, d.deflate(buf));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0)
				.put((byte) 0).put((byte) 0).array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(t);
		out.writeBytes(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
