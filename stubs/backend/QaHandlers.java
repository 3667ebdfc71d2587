/*
 * The backend replacement: the question-and-answer paths. Questions of a category
 * and the Q&A banners, a question with its answers, asking with pictures, answering and replying
 * to an answer, likes, favourites, reports, deleting, search, my questions and answers, my
 * favourite questions. Each method answers one path (see Routes)
 * with the fields of the app's entities (PQAEntity, PQuestionBaseEntity, PQuestionAnswerEntity,
 * PMyQaItemEntity, PAdEntity).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

public final class QaHandlers {

	/** The list tabs that are no category: the hottest questions, and those of no category. */
	static final long CAT_HOT = -100;
	static final long CAT_OTHER = -101;
	/** Questions per page of the category lists; the other lists page as the app asks (ps). */
	static final int PAGE = 10;
	static final int ADS = 3;

	/** Operations as the app sends them: like 1 / 3 take back. */
	static final String OP_UP = "1";
	static final String OP_CANCEL_UP = "3";

	private QaHandlers() {
	}

	// ---------------------------------------------------------------- shapes

	/** PQAEntity, a row of the lists; its fields also fill PQuestionBaseEntity and PMyQaItemEntity. */
	static JsonObject row(Call call, Store.Question q) {
		Store st = call.store;
		int answers = st.answersOf(q).size();
		JsonArray pics = Shapes.urls(call, q.pictures);
		return Json.obj("id", q.id, "title", q.title, "cateid", q.cateid, "ctime", Shapes.dateTime(q.time),
				"content", q.content, "pic", pics, "small_pic", pics, "uid", String.valueOf(q.uid), "username", Shapes.userName(st, q.uid),
				"head_pic", Shapes.head(call, q.uid), "num_reply", answers, "num_note", answers,
				"num_focus", st.focusCount(Store.OTYPE_QUESTION, q.id), "num_view", q.views, "status", 0, "is_hot", 0);
	}

	/** PQuestionAnswerEntity: reply_* name the answer it replies to and its author; is_up for the caller. */
	static JsonObject answer(Call call, Store.Answer a) {
		Store st = call.store;
		Store.Answer parent = a.reply_id == 0 ? null : st.answer(a.reply_id);
		Store.User to = parent == null ? null : st.user(parent.uid);
		int replies = 0;
		for (Store.Answer b : st.answers) {
			if (b.reply_id == a.id) {
				replies++;
			}
		}
		return Json.obj("id", String.valueOf(a.id), "content", a.content, "ctime", Shapes.dateTime(a.time),
				"uid", String.valueOf(a.uid), "question_id", String.valueOf(a.qid), "reply_id", String.valueOf(parent == null ? 0 : parent.id),
				"reply_uid", String.valueOf(to == null ? 0 : to.id), "reply_name", to == null ? "" : to.name,
				"username", Shapes.userName(st, a.uid), "status", "0", "head_pic", Shapes.head(call, a.uid), "num_up", a.votes.size(), "num_down", 0, "num_reply", replies,
				"is_up", call.user() != null && a.votes.contains(call.user().id));
	}

	/** Answers weigh ten views. */
	static int heat(Store st, Store.Question q) {
		return st.answersOf(q).size() * 10 + q.views;
	}

	static List<Store.Question> questions(Store st, Predicate<Store.Question> which, Comparator<Store.Question> order) {
		List<Store.Question> list = new ArrayList<>();
		for (Store.Question q : st.questions) {
			if (which.test(q)) {
				list.add(q);
			}
		}
		list.sort(order);
		return list;
	}

	static final Comparator<Store.Question> NEWEST = Comparator.comparingLong((Store.Question q) -> -q.time);

	static JsonArray rows(Call call, List<Store.Question> list) {
		JsonArray a = new JsonArray();
		for (Store.Question q : list) {
			a.add(row(call, q));
		}
		return a;
	}

	static Store.Question requireQuestion(Call call, String param) throws Failure {
		Store.Question q = call.store.question(call.longParam(param, -1));
		if (q == null) {
			throw new Failure(Failure.NOT_FOUND, "问题不存在或已删除");
		}
		return q;
	}

	// ---------------------------------------------------------------- lists and the question

	/**
	 * /app/apiv20/question -> RspQuestionListEntity: page p of category cid's questions, newest
	 * first; the hot tab (-100) has every question, hottest first; the other tab (-101) those of no
	 * first-level category.
	 */
	public static Object list(Call call) {
		Store st = call.store;
		long cid = call.longParam("cid", CAT_HOT);
		List<Store.Question> list;
		if (cid == CAT_HOT) {
			list = questions(st, q -> true, Comparator.comparingInt((Store.Question q) -> -heat(st, q)).thenComparing(NEWEST));
		} else if (cid == CAT_OTHER) {
			list = questions(st, q -> st.seed.categories.stream().noneMatch(c -> c.id == q.cateid), NEWEST);
		} else {
			list = questions(st, q -> q.cateid == cid, NEWEST);
		}
		int p = call.pageParam("p");
		return Json.obj("list", rows(call, Shapes.slice(list, p, PAGE)), "page", Shapes.page(p, PAGE, list.size()));
	}

	/** /app/apiv20/questionad -> RspQuestionAdEntity: banners of the most answered questions, each opening it. */
	public static Object ads(Call call) {
		Store st = call.store;
		List<Store.Question> list = questions(st, q -> !st.answersOf(q).isEmpty(),
				Comparator.comparingInt((Store.Question q) -> -st.answersOf(q).size()).thenComparing(NEWEST));
		JsonArray ads = new JsonArray();
		for (Store.Question q : Shapes.first(list, ADS)) {
			ads.add(Json.obj("id", String.valueOf(q.id), "url", "dalbevio://qadetail?questionid=" + q.id,
					"pic_url", Shapes.img(call, "qa-ad", q.id), "title", q.title, "desp", q.content, "status", "1",
					"ctime", Shapes.dateTime(q.time)));
		}
		return ads;
	}

	/**
	 * /app/apiv20/questiondetail -> RspQuestionDetailEntity: the question (base, with isFocus for
	 * the caller) and page p of its answers and replies, newest first; the first page counts a view.
	 */
	public static Object detail(Call call) throws Failure {
		Store st = call.store;
		Store.Question q = requireQuestion(call, "id");
		int p = call.pageParam("p");
		int ps = call.sizeParam(Shapes.PAGE_SIZE);
		if (p == 1) {
			q.views++;
		}
		List<Store.Answer> list = st.answersOf(q);
		list.sort(Comparator.comparingLong((Store.Answer a) -> -a.time).thenComparingLong(a -> -a.id));
		JsonArray answers = new JsonArray();
		for (Store.Answer a : Shapes.slice(list, p, ps)) {
			answers.add(answer(call, a));
		}
		JsonObject base = row(call, q);
		base.addProperty("isFocus", st.isFavourite(call.user(), Store.OTYPE_QUESTION, q.id));
		base.addProperty("share_url", "http://m.course-app.example/question/detail-" + q.id + ".html");
		return Json.obj("base", base, "answer", answers, "page", Shapes.page(p, ps, list.size()));
	}

	// ---------------------------------------------------------------- asking and answering

	/** /app/apiv20/makequestion -> RspPublishQuestionEntity: a new question, its pictures pic_1, pic_2 … */
	public static Object ask(Call call) throws Failure {
		Store st = call.store;
		Store.User u = call.requireUser();
		Store.Question q = new Store.Question();
		q.title = call.requireParam("title");
		q.content = call.requireParam("content");
		q.id = st.newId();
		q.uid = u.id;
		q.cateid = call.longParam("cateid", 0);
		q.time = System.currentTimeMillis();
		for (int i = 1; call.files.containsKey("pic_" + i); i++) {
			q.pictures.add(st.saveUpload(call.files.get("pic_" + i)));
		}
		st.questions.add(q);
		return Json.obj("id", q.id);
	}

	/**
	 * /app/apiv20/questionreply -> RspQuestionReplyEntity: an answer to question_id, or with
	 * reply_id a reply to that answer; its author gets a Q&A message unless they wrote it.
	 */
	public static Object reply(Call call) throws Failure {
		Store st = call.store;
		Store.User u = call.requireUser();
		Store.Question q = requireQuestion(call, "question_id");
		String content = call.requireParam("content");
		Store.Answer parent = null;
		if (call.longParam("reply_id", 0) != 0) {
			parent = st.answer(call.longParam("reply_id", 0));
			if (parent == null || parent.qid != q.id) {
				throw new Failure(Failure.NOT_FOUND, "回答不存在或已删除");
			}
		}
		Store.Answer a = new Store.Answer();
		a.id = st.newId();
		a.qid = q.id;
		a.uid = u.id;
		a.content = content;
		a.time = System.currentTimeMillis();
		a.reply_id = parent == null ? 0 : parent.id;
		st.answers.add(a);
		long author = parent == null ? q.uid : parent.uid;
		if (author != u.id) {
			Store.Message m = new Store.Message();
			m.id = st.newId();
			m.uid = author;
			m.type = Store.MSG_QA;
			m.title = parent == null ? "有人回答了你的问题" : "有人回复了你的回答";
			m.content = u.name + "：" + content;
			m.time = a.time;
			m.fid = q.id;
			m.oid = a.id;
			st.messages.add(m);
		}
		return answer(call, a);
	}

	/** /app/apiv20/replyvote -> RspReplyUpEntity: like an answer (op 1), once per user, or take it back (op 3). */
	public static Object vote(Call call) throws Failure {
		Store.User u = call.requireUser();
		Store.Answer a = call.store.answer(call.longParam("oid", -1));
		if (a == null) {
			throw new Failure(Failure.NOT_FOUND, "回答不存在或已删除");
		}
		String op = call.requireParam("op");
		if (OP_UP.equals(op)) {
			if (!a.votes.add(u.id)) {
				throw new Failure(Failure.BAD_PARAM, "你已经赞过了");
			}
		} else if (OP_CANCEL_UP.equals(op)) {
			a.votes.remove(u.id);
		} else {
			throw new Failure(Failure.BAD_PARAM, "未知操作 " + op);
		}
		return Json.obj("num_up", a.votes.size());
	}

	// ---------------------------------------------------------------- favourites, reports, deleting

	/** /app/apiv20/focusquestion -> RspQuestionListEntity: page p of my favourite questions, last favoured first. */
	public static Object favourites(Call call) throws Failure {
		Store st = call.store;
		Store.User u = call.requireUser();
		List<Store.Favourite> favs = st.favouritesOf(u, Store.OTYPE_QUESTION);
		favs.removeIf(f -> st.question(f.oid) == null);
		int p = call.pageParam("p");
		int ps = call.sizeParam(PAGE);
		JsonArray list = new JsonArray();
		for (Store.Favourite f : Shapes.slice(favs, p, ps)) {
			list.add(row(call, st.question(f.oid)));
		}
		return Json.obj("list", list, "page", Shapes.page(p, ps, favs.size()));
	}

	/** /app/apiv20/questionreport -> RspReportEntity: a report of question id, once per user. */
	public static Object report(Call call) throws Failure {
		Store.User u = call.requireUser();
		Store.Question q = requireQuestion(call, "id");
		if (q.reports.putIfAbsent(u.id, (int) call.longParam("type", 0)) != null) {
			throw new Failure(Failure.BAD_PARAM, "你已经举报过这个问题了");
		}
		return Json.obj();
	}

	/** /app/apiv20/questiondel -> RspMyQaDelEntity: deletes my question (with its answers) or my answer. */
	public static Object delete(Call call) throws Failure {
		Store st = call.store;
		Store.User u = call.requireUser();
		long id = call.longParam("id", -1);
		Store.Question q = st.question(id);
		Store.Answer a = q == null ? st.answer(id) : null;
		if (q == null && a == null) {
			throw new Failure(Failure.NOT_FOUND, "问答不存在或已删除");
		}
		if ((q != null ? q.uid : a.uid) != u.id) {
			throw new Failure(Failure.BAD_PARAM, "只能删除自己的问答");
		}
		if (q != null) {
			st.questions.remove(q);
			st.answers.removeAll(st.answersOf(q));
		} else {
			st.answers.remove(a);
		}
		return Json.obj();
	}

	// ---------------------------------------------------------------- search and mine

	/** /app/apiv20/QSearch -> RspQAResSearchEntity: page p of the questions whose title or text holds wd, newest first. */
	public static Object search(Call call) {
		Store st = call.store;
		String wd = call.param("wd", "").trim().toLowerCase(Locale.ROOT);
		List<Store.Question> list = wd.isEmpty() ? new ArrayList<>()
				: questions(st, q -> (q.title + "\n" + q.content).toLowerCase(Locale.ROOT).contains(wd), NEWEST);
		if (!wd.isEmpty()) {
			st.searches.merge(wd, 1, Integer::sum);
		}
		int p = call.pageParam("p");
		int ps = call.sizeParam(PAGE);
		return Json.obj("data", rows(call, Shapes.slice(list, p, ps)), "page", Shapes.page(p, ps, list.size()));
	}

	/**
	 * /app/apiv20/myquestion -> RspMyQaEntity: page p of my questions (otype 0) and answers (otype
	 * 1 to a question, 2 to an answer, reply_name its author), newest first.
	 */
	public static Object mine(Call call) throws Failure {
		Store st = call.store;
		Store.User u = call.requireUser();
		List<JsonObject> items = new ArrayList<>();
		List<Long> times = new ArrayList<>();
		for (Store.Question q : st.questions) {
			if (q.uid == u.id) {
				JsonObject o = row(call, q);
				o.addProperty("otype", 0);
				items.add(o);
				times.add(q.time);
			}
		}
		for (Store.Answer a : st.answers) {
			Store.Question q = st.question(a.qid);
			if (a.uid == u.id && q != null) {
				Store.Answer parent = a.reply_id == 0 ? null : st.answer(a.reply_id);
				JsonObject o = answer(call, a);
				o.addProperty("otype", parent == null ? 1 : 2);
				o.addProperty("reply_name", Shapes.userName(st, parent == null ? q.uid : parent.uid));
				o.addProperty("title", q.title);
				items.add(o);
				times.add(a.time);
			}
		}
		List<Integer> order = new ArrayList<>();
		for (int i = 0; i < items.size(); i++) {
			order.add(i);
		}
		order.sort(Comparator.comparingLong(i -> -times.get(i)));
		int p = call.pageParam("p");
		JsonArray list = new JsonArray();
		for (int i : Shapes.slice(order, p, PAGE)) {
			list.add(items.get(i));
		}
		return Json.obj("list", list, "page", Shapes.page(p, PAGE, items.size()));
	}
}
