/*
 * The backend replacement: the paths of a loan application: the user's loan
 * data by step (/app/appuser/getuinfo) and what each step offers (/app/appuser/getuconfig), the
 * steps supplied (/app/appuser/Supply and /app/appuser/supply, one path here), the real-person
 * check's result, pictures uploaded, the region and university tables, the application form's
 * configuration and its submission, which creates the loan in Store.loans. Also the carrier
 * authorisation page that getuconfig names (carrier_url). Answers carry the fields of the loan
 * module's entities (LoanPUserInfoEntity, LoanPUserCfgEntity, LoanPLoanPreInfoEntityV2, ...).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class LoanApplyHandlers {

	/** The steps the data hub and the apply router read: 1 identity ... 6 carrier. */
	static final int STEPS = 6;
	static final int STEP_IDENTITY = 1;
	static final int STEP_CARD = 3;
	static final int STEP_CARRIER = 6;

	private LoanApplyHandlers() {
	}

	/** /app/appuser/getuinfo -> LoanRspUserInfoEntity: one LoanPUserInfoEntity per step, with what was supplied. */
	public static Object userInfo(Call call) throws Failure {
		Store.User u = call.requireUser();
		JsonArray list = new JsonArray();
		for (int step = 1; step <= STEPS; step++) {
			Map<String, String> fields = stepFields(call.store, u, step);
			JsonObject o = Json.obj("step", step, "need_supply", fields == null);
			if (fields != null) {
				fields.forEach(o::addProperty);
			}
			list.add(o);
		}
		return list;
	}

	/** The fields of a step the user supplied, or null while it is not done. */
	static Map<String, String> stepFields(Store st, Store.User u, int step) {
		if (step != STEP_CARD) {
			return st.loanData(u).steps.get(step);
		}
		Store.Card card = null;
		for (Store.Card c : st.cards) {
			if (c.uid == u.id && c.valid && (card == null || c.main)) {
				card = c;
			}
		}
		if (card == null) {
			return null;
		}
		Map<String, String> fields = new HashMap<>();
		fields.put("bank_name", card.bank);
		fields.put("bank_account", card.number);
		for (Seed.Bank b : st.seed.loan.banks) {
			if (b.name.equals(card.bank)) {
				fields.put("bank_id", String.valueOf(b.code));
			}
		}
		return fields;
	}

	/**
	 * /app/appuser/getuconfig (part, cid, loan_type) -> LoanRspUserCfgEntity: what the step of
	 * part offers. Part 1 names the identity check the server picks and, for the real-person
	 * check, a new verify token and its bizId; part 3 the banks a card may be bound at (also
	 * asked by the add-card and rebind screens); part 6 the carrier authorisation page.
	 */
	public static Object userConfig(Call call) throws Failure {
		Store.User u = call.requireUser();
		Seed.LoanTerms a = call.store.seed.loan;
		Map<String, String> identity = stepFields(call.store, u, STEP_IDENTITY);
		JsonObject o = Json.obj("idcard_name", identity == null ? "" : identity.get("idcard_name"));
		switch ((int) call.longParam("part", 0)) {
		case 1:
			o.addProperty("sdk", a.identity_sdk);
			if (a.identity_sdk == 3) {
				JsonObject token = newCheck(call, u);
				o.add("VerifyToken", token.get("token"));
				o.add("bizId", token.get("bizId"));
			}
			return o;
		case 2:
			o.add("house_status", Json.tree(a.options.get("house_status")));
			return o;
		case 3:
			o.add("bank_list", LoanHandlers.banks(call));
			return o;
		case 4:
			o.add("marriage_status", Json.tree(a.options.get("marriage_status")));
			o.add("relation1", Json.tree(a.options.get("relation1")));
			o.add("relation2", Json.tree(a.options.get("relation2")));
			return o;
		case 5:
			o.add("degree", Json.tree(a.options.get("degree")));
			o.add("position", Json.tree(a.options.get("position")));
			o.add("work_desc", Json.tree(a.options.get("work_desc")));
			return o;
		case 6:
			Store.LoanData data = call.store.loanData(u);
			if (data.carrierTask == null) {
				data.carrierTask = Store.newToken();
			}
			o.addProperty("carrier_url", call.url("/loan/carrier/" + data.carrierTask));
			return o;
		default:
			throw new Failure(Failure.BAD_PARAM, "参数错误");
		}
	}

	/** A real-person check for the user: its token and bizId, kept to answer aliresult. */
	private static JsonObject newCheck(Call call, Store.User u) {
		String bizId = Store.newToken();
		String token = Store.newToken();
		call.store.loanData(u).checks.put(bizId, token);
		return Json.obj("token", token, "bizId", bizId);
	}

	/** /app/appuser/alitoken -> LoanRepAlitokenEntity: a new real-person check. */
	public static Object aliToken(Call call) throws Failure {
		return newCheck(call, call.requireUser());
	}

	/**
	 * /app/appuser/aliresult (bizId) -> LoanRepAliResult: the identity data of a real-person check
	 * the user passed (user_auth 2) with what step 1 holds so far.
	 */
	public static Object aliResult(Call call) throws Failure {
		Store.User u = call.requireUser();
		if (!call.store.loanData(u).checks.containsKey(call.param("bizId", ""))) {
			throw new Failure(Failure.NOT_FOUND, "认证记录不存在");
		}
		JsonObject o = Json.obj("step", STEP_IDENTITY, "user_auth", 2);
		Map<String, String> identity = stepFields(call.store, u, STEP_IDENTITY);
		if (identity != null) {
			identity.forEach(o::addProperty);
		}
		return o;
	}

	/** /app/loan/gettoken: Baidu's access token needs the licence the app's Baidu SDKs lack; refused. */
	public static Object baiduToken(Call call) throws Failure {
		throw new Failure(Failure.BAD_PARAM, "百度认证服务未授权");
	}

	// ---------------------------------------------------------------- supplied steps

	/**
	 * /app/appuser/Supply (UserSupplyRequest) and /app/appuser/supply (IdCardSupplyRequest), one
	 * path here: the fields of step part, checked, kept as the step's data. Part 3 binds a bank
	 * card, the user's main card from now on. Answers LoanPBaiduResultEntity (result_auth 2).
	 */
	public static Object supply(Call call) throws Failure {
		Store.User u = call.requireUser();
		Seed.LoanTerms a = call.store.seed.loan;
		int part = (int) call.longParam("part", 0);
		Map<String, String> f = new HashMap<>();
		switch (part) {
		case 1:
			identity(call, u, f);
			u.verified = 1;
			break;
		case 2:
			index(call, "house_status", a.options.get("house_status"), "请选择住房情况", f);
			Seed.Region prov = region(a.regions, call.param("home_province"));
			Seed.Region city = prov == null ? null : region(prov.cities, call.param("home_city"));
			Seed.Region area = city == null ? null : region(city.areas, call.param("home_area"));
			if (area == null) {
				throw new Failure(Failure.BAD_PARAM, "请选择现居地区");
			}
			keep(call, f, "home_province", "home_city", "home_area");
			f.put("home_area_name", prov.name + "," + city.name + "," + area.name);
			f.put("home_address", required(call, "home_address", "请填写详细地址"));
			if (!call.param("email", "").trim().matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
				throw new Failure(Failure.BAD_PARAM, "邮箱格式不正确");
			}
			f.put("email", call.param("email").trim());
			keep(call, f, "wechat", "qq", "jd_id", "tmall_id");
			break;
		case 3:
			bindCard(call, u);
			return Json.obj("result_auth", 2);
		case 4:
			index(call, "marriage_status", a.options.get("marriage_status"), "请选择婚姻状况", f);
			f.put("contact1", required(call, "contact1", "请填写紧急联系人姓名"));
			String phone = call.param("contact1_phone", "").replaceAll("\\D", "");
			if (!CodeHandlers.isPhone(phone)) {
				throw new Failure(Failure.BAD_PARAM, "紧急联系人手机号码不正确");
			}
			if (phone.equals(u.phone)) {
				throw new Failure(Failure.BAD_PARAM, "紧急联系人不能是本人");
			}
			f.put("contact1_phone", phone);
			if (!a.options.get("relation1").contains(call.param("contact1_relation", ""))) {
				throw new Failure(Failure.BAD_PARAM, "请选择与联系人的关系");
			}
			keep(call, f, "contact1_relation", "contact2", "contact2_phone", "contact2_relation");
			break;
		case 5:
			occupation(call, a, f);
			break;
		default:
			throw new Failure(Failure.BAD_PARAM, "参数错误");
		}
		call.store.loanData(u).steps.put(part, f);
		return Json.obj("result_auth", 2);
	}

	/** Step 1: name, a valid ID number, its dates (not expired), the address and both ID pictures. */
	private static void identity(Call call, Store.User u, Map<String, String> f) throws Failure {
		f.put("idcard_name", required(call, "idcard_name", "请填写真实姓名"));
		String id = call.param("idcard", "").trim().toUpperCase(Locale.ROOT);
		if (!validId(id)) {
			throw new Failure(Failure.BAD_PARAM, "身份证号码不正确");
		}
		Map<String, String> before = stepFields(call.store, u, STEP_IDENTITY);
		if (before != null && !id.equals(before.get("idcard"))) {
			throw new Failure(Failure.BAD_PARAM, "身份证号码与已认证的不一致");
		}
		f.put("idcard", id);
		Date start = date(call.param("idcard_start"));
		Date end = date(call.param("idcard_expire"));
		if (start == null || end == null || !end.after(start)) {
			throw new Failure(Failure.BAD_PARAM, "请填写身份证有效期");
		}
		if (end.before(new Date())) {
			throw new Failure(Failure.BAD_PARAM, "身份证已过期");
		}
		keep(call, f, "idcard_start", "idcard_expire", "nation", "issuing_authority");
		f.put("birthday", id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14));
		f.put("address", required(call, "address", "请填写户籍地址"));
		f.put("idcard_pic", picture(call, "idcard_pic", "请上传身份证正面照片"));
		f.put("idcard_pic_back", picture(call, "idcard_pic_back", "请上传身份证反面照片"));
		f.put("user_auth", "2");
	}

	/** An ID number of 18 characters whose last is the check character of the first 17 (GB 11643). */
	static boolean validId(String id) {
		if (!id.matches("\\d{17}[\\dX]")) {
			return false;
		}
		int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * weights[i];
		}
		return "10X98765432".charAt(sum % 11) == id.charAt(17) && date(id.substring(6, 14)) != null;
	}

	/** Step 3: a card of a bank the module knows, its number of 16 to 19 digits; the main card from now on. */
	private static void bindCard(Call call, Store.User u) throws Failure {
		Seed.Bank bank = null;
		for (Seed.Bank b : call.store.seed.loan.banks) {
			if (String.valueOf(b.code).equals(call.param("bank_id"))) {
				bank = b;
			}
		}
		if (bank == null) {
			throw new Failure(Failure.BAD_PARAM, "请选择开户银行");
		}
		String number = call.param("bank_account", "").replaceAll("\\s", "");
		if (!number.matches("\\d{16,19}")) {
			throw new Failure(Failure.BAD_PARAM, "银行卡号不正确");
		}
		LoanHandlers.makeMain(call.store, u, LoanHandlers.bind(call.store, u, bank, number, u.phone));
	}

	/**
	 * Step 5: a degree and an occupation of the lists, the monthly income, and the fields of the
	 * group work_type names (1 employed, 2 student: a known university and campus, 3 other).
	 */
	private static void occupation(Call call, Seed.LoanTerms a, Map<String, String> f) throws Failure {
		if (!a.options.get("degree").contains(call.param("degree", ""))) {
			throw new Failure(Failure.BAD_PARAM, "请选择最高学历");
		}
		if (!a.options.get("work_desc").contains(call.param("work_desc", ""))) {
			throw new Failure(Failure.BAD_PARAM, "请选择职业");
		}
		if (call.doubleParam("monthly_income", 0) <= 0) {
			throw new Failure(Failure.BAD_PARAM, "请填写月收入");
		}
		keep(call, f, "degree", "work_type", "work_desc", "monthly_income", "pic_education");
		switch ((int) call.longParam("work_type", 0)) {
		case 1:
			f.put("work_name", required(call, "work_name", "请填写单位名称"));
			keep(call, f, "work_phone", "work_address", "position", "entry_date", "work_province", "work_city", "work_area");
			break;
		case 2:
			Seed.University uni = null;
			for (Seed.University x : a.universities) {
				if (x.id.equals(call.param("university_id"))) {
					uni = x;
				}
			}
			if (uni == null || region(uni.campuses, call.param("university_campus_id")) == null) {
				throw new Failure(Failure.BAD_PARAM, "请选择学校");
			}
			f.put("major", required(call, "major", "请填写专业"));
			f.put("entrance_time", required(call, "entrance_time", "请选择入学年份"));
			keep(call, f, "university", "university_id", "university_campus", "university_campus_id", "university_province",
					"university_city", "university_address", "university_contact", "education_system");
			picture(call, "pic_education", "请上传学生证照片");
			break;
		case 3:
			f.put("train_contact", required(call, "train_contact", "请填写培训机构联系方式"));
			keep(call, f, "work_name", "work_address");
			break;
		default:
			throw new Failure(Failure.BAD_PARAM, "请选择职业");
		}
	}

	private static String required(Call call, String name, String msg) throws Failure {
		String v = call.param(name, "").trim();
		if (v.isEmpty()) {
			throw new Failure(Failure.BAD_PARAM, msg);
		}
		return v;
	}

	/** Keeps the parameters that were sent. */
	private static void keep(Call call, Map<String, String> f, String... names) {
		for (String n : names) {
			if (!call.param(n, "").isEmpty()) {
				f.put(n, call.param(n));
			}
		}
	}

	/** A 1-based index into the choices, kept as sent. */
	private static void index(Call call, String name, List<String> choices, String msg, Map<String, String> f) throws Failure {
		long i = call.longParam(name, 0);
		if (i < 1 || i > choices.size()) {
			throw new Failure(Failure.BAD_PARAM, msg);
		}
		f.put(name, String.valueOf(i));
	}

	/** The address of a picture uploaded to this server, or the failure msg. */
	private static String picture(Call call, String name, String msg) throws Failure {
		String url = call.param(name, "");
		if (call.store.upload(url) == null) {
			throw new Failure(Failure.BAD_PARAM, msg);
		}
		return url;
	}

	/** A date as the screens send it ("2019-3-8", also "20190308"), or null. */
	static Date date(String s) {
		if (s == null) {
			return null;
		}
		for (String pattern : new String[] { "yyyy-M-d", "yyyyMMdd", "yyyy.M.d" }) {
			SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
			f.setLenient(false);
			try {
				return f.parse(s.trim());
			} catch (ParseException e) {
				// the next pattern
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- pictures

	/**
	 * /loan/uploadpic (multipart: file, type, key) -> the picture's address on this server in
	 * data.url. Only JPEG and PNG pictures are taken. (The data steps' pictures, and the card's of
	 * a rebind and the older application's.)
	 */
	public static Object uploadPicture(Call call) throws Failure {
		call.requireUser();
		byte[] bytes = call.files.get("file");
		if (bytes == null || bytes.length == 0) {
			throw new Failure(Failure.BAD_PARAM, "请选择图片");
		}
		if (Pages.pictureType(bytes) == null) {
			throw new Failure(Failure.BAD_PARAM, "图片格式不正确");
		}
		return Json.obj("url", call.url(call.store.saveUpload(bytes)));
	}

	// ---------------------------------------------------------------- regions and universities

	private static Seed.Region region(List<Seed.Region> list, String id) {
		for (Seed.Region r : list) {
			if (r.id.equals(id)) {
				return r;
			}
		}
		return null;
	}

	private static JsonArray addressItems(List<Seed.Region> list, String parent) {
		JsonArray a = new JsonArray();
		for (Seed.Region r : list) {
			a.add(Json.obj("id", r.id, "name", r.name, "joinname", r.name, "parentid", parent));
		}
		return a;
	}

	/** /loan/getprovince -> LoanRspSelectAddressProvinceEntity: the provinces. */
	public static Object provinces(Call call) {
		return addressItems(call.store.seed.loan.regions, "0");
	}

	/** /loan/getcity (province) -> the cities of the province. */
	public static Object cities(Call call) throws Failure {
		Seed.Region prov = province(call);
		return addressItems(prov.cities, prov.id);
	}

	private static Seed.Region province(Call call) throws Failure {
		Seed.Region prov = region(call.store.seed.loan.regions, call.param("province"));
		if (prov == null) {
			throw new Failure(Failure.NOT_FOUND, "省份不存在");
		}
		return prov;
	}

	/** /loan/getarea (city) -> the areas of the city. */
	public static Object areas(Call call) throws Failure {
		Seed.Region city = city(call, call.param("city"));
		return addressItems(city.areas, city.id);
	}

	private static Seed.Region city(Call call, String id) throws Failure {
		for (Seed.Region prov : call.store.seed.loan.regions) {
			Seed.Region city = region(prov.cities, id);
			if (city != null) {
				return city;
			}
		}
		throw new Failure(Failure.NOT_FOUND, "城市不存在");
	}

	/** /common/getprovince -> LoanRspSchProvinceEntity: the provinces (areaId, areaName). */
	public static Object schoolProvinces(Call call) {
		JsonArray a = new JsonArray();
		for (Seed.Region r : call.store.seed.loan.regions) {
			a.add(Json.obj("areaId", r.id, "areaName", r.name));
		}
		return Json.obj("province", a);
	}

	/** /common/getcity (province) -> LoanRspSchCityEntity: its cities. */
	public static Object schoolCities(Call call) throws Failure {
		Seed.Region prov = province(call);
		JsonArray a = new JsonArray();
		for (Seed.Region c : prov.cities) {
			a.add(Json.obj("id", c.id, "name", c.name));
		}
		return Json.obj("citys", a);
	}

	/** /common/getschool (province, city) -> LoanRspSchSchEntity: the universities of the city. */
	public static Object schools(Call call) throws Failure {
		Seed.Region prov = region(call.store.seed.loan.regions, call.param("province"));
		if (prov == null || region(prov.cities, call.param("city")) == null) {
			throw new Failure(Failure.NOT_FOUND, "城市不存在");
		}
		JsonArray a = new JsonArray();
		for (Seed.University u : call.store.seed.loan.universities) {
			if (u.city.equals(call.param("city"))) {
				a.add(Json.obj("id", u.id, "universityName", u.name));
			}
		}
		return Json.obj("schools", a);
	}

	/** /common/getschoolarea (school) -> LoanRspSchAreaEntity: the campuses of the university. */
	public static Object campuses(Call call) throws Failure {
		for (Seed.University u : call.store.seed.loan.universities) {
			if (u.id.equals(call.param("school"))) {
				JsonArray a = new JsonArray();
				for (Seed.Region c : u.campuses) {
					a.add(Json.obj("id", c.id, "universityName", u.name, "name", c.name));
				}
				return Json.obj("schoolAreas", a);
			}
		}
		throw new Failure(Failure.NOT_FOUND, "学校不存在");
	}

	// ---------------------------------------------------------------- the application

	/**
	 * /app/loan/getConfig (cid) -> LoanRspPreInfoEntity (LoanPLoanPreInfoEntityV2): the course,
	 * the products, the amounts lent (the seed's lowest, the tuition at most), the form's switches
	 * and tomorrow as the course's default start.
	 */
	public static Object applyConfig(Call call) throws Failure {
		Store.User u = call.requireUser();
		Seed.Course c = LoanHandlers.loanCourse(call);
		Seed.LoanTerms a = call.store.seed.loan;
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		return Json.obj("course", Json.obj("name", c.name, "sid", String.valueOf(c.sid), "cid", String.valueOf(c.id),
				"school", call.store.school(c.sid).name, "logo", Shapes.img(call, "course", c.id), "tuition", c.tuition),
				"user", Json.obj("uid", String.valueOf(u.id), "phone", u.phone), "loanTypes", LoanHandlers.products(call),
				"money_apply_max", (double) c.tuition, "money_apply_min", a.money_apply_min, "carrier_level", 1,
				"train", a.train, "course_open_time_switch", a.course_open_time_switch, "reviewTime", Json.tree(a.options.get("review_time")),
				"course_period_type", a.course_period_type,
				"courseOpenDefaultTime", Shapes.format("yyyy-M-d", tomorrow.getTimeInMillis()));
	}

	/**
	 * /app/loan/submit -> LoanRspApplySubEntity (lid, resource_company): the application of a user
	 * whose data is complete, for an amount the product lends on the course, with the start date
	 * and training-contract pictures the form asks for. The loan is kept under review.
	 */
	public static Object submit(Call call) throws Failure {
		Store.User u = call.requireUser();
		Seed.Course c = LoanHandlers.loanCourse(call);
		Seed.LoanTerms a = call.store.seed.loan;
		for (int step = 1; step <= STEPS; step++) {
			if (stepFields(call.store, u, step) == null) {
				throw new Failure(Failure.BAD_PARAM, "请先完善借款资料");
			}
		}
		Seed.Product product = LoanHandlers.productOf(call, call.param("loan_type"));
		double amount = call.doubleParam("money_apply", 0);
		double max = Math.floor(c.tuition * product.loan_ratio);
		if (amount < a.money_apply_min || amount > max) {
			throw new Failure(Failure.BAD_PARAM, "申请金额需在" + Shapes.money(a.money_apply_min) + "至" + Shapes.money(max) + "元之间");
		}
		if (a.course_open_time_switch) {
			Date open = date(call.param("course_open_time"));
			Calendar latest = Calendar.getInstance();
			latest.add(Calendar.DAY_OF_MONTH, 61);
			if (open == null || !open.after(new Date()) || open.after(latest.getTime())) {
				throw new Failure(Failure.BAD_PARAM, "开课时间需在今后两个月内");
			}
		}
		if (a.train) {
			if (call.store.upload(call.param("training_contract")) == null) {
				throw new Failure(Failure.BAD_PARAM, "请上传培训协议照片");
			}
		}
		for (Store.Loan l : call.store.loansOf(u)) {
			if (l.cid == c.id && l.status == Store.LOAN_REVIEW) {
				throw new Failure(Failure.BAD_PARAM, "该课程已有审核中的申请");
			}
		}
		Store.Loan loan = LoanHandlers.newLoan(call.store, u, c, product, amount);
		return Json.obj("lid", String.valueOf(loan.id), "resource_company", product.resource_company);
	}

	// ---------------------------------------------------------------- carrier authorisation

	/**
	 * /loan/carrier/<task>: the carrier authorisation page of the user whose task it is (the
	 * WebView sends no session): GET shows the form for the user's phone; POST with the phone's
	 * service password authorises reading the call records (step 6 done) and answers a page whose
	 * script tells the app, through its bridge, that it is done.
	 */
	public static Object carrier(Call call) throws Failure {
		String task = call.path.substring(call.path.lastIndexOf('/') + 1);
		Store.User u = null;
		for (Map.Entry<Long, Store.LoanData> e : call.store.loanData.entrySet()) {
			if (task.equals(e.getValue().carrierTask)) {
				u = call.store.user(e.getKey());
			}
		}
		if (u == null) {
			throw new Failure(Failure.NOT_FOUND, "授权已失效");
		}
		String error = "";
		if (call.param("password") != null) {
			if (call.param("password").trim().length() >= 6) {
				Map<String, String> f = new HashMap<>();
				f.put("carrier_task_id", task);
				f.put("contact_status", "1");
				call.store.loanData(u).steps.put(STEP_CARRIER, f);
				return Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>授权成功</title></head><body>"
						+ "<p>授权成功</p><script>window.Android.getCallRecordsFinish();</script></body></html>");
			}
			error = "<p class=\"error\">服务密码不正确</p>";
		}
		return Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>运营商授权</title></head><body>"
				+ "<h1>运营商授权</h1>" + error + "<form method=\"post\" action=\"/loan/carrier/" + task + "\">"
				+ "<p>手机号码 " + u.phone + "</p><input type=\"password\" name=\"password\" placeholder=\"服务密码\">"
				+ "<button type=\"submit\">授权</button></form></body></html>");
	}
}
