/*
 * The backend replacement: its data. The seed (seed.json) and the state that requests change:
 * users, sessions (by the bx_user cookie), favourites, comments, questions and answers,
 * enrolments, loans, bank cards, messages, searched words and uploaded files. Also the lookups the
 * handlers share (city of a request, distances, follower counts). Thread-safe: the server answers
 * in parallel.
 */
package backend;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class Store {

	/** Object types of favourites and comments, as the app's requests send them (otype). */
	public static final int OTYPE_SCHOOL = 1;
	public static final int OTYPE_COURSE = 2;
	public static final int OTYPE_QUESTION = 7;

	/** Message kinds, as the message-count answer keys them. */
	public static final int MSG_SYSTEM = 100;
	public static final int MSG_COMMENT = 101;
	public static final int MSG_QA = 102;

	/** Loan states. */
	public static final int LOAN_REVIEW = 0;
	public static final int LOAN_REPAYING = 1;
	public static final int LOAN_DONE = 2;
	public static final int LOAN_REJECTED = -1;

	public final Seed seed;

	public final List<User> users = new CopyOnWriteArrayList<>();
	/** Session token -> user id. */
	public final Map<String, Long> sessions = new ConcurrentHashMap<>();
	public final List<Favourite> favourites = new CopyOnWriteArrayList<>();
	public final List<Comment> comments = new CopyOnWriteArrayList<>();
	public final List<Question> questions = new CopyOnWriteArrayList<>();
	public final List<Answer> answers = new CopyOnWriteArrayList<>();
	public final List<Enrolment> enrolments = new CopyOnWriteArrayList<>();
	public final List<Loan> loans = new CopyOnWriteArrayList<>();
	public final List<Card> cards = new CopyOnWriteArrayList<>();
	/** Payments of loan bills (by bank card or the ePay cashier), oldest first. */
	public final List<Order> orders = new CopyOnWriteArrayList<>();
	public final List<Message> messages = new CopyOnWriteArrayList<>();
	/** Feedback sent from the app's settings, oldest first. */
	public final List<Advice> advices = new CopyOnWriteArrayList<>();
	/** Classes of the schools (one a course, made when its school accepts an enrolment), their lessons and the sign-ins to them. */
	public final List<SchoolClass> classes = new CopyOnWriteArrayList<>();
	public final List<Lesson> lessons = new CopyOnWriteArrayList<>();
	public final List<SignIn> signIns = new CopyOnWriteArrayList<>();
	/** Votes on comments, one a user and comment. */
	public final List<Vote> votes = new CopyOnWriteArrayList<>();
	/** Searched word -> times searched. */
	public final Map<String, Integer> searches = new ConcurrentHashMap<>();
	/** Image codes shown, by the kz_vp cookie of the client that asked for them. */
	public final Map<String, String> captchas = new ConcurrentHashMap<>();
	/** The last SMS code sent to each phone (a test reads it here, as a user reads the SMS). */
	public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
	/**
	 * Files the app uploaded (pictures of comments, questions and loan data, avatars), by their
	 * address on this server (/upload/<id>.<ext>), which Pages.upload serves.
	 */
	public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
	/** Partner risk check: phones and device ids whose checks the risk service refuses. */
	public final Set<String> riskyDevices = ConcurrentHashMap.newKeySet();
	/** Partner risk check: the devices each phone passed a check on; another device must confirm an SMS code. */
	public final Map<String, Set<String>> phoneDevices = new ConcurrentHashMap<>();
	/** Partner risk check: the device reports, by flow number. */
	public final Map<String, DeviceCheck> deviceChecks = new ConcurrentHashMap<>();
	/** The risk-check outcomes the app reported (/baseinfo/security), as sent. */
	public final List<Map<String, String>> securityReports = new CopyOnWriteArrayList<>();
	/** The loan data each user supplied, by user id. */
	public final Map<Long, LoanData> loanData = new ConcurrentHashMap<>();

	private final AtomicLong nextId = new AtomicLong(1000);

	public Store(Seed seed) {
		this.seed = seed;
		seedQuestions();
	}

	public static Store load(File seedFile) throws IOException {
		String json = new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8);
		return new Store(new Gson().fromJson(json, Seed.class));
	}

	public long newId() {
		return nextId.incrementAndGet();
	}

	// ---------------------------------------------------------------- state

	public static final class User {
		public long id;
		public String phone;
		public String email;
		public String name;
		/** MD5 hex of the password, as the app sends it; null until one is set. */
		public String pwd;
		/** The avatar's address on this server (an upload), WeChat's picture, or null for the placeholder. */
		public String head_pic;
		public int gender;
		public long rdate;
		public boolean bindWX;
		/** 1 once the identity check passed. */
		public int verified;
		/** The WeChat account bound (its unionid, else openid), or null. */
		public String unionid;
	}

	public static final class Favourite {
		public long uid;
		public int otype;
		public long oid;
		public long time;
	}

	public static final class Comment {
		public long id;
		public long uid;
		public int otype;
		public long oid;
		public int score;
		public String content;
		public long time;
		/** Addresses of its pictures on this server (/upload/...), in the order sent. */
		public List<String> pictures = new CopyOnWriteArrayList<>();
		public List<Reply> replies = new CopyOnWriteArrayList<>();
	}

	/** A reply under a comment; to_uid is the user it answers (the comment's or a reply's author). */
	public static final class Reply {
		public long id;
		public long uid;
		public long to_uid;
		public String content;
		public long time;
	}

	/** A user's vote on a comment: VOTE_UP or VOTE_DOWN. */
	public static final class Vote {
		public long uid;
		public long cid;
		public int op;
	}

	public static final int VOTE_UP = 1;
	public static final int VOTE_DOWN = 2;

	public static final class Question {
		public long id;
		public long uid;
		public long cateid;
		public String title;
		public String content;
		public long time;
		public int views;
		/** Addresses of its pictures on this server (/upload/...), in the order sent. */
		public List<String> pictures = new CopyOnWriteArrayList<>();
		/** Reports: user id -> report type. */
		public Map<Long, Integer> reports = new ConcurrentHashMap<>();
	}

	public static final class Answer {
		public long id;
		public long qid;
		public long uid;
		public String content;
		public long time;
		/** The answer this one replies to, 0 for an answer to the question. */
		public long reply_id;
		/** Users who liked it. */
		public java.util.Set<Long> votes = ConcurrentHashMap.newKeySet();
	}

	/** type 1 = enrolment, 2 = trial lesson. */
	public static final class Enrolment {
		public long id;
		public long uid;
		public long cid;
		public int type;
		public String name;
		public String phone;
		public long time;
		public int status;
	}

	public static final class Loan {
		public long id;
		public long uid;
		public long cid;
		/** Yuan. */
		public double amount;
		public int months;
		/** Interest per month, e.g. 0.005. */
		public double month_rate;
		public int status;
		public long apply_time;
		/** When it was granted; the first instalment falls due a month later. */
		public long grant_time;
		/** Instalments paid, by number from 1. */
		public List<Integer> paid = new CopyOnWriteArrayList<>();
		/** Review steps: time and description, oldest first. */
		public List<String[]> steps = new CopyOnWriteArrayList<>();
		public boolean need_sure_contract;
		/** Approved and waiting for the user to confirm it with an SMS code (then the contract). */
		public boolean need_sure_loan;
	}

	public static final class Card {
		public long id;
		public long uid;
		public String bank;
		public String number;
		public String phone;
		public boolean main;
		/** False once the bank no longer accepts the card: the user must bind another. */
		public boolean valid = true;
		/** The bank's code (seed.loan.banks). */
		public long bankcode;
		/** True once the holder confirmed the card for repayments with an SMS code. */
		public boolean signed;
		/** True once the card is bound to the ePay cashier. */
		public boolean epay;
		/** The picture of the card sent when it was rebound. */
		public String pic;
	}

	/** A payment of one instalment of a loan. */
	public static final class Order {
		public long id;
		public long uid;
		public long lid;
		/** The instalment paid, numbered from 1. */
		public int bill;
		/** Yuan. */
		public double amount;
		public long time;
		/** "银行卡" or "易支付". */
		public String paytype;
	}

	/**
	 * A user's loan data: the fields of each step (1 identity, 2 contact details and address,
	 * 4 emergency contact, 5 education and occupation, 6 carrier authorisation) as
	 * LoanPUserInfoEntity names them; a step is done once its fields are there. Step 3, the bank
	 * card, is the user's cards. Also the real-person check's tokens (bizId -> token) and the
	 * carrier authorisation's task.
	 */
	public static final class LoanData {
		public final Map<Integer, Map<String, String>> steps = new ConcurrentHashMap<>();
		public final Map<String, String> checks = new ConcurrentHashMap<>();
		public String carrierTask;
	}

	public static final class Message {
		public long id;
		public long uid;
		public int type;
		public String title;
		public String content;
		public long time;
		public boolean read;
		/**
		 * What it is about: the question, school or course (fid), the answer or comment (oid), the
		 * object type of fid (otype, as OTYPE_*), who wrote (from_uid); a system message may carry
		 * an operation (op, 12/13 a class changed) and the page it opens (url).
		 */
		public long fid;
		public long oid;
		public int otype;
		public long from_uid;
		public int op;
		public String url;
	}

	/** Feedback: its text, the user who sent it (0 for a guest) and the app's version code. */
	public static final class Advice {
		public long id;
		public long uid;
		public String content;
		public long version;
		public long time;
	}

	/** The seed's questions and answers, each asker and answerer a user of that name (who can't log in). */
	private void seedQuestions() {
		java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.ROOT);
		for (Seed.Question sq : seed.questions) {
			Question q = new Question();
			q.id = sq.id;
			q.uid = userNamed(sq.user).id;
			q.cateid = sq.cateid;
			q.title = sq.title;
			q.content = sq.content;
			q.views = sq.views;
			try {
				q.time = f.parse(sq.time).getTime();
			} catch (java.text.ParseException e) {
				throw new IllegalArgumentException("question " + sq.id + ": time " + sq.time);
			}
			questions.add(q);
			for (Seed.Answer sa : sq.answers) {
				// an hour apart, after the question
				Answer a = new Answer();
				a.id = newId();
				a.qid = q.id;
				a.uid = userNamed(sa.user).id;
				a.content = sa.content;
				a.time = q.time + (answersOf(q).size() + 1) * 3600_000L;
				answers.add(a);
			}
		}
	}

	private User userNamed(String name) {
		for (User u : users) {
			if (name.equals(u.name)) {
				return u;
			}
		}
		return addUser(null, null, name, null);
	}

	public Question question(long id) {
		for (Question q : questions) {
			if (q.id == id) {
				return q;
			}
		}
		return null;
	}

	public Answer answer(long id) {
		for (Answer a : answers) {
			if (a.id == id) {
				return a;
			}
		}
		return null;
	}

	/** A school's class of one course; its students are the users whose enrolments the school accepted. */
	public static final class SchoolClass {
		public long id;
		public long cid;
		public String name;
		public List<Long> students = new CopyOnWriteArrayList<>();
	}

	/** One lesson of a class, from start to end. */
	public static final class Lesson {
		public long id;
		public long classId;
		public long start;
		public long end;
	}

	/** A student's sign-in to a lesson: type 0 by scanning its code, 1 entered by the school. */
	public static final class SignIn {
		public long uid;
		public long lessonId;
		public long time;
		public int type;
	}

	/** One device report to the partner risk service and its verdict (resultcode 0 pass, 1 SMS first, 2 refused). */
	public static final class DeviceCheck {
		public String flownum;
		public String phone;
		public int opertype;
		public String device;
		/** The device data as reported, with the partner page's browser data when it sent them. */
		public com.google.gson.JsonObject data;
		public String fingerprint;
		public String resultcode;
		/** The phone confirmed the SMS code this check asked for. */
		public boolean smsPassed;
	}

	// ---------------------------------------------------------------- users and sessions

	/** A new user; phone or email identifies it, pwd is the password's MD5 hex (may be null). */
	public User addUser(String phone, String email, String name, String pwd) {
		User u = new User();
		u.id = newId();
		u.phone = phone;
		u.email = email;
		u.name = name != null ? name : (phone != null ? "学员" + phone.substring(Math.max(0, phone.length() - 4)) : "学员" + u.id);
		u.pwd = pwd;
		u.rdate = System.currentTimeMillis();
		users.add(u);
		return u;
	}

	public User user(long id) {
		for (User u : users) {
			if (u.id == id) {
				return u;
			}
		}
		return null;
	}

	/** The user whose phone or e-mail is account, or null. */
	public User userByAccount(String account) {
		if (account == null) {
			return null;
		}
		for (User u : users) {
			if (account.equals(u.phone) || account.equalsIgnoreCase(u.email == null ? "" : u.email)) {
				return u;
			}
		}
		return null;
	}

	/**
	 * Opens a session and returns its bx_user value: "uid,name,login time,token" (the app
	 * URL-encodes the name when it sends it back).
	 */
	public String openSession(User u) {
		String token = newToken();
		sessions.put(token, u.id);
		return u.id + "," + u.name + "," + (System.currentTimeMillis() / 1000) + "," + token;
	}

	public void closeSession(String bxUser) {
		String token = token(bxUser);
		if (token != null) {
			sessions.remove(token);
		}
	}

	/** The user of a bx_user value, or null when it names no open session. */
	public User userOfSession(String bxUser) {
		String token = token(bxUser);
		Long uid = token == null ? null : sessions.get(token);
		if (uid == null || !bxUser.startsWith(uid + ",")) {
			return null;
		}
		return user(uid);
	}

	private static String token(String bxUser) {
		if (bxUser == null || bxUser.isEmpty()) {
			return null;
		}
		String[] parts = bxUser.split(",");
		return parts.length >= 4 ? parts[parts.length - 1].trim() : null;
	}

	// ---------------------------------------------------------------- image and SMS codes

	private final java.util.Random random = new java.util.Random();

	/** A new image code of four digits for the client of the cookie value key. */
	public String newCaptcha(String key) {
		String code = String.format(java.util.Locale.ROOT, "%04d", random.nextInt(10000));
		captchas.put(key, code);
		return code;
	}

	/** Whether code is the image code last shown to the client of key. */
	public boolean captchaMatches(String key, String code) {
		return key != null && code != null && code.trim().equals(captchas.get(key));
	}

	/** Sends a new six-digit SMS code to phone and returns it. */
	public String sendSms(String phone) {
		// In this stub no SMS is sent: the code is only stored in smsCodes for the phone,
		// replacing any earlier one, whereas a real SMS service would deliver it to that phone.
		String code = String.format(java.util.Locale.ROOT, "%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		return code;
	}

	/** A new random token (sessions, cookies, codes handed out). */
	public static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	// ---------------------------------------------------------------- uploaded files

	/** Keeps an uploaded picture and returns its address on this server (.png for a PNG, else .jpg). */
	public String saveUpload(byte[] bytes) {
		String path = "/upload/" + newId() + ("png".equals(Pages.pictureType(bytes)) ? ".png" : ".jpg");
		uploads.put(path, bytes);
		return path;
	}

	/** The upload that an address names (its path, a URL of it, or the first in a JSON list of them), or null. */
	public byte[] upload(String address) {
		int at = address == null ? -1 : address.indexOf("/upload/");
		return at < 0 ? null : uploads.get(address.substring(at).split("\"")[0]);
	}

	// ---------------------------------------------------------------- WeChat's OAuth (its stand-in)

	/** A WeChat user as WeChat's OAuth API describes it to an app (the app's PWXUserInfoEntity). */
	public static final class WxUser {
		public String openid;
		public String unionid;
		public String nickname;
		public int sex;
		public String country;
		public String province;
		public String city;
		public String headimgurl;
	}

	/** WeChat's one-time authorisation codes, and its access tokens, each to its WeChat user. */
	public final Map<String, WxUser> wxCodes = new ConcurrentHashMap<>();
	public final Map<String, WxUser> wxTokens = new ConcurrentHashMap<>();

	/** The WeChat user allows the app: the code that WeChat hands back to the app (SendAuth.Resp). */
	public String wxAuthorize(WxUser w) {
		String code = newToken();
		wxCodes.put(code, w);
		return code;
	}

	// ---------------------------------------------------------------- seed lookups

	public Seed.City city(String areaid) {
		for (Seed.City c : seed.cities) {
			if (c.areaid.equals(areaid)) {
				return c;
			}
		}
		return null;
	}

	/** The city nearest to a point, or null when there is none. */
	public Seed.City nearestCity(double lat, double lng) {
		Seed.City best = null;
		double bestKm = Double.MAX_VALUE;
		for (Seed.City c : seed.cities) {
			double km = distanceKm(lat, lng, c.lat, c.lng);
			if (km < bestKm) {
				bestKm = km;
				best = c;
			}
		}
		return best;
	}

	/**
	 * The city a request is about: its areaid (the app's current city), else the city at its
	 * lat/lng, else the first city.
	 */
	public Seed.City cityOf(Call call) {
		Seed.City c = city(call.param("areaid", ""));
		if (c == null && call.param("lat") != null) {
			Seed.City near = nearestCity(call.doubleParam("lat", 0), call.doubleParam("lng", 0));
			if (near != null && distanceKm(call.doubleParam("lat", 0), call.doubleParam("lng", 0), near.lat, near.lng) <= near.radius_km) {
				c = near;
			}
		}
		return c != null ? c : seed.cities.get(0);
	}

	public Seed.School school(long id) {
		for (Seed.School s : seed.schools) {
			if (s.id == id) {
				return s;
			}
		}
		return null;
	}

	public Seed.Course course(long id) {
		for (Seed.Course c : seed.courses) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	/** A category of either level. */
	public Seed.Category category(long id) {
		for (Seed.Category c : seed.categories) {
			if (c.id == id) {
				return c;
			}
			for (Seed.Category child : c.children) {
				if (child.id == id) {
					return child;
				}
			}
		}
		return null;
	}

	/** The first-level category of a second-level one (or itself when it is first-level). */
	public Seed.Category parentCategory(long id) {
		for (Seed.Category c : seed.categories) {
			if (c.id == id) {
				return c;
			}
			for (Seed.Category child : c.children) {
				if (child.id == id) {
					return c;
				}
			}
		}
		return null;
	}

	public List<Seed.School> schoolsOf(Seed.City city) {
		List<Seed.School> list = new ArrayList<>();
		for (Seed.School s : seed.schools) {
			if (s.areaid.equals(city.areaid)) {
				list.add(s);
			}
		}
		return list;
	}

	public List<Seed.Course> coursesOf(Seed.School school) {
		List<Seed.Course> list = new ArrayList<>();
		for (Seed.Course c : seed.courses) {
			if (c.sid == school.id) {
				list.add(c);
			}
		}
		return list;
	}

	public List<Seed.Course> coursesOf(Seed.City city) {
		List<Seed.Course> list = new ArrayList<>();
		for (Seed.Course c : seed.courses) {
			Seed.School s = school(c.sid);
			if (s != null && s.areaid.equals(city.areaid)) {
				list.add(c);
			}
		}
		return list;
	}

	// ---------------------------------------------------------------- state lookups

	/** Followers of a school, course or question: those before the backend started plus favourites. */
	public int focusCount(int otype, long oid) {
		int n = 0;
		if (otype == OTYPE_SCHOOL && school(oid) != null) {
			n = school(oid).focus;
		} else if (otype == OTYPE_COURSE && course(oid) != null) {
			n = course(oid).focus;
		}
		for (Favourite f : favourites) {
			if (f.otype == otype && f.oid == oid) {
				n++;
			}
		}
		return n;
	}

	public boolean isFavourite(User u, int otype, long oid) {
		if (u == null) {
			return false;
		}
		for (Favourite f : favourites) {
			if (f.uid == u.id && f.otype == otype && f.oid == oid) {
				return true;
			}
		}
		return false;
	}

	/** The user's favourites of a type, newest first. */
	public List<Favourite> favouritesOf(User u, int otype) {
		List<Favourite> list = new ArrayList<>();
		for (Favourite f : favourites) {
			if (f.uid == u.id && f.otype == otype) {
				list.add(f);
			}
		}
		list.sort(java.util.Comparator.comparingLong((Favourite f) -> -f.time));
		return list;
	}

	/** The user's vote on a comment, 0 for none. */
	public int voteOf(long uid, long cid) {
		for (Vote v : votes) {
			if (v.uid == uid && v.cid == cid) {
				return v.op;
			}
		}
		return 0;
	}

	public int voteCount(long cid, int op) {
		int n = 0;
		for (Vote v : votes) {
			if (v.cid == cid && v.op == op) {
				n++;
			}
		}
		return n;
	}

	/** Sets the user's vote on a comment; 0 takes it back. */
	public void setVote(long uid, long cid, int op) {
		votes.removeIf(v -> v.uid == uid && v.cid == cid);
		if (op != 0) {
			Vote v = new Vote();
			v.uid = uid;
			v.cid = cid;
			v.op = op;
			votes.add(v);
		}
	}

	public Loan loan(long id) {
		for (Loan l : loans) {
			if (l.id == id) {
				return l;
			}
		}
		return null;
	}

	public List<Loan> loansOf(User u) {
		List<Loan> list = new ArrayList<>();
		for (Loan l : loans) {
			if (u != null && l.uid == u.id) {
				list.add(l);
			}
		}
		return list;
	}

	/** The user's loan data, empty at first. */
	public LoanData loanData(User u) {
		return loanData.computeIfAbsent(u.id, id -> new LoanData());
	}

	/** The comments on a school or course, newest first. */
	public List<Comment> commentsOn(int otype, long oid) {
		List<Comment> list = new ArrayList<>();
		for (Comment c : comments) {
			if (c.otype == otype && c.oid == oid) {
				list.add(c);
			}
		}
		list.sort(java.util.Comparator.comparingLong((Comment c) -> -c.time).thenComparingLong(c -> -c.id));
		return list;
	}

	public List<Message> messagesOf(User u) {
		List<Message> list = new ArrayList<>();
		for (Message m : messages) {
			if (u != null && m.uid == u.id) {
				list.add(m);
			}
		}
		return list;
	}

	public List<Answer> answersOf(Question q) {
		List<Answer> list = new ArrayList<>();
		for (Answer a : answers) {
			if (a.qid == q.id) {
				list.add(a);
			}
		}
		return list;
	}

	/**
	 * The school accepts an enrolment (status 1): its user joins the class of its course. The first
	 * accepted enrolment of a course makes the class, with count weekly lessons of two hours from
	 * firstLesson.
	 */
	public SchoolClass accept(Enrolment e, long firstLesson, int count) {
		e.status = 1;
		SchoolClass k = null;
		for (SchoolClass c : classes) {
			if (c.cid == e.cid) {
				k = c;
			}
		}
		if (k == null) {
			k = new SchoolClass();
			k.id = newId();
			k.cid = e.cid;
			k.name = (course(e.cid) == null ? "" : course(e.cid).name) + "1班";
			for (int i = 0; i < count; i++) {
				Lesson l = new Lesson();
				l.id = newId();
				l.classId = k.id;
				l.start = firstLesson + i * 7L * 24 * 3600 * 1000;
				l.end = l.start + 2L * 3600 * 1000;
				lessons.add(l);
			}
			classes.add(k);
		}
		if (!k.students.contains(e.uid)) {
			k.students.add(e.uid);
		}
		return k;
	}

	/** Great-circle distance in kilometres. */
	public static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371.0;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}
}
