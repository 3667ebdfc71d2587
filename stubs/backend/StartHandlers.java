/*
 * The backend replacement: the paths the course app sends at its start and from its four tabs
 * (Home, Find, Finance, Me): home page, Find, finance, my info, category lists, city list and
 * location, red dot and message counts, version check, Wi-Fi course suggestion, filter items.
 * Each method answers one path (see Routes) with the fields of the app's response entity.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StartHandlers {

	/** HomeTask keeps seven categories; the "more" cell stands for the rest. */
	static final int HOME_CATEGORIES = 7;
	static final int HOME_SCHOOLS = 3;
	static final int HOME_COURSES = 10;
	static final int HOME_ARTICLES = 3;
	static final int HOT_WORDS = 6;

	private StartHandlers() {
	}

	/** The point a request is at: its lat/lng, else its city's centre. */
	static double[] here(Call call, Seed.City city) {
		if (call.param("lat") != null && call.param("lng") != null) {
			return new double[] { call.doubleParam("lat", city.lat), call.doubleParam("lng", city.lng) };
		}
		return new double[] { city.lat, city.lng };
	}

	/** /app/apiv20/myHome -> RspHomeEntity (PHomeEntity) for the request's city. */
	public static Object myHome(Call call) {
		Store st = call.store;
		Seed.City city = st.cityOf(call);
		double[] here = here(call, city);
		List<Seed.Course> courses = st.coursesOf(city);

		// Second-level categories, those with most courses in the city first.
		Map<Long, Integer> perCat = new HashMap<>();
		for (Seed.Course c : courses) {
			perCat.merge(c.cate2, 1, Integer::sum);
		}
		List<Seed.Category> cats = new ArrayList<>();
		for (Seed.Category top : st.seed.categories) {
			cats.addAll(top.children);
		}
		cats.sort(Comparator.comparingInt((Seed.Category c) -> -perCat.getOrDefault(c.id, 0)).thenComparingInt(c -> c.seq));
		JsonArray cateList = new JsonArray();
		for (Seed.Category c : Shapes.first(cats, HOME_CATEGORIES)) {
			Seed.Category parent = st.parentCategory(c.id);
			cateList.add(Json.obj("id", c.id, "pid", parent.id, "name", c.name, "logo", Shapes.img(call, "cate", c.id),
					"s_logo", Shapes.img(call, "cate", c.id), "tradeid", parent.id, "status", 1, "seq", c.seq, "type", 1,
					"is_new", c.is_new));
		}

		List<Seed.School> schools = st.schoolsOf(city);
		schools.sort(Comparator.comparingDouble(s -> Store.distanceKm(here[0], here[1], s.lat, s.lng)));
		JsonArray schoolList = new JsonArray();
		for (Seed.School s : Shapes.first(schools, HOME_SCHOOLS)) {
			schoolList.add(Shapes.school(call, s, here[0], here[1]));
		}

		courses.sort(Comparator.comparingInt((Seed.Course c) -> -st.focusCount(Store.OTYPE_COURSE, c.id))
				.thenComparing(c -> -Double.parseDouble(c.score)));
		JsonArray courseList = new JsonArray();
		for (Seed.Course c : Shapes.first(courses, HOME_COURSES)) {
			courseList.add(Shapes.course(call, c));
		}

		List<Seed.Article> articles = newestArticles(st);
		JsonArray articleList = new JsonArray();
		for (Seed.Article a : Shapes.first(articles, HOME_ARTICLES)) {
			JsonObject full = Shapes.article(call, a);
			articleList.add(Json.obj("article_id", a.id, "cateid", a.cateid, "title", a.title,
					"small_pic", full.get("small_pic"), "pic", full.get("pic"), "url", full.get("url")));
		}

		JsonArray adList = new JsonArray();
		for (Seed.Ad ad : st.seed.ads) {
			adList.add(Json.obj("id", String.valueOf(ad.id), "url", adTarget(call, ad.link), "pic_url", Shapes.img(call, "ad", ad.id),
					"title", ad.title, "desp", ad.desp, "status", "1", "ctime", ""));
		}

		JsonArray words = new JsonArray();
		for (String w : hotWords(st, HOT_WORDS)) {
			words.add(Json.obj("word", w));
		}

		return Json.obj("time", System.currentTimeMillis(), "isLogin", call.user() != null,
				"word_list", words, "school_list", schoolList, "course_list", courseList, "article_list", articleList,
				"cate_list", cateList, "cate_list_more", cats.size() > HOME_CATEGORIES,
				"cate_list_more_img", call.url("/img/cate/more.png"), "ad_list", adList);
	}

	/** An ad's link as the app opens it: a dalbevio:// page or an article's web page. */
	static String adTarget(Call call, String link) {
		String[] kv = link.split(":", 2);
		switch (kv[0]) {
		case "course":
			return "dalbevio://coursedetail?id=" + kv[1];
		case "school":
			return "dalbevio://schooldetail?id=" + kv[1];
		default:
			return call.url("/article/" + kv[1] + ".html");
		}
	}

	static List<Seed.Article> newestArticles(Store st) {
		List<Seed.Article> list = new ArrayList<>(st.seed.articles);
		list.sort(Comparator.comparing((Seed.Article a) -> a.publish_time).reversed());
		return list;
	}

	/** The words searched most, most first. */
	static List<String> hotWords(Store st, int max) {
		List<Map.Entry<String, Integer>> entries = new ArrayList<>(st.searches.entrySet());
		entries.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
		List<String> words = new ArrayList<>();
		for (Map.Entry<String, Integer> e : Shapes.first(entries, max)) {
			words.add(e.getKey());
		}
		return words;
	}

	/** /app/apiv20/find -> RspFindEntity (PFindEntity): hot questions, articles, search banner. */
	public static Object find(Call call) {
		Store st = call.store;
		List<Store.Question> qs = new ArrayList<>(st.questions);
		qs.sort(Comparator.comparingInt((Store.Question q) -> -QaHandlers.heat(st, q)));
		JsonArray hot = new JsonArray();
		for (Store.Question q : Shapes.first(qs, 10)) {
			Seed.Category cat = st.category(q.cateid);
			hot.add(Json.obj("cateid", String.valueOf(q.cateid), "catename", cat == null ? "" : cat.name,
					"content", q.content, "id", String.valueOf(q.id), "ctime", Shapes.dateTime(q.time), "title", q.title,
					"pic", "", "small_pic", "", "uid", String.valueOf(q.uid), "num_reply", st.answersOf(q).size(),
					"num_focus", st.focusCount(Store.OTYPE_QUESTION, q.id), "num_view", q.views, "status", 1));
		}
		JsonArray articles = new JsonArray();
		for (Seed.Article a : newestArticles(st)) {
			articles.add(Shapes.article(call, a));
		}
		// The banner suggests the word searched most, else the category with most courses.
		List<String> words = hotWords(st, 1);
		String keyword = words.isEmpty() ? topCategoryName(st) : words.get(0);
		JsonObject search = Json.obj("keyword", keyword, "url", "dalbevio://qasearch?words=" + keyword,
				"pic_url", call.url("/img/find/search.png"));
		return Json.obj("hotlist", hot, "articles", articles, "search", search);
	}

	private static String topCategoryName(Store st) {
		Map<Long, Integer> perCat = new HashMap<>();
		for (Seed.Course c : st.seed.courses) {
			perCat.merge(c.cate2, 1, Integer::sum);
		}
		long best = perCat.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(0L);
		Seed.Category c = st.category(best);
		return c == null ? "" : c.name;
	}

	/**
	 * /app/financial/index2 -> RspNewFinanceEntity: view_show 1 without a loan (or for a guest),
	 * 2 while the latest loan is reviewed or was refused (loan_check), 3 while it is repaid
	 * (loan_info with its instalments).
	 */
	public static Object finance(Call call) {
		Store st = call.store;
		Store.User u = call.user();
		Store.Loan loan = null;
		for (Store.Loan l : st.loansOf(u)) {
			if (loan == null || l.apply_time > loan.apply_time) {
				loan = l;
			}
		}
		if (loan == null || loan.status == Store.LOAN_DONE) {
			return Json.obj("view_show", 1);
		}
		Seed.Course course = st.course(loan.cid);
		if (loan.status == Store.LOAN_REVIEW || loan.status == Store.LOAN_REJECTED) {
			JsonArray steps = new JsonArray();
			for (String[] step : loan.steps) {
				steps.add(Json.obj("time", step[0], "status_description", step[1]));
			}
			return Json.obj("view_show", 2, "loan_check", Json.obj("class_name", course == null ? "" : course.name,
					"class_logo", course == null ? "" : Shapes.img(call, "course", course.id),
					"money_apply", Shapes.money(loan.amount), "apply_time", Shapes.dateTime(loan.apply_time),
					"lid", String.valueOf(loan.id), "status_detail", steps, "need_sure_contract", loan.need_sure_contract));
		}
		// need_fold marks the bill the finance tab opens on: the next one to pay. The card shows
		// principal - interest as the bill's principal and total - repay_need as what is paid of
		// it, so principal carries the instalment with its interest.
		long now = System.currentTimeMillis();
		List<Bills.Bill> bills = Bills.of(loan, now);
		Bills.Bill next = Bills.next(loan, now);
		JsonArray billList = new JsonArray();
		double paid = 0;
		double due = 0;
		int overdue = 0;
		for (Bills.Bill b : bills) {
			boolean isPaid = Bills.PAID.equals(b.status);
			if (isPaid) {
				paid += b.total();
			} else {
				due += b.total();
			}
			if (Bills.OVERDUE.equals(b.status)) {
				overdue++;
			}
			java.util.Calendar c = java.util.Calendar.getInstance();
			c.setTimeInMillis(b.due);
			billList.add(Json.obj("bill_id", LoanHandlers.billId(loan, b), "total", Shapes.money(b.total()),
					"installment_plan", c.get(java.util.Calendar.YEAR) + "年" + (c.get(java.util.Calendar.MONTH) + 1) + "月",
					"overdue", Shapes.money(Bills.OVERDUE.equals(b.status) ? b.total() : 0),
					"overdue_days", String.valueOf(b.overdueDays), "principal", Shapes.money(b.total()),
					"interest", Shapes.money(b.interest), "repay_need", Shapes.money(isPaid ? 0 : b.total()),
					"repay_button", next != null && next.number == b.number ? 1 : 0,
					"should_repay_date", Shapes.date(b.due), "status", b.status,
					"status_describe", isPaid ? "已还款" : Bills.OVERDUE.equals(b.status) ? "已逾期" : "待还款",
					"repay_date", Shapes.date(b.due), "need_fold", next != null && next.number == b.number));
		}
		Store.Card card = null;
		for (Store.Card k : st.cards) {
			if (k.uid == u.id && (card == null || k.main)) {
				card = k;
			}
		}
		String bank = card == null ? "" : card.bank + "(尾号" + LoanHandlers.tail(card.number) + ")";
		JsonObject info = Json.obj("lid", String.valueOf(loan.id), "user_name", u.name, "phone", u.phone,
				"money_apply", Shapes.money(loan.amount), "repay_need", Shapes.money(due), "repay_success", Shapes.money(paid),
				"repay_surplus", bills.size() - (int) bills.stream().filter(b -> Bills.PAID.equals(b.status)).count(),
				"repay_overdue", overdue, "repay_button", next == null ? 0 : 1,
				"contract", LoanHandlers.contractUrl(call, loan), "bank", bank,
				"resource", course == null ? "" : course.name, "resource_company", course == null ? "" : st.school(course.sid).name,
				"apply_time", Shapes.dateTime(loan.apply_time),
				"status_describe", next == null ? "已全部还清" : LoanHandlers.remark(next));
		return Json.obj("view_show", 3, "loan_info", Json.obj("loan_info", info, "loan_bill", billList));
	}

	/** /app/appinfo/my -> RspMyInfo (PMyInfoEntity): the user, counters and loans. */
	public static Object myInfo(Call call) throws Failure {
		Store st = call.store;
		Store.User u = call.requireUser();
		int orders = 0;
		for (Store.Enrolment e : st.enrolments) {
			if (e.uid == u.id) {
				orders++;
			}
		}
		int commentTotal = 0;
		for (Store.Comment c : st.comments) {
			if (c.uid == u.id) {
				commentTotal++;
			}
		}
		String head = Shapes.head(call, u.id);
		JsonObject user = Json.obj("username", u.name, "head_pic", head, "original_pic", head, "rdate", Shapes.date(u.rdate),
				"isPwd", u.pwd != null, "bindWX", u.bindWX, "verified", u.verified,
				"course_focus", st.favouritesOf(u, Store.OTYPE_COURSE).size(), "school_focus", st.favouritesOf(u, Store.OTYPE_SCHOOL).size(),
				"course_order", orders);
		JsonArray loans = new JsonArray();
		long now = System.currentTimeMillis();
		for (Store.Loan l : st.loansOf(u)) {
			loans.add(loanRow(call, l, now));
		}
		return Json.obj("user", user, "comment_total", commentTotal, "loan", loans);
	}

	static final String[] LOAN_STATUS = { "审核中", "还款中", "已还清" };

	/** PMyLoanEntity. */
	static JsonObject loanRow(Call call, Store.Loan l, long now) {
		Seed.Course c = call.store.course(l.cid);
		Bills.Bill next = l.status == Store.LOAN_REPAYING ? Bills.next(l, now) : null;
		String name = l.status == Store.LOAN_REJECTED ? "未通过" : LOAN_STATUS[l.status];
		return Json.obj("id", l.id, "loan_type", "1", "course_name", c == null ? "" : c.name,
				"course_logo", c == null ? "" : Shapes.img(call, "course", c.id), "tuition", c == null ? "" : String.valueOf(c.tuition),
				"cid", l.cid, "sid", c == null ? 0 : c.sid, "uid", l.uid, "money_apply", Shapes.money(l.amount),
				"status", l.status, "status_name", name, "status_desc", name, "loan_status", String.valueOf(l.status),
				"ctime", Shapes.dateTime(l.apply_time),
				"next_repay_day", next == null ? "" : Shapes.date(next.due),
				"next_money_principal", next == null ? "" : Shapes.money(next.principal),
				"next_money_interest", next == null ? "" : Shapes.money(next.interest),
				"next_money_total", next == null ? "" : Shapes.money(next.total()), "is_detail", 1);
	}

	/** /app/apiv20/CateList -> RspOldCatListEntity: every category with its children. */
	public static Object allCategories(Call call) {
		JsonArray list = new JsonArray();
		for (Seed.Category c : call.store.seed.categories) {
			list.add(Shapes.category(call, c, null));
		}
		return list;
	}

	/** /app/apiv20/citycatelist -> RspCourseCatEntity: the categories with courses in the city. */
	public static Object cityCategories(Call call) {
		Store st = call.store;
		List<Seed.Course> courses = st.coursesOf(st.cityOf(call));
		JsonArray list = new JsonArray();
		for (Seed.Category top : st.seed.categories) {
			List<Seed.Category> kids = new ArrayList<>();
			for (Seed.Category k : top.children) {
				if (courses.stream().anyMatch(c -> c.cate2 == k.id)) {
					kids.add(k);
				}
			}
			if (!kids.isEmpty()) {
				list.add(Shapes.category(call, top, kids));
			}
		}
		return list;
	}

	/** /app/mdomain/getarea -> RspCityEntity: the cities served, and the request's city. */
	public static Object cities(Call call) {
		Store st = call.store;
		JsonArray area = new JsonArray();
		int order = 0;
		for (Seed.City c : st.seed.cities) {
			area.add(Json.obj("name", c.name, "areaid", c.areaid, "vieworder", String.valueOf(++order), "joinname", c.py,
					"parentid", "1"));
		}
		Seed.City mine = st.cityOf(call);
		return Json.obj("area", area, "user_area", Json.obj("areaid", mine.areaid, "name", mine.name));
	}

	/**
	 * /app/mdomain/posbylngandlat -> RspLocateCity: the city at the point, or unservice when no
	 * served city is near.
	 */
	public static Object locate(Call call) throws Failure {
		double lat = call.doubleParam("lat", Double.NaN);
		double lng = call.doubleParam("lng", Double.NaN);
		if (Double.isNaN(lat) || Double.isNaN(lng)) {
			throw new Failure(Failure.BAD_PARAM, "缺少经纬度");
		}
		if (Math.abs(lat) > 90) {
			// Given the other way round.
			double t = lat;
			lat = lng;
			lng = t;
		}
		Seed.City c = call.store.nearestCity(lat, lng);
		if (c == null || Store.distanceKm(lat, lng, c.lat, c.lng) > c.radius_km) {
			return Json.obj("unservice", true, "byLngAndLat", null);
		}
		return Json.obj("unservice", false, "byLngAndLat", Json.obj("areaid", c.areaid, "name", c.name, "jpy", c.jpy, "py", c.py));
	}

	/** /app/apiv20/red -> RspRedEntity: my = "1" while the user has unread messages. */
	public static Object red(Call call) {
		for (Store.Message m : call.store.messagesOf(call.user())) {
			if (!m.read) {
				return Json.obj("my", "1");
			}
		}
		return Json.obj("my", "0");
	}

	/**
	 * /app/apiv20/msgnum -> RspSysMsgRedEntity: unread counts by kind ("100" system, "101"
	 * comment, "102" Q&A), each with a flag, and their total under "0"/"total".
	 */
	public static Object messageCounts(Call call) throws Failure {
		Store.User u = call.requireUser();
		int[] kinds = { Store.MSG_SYSTEM, Store.MSG_COMMENT, Store.MSG_QA };
		JsonObject o = new JsonObject();
		int total = 0;
		for (int kind : kinds) {
			int n = 0;
			for (Store.Message m : call.store.messagesOf(u)) {
				if (m.type == kind && !m.read) {
					n++;
				}
			}
			o.addProperty(String.valueOf(kind), n > 0 ? 1 : 0);
			o.addProperty(kind + "total", n);
			total += n;
		}
		o.addProperty("0", total > 0 ? 1 : 0);
		o.addProperty("total", total);
		return o;
	}

	/**
	 * /app/appinfo/checkversion -> RspUpgradeEntity: the latest release when the client's version
	 * code is lower, forced below the seed's force_below; no url when there is none newer.
	 */
	public static Object checkVersion(Call call) {
		Seed.App app = call.store.seed.app;
		long mine = call.longParam("version", 0);
		boolean newer = mine < app.version_code;
		return Json.obj("url", newer ? call.url(app.apk) : "", "isUpdate", newer, "forceUpdate", newer && mine < app.force_below,
				"version", app.version_name, "desc", newer ? app.desc : "");
	}

	/**
	 * /app/appinfo/courselistwifi -> RspCourseRecEntity: on a school's Wi-Fi (ssid), that school
	 * and its courses; elsewhere no school.
	 */
	public static Object wifiCourses(Call call) {
		String ssid = call.param("ssid", "").replace("\"", "");
		for (Seed.School s : call.store.seed.schools) {
			if (!ssid.isEmpty() && ssid.equals(s.wifi_ssid)) {
				JsonArray courses = new JsonArray();
				for (Seed.Course c : call.store.coursesOf(s)) {
					courses.add(Json.obj("id", String.valueOf(c.id), "name", c.name));
				}
				return Json.obj("school", Json.obj("id", String.valueOf(s.id), "name", s.name), "course_list", courses);
			}
		}
		return Json.obj("school", null, "course_list", new JsonArray());
	}

	/**
	 * /app/appinfo/filteritem -> RspFilterCourseListEntity: distance bands, price bands cut at the
	 * quartiles of the seed's tuitions (rounded to hundreds), score bands; each list starts with
	 * "不限" (FilterPopWin takes its first row for no filter). A band's key is its condition
	 * "begin-end", which the course list reads.
	 */
	public static Object filterItems(Call call) {
		JsonArray dist = bands();
		int[] km = { 1, 3, 5, 10 };
		for (int k : km) {
			dist.add(band(k + "km以内", "0", String.valueOf(k)));
		}
		List<Integer> prices = new ArrayList<>();
		for (Seed.Course c : call.store.seed.courses) {
			prices.add(c.tuition);
		}
		prices.sort(null);
		JsonArray price = bands();
		int lo = 0;
		for (int q = 1; q <= 3 && !prices.isEmpty(); q++) {
			int hi = Math.max(lo + 100, (prices.get(prices.size() * q / 4) + 50) / 100 * 100);
			price.add(band(lo == 0 ? hi + "元以下" : lo + "-" + hi + "元", String.valueOf(lo), String.valueOf(hi)));
			lo = hi;
		}
		price.add(band(lo + "元以上", String.valueOf(lo), ""));
		JsonArray score = bands();
		for (String s : new String[] { "4.5", "4.0", "3.0" }) {
			score.add(band(s + "分以上", s, "5"));
		}
		return Json.obj("distArr", dist, "priceArr", price, "scoreArr", score);
	}

	/** A list of bands with its first row, "不限". */
	private static JsonArray bands() {
		JsonArray a = new JsonArray();
		a.add(band("不限", "", ""));
		return a;
	}

	private static JsonObject band(String title, String begin, String end) {
		String condition = begin.isEmpty() && end.isEmpty() ? "" : begin + "-" + end;
		return Json.obj("title", title, "begin", begin, "end", end, "key", condition, "condition", condition);
	}
}
