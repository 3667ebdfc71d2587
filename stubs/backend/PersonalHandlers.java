/*
 * The backend replacement: the personal centre's paths (the Me tab): profile changes (nickname,
 * gender, e-mail, password, phone, WeChat), the avatar, my comments, my enrolments and trial lessons, the classes an
 * accepted enrolment puts the user in (Store.accept) with their lessons, weekly schedule and
 * sign-ins, and the help page. Each method answers one path (see Routes) in the shape of the app's
 * response entity.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class PersonalHandlers {

	/** Enrolment states (PMyEnRollEntity.status). */
	static final int CANCELLED = 3;
	/** A lesson's sign-in opens this long before it starts and closes when it ends. */
	static final long SIGN_OPENS = 30 * 60 * 1000L;
	/** A lesson's state for a student: 0 not begun, 3 signed in, 4 missed, 5 open for signing in. */
	static final String[] STATES = { "未开始", "", "", "已签到", "缺勤", "待签到" };
	static final String WEEKDAYS = "日一二三四五六";
	static final int PAGE = 10;

	private PersonalHandlers() {
	}

	// ---------------------------------------------------------------- profile

	/**
	 * /app/appuser/update -> RspModifyEntity (and RspModifyTelEntity): changes what the request
	 * names. name, sex (0 secret, 1 male, 2 female), em; a phone (tel with code, or new_tel with
	 * new_code: the code sent to it; old_code: the code sent to the phone it replaces); the
	 * password (pwd: the current one, newpwd, checkpwd; result: the new session's bx_user, the old
	 * session ends).
	 */
	public static Object update(Call call) throws Failure {
		Store.User u = call.requireUser();
		if (call.param("newpwd") != null) {
			return password(call, u);
		}
		String tel = call.param("new_tel", call.param("tel"));
		if (tel != null) {
			phone(call, u, tel.trim());
			return Json.obj("result", "SUCCESS");
		}
		String name = call.param("name");
		String sex = call.param("sex");
		String em = call.param("em");
		if (name == null && sex == null && em == null) {
			throw new Failure(Failure.BAD_PARAM, "没有要修改的内容");
		}
		if (name != null) {
			name = name.trim();
			if (name.isEmpty() || name.length() > 20) {
				throw new Failure(Failure.BAD_PARAM, "昵称应为1-20个字");
			}
			for (Store.User other : call.store.users) {
				if (other != u && name.equals(other.name)) {
					throw new Failure(Failure.BAD_PARAM, "该昵称已被使用");
				}
			}
		}
		if (sex != null && !sex.matches("[012]")) {
			throw new Failure(Failure.BAD_PARAM, "性别不正确");
		}
		if (em != null && !em.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			throw new Failure(Failure.BAD_PARAM, "邮箱格式不正确");
		}
		if (name != null) {
			u.name = name;
		}
		if (sex != null) {
			u.gender = Integer.parseInt(sex);
		}
		if (em != null) {
			u.email = em;
		}
		return Json.obj("result", "SUCCESS");
	}

	private static Object password(Call call, Store.User u) throws Failure {
		String npwd = call.param("newpwd", "");
		if (u.pwd != null && !u.pwd.equalsIgnoreCase(CodeHandlers.md5(call.param("pwd", "")))) {
			throw new Failure(Failure.BAD_PARAM, "原密码错误");
		}
		if (npwd.length() < 6 || npwd.length() > 16) {
			throw new Failure(Failure.BAD_PARAM, "密码长度为6-16位");
		}
		if (!npwd.equals(call.param("checkpwd"))) {
			throw new Failure(Failure.BAD_PARAM, "两次输入的密码不一致");
		}
		u.pwd = CodeHandlers.md5(npwd);
		call.store.closeSession(call.cookies.getOrDefault("bx_user", call.param("bx_user")));
		return Json.obj("result", call.store.openSession(u));
	}

	private static void phone(Call call, Store.User u, String tel) throws Failure {
		CodeHandlers.phone(tel);
		if (tel.equals(u.phone)) {
			throw new Failure(Failure.BAD_PARAM, "新手机号与当前手机号相同");
		}
		for (Store.User other : call.store.users) {
			if (other != u && tel.equals(other.phone)) {
				throw new Failure(Failure.BAD_PARAM, "该手机号已被其他账号使用");
			}
		}
		if (u.phone != null && !CodeHandlers.smsMatches(call, u.phone, call.param("old_code"))) {
			throw new Failure(Failure.BAD_PARAM, "原手机号的验证码错误");
		}
		CodeHandlers.checkSms(call, tel, call.param("new_code", call.param("code")));
		call.store.smsCodes.remove(tel);
		if (u.phone != null) {
			call.store.smsCodes.remove(u.phone);
		}
		u.phone = tel;
	}

	/**
	 * /app/appuser/bindwx (openid, unionid and the rest of the WeChat profile) -> RspBoundWXEntity:
	 * the account is bound to the WeChat account (its unionid, else openid), unless another
	 * account is.
	 */
	public static Object bindWeChat(Call call) throws Failure {
		Store.User u = call.requireUser();
		String wxid = call.param("unionid", call.requireParam("openid"));
		for (Store.User other : call.store.users) {
			if (other != u && wxid.equals(other.unionid)) {
				throw new Failure(Failure.BAD_PARAM, "该微信已绑定其他账号");
			}
		}
		u.unionid = wxid;
		u.bindWX = true;
		return new JsonObject();
	}

	/**
	 * /app/appuser/uploadicon (icon: a JPEG or PNG picture) -> RspUploadIconEntity: the picture is
	 * the user's avatar from now on (img: its new address on this server).
	 */
	public static Object uploadIcon(Call call) throws Failure {
		Store.User u = call.requireUser();
		byte[] icon = call.files.get("icon");
		if (Pages.pictureType(icon) == null) {
			throw new Failure(Failure.BAD_PARAM, "请上传jpg或png格式的图片");
		}
		u.head_pic = call.store.saveUpload(icon);
		return Json.obj("img", call.url(u.head_pic));
	}

	// ---------------------------------------------------------------- my lists

	/** /app/apiv20/mycomment (p, ps) -> RspCommentUserEntity (PMyCommentListEntity): my comments, newest first. */
	public static Object myComments(Call call) throws Failure {
		Store.User u = call.requireUser();
		Store st = call.store;
		List<Store.Comment> mine = new ArrayList<>();
		for (Store.Comment c : st.comments) {
			if (c.uid == u.id) {
				mine.add(c);
			}
		}
		mine.sort(Comparator.comparingLong((Store.Comment c) -> -c.time));
		int p = call.pageParam("p");
		int ps = Math.min(50, call.sizeParam(Shapes.PAGE_SIZE));
		JsonArray list = new JsonArray();
		for (Store.Comment c : Shapes.slice(mine, p, ps)) {
			list.add(Shapes.comment(call, c));
		}
		return Json.obj("total", mine.size(), "comment", list, "page", Shapes.page(p, ps, mine.size()));
	}

	/** The user's enrolments of a type (1 enrolment, 2 trial lesson), newest first, cancelled ones left out. */
	static List<Store.Enrolment> enrolments(Store st, Store.User u, int type) {
		List<Store.Enrolment> list = new ArrayList<>();
		for (Store.Enrolment e : st.enrolments) {
			if (e.uid == u.id && e.type == type && e.status != CANCELLED) {
				list.add(e);
			}
		}
		list.sort(Comparator.comparingLong((Store.Enrolment e) -> -e.time));
		return list;
	}

	/** An enrolment's row: PMyEnRollEntity, also read as PMyListenEntity. */
	static JsonObject enrolment(Call call, Store.Enrolment e) {
		Seed.Course c = call.store.course(e.cid);
		Seed.School s = c == null ? null : call.store.school(c.sid);
		JsonObject course = c == null ? null : Shapes.course(call, c);
		if (course != null) {
			course.addProperty("status", 1);
		}
		return Json.obj("id", e.id, "uid", e.uid, "cid", String.valueOf(e.cid), "sid", s == null ? 0 : s.id,
				"tel", e.phone, "name", e.name, "status", e.status, "ctime", Shapes.dateTime(e.time),
				"is_listen", e.type == 2 ? 1 : 0, "schoolname", s == null ? "" : s.name,
				"schooladdress", s == null ? "" : s.address, "schoolStatus", 0, "course", course);
	}

	/** /app/apiv20/myenroll -> RspMyEnRollEntity: my enrolments. */
	public static Object myEnrolments(Call call) throws Failure {
		return enrolmentRows(call, 1);
	}

	/** /app/apiv20/mylisten -> RspMyListenEntity: my trial lessons still booked. */
	public static Object myTrials(Call call) throws Failure {
		return enrolmentRows(call, 2);
	}

	static JsonArray enrolmentRows(Call call, int type) throws Failure {
		JsonArray list = new JsonArray();
		for (Store.Enrolment e : enrolments(call.store, call.requireUser(), type)) {
			list.add(enrolment(call, e));
		}
		return list;
	}

	/** /app/apiv20/cancellisten (cid) -> RspCancleListenEntity: my trial lesson of the course is cancelled. */
	public static Object cancelTrial(Call call) throws Failure {
		Store.User u = call.requireUser();
		long cid = call.longParam("cid", -1);
		for (Store.Enrolment e : enrolments(call.store, u, 2)) {
			if (e.cid == cid) {
				e.status = CANCELLED;
				return new JsonObject();
			}
		}
		throw new Failure(Failure.NOT_FOUND, "没有该课程的试听预约");
	}

	// ---------------------------------------------------------------- classes, lessons, sign-ins

	static List<Store.SchoolClass> classesOf(Store st, Store.User u) {
		List<Store.SchoolClass> list = new ArrayList<>();
		for (Store.SchoolClass k : st.classes) {
			if (k.students.contains(u.id)) {
				list.add(k);
			}
		}
		return list;
	}

	/** The class the request names (classname or classid) that the user is a student of. */
	static Store.SchoolClass classOf(Call call, Store.User u, String param) throws Failure {
		for (Store.SchoolClass k : call.store.classes) {
			if (String.valueOf(k.id).equals(call.param(param, "").trim())) {
				if (!k.students.contains(u.id)) {
					throw new Failure(Failure.BAD_PARAM, "您不是该班学员");
				}
				return k;
			}
		}
		throw new Failure(Failure.NOT_FOUND, "班级不存在");
	}

	/** A class's lessons, first first. */
	static List<Store.Lesson> lessons(Store st, Store.SchoolClass k) {
		List<Store.Lesson> list = new ArrayList<>();
		for (Store.Lesson l : st.lessons) {
			if (l.classId == k.id) {
				list.add(l);
			}
		}
		list.sort(Comparator.comparingLong(l -> l.start));
		return list;
	}

	static Store.SignIn signIn(Store st, long uid, Store.Lesson l) {
		for (Store.SignIn s : st.signIns) {
			if (s.uid == uid && s.lessonId == l.id) {
				return s;
			}
		}
		return null;
	}

	/** The lesson's state for the student (an index of STATES). */
	static int state(Store st, long uid, Store.Lesson l, long now) {
		if (signIn(st, uid, l) != null) {
			return 3;
		}
		return now > l.end ? 4 : now >= l.start - SIGN_OPENS ? 5 : 0;
	}

	public static String weekday(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		return "周" + WEEKDAYS.charAt(c.get(Calendar.DAY_OF_WEEK) - 1);
	}

	public static String hours(Store.Lesson l) {
		return Shapes.format("HH:mm", l.start) + " - " + Shapes.format("HH:mm", l.end);
	}

	/** /course/class/classes (page) -> RspMyClassEntity (PMyClassListEntity): my classes. */
	public static Object classes(Call call) throws Failure {
		Store.User u = call.requireUser();
		Store st = call.store;
		List<Store.SchoolClass> mine = classesOf(st, u);
		int p = call.pageParam("page");
		long now = System.currentTimeMillis();
		JsonArray rows = new JsonArray();
		for (Store.SchoolClass k : Shapes.slice(mine, p, PAGE)) {
			List<Store.Lesson> lessons = lessons(st, k);
			int missed = 0;
			boolean open = false;
			for (Store.Lesson l : lessons) {
				missed += state(st, u.id, l, now) == 4 ? 1 : 0;
				open |= state(st, u.id, l, now) == 5;
			}
			Seed.Course c = st.course(k.cid);
			rows.add(Json.obj("id", String.valueOf(k.id), "name", k.name, "course_id", String.valueOf(k.cid),
					"sid", String.valueOf(c.sid), "student_num", String.valueOf(k.students.size()), "status", 1,
					"stime", Shapes.date(lessons.get(0).start), "etime", Shapes.date(lessons.get(lessons.size() - 1).end),
					"arrange", weekday(lessons.get(0).start) + " " + hours(lessons.get(0)), "unsign", missed, "signbtn", open ? 1 : 0));
		}
		return Json.obj("classes", rows, "page", Shapes.page(p, PAGE, mine.size()));
	}

	/** /course/class/myClass (classname: the class id) -> RspClassDetailInfoEntity: the class and its course, lessons counted. */
	public static Object classInfo(Call call) throws Failure {
		Store.User u = call.requireUser();
		Store st = call.store;
		Store.SchoolClass k = classOf(call, u, "classname");
		List<Store.Lesson> lessons = lessons(st, k);
		long now = System.currentTimeMillis();
		int signed = 0;
		int left = 0;
		for (Store.Lesson l : lessons) {
			signed += signIn(st, u.id, l) != null ? 1 : 0;
			left += l.end >= now ? 1 : 0;
		}
		Seed.Course c = st.course(k.cid);
		Seed.School s = st.school(c.sid);
		JsonObject course = Json.obj("id", String.valueOf(c.id), "sid", String.valueOf(s.id), "name", c.name,
				"logo", Shapes.img(call, "course", c.id), "school", s.name, "class_type", 1, "status", 1,
				"signed", String.valueOf(signed), "left", String.valueOf(left), "class_period", String.valueOf(lessons.size()),
				"tuition", String.valueOf(c.tuition));
		Store.Lesson first = lessons.get(0);
		return Json.obj("id", String.valueOf(k.id), "sid", String.valueOf(s.id), "name", k.name,
				"course_id", String.valueOf(c.id), "status", 1, "open", first.start <= now ? "已开课" : "未开课",
				"stime", Shapes.date(first.start), "etime", Shapes.date(lessons.get(lessons.size() - 1).end),
				"student_num", String.valueOf(k.students.size()), "arrange", weekday(first.start) + " " + hours(first),
				"course_info", course);
	}

	/** /course/schedule/classSchedule (classname, page) -> RspClassDetailScheduleEntity: the class's lessons, first first. */
	public static Object classSchedule(Call call) throws Failure {
		Store.User u = call.requireUser();
		Store st = call.store;
		Store.SchoolClass k = classOf(call, u, "classname");
		List<Store.Lesson> lessons = lessons(st, k);
		int p = call.pageParam("page");
		long now = System.currentTimeMillis();
		JsonArray rows = new JsonArray();
		for (Store.Lesson l : Shapes.slice(lessons, p, PAGE)) {
			int state = state(st, u.id, l, now);
			rows.add(Json.obj("id", String.valueOf(l.id), "class_id", String.valueOf(k.id), "status", state,
					"status_name", STATES[state], "stime", Shapes.dateTime(l.start), "etime", Shapes.dateTime(l.end),
					"day", Shapes.date(l.start) + " " + weekday(l.start), "interval", hours(l)));
		}
		return Json.obj("schedule", rows, "page", Shapes.page(p, PAGE, lessons.size()));
	}

	/**
	 * /course/schedule/mySchedule (day: yyyy.MM.dd, or empty for this week) -> RspMyScheduleEntity:
	 * a week, Monday to Sunday, each day's lessons of my classes in the morning (k1), afternoon
	 * (k2) and evening (k3). A Monday asks for the week before it, a Sunday for the week after it.
	 */
	public static Object mySchedule(Call call) throws Failure {
		Store.User u = call.requireUser();
		Store st = call.store;
		Calendar day = Calendar.getInstance();
		String asked = call.param("day", "");
		if (!asked.isEmpty() && !"null".equals(asked)) {
			try {
				day.setTime(new SimpleDateFormat("yyyy.MM.dd", Locale.ROOT).parse(asked));
			} catch (ParseException e) {
				throw new Failure(Failure.BAD_PARAM, "日期格式不正确");
			}
			int dow = day.get(Calendar.DAY_OF_WEEK);
			day.add(Calendar.DAY_OF_MONTH, dow == Calendar.MONDAY ? -7 : dow == Calendar.SUNDAY ? 1 : 0);
		}
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		long now = System.currentTimeMillis();
		String today = Shapes.format("yyyy.MM.dd", now);
		JsonArray week = new JsonArray();
		for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
			String date = Shapes.format("yyyy.MM.dd", day.getTimeInMillis());
			JsonArray[] slots = { new JsonArray(), new JsonArray(), new JsonArray() };
			for (Store.SchoolClass k : classesOf(st, u)) {
				for (Store.Lesson l : lessons(st, k)) {
					if (date.equals(Shapes.format("yyyy.MM.dd", l.start))) {
						int hour = Integer.parseInt(Shapes.format("HH", l.start));
						int state = state(st, u.id, l, now);
						slots[hour < 12 ? 0 : hour < 18 ? 1 : 2].add(Json.obj("class_id", String.valueOf(k.id),
								"course_name", st.course(k.cid).name, "sign_code", state, "sign_name", STATES[state]));
					}
				}
			}
			week.add(Json.obj("week", String.valueOf(WEEKDAYS.charAt((i + 1) % 7)), "day", date, "today", date.equals(today) ? 1 : 0,
					"k1", slots[0], "k2", slots[1], "k3", slots[2]));
		}
		return week;
	}

	/** Signs the user in to a lesson now, or says why not. */
	static void sign(Call call, Store.User u, Store.Lesson l) throws Failure {
		long now = System.currentTimeMillis();
		if (signIn(call.store, u.id, l) != null) {
			throw new Failure(Failure.BAD_PARAM, "您已签到");
		}
		if (now < l.start - SIGN_OPENS) {
			throw new Failure(Failure.BAD_PARAM, "签到失败，课程尚未开始");
		}
		if (now > l.end) {
			throw new Failure(Failure.BAD_PARAM, "签到失败，课程已结束");
		}
		Store.SignIn s = new Store.SignIn();
		s.uid = u.id;
		s.lessonId = l.id;
		s.time = now;
		call.store.signIns.add(s);
	}

	/**
	 * /course/sign/scansign2 (signid: the lesson, classid, uid) -> RspSignInEntity (PSignInEntity):
	 * the user signed in to the lesson of a lesson's sign-in code.
	 */
	public static Object scanSign(Call call) throws Failure {
		Store.User u = call.requireUser();
		Store.SchoolClass k = classOf(call, u, "classid");
		for (Store.Lesson l : lessons(call.store, k)) {
			if (String.valueOf(l.id).equals(call.param("signid"))) {
				sign(call, u, l);
				return Json.obj("coursename", call.store.course(k.cid).name,
						"coursetime", Shapes.date(l.start) + " " + hours(l), "username", u.name);
			}
		}
		throw new Failure(Failure.NOT_FOUND, "签到码无效");
	}

	/**
	 * /course/sign/appscan (classid, uid) -> RspBarCodeEntity (PBarCodeEntity): a class's code
	 * signs the user in to the lesson open now (type 2, that lesson in schedules); type 1 when
	 * none is open.
	 */
	public static Object scanClass(Call call) throws Failure {
		Store.User u = call.requireUser();
		Store.SchoolClass k = classOf(call, u, "classid");
		Seed.Course c = call.store.course(k.cid);
		JsonArray schedules = new JsonArray();
		long now = System.currentTimeMillis();
		for (Store.Lesson l : lessons(call.store, k)) {
			if (schedules.size() == 0 && now >= l.start - SIGN_OPENS && now <= l.end) {
				sign(call, u, l);
				schedules.add(Json.obj("id", String.valueOf(l.id), "class_id", String.valueOf(k.id), "sid", String.valueOf(c.sid),
						"stime", Shapes.format("HH:mm", l.start), "etime", Shapes.format("HH:mm", l.end)));
			}
		}
		return Json.obj("type", schedules.size() == 0 ? 1 : 2, "classname", k.name, "courseid", String.valueOf(c.id),
				"coursename", c.name, "stuinfo", new JsonObject(), "schedules", schedules);
	}

	/**
	 * /course/sign/signrecord -> RspSignInRecordEntity: my sign-ins, one group a class, newest
	 * first in each.
	 */
	public static Object signRecords(Call call) throws Failure {
		Store.User u = call.requireUser();
		Store st = call.store;
		JsonArray groups = new JsonArray();
		for (Store.SchoolClass k : classesOf(st, u)) {
			List<Store.SignIn> mine = new ArrayList<>();
			for (Store.Lesson l : lessons(st, k)) {
				if (signIn(st, u.id, l) != null) {
					mine.add(signIn(st, u.id, l));
				}
			}
			mine.sort(Comparator.comparingLong((Store.SignIn s) -> -s.time));
			JsonArray result = new JsonArray();
			for (Store.SignIn s : mine) {
				result.add(Json.obj("id", String.valueOf(s.lessonId), "date", Shapes.date(s.time), "week", weekday(s.time),
						"time", Shapes.format("HH:mm", s.time), "courseName", st.course(k.cid).name, "signType", s.type,
						"signStatus", 1, "address", st.school(st.course(k.cid).sid).address));
			}
			if (result.size() > 0) {
				groups.add(Json.obj("result", result));
			}
		}
		return groups;
	}

	// ---------------------------------------------------------------- help

	/** /app/apploan/question: the help page (常见问题), the seed's questions and answers. */
	public static Object help(Call call) {
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>常见问题</title></head><body><h1>常见问题</h1>");
		for (Seed.Faq f : call.store.seed.faq) {
			html.append("<h3>").append(f.q).append("</h3><p>").append(f.a).append("</p>");
		}
		return Raw.html(html.append("</body></html>").toString());
	}
}
