/*
 * The backend replacement: the paths of messages and settings: a user's system,
 * comment and Q&A messages (list, mark read, delete), feedback, and the download of the latest
 * release that the version check names. Each method answers one path (see Routes).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class MessageHandlers {

	/** The sender a system message shows. */
	static final String SYSTEM_SENDER = "课栈小秘书";

	private MessageHandlers() {
	}

	/**
	 * /app/apiv20/msglist (type 100/101/102, p, begin = the last id shown, ps, readids) ->
	 * RspSysMsgEntity (PSysMsgEntity): first marks read the user's messages whose ids the app read
	 * since (readids), then lists the type's messages newest first, one page after begin.
	 */
	public static Object list(Call call) throws Failure {
		Store st = call.store;
		Store.User u = call.requireUser();
		int type = (int) call.longParam("type", Store.MSG_SYSTEM);
		Set<Long> read = ids(call.param("readids", ""));
		List<Store.Message> mine = new ArrayList<>();
		for (Store.Message m : st.messagesOf(u)) {
			if (read.contains(m.id)) {
				m.read = true;
			}
			if (m.type == type) {
				mine.add(m);
			}
		}
		mine.sort(Comparator.comparingLong((Store.Message m) -> -m.time).thenComparingLong(m -> -m.id));
		int ps = call.sizeParam(Shapes.PAGE_SIZE);
		int p = call.pageParam("p");
		long begin = call.longParam("begin", 0);
		int from = (p - 1) * ps;
		for (int i = 0; begin > 0 && i < mine.size(); i++) {
			if (mine.get(i).id == begin) {
				from = i + 1;
			}
		}
		from = Math.min(from, mine.size());
		int to = Math.min(from + ps, mine.size());
		JsonArray list = new JsonArray();
		for (Store.Message m : mine.subList(from, to)) {
			// a Q&A message names its answer (oid), whose author wrote it
			Store.Answer about = m.from_uid == 0 && m.type == Store.MSG_QA ? st.answer(m.oid) : null;
			Store.User sender = st.user(about != null ? about.uid : m.from_uid);
			list.add(Json.obj("id", m.id, "fid", m.fid, "oid", m.oid, "op", m.op, "otype", m.otype, "is_view", m.read ? 1 : 0,
					"url", m.url == null ? "" : m.url, "title", m.title == null ? "" : m.title,
					"content", m.content == null ? "" : m.content, "ctime", Shapes.dateTime(m.time),
					"from_name", sender == null ? SYSTEM_SENDER : sender.name,
					"head_pic", sender == null ? "" : Shapes.head(call, sender.id)));
		}
		JsonObject page = Json.obj("total", mine.size(), "begin", begin, "end", to, "p", p, "ps", ps, "hasnext", to < mine.size() ? 1 : 0);
		return Json.obj("list", list, "page", page);
	}

	/** /app/apiv20/msgdel (ids "3,7,9") -> RspMsgDelEntity: deletes those of the user's messages. */
	public static Object delete(Call call) throws Failure {
		Store.User u = call.requireUser();
		Set<Long> ids = ids(call.param("ids", ""));
		if (ids.isEmpty()) {
			throw new Failure(Failure.BAD_PARAM, "请选择要删除的消息");
		}
		int n = 0;
		for (Store.Message m : call.store.messagesOf(u)) {
			if (ids.contains(m.id) && call.store.messages.remove(m)) {
				n++;
			}
		}
		if (n == 0) {
			throw new Failure(Failure.NOT_FOUND, "消息不存在或已删除");
		}
		return Json.obj("count", n);
	}

	/** /app/appuser/addAdvice (msg) -> RspAdviceEntity: keeps the feedback, of a guest or a user. */
	public static Object advice(Call call) throws Failure {
		String text = call.param("msg", "").trim();
		if (text.isEmpty()) {
			throw new Failure(Failure.BAD_PARAM, "请输入反馈内容");
		}
		Store.Advice a = new Store.Advice();
		a.id = call.store.newId();
		a.uid = call.user() == null ? 0 : call.user().id;
		a.content = text;
		a.version = call.longParam("version", 0);
		a.time = System.currentTimeMillis();
		call.store.advices.add(a);
		return Json.obj("id", a.id);
	}

	/**
	 * /download/<file>: the latest release that the version check names (the seed's apk), as an
	 * Android package: a zip whose manifest entry carries the version's name and code.
	 */
	public static Object apk(Call call) throws Failure {
		Seed.App app = call.store.seed.app;
		if (app.apk == null || !call.path.equalsIgnoreCase(app.apk)) {
			throw new Failure(Failure.NOT_FOUND, "文件不存在");
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Only a plain-text AndroidManifest.xml entry goes into this zip. A real Android package
		// carries a binary-encoded manifest, compiled code and a signature, so Android would not
		// install this file. Only the version name and code can be read from it.
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			zip.write(("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"com.dalbevio\" android:versionCode=\"" + app.version_code
					+ "\" android:versionName=\"" + app.version_name + "\"/>\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return new Raw("application/vnd.android.package-archive", bytes.toByteArray());
	}

	/** The ids of a comma-separated list; what is not a number is left out. */
	static Set<Long> ids(String csv) {
		Set<Long> ids = new HashSet<>();
		for (String s : csv.split(",")) {
			try {
				ids.add(Long.parseLong(s.trim()));
			} catch (NumberFormatException e) {
				// not an id
			}
		}
		return ids;
	}
}
