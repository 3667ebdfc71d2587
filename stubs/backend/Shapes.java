/*
 * The backend replacement: the JSON form of seed and state objects, with the field names of the
 * app's P*Entity classes (Gson, snake_case), shared by the handlers, with the pages of lists, dates
 * and money. Pictures are addresses on this server (/img/... and /upload/...), which Pages serves.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class Shapes {

	private Shapes() {
	}

	/** Lists page this many items when the request names no page size. */
	public static final int PAGE_SIZE = 15;

	public static String img(Call call, String kind, long id) {
		return call.url("/img/" + kind + "/" + id + ".png");
	}

	/** A user's avatar: the one set (uploaded, or WeChat's), else a placeholder. */
	public static String head(Call call, long uid) {
		Store.User u = call.store.user(uid);
		return u != null && u.head_pic != null ? call.url(u.head_pic) : call.url("/img/user/" + uid + ".png");
	}

	/** Addresses of uploaded pictures, as URLs. */
	public static JsonArray urls(Call call, List<String> addresses) {
		JsonArray a = new JsonArray();
		for (String p : addresses) {
			a.add(call.url(p));
		}
		return a;
	}

	/** PPageEntity of page p (from 1) of ps items out of total. */
	public static JsonObject page(int p, int ps, int total) {
		int begin = Math.min(total, (p - 1) * ps);
		int end = Math.min(total, p * ps);
		return Json.obj("total", total, "p", p, "ps", ps, "begin", begin, "end", end, "hasnext", end < total ? 1 : 0);
	}

	/** Page p (from 1) of ps items of a list. */
	public static <T> List<T> slice(List<T> all, int p, int ps) {
		int from = Math.min(all.size(), (p - 1) * ps);
		return all.subList(from, Math.min(all.size(), from + ps));
	}

	/** The first n items of a list (all when it has fewer). */
	public static <T> List<T> first(List<T> all, int n) {
		return slice(all, 1, n);
	}

	interface Row<T> {
		JsonObject of(Call call, T item);
	}

	/** {result, page}: page p of ps items (PAGE_SIZE when it names none), each as row makes it. */
	static <T> JsonObject page(Call call, List<T> all, Row<T> row) {
		int p = call.pageParam("p");
		int ps = call.sizeParam(PAGE_SIZE);
		JsonArray rows = new JsonArray();
		for (T item : slice(all, p, ps)) {
			rows.add(row.of(call, item));
		}
		return Json.obj("result", rows, "page", page(p, ps, all.size()));
	}

	/** PHomeCourseEntity (also the course rows of lists). */
	public static JsonObject course(Call call, Seed.Course c) {
		Store st = call.store;
		Seed.School s = st.school(c.sid);
		Seed.Category parent = st.parentCategory(c.cate2);
		return Json.obj("id", String.valueOf(c.id), "name", c.name, "logo", img(call, "course", c.id),
				"cate1", parent == null ? "" : String.valueOf(parent.id), "cate2", String.valueOf(c.cate2),
				"sid", String.valueOf(c.sid), "tuition", String.valueOf(c.tuition), "o_tuition", String.valueOf(c.o_tuition),
				"num_focus", st.focusCount(Store.OTYPE_COURSE, c.id), "score", c.score,
				"sname", s == null ? "" : s.name, "is_listen", c.is_listen);
	}

	/** PHomeSchoolEntity; distance from (lat, lng). */
	public static JsonObject school(Call call, Seed.School s, double lat, double lng) {
		Store st = call.store;
		List<Seed.Course> courses = st.coursesOf(s);
		long mainCat = courses.isEmpty() ? 0 : courses.get(0).cate2;
		return Json.obj("id", String.valueOf(s.id), "name", s.name, "logo", img(call, "school", s.id),
				"desp", s.desp, "phone", s.phone, "banner", img(call, "banner", s.id),
				"lng", String.valueOf(s.lng), "lat", String.valueOf(s.lat), "address", s.address,
				"distance", distance(Store.distanceKm(lat, lng, s.lat, s.lng)), "score", s.score,
				"areaid", Long.parseLong(s.areaid), "cid2", String.valueOf(mainCat),
				"num_focus", st.focusCount(Store.OTYPE_SCHOOL, s.id), "num_teacher", s.num_teacher,
				"num_course", courses.size(), "index_name", s.name, "shop_name", s.shop_name, "can_loan", s.can_loan,
				"status", 1, "isFocus", st.isFavourite(call.user(), Store.OTYPE_SCHOOL, s.id) ? 1 : 0);
	}

	/** "850m" under a kilometre, else "3.2km". */
	public static String distance(double km) {
		if (km < 1) {
			return Math.round(km * 1000) + "m";
		}
		return String.format(Locale.ROOT, "%.1fkm", km);
	}

	/** PNewsItemEntity (Find, news lists); PHomeArticleEntity reads a subset of it. */
	public static JsonObject article(Call call, Seed.Article a) {
		return Json.obj("id", a.id, "article_id", a.id, "title", a.title, "sub_title", a.sub_title,
				"small_pic", img(call, "article", a.id), "pic", img(call, "article", a.id),
				"url", call.url("/article/" + a.id + ".html"), "short_desp", a.short_desp,
				"publish_time", a.publish_time, "ctime", a.publish_time, "catename", a.catename,
				"cateid", a.cateid, "show_type", 0, "source_name", a.source_name);
	}

	/** PCatCourseEntity with its children (PChildEntity); children limits them, null = all. */
	public static JsonObject category(Call call, Seed.Category c, List<Seed.Category> children) {
		List<JsonObject> kids = new ArrayList<>();
		for (Seed.Category k : children == null ? c.children : children) {
			kids.add(Json.obj("id", k.id, "pid", c.id, "tradeid", c.id, "logo", img(call, "cate", k.id),
					"s_logo", img(call, "cate", k.id), "name", k.name, "type", 1, "seq", k.seq, "status", 1));
		}
		return Json.obj("id", c.id, "name", c.name, "logo", img(call, "cate", c.id), "s_logo", img(call, "cate", c.id),
				"type", 0, "status", 1, "seq", c.seq, "pid", 0, "tradeid", 0, "child", Json.arr(kids));
	}

	/**
	 * PMyCommentEntity: a comment on a school or course with its author, score, pictures, votes
	 * (and the user's own) and replies (PCommentReplyEntity, "username回复reply_name").
	 */
	public static JsonObject comment(Call call, Store.Comment c) {
		Store st = call.store;
		JsonArray pics = urls(call, c.pictures);
		JsonArray replies = new JsonArray();
		for (Store.Reply r : c.replies) {
			replies.add(Json.obj("id", String.valueOf(r.id), "username", userName(st, r.uid), "reply_name", userName(st, r.to_uid),
					"reply_id", String.valueOf(r.to_uid), "uid", String.valueOf(r.uid), "otype", 2, "oid", String.valueOf(c.id),
					"content", r.content, "ctime", dateTime(r.time)));
		}
		Store.User me = call.user();
		String title = SchoolHandlers.objectName(st, c.otype, c.oid);
		int mine = me == null ? 0 : st.voteOf(me.id, c.id);
		return Json.obj("id", c.id, "otype", c.otype, "oid", String.valueOf(c.oid), "otitle", title == null ? "" : title,
				"content", c.content, "uid", String.valueOf(c.uid), "status", 1, "ctime", dateTime(c.time), "score", c.score,
				"num_up", st.voteCount(c.id, Store.VOTE_UP), "num_down", st.voteCount(c.id, Store.VOTE_DOWN),
				"up", mine == Store.VOTE_UP, "down", mine == Store.VOTE_DOWN,
				"reply_num", String.valueOf(c.replies.size()), "pic", pics, "small_pic", pics,
				"user_name", userName(st, c.uid), "user_pic", head(call, c.uid), "replies", replies);
	}

	static String userName(Store st, long uid) {
		Store.User u = st.user(uid);
		return u == null ? "" : u.name;
	}

	public static String format(String pattern, long millis) {
		return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(millis));
	}

	public static String date(long millis) {
		return format("yyyy-MM-dd", millis);
	}

	public static String dateTime(long millis) {
		return format("yyyy-MM-dd HH:mm", millis);
	}

	/** Yuan with two decimals, as the loan screens parse them (BigDecimal). */
	public static String money(double yuan) {
		return String.format(Locale.ROOT, "%.2f", yuan);
	}
}
