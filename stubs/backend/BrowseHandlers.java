/*
 * The backend replacement: the paths of browse and search: course lists with
 * their sort, filters, keyword and pages; search prompts and hot words; a course's detail and its
 * H5 introduction; following courses and schools and the lists of what a user follows; votes on
 * comments; news articles; the cities that have courses. Each method answers one path (see
 * Routes) with the fields of the app's response entity.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class BrowseHandlers {

	static final int PROMPTS = 10;
	/** Comments a course detail carries; the comment screen lists them all. */
	static final int DETAIL_COMMENTS = 2;

	private BrowseHandlers() {
	}

	// ---------------------------------------------------------------- course lists

	/**
	 * /app/appinfo/courselist -> RspCourseListEntity (RspCourse): the courses of the request's
	 * city in category cid2 (either level; 0 or none = all), whose name, school or category holds
	 * wd, within the dist, score and price bands ("begin-end", end may be empty), only those with
	 * a trial lesson when listen=1, sorted by sort, page p of ps. A search also gives the
	 * categories of what it found (cateListFilter) and, when it found nothing, the city's most
	 * followed courses (resOthers); each search counts towards the hot words.
	 */
	public static Object courseList(Call call) {
		Store st = call.store;
		Seed.City city = st.cityOf(call);
		double[] here = StartHandlers.here(call, city);
		long cat = call.longParam("cid2", 0);
		String wd = call.param("wd", "").trim();
		double[] dist = band(call.param("dist"));
		double[] score = band(call.param("score"));
		double[] price = band(call.param("price"));
		boolean listen = "1".equals(call.param("listen"));
		List<Seed.Course> found = new ArrayList<>();
		for (Seed.Course c : st.coursesOf(city)) {
			Seed.School s = st.school(c.sid);
			if ((cat <= 0 || c.cate2 == cat || st.parentCategory(c.cate2).id == cat) && matches(st, c, wd)
					&& in(dist, Store.distanceKm(here[0], here[1], s.lat, s.lng)) && in(score, Double.parseDouble(c.score))
					&& in(price, c.tuition) && (!listen || c.is_listen == 1)) {
				found.add(c);
			}
		}
		found.sort(order(call, call.param("sort", "num_focus"), here));
		if (!wd.isEmpty() && call.longParam("p", 1) <= 1) {
			st.searches.merge(wd, 1, Integer::sum);
		}
		JsonObject answer = Shapes.page(call, found, BrowseHandlers::courseRow);
		if (!wd.isEmpty()) {
			Map<Seed.Category, List<Seed.Category>> cats = new LinkedHashMap<>();
			for (Seed.Category top : st.seed.categories) {
				for (Seed.Category k : top.children) {
					if (found.stream().anyMatch(c -> c.cate2 == k.id)) {
						cats.computeIfAbsent(top, t -> new ArrayList<>()).add(k);
					}
				}
			}
			JsonArray filter = new JsonArray();
			cats.forEach((top, kids) -> filter.add(Shapes.category(call, top, kids)));
			answer.add("cateListFilter", filter);
		}
		if (found.isEmpty()) {
			List<Seed.Course> others = st.coursesOf(city);
			others.sort(order(call, "num_focus", here));
			JsonArray rows = new JsonArray();
			for (Seed.Course c : Shapes.first(others, Shapes.PAGE_SIZE)) {
				rows.add(courseRow(call, c));
			}
			answer.add("resOthers", rows);
		}
		return answer;
	}

	/** Whether a course's name, school or category holds the keyword (any case); "" holds. */
	static boolean matches(Store st, Seed.Course c, String wd) {
		String w = wd.toLowerCase(Locale.ROOT);
		Seed.Category cat = st.category(c.cate2);
		return c.name.toLowerCase(Locale.ROOT).contains(w) || st.school(c.sid).name.toLowerCase(Locale.ROOT).contains(w)
				|| (cat != null && cat.name.toLowerCase(Locale.ROOT).contains(w));
	}

	/** A band "begin-end" as {begin, end}; a missing end is open, no band is null. */
	static double[] band(String s) {
		if (s == null || !s.contains("-")) {
			return null;
		}
		String[] be = s.split("-", 2);
		try {
			return new double[] { be[0].isEmpty() ? 0 : Double.parseDouble(be[0]),
					be[1].isEmpty() ? Double.MAX_VALUE : Double.parseDouble(be[1]) };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static boolean in(double[] band, double v) {
		return band == null || (v >= band[0] && v <= band[1]);
	}

	/** The sorts of the course list's sort popup (FocusPopWin): followers, price up and down, score, distance. */
	static Comparator<Seed.Course> order(Call call, String sort, double[] here) {
		Store st = call.store;
		switch (sort) {
		case "tuition":
			return Comparator.comparingInt(c -> c.tuition);
		case "tuition-":
			return Comparator.comparingInt((Seed.Course c) -> -c.tuition);
		case "score":
			return Comparator.comparingDouble((Seed.Course c) -> -Double.parseDouble(c.score));
		case "flushtime_timestamp":
			return Comparator.comparingDouble(c -> Store.distanceKm(here[0], here[1], st.school(c.sid).lat, st.school(c.sid).lng));
		default:
			return Comparator.comparingInt((Seed.Course c) -> -st.focusCount(Store.OTYPE_COURSE, c.id));
		}
	}

	/** PCourseEntity: a course row of lists, with its school and whether the user follows it. */
	static JsonObject courseRow(Call call, Seed.Course c) {
		JsonObject o = Shapes.course(call, c);
		o.addProperty("school", call.store.school(c.sid).name);
		o.addProperty("can_loan", call.store.school(c.sid).can_loan);
		o.addProperty("isFocus", call.store.isFavourite(call.user(), Store.OTYPE_COURSE, c.id) ? 1 : 0);
		return o;
	}

	// ---------------------------------------------------------------- search words

	/**
	 * /app/appinfo/prompt -> RspPromptEntity (PPromptEntity list): while typing, the names of the
	 * city's courses, schools and categories that hold the text; schools with their distance.
	 */
	public static Object prompt(Call call) {
		Store st = call.store;
		Seed.City city = st.cityOf(call);
		double[] here = StartHandlers.here(call, city);
		String w = call.param("wd", "").trim().toLowerCase(Locale.ROOT);
		JsonArray list = new JsonArray();
		if (w.isEmpty()) {
			return list;
		}
		for (Seed.Category top : st.seed.categories) {
			for (Seed.Category k : top.children) {
				if (k.name.toLowerCase(Locale.ROOT).contains(w)) {
					list.add(Json.obj("name", k.name));
				}
			}
		}
		for (Seed.Course c : st.coursesOf(city)) {
			if (c.name.toLowerCase(Locale.ROOT).contains(w)) {
				list.add(Json.obj("name", c.name));
			}
		}
		for (Seed.School s : st.schoolsOf(city)) {
			if (s.name.toLowerCase(Locale.ROOT).contains(w)) {
				list.add(Json.obj("name", s.name, "lat", String.valueOf(s.lat), "lng", String.valueOf(s.lng),
						"distance", Shapes.distance(Store.distanceKm(here[0], here[1], s.lat, s.lng))));
			}
		}
		while (list.size() > PROMPTS) {
			list.remove(list.size() - 1);
		}
		return list;
	}

	/**
	 * /app/apiv20/topword -> RspHotWordsEntity (PWordsEntity list): the words searched most, then
	 * the city's categories with most courses until there are as many as the home page shows.
	 */
	public static Object hotWords(Call call) {
		Store st = call.store;
		List<String> words = new ArrayList<>(StartHandlers.hotWords(st, StartHandlers.HOT_WORDS));
		List<Seed.Course> courses = st.coursesOf(st.cityOf(call));
		List<Seed.Category> cats = new ArrayList<>();
		for (Seed.Category top : st.seed.categories) {
			cats.addAll(top.children);
		}
		cats.sort(Comparator.comparingLong((Seed.Category k) -> -courses.stream().filter(c -> c.cate2 == k.id).count())
				.thenComparingInt(k -> k.seq));
		for (Seed.Category k : cats) {
			if (words.size() < StartHandlers.HOT_WORDS && !words.contains(k.name)) {
				words.add(k.name);
			}
		}
		JsonArray list = new JsonArray();
		for (String w : words) {
			list.add(Json.obj("word", w));
		}
		return list;
	}

	// ---------------------------------------------------------------- course detail

	/**
	 * /app/apiv20/coursedetail -> RspCourseDetailsEntitry (PCourseDetailEntity): the course with
	 * its school, price, whether the school lends for it, the user's follow, its newest comments
	 * and the school's other courses.
	 */
	public static Object courseDetail(Call call) throws Failure {
		Store st = call.store;
		Seed.Course c = SchoolHandlers.course(call, "cid");
		Seed.School s = st.school(c.sid);
		Seed.Category parent = st.parentCategory(c.cate2);
		List<Store.Comment> comments = st.commentsOn(Store.OTYPE_COURSE, c.id);
		JsonArray commentRows = new JsonArray();
		for (Store.Comment m : Shapes.first(comments, DETAIL_COMMENTS)) {
			commentRows.add(Shapes.comment(call, m));
		}
		JsonArray others = new JsonArray();
		for (Seed.Course o : st.coursesOf(s)) {
			if (o.id != c.id) {
				others.add(Json.obj("id", String.valueOf(o.id), "sid", String.valueOf(o.sid), "name", o.name,
						"logo", Shapes.img(call, "course", o.id), "tuition", String.valueOf(o.tuition),
						"o_tuition", String.valueOf(o.o_tuition), "score", o.score, "can_loan", s.can_loan,
						"num_focus", st.focusCount(Store.OTYPE_COURSE, o.id), "school_name", s.name, "address", s.address,
						"phone", s.phone, "lat", s.lat, "lng", s.lng, "cate2", String.valueOf(o.cate2)));
			}
		}
		String intro = st.category(c.cate2).name + "课程，由" + s.name + s.shop_name + "开设。" + s.desp;
		return Json.obj("id", String.valueOf(c.id), "sid", String.valueOf(c.sid), "name", c.name,
				"logo", Shapes.img(call, "course", c.id), "tuition", String.valueOf(c.tuition),
				"o_tuition", String.valueOf(c.o_tuition), "score", Double.parseDouble(c.score),
				"is_listen", String.valueOf(c.is_listen), "can_loan", s.can_loan,
				"cate1", String.valueOf(parent.id), "cate2", String.valueOf(c.cate2), "cid2", String.valueOf(c.cate2),
				"school_name", s.name, "school_lat", s.lat, "school_lng", s.lng, "school_address", s.address,
				"school_phone", s.phone, "num_focus", st.focusCount(Store.OTYPE_COURSE, c.id),
				"isFocus", st.isFavourite(call.user(), Store.OTYPE_COURSE, c.id), "areaid", s.areaid,
				"desp", intro, "short_desp", intro.length() > 40 ? intro.substring(0, 40) : intro, "type", 1, "status", 1,
				"comment", commentRows, "course_list", others);
	}

	/**
	 * /app/apiv20/getdesp -> the H5 introduction of a course (cid) or school (sid), as a web page
	 * whose address and phone are geo: and tel: links.
	 */
	public static Object description(Call call) throws Failure {
		Store st = call.store;
		Seed.Course c = st.course(call.longParam("cid", -1));
		Seed.School s = c != null ? st.school(c.sid) : st.school(call.longParam("sid", -1));
		if (s == null) {
			throw new Failure(Failure.NOT_FOUND, "内容不存在");
		}
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
				.append(c != null ? c.name : s.name).append("</title></head><body>");
		if (c != null) {
			html.append("<h1>").append(c.name).append("</h1><p>").append(st.category(c.cate2).name).append(" · 学费 ")
					.append(c.tuition).append(" 元（原价 ").append(c.o_tuition).append(" 元）")
					.append(c.is_listen == 1 ? " · 可预约试听" : "").append("</p>");
		}
		html.append("<h2>").append(s.name).append(" ").append(s.shop_name).append("</h2><p>").append(s.desp).append("</p><p>")
				.append("<a href=\"geo:").append(s.lat).append(",").append(s.lng).append("?q=").append(s.address).append("\">")
				.append(s.address).append("</a> <a href=\"tel:").append(s.phone).append("\">").append(s.phone).append("</a></p>")
				.append("</body></html>");
		return Raw.html(html.toString());
	}

	// ---------------------------------------------------------------- follow

	/**
	 * /focus/do -> RspDoFocusEntity: the user follows (op 1) or unfollows (op 2) the schools
	 * (otype 1), courses (2) or questions (7) named by oid (comma-separated).
	 */
	public static Object focus(Call call) throws Failure {
		Store st = call.store;
		Store.User u = call.requireUser();
		int otype = (int) call.longParam("otype", Store.OTYPE_COURSE);
		String op = call.requireParam("op");
		boolean on = "1".equals(op);
		if (!on && !"2".equals(op)) {
			throw new Failure(Failure.BAD_PARAM, "操作不正确");
		}
		for (String id : call.requireParam("oid").split(",")) {
			long oid;
			try {
				oid = Long.parseLong(id.trim());
			} catch (NumberFormatException e) {
				throw new Failure(Failure.BAD_PARAM, "对象不正确");
			}
			boolean exists = otype == Store.OTYPE_COURSE ? st.course(oid) != null
					: otype == Store.OTYPE_SCHOOL ? st.school(oid) != null
							: st.question(oid) != null;
			if (!exists) {
				throw new Failure(Failure.NOT_FOUND, "关注的对象不存在");
			}
			st.favourites.removeIf(f -> f.uid == u.id && f.otype == otype && f.oid == oid);
			if (on) {
				Store.Favourite f = new Store.Favourite();
				f.uid = u.id;
				f.otype = otype;
				f.oid = oid;
				f.time = System.currentTimeMillis();
				st.favourites.add(f);
			}
		}
		return Json.obj("op", op);
	}

	/** /app/appinfo/focus -> RspFocusCourseEntity: {result: PFocusCourseEntity list}, the courses the user follows. */
	public static Object followedCourses(Call call) throws Failure {
		Store st = call.store;
		Store.User u = call.requireUser();
		JsonArray list = new JsonArray();
		for (Store.Favourite f : st.favouritesOf(u, Store.OTYPE_COURSE)) {
			Seed.Course c = st.course(f.oid);
			Seed.School s = st.school(c.sid);
			list.add(Json.obj("id", String.valueOf(c.id), "oid", c.id, "otype", f.otype, "uid", u.id, "sid", c.sid,
					"ctime", Shapes.dateTime(f.time), "status", 1, "cate1", st.parentCategory(c.cate2).id, "cate2", c.cate2,
					"is_listen", c.is_listen, "num_focus", st.focusCount(Store.OTYPE_COURSE, c.id),
					"logo", Shapes.img(call, "course", c.id), "name", c.name, "score", c.score, "school", s.name,
					"areaid", Long.parseLong(s.areaid), "tuition", String.valueOf(c.tuition)));
		}
		return Json.obj("result", list);
	}

	/** /app/apiv20/focusschool -> RspFocusSchoolEntity: the schools the user follows (PFocusSchoolEntity list). */
	public static Object followedSchools(Call call) throws Failure {
		Store st = call.store;
		Store.User u = call.requireUser();
		double[] here = StartHandlers.here(call, st.cityOf(call));
		JsonArray list = new JsonArray();
		for (Store.Favourite f : st.favouritesOf(u, Store.OTYPE_SCHOOL)) {
			JsonObject o = Shapes.school(call, st.school(f.oid), here[0], here[1]);
			o.add("num_fouce", o.get("num_focus"));
			o.add("num_teacger", o.get("num_teacher"));
			o.addProperty("ctime", Shapes.dateTime(f.time));
			list.add(o);
		}
		return list;
	}

	// ---------------------------------------------------------------- comment votes

	/**
	 * /comment/vote -> RspUpAndDownEntity: the user's vote on comment oid: op 1 up, 2 down (each
	 * replacing the other), 3 takes back an up vote, 4 a down vote. A user has one vote a comment.
	 */
	public static Object vote(Call call) throws Failure {
		Store st = call.store;
		Store.User u = call.requireUser();
		long cid = call.longParam("oid", -1);
		if (st.comments.stream().noneMatch(m -> m.id == cid)) {
			throw new Failure(Failure.NOT_FOUND, "评论不存在");
		}
		int op = (int) call.longParam("op", 0);
		int mine = st.voteOf(u.id, cid);
		String msg;
		switch (op) {
		case 1:
		case 2:
			if (mine == op) {
				throw new Failure(Failure.BAD_PARAM, op == Store.VOTE_UP ? "您已经赞过了" : "您已经踩过了");
			}
			st.setVote(u.id, cid, op);
			msg = op == Store.VOTE_UP ? "点赞成功" : "踩成功";
			break;
		case 3:
		case 4:
			if (mine != op - 2) {
				throw new Failure(Failure.BAD_PARAM, "您还没有" + (op == 3 ? "赞" : "踩") + "过");
			}
			st.setVote(u.id, cid, 0);
			msg = "已取消";
			break;
		default:
			throw new Failure(Failure.BAD_PARAM, "操作不正确");
		}
		call.msg = msg;
		return Json.obj("num_up", st.voteCount(cid, Store.VOTE_UP), "num_down", st.voteCount(cid, Store.VOTE_DOWN));
	}

	// ---------------------------------------------------------------- news

	/**
	 * /app/apiv20/articles -> RspNewsInfoEntity (PNewsInfoEntity): the articles, newest first,
	 * page p of ps; begin (an article's id) starts the page after that article.
	 */
	public static Object articles(Call call) {
		List<Seed.Article> all = StartHandlers.newestArticles(call.store);
		long after = call.longParam("begin", 0);
		for (int i = 0; after > 0 && i < all.size(); i++) {
			if (all.get(i).id == after) {
				all = all.subList(i + 1, all.size());
				call.params.put("p", "1");
				break;
			}
		}
		return Shapes.page(call, all, Shapes::article);
	}

	// ---------------------------------------------------------------- cities

	/**
	 * /app/apiv20/coursecitylist -> RspCitySelectEntity (PCitySelectEntity): the hot cities and all
	 * cities grouped by the first letter of their pinyin, A to Z.
	 */
	public static Object courseCities(Call call) {
		JsonArray hot = new JsonArray();
		Map<String, JsonArray> byLetter = new java.util.TreeMap<>();
		for (Seed.City c : call.store.seed.cities) {
			JsonObject o = Json.obj("name", c.name, "areaid", c.areaid, "py", c.py);
			if (c.hot) {
				hot.add(o);
			}
			byLetter.computeIfAbsent(c.py.substring(0, 1), k -> new JsonArray()).add(o);
		}
		JsonArray all = new JsonArray();
		byLetter.forEach((letter, list) -> all.add(Json.obj("py", letter, "list", list)));
		return Json.obj("hot", hot, "all", all);
	}
}
