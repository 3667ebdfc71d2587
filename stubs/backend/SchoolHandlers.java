/*
 * The backend replacement: the schools. A school's detail, courses and info page;
 * nearby schools, filtered by category and distance and ordered by distance from the request's
 * point; enrolment and trial lessons (the SMS code checked again); the quick-apply course card;
 * comments on a school or course: the list, a new comment with its score and pictures, replies
 * (a comment message for the user answered) and deletion.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class SchoolHandlers {

	/** The detail page shows a school's newest comments and up to this many similar schools. */
	static final int DETAIL_COMMENTS = 2;
	static final int SIMILAR_SCHOOLS = 3;
	static final int MAX_PICTURES = 5;

	private SchoolHandlers() {
	}

	static Seed.School school(Call call, String param) throws Failure {
		Seed.School s = call.store.school(call.longParam(param, -1));
		if (s == null) {
			throw new Failure(Failure.NOT_FOUND, "机构不存在");
		}
		return s;
	}

	static Seed.Course course(Call call, String param) throws Failure {
		return course(call, param, "课程不存在");
	}

	/** The course of the parameter, else a failure with the message missing. */
	static Seed.Course course(Call call, String param, String missing) throws Failure {
		Seed.Course c = call.store.course(call.longParam(param, -1));
		if (c == null) {
			throw new Failure(Failure.NOT_FOUND, missing);
		}
		return c;
	}

	/** PSchoolDetailCourseEntity. */
	static JsonObject courseCell(Call call, Seed.Course c) {
		return Json.obj("id", String.valueOf(c.id), "sid", String.valueOf(c.sid), "name", c.name,
				"logo", Shapes.img(call, "course", c.id));
	}

	/** /app/apiv20/schooldetail (sid) -> RspSchoolDetailsEntity (PSchoolDetailsEntity). */
	public static Object detail(Call call) throws Failure {
		Store st = call.store;
		Seed.School s = school(call, "sid");
		List<Seed.Course> courses = st.coursesOf(s);
		JsonArray courseList = new JsonArray();
		for (Seed.Course c : courses) {
			courseList.add(courseCell(call, c));
		}
		JsonArray comments = new JsonArray();
		for (Store.Comment c : Shapes.first(st.commentsOn(Store.OTYPE_SCHOOL, s.id), DETAIL_COMMENTS)) {
			comments.add(Shapes.comment(call, c));
		}
		// Recommended: the city's other schools, those teaching a category of this one's first, then the nearest.
		List<Seed.School> similar = new ArrayList<>(st.schoolsOf(st.city(s.areaid)));
		similar.removeIf(o -> o.id == s.id);
		similar.sort(Comparator.comparing((Seed.School o) -> st.coursesOf(o).stream().noneMatch(oc -> courses.stream()
				.anyMatch(c -> st.parentCategory(c.cate2) == st.parentCategory(oc.cate2))))
				.thenComparingDouble(o -> Store.distanceKm(s.lat, s.lng, o.lat, o.lng)));
		JsonArray others = new JsonArray();
		for (Seed.School o : Shapes.first(similar, SIMILAR_SCHOOLS)) {
			others.add(Json.obj("id", String.valueOf(o.id), "name", o.name, "logo", Shapes.img(call, "school", o.id),
					"score", Float.parseFloat(o.score)));
		}
		JsonObject base = Json.obj("id", String.valueOf(s.id), "name", s.name, "logo", Shapes.img(call, "school", s.id),
				"address", s.address, "phone", s.phone, "lng", s.lng, "lat", s.lat, "score", Float.parseFloat(s.score),
				"num_course", courses.size(), "num_teacher", s.num_teacher,
				"num_focus", st.focusCount(Store.OTYPE_SCHOOL, s.id));
		return Json.obj("base", base, "isFocus", st.isFavourite(call.user(), Store.OTYPE_SCHOOL, s.id),
				"short_desp", s.desp, "desp", s.desp, "course", courseList, "comment", comments, "similar_schools", others);
	}

	/** /app/apiv20/allcourses (sid) -> RspSchoolCourseListEntity: the school's courses. */
	public static Object courses(Call call) throws Failure {
		JsonArray list = new JsonArray();
		for (Seed.Course c : call.store.coursesOf(school(call, "sid"))) {
			list.add(courseCell(call, c));
		}
		return list;
	}

	/** /app/apiv20/schoolmsg (sid) -> RspSchoolInfoEntity (PSchoolInfoEntity). */
	public static Object info(Call call) throws Failure {
		Seed.School s = school(call, "sid");
		Seed.SchoolInfo info = null;
		for (Seed.SchoolInfo i : call.store.seed.school_info) {
			if (i.sid == s.id) {
				info = i;
			}
		}
		if (info == null) {
			info = new Seed.SchoolInfo();
		}
		JsonArray teachers = new JsonArray();
		int n = 0;
		for (Seed.Teacher t : info.teachers) {
			teachers.add(Json.obj("name", t.name, "desp", t.desp, "head_pic", call.url("/img/teacher/" + s.id + "0" + n++ + ".png")));
		}
		JsonArray env = new JsonArray();
		for (int i = 1; i <= info.env_pictures; i++) {
			env.add(call.url("/img/env/" + s.id + "0" + i + ".png"));
		}
		return Json.obj("sid", String.valueOf(s.id), "info", s.desp, "establish_date", info.establish_date,
				"business_hours", info.business_hours, "feature_service", Json.tree(info.feature_service),
				"teachers", teachers, "desp", "<p>" + s.desp + "</p><p>" + s.address + "</p>", "school_env", env);
	}

	/**
	 * /app/apiv20/schoollist (p, ps, cateid, dist, lat/lng) -> RspSchoolListEntity
	 * (PRspSchoolListEntity): the schools of the request's city, those teaching the category
	 * (either level) and within the distance band (as the filter items key it),
	 * nearest first, a page at a time.
	 */
	public static Object nearby(Call call) {
		Store st = call.store;
		Seed.City city = st.cityOf(call);
		double[] here = StartHandlers.here(call, city);
		long cate = call.longParam("cateid", 0);
		double[] km = distanceBand(call.param("dist", ""));
		List<Seed.School> found = new ArrayList<>();
		for (Seed.School s : st.schoolsOf(city)) {
			boolean teaches = cate <= 0 || st.coursesOf(s).stream()
					.anyMatch(c -> c.cate2 == cate || st.parentCategory(c.cate2).id == cate);
			double d = Store.distanceKm(here[0], here[1], s.lat, s.lng);
			if (teaches && d >= km[0] && d <= km[1]) {
				found.add(s);
			}
		}
		found.sort(Comparator.comparingDouble(s -> Store.distanceKm(here[0], here[1], s.lat, s.lng)));
		return Shapes.page(call, found, (c, s) -> Shapes.school(c, s, here[0], here[1]));
	}

	/** A distance band in km as the filter items key it, "begin-end" (either may be empty) or "dist<end>"; none = any. */
	static double[] distanceBand(String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:dist)?([\\d.]*)(?:-([\\d.]*))?").matcher(key);
		if (key.isEmpty() || !m.matches()) {
			return new double[] { 0, Double.MAX_VALUE };
		}
		String lo = m.group(2) == null ? "" : m.group(1);
		String hi = m.group(2) == null ? m.group(1) : m.group(2);
		return new double[] { lo.isEmpty() ? 0 : Double.parseDouble(lo), hi.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(hi) };
	}

	/**
	 * /app/apiv20/enroll (name, sid, tel, cid, code, act) -> RspEnrollEntity: enrols the user in
	 * the course, or books a trial lesson (act=listen), once the SMS code sent to tel is given.
	 */
	public static Object enroll(Call call) throws Failure {
		Store st = call.store;
		Store.User u = call.requireUser();
		Seed.Course c = course(call, "cid");
		String name = call.requireParam("name");
		String tel = call.requireParam("tel");
		CodeHandlers.checkSms(call, tel, call.param("code"));
		boolean trial = "listen".equals(call.param("act"));
		if (trial && c.is_listen == 0) {
			throw new Failure(Failure.BAD_PARAM, "该课程暂不支持试听");
		}
		Store.Enrolment e = new Store.Enrolment();
		e.id = st.newId();
		e.uid = u.id;
		e.cid = c.id;
		e.type = trial ? 2 : 1;
		e.name = name;
		e.phone = tel;
		e.time = System.currentTimeMillis();
		st.enrolments.add(e);
		call.msg = trial ? "预约试听成功" : "报名成功";
		return Json.obj("id", e.id);
	}

	/** /app/appinfo/fastapply (id) -> RspQuickCourseInfoEntity: the course of that id, for a loan. */
	public static Object quickApply(Call call) throws Failure {
		Seed.Course c = course(call, "id", "没有找到该课程，请核对课程编号");
		Seed.School s = call.store.school(c.sid);
		return Json.obj("id", String.valueOf(c.id), "name", c.name, "school_name", s.name,
				"school_logo", Shapes.img(call, "school", s.id), "tuition", String.valueOf(c.tuition), "can_loan", s.can_loan);
	}

	// ---------------------------------------------------------------- comments

	/** The name of the school or course commented on, or null when there is none. */
	static String objectName(Store st, int otype, long oid) {
		if (otype == Store.OTYPE_SCHOOL) {
			return st.school(oid) == null ? null : st.school(oid).name;
		}
		if (otype == Store.OTYPE_COURSE) {
			return st.course(oid) == null ? null : st.course(oid).name;
		}
		return null;
	}

	/** /comment/list (oid, otype, p, ps) -> RspCommentObjEntity (PCommentObjListEntity). */
	public static Object list(Call call) throws Failure {
		int otype = (int) call.longParam("otype", 0);
		long oid = call.longParam("oid", -1);
		if (objectName(call.store, otype, oid) == null) {
			throw new Failure(Failure.NOT_FOUND, "评价对象不存在");
		}
		List<Store.Comment> all = call.store.commentsOn(otype, oid);
		int p = call.pageParam("p");
		int ps = call.sizeParam(Shapes.PAGE_SIZE);
		JsonArray list = new JsonArray();
		for (Store.Comment c : Shapes.slice(all, p, ps)) {
			list.add(Shapes.comment(call, c));
		}
		return Json.obj("total", all.size(), "page", Shapes.page(p, ps, all.size()), "comment", list);
	}

	/**
	 * /comment/publish (oid, otype, score 1-5, content, pictures pic_1..pic_5) -> RspPublishEntity
	 * (PMyCommentEntity): the user's new comment.
	 */
	public static Object publish(Call call) throws Failure {
		Store st = call.store;
		Store.User u = call.requireUser();
		int otype = (int) call.longParam("otype", 0);
		long oid = call.longParam("oid", -1);
		if (objectName(st, otype, oid) == null) {
			throw new Failure(Failure.NOT_FOUND, "评价对象不存在");
		}
		int score = (int) call.longParam("score", 0);
		if (score < 1 || score > 5) {
			throw new Failure(Failure.BAD_PARAM, "请为评价打分");
		}
		Store.Comment c = new Store.Comment();
		c.content = call.requireParam("content");
		for (int i = 1; i <= MAX_PICTURES; i++) {
			byte[] pic = call.files.get("pic_" + i);
			if (pic != null && pic.length > 0) {
				c.pictures.add(st.saveUpload(pic));
			}
		}
		c.id = st.newId();
		c.uid = u.id;
		c.otype = otype;
		c.oid = oid;
		c.score = score;
		c.time = System.currentTimeMillis();
		st.comments.add(c);
		return Shapes.comment(call, c);
	}

	static Store.Comment commentById(Store st, long id) {
		for (Store.Comment c : st.comments) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	/**
	 * /comment/reply (oid, otype, pid, content) -> RspReplyCommentEntity (PMyCommentEntity): a
	 * reply to the comment pid, or to a reply pid under it; the user answered gets a comment
	 * message. Answers the comment with its replies.
	 */
	public static Object reply(Call call) throws Failure {
		Store st = call.store;
		Store.User u = call.requireUser();
		long pid = call.longParam("pid", -1);
		Store.Comment parent = commentById(st, pid);
		long to = parent == null ? -1 : parent.uid;
		for (Store.Comment c : st.comments) {
			for (Store.Reply r : c.replies) {
				if (parent == null && r.id == pid) {
					parent = c;
					to = r.uid;
				}
			}
		}
		if (parent == null) {
			throw new Failure(Failure.NOT_FOUND, "评论不存在或已删除");
		}
		Store.Reply r = new Store.Reply();
		r.content = call.requireParam("content");
		r.id = st.newId();
		r.uid = u.id;
		r.to_uid = to;
		r.time = System.currentTimeMillis();
		parent.replies.add(r);
		if (to != u.id) {
			Store.Message m = new Store.Message();
			m.id = st.newId();
			m.uid = to;
			m.type = Store.MSG_COMMENT;
			m.title = u.name + "回复了你的评论";
			m.content = r.content;
			m.time = r.time;
			m.fid = parent.oid;
			m.otype = parent.otype;
			m.oid = parent.id;
			m.from_uid = u.id;
			st.messages.add(m);
		}
		return Shapes.comment(call, parent);
	}

	/** /comment/del (id, oid) -> RspCommentDelEntity: removes a comment of the user's. */
	public static Object delete(Call call) throws Failure {
		Store.User u = call.requireUser();
		Store.Comment c = commentById(call.store, call.longParam("id", -1));
		if (c == null || c.uid != u.id) {
			throw new Failure(Failure.NOT_FOUND, "评论不存在或已删除");
		}
		call.store.comments.remove(c);
		return new JsonObject();
	}
}
