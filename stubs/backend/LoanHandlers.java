/*
 * The backend replacement: paths of the loan module (com.bridenia, sent through its own
 * ProtocolManager as url-encoded forms). Each method answers one path (see Routes) with the fields
 * of the module's response entity.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class LoanHandlers {

	/** The code in /app/repay/repay's data when the card has not been confirmed for repayments. */
	static final String CARD_NOT_SIGNED = "100099";

	private LoanHandlers() {
	}

	/**
	 * /app/apiv20/securitycheck -> LoanRspSecurEntity (LoanPSecurEntity): whether login and a loan
	 * application go through the partner risk check (check) and wait for its answer (response).
	 */
	public static Object securityFlags(Call call) {
		Seed.Security s = call.store.seed.security;
		return Json.obj("login", Json.obj("check", s.login.check, "response", s.login.response),
				"before_loan", Json.obj("check", s.before_loan.check, "response", s.before_loan.response));
	}

	/**
	 * /app/appuser/bankstatus -> LoanRspBindCardFlagEntity: status true when the user's bank
	 * cards are no longer valid and none bound since is, so the user must bind another.
	 */
	public static Object bindCardFlag(Call call) throws Failure {
		Store.User u = call.requireUser();
		boolean invalid = false;
		boolean valid = false;
		for (Store.Card c : call.store.cards) {
			if (c.uid == u.id) {
				invalid |= !c.valid;
				valid |= c.valid;
			}
		}
		return Json.obj("status", invalid && !valid);
	}

	// ---------------------------------------------------------------- bank cards

	/** The seed's banks as LoanPBankEntity rows. */
	static JsonArray banks(Call call) {
		JsonArray list = new JsonArray();
		for (Seed.Bank b : call.store.seed.loan.banks) {
			list.add(Json.obj("bankId", b.code, "bankcode", b.code, "bankname", b.name, "logo", Shapes.img(call, "bank", b.code)));
		}
		return list;
	}

	/**
	 * /app/repay/bindsms (bank_id, bank_account, phone, lid) -> LoanRspSignSmsEntity: sends an SMS
	 * code to the card's phone and answers the serial number that binds the code to this card.
	 */
	public static Object bindSms(Call call) throws Failure {
		Store.User u = call.requireUser();
		Seed.Bank bank = bank(call);
		String account = account(call);
		String phone = CodeHandlers.phone(call, "phone");
		if (!call.param("lid", "").isEmpty()) {
			loan(call, u);
		}
		call.store.sendSms(phone);
		return Json.obj("serialnumber", serial(u, bank.code, account, phone));
	}

	/**
	 * /app/repay/bind (bank_id, bank_account, phone, serialnumber, vcode) -> LoanRspRopBankEntity:
	 * the card confirmed by the SMS code sent for it is bound (or, bound already, confirmed) for
	 * repayments; the user's first card is the main one.
	 */
	public static Object bindCard(Call call) throws Failure {
		Store.User u = call.requireUser();
		signedCard(call, u);
		return new JsonObject();
	}

	/** The card of a request checked by its serial number and SMS code, bound and confirmed. */
	static Store.Card signedCard(Call call, Store.User u) throws Failure {
		Seed.Bank bank = bank(call);
		String account = account(call);
		String phone = CodeHandlers.phone(call, "phone");
		if (!serial(u, bank.code, account, phone).equals(call.param("serialnumber"))) {
			throw new Failure(Failure.BAD_PARAM, "请先获取短信验证码");
		}
		CodeHandlers.checkSms(call, phone, call.param("vcode"));
		if (card(call.store, u, account) == null && validCards(call.store, u).size() >= call.store.seed.loan.max_cards) {
			throw new Failure(Failure.BAD_PARAM, "最多绑定" + call.store.seed.loan.max_cards + "张银行卡");
		}
		Store.Card card = bind(call.store, u, bank, account, phone);
		card.signed = true;
		return card;
	}

	/** The user's card of that number, added now when there is none (the main card when the user has none), with its bank and phone. */
	static Store.Card bind(Store st, Store.User u, Seed.Bank bank, String account, String phone) {
		Store.Card card = card(st, u, account);
		if (card == null) {
			card = new Store.Card();
			card.id = st.newId();
			card.uid = u.id;
			card.number = account;
			card.main = mainCard(st, u) == null;
			st.cards.add(card);
		}
		card.bank = bank.name;
		card.bankcode = bank.code;
		card.phone = phone;
		return card;
	}

	/**
	 * /app/appbankcard/checkaccountinfo -> LoanRspBankCardManagerEntity: the user's cards, whether
	 * another may be added and whether one can become the main card.
	 */
	public static Object cardAccounts(Call call) throws Failure {
		Store.User u = call.requireUser();
		List<Store.Card> cards = validCards(call.store, u);
		JsonArray list = new JsonArray();
		for (Store.Card c : cards) {
			list.add(cardRow(call, u, c));
		}
		return Json.obj("addCard", cards.size() < call.store.seed.loan.max_cards ? 1 : 0, "changeCard", cards.size() - 1,
				"idcard_name", u.name, "bankInfo", list);
	}

	/** /app/appbankcard/changebankcardtype (bank_account) -> the card becomes the main one. */
	public static Object setMainCard(Call call) throws Failure {
		Store.User u = call.requireUser();
		Store.Card card = card(call.store, u, call.requireParam("bank_account"));
		if (card == null || !card.valid) {
			throw new Failure(Failure.NOT_FOUND, "银行卡不存在");
		}
		makeMain(call.store, u, card);
		return new JsonObject();
	}

	/** /app/approp/getChangeInfo -> LoanRspRebindInfoEntity: the banks, and the holder's name. */
	public static Object rebindInfo(Call call) throws Failure {
		Store.User u = call.requireUser();
		return Json.obj("banks", banks(call), "idcard_name", u.name);
	}

	/**
	 * /app/approp/ChangeBank (bank_id, bank_account, bank_pic) -> LoanRspBankCardReBindEnitity: the
	 * new card, with its picture, takes the place of the cards the bank no longer accepts (main
	 * when one of them was); it repays once confirmed with an SMS code.
	 */
	public static Object rebindCard(Call call) throws Failure {
		Store.User u = call.requireUser();
		Seed.Bank bank = bank(call);
		String account = account(call);
		String pic = call.requireParam("bank_pic");
		boolean main = mainCard(call.store, u) == null;
		for (Store.Card c : call.store.cards) {
			if (c.uid == u.id && (!c.valid || c.number.equals(account))) {
				main |= c.main;
				call.store.cards.remove(c);
			}
		}
		Store.Card card = bind(call.store, u, bank, account, u.phone);
		card.pic = pic;
		if (main) {
			makeMain(call.store, u, card);
		}
		return new JsonObject();
	}

	// ---------------------------------------------------------------- loans

	/** /app/apploan/loanlist -> LoanRspMyLoanEntityV2: the user's loans, newest first. */
	public static Object loanList(Call call) throws Failure {
		Store.User u = call.requireUser();
		List<Store.Loan> loans = call.store.loansOf(u);
		loans.sort(Comparator.comparingLong((Store.Loan l) -> -l.apply_time));
		long now = System.currentTimeMillis();
		JsonArray list = new JsonArray();
		for (Store.Loan l : loans) {
			Seed.Course c = call.store.course(l.cid);
			Seed.School s = c == null ? null : call.store.school(c.sid);
			Bills.Bill next = l.status == Store.LOAN_REPAYING ? Bills.next(l, now) : null;
			list.add(Json.obj("lid", String.valueOf(l.id), "cid", String.valueOf(l.cid), "sid", c == null ? "" : String.valueOf(c.sid),
					"course_name", c == null ? "" : c.name, "school_name", s == null ? "" : s.name,
					"logo", c == null ? "" : Shapes.img(call, "course", c.id), "ctime", Shapes.dateTime(l.apply_time),
					"money_apply", Shapes.money(l.amount), "status", l.status, "resource", 0,
					"status_description", state(l, next), "need_sure_contract", l.need_sure_contract,
					"need_sure_loan", l.need_sure_loan, "remark", remark(next),
					"bill_id", next == null ? "" : billId(l, next), "repay_button", repayButton(l, next)));
		}
		return list;
	}

	/**
	 * /app/apploan/loaninfo (lid) -> LoanRspMyLoanDetailEntityV2 (LoanPDetailEntity): the loan, its
	 * course and its instalments (counted: all, paid, overdue, left), the next one to pay unfolded.
	 */
	public static Object loanInfo(Call call) throws Failure {
		Store.User u = call.requireUser();
		Store.Loan l = loan(call, u);
		Store st = call.store;
		long now = System.currentTimeMillis();
		Seed.Course c = st.course(l.cid);
		Seed.School s = c == null ? null : st.school(c.sid);
		List<Bills.Bill> bills = l.status == Store.LOAN_REPAYING || l.status == Store.LOAN_DONE ? Bills.of(l, now) : new ArrayList<>();
		Bills.Bill next = l.status == Store.LOAN_REPAYING ? Bills.next(l, now) : null;
		JsonArray rows = new JsonArray();
		int paid = 0;
		int overdue = 0;
		for (Bills.Bill b : bills) {
			boolean isPaid = Bills.PAID.equals(b.status);
			paid += isPaid ? 1 : 0;
			overdue += Bills.OVERDUE.equals(b.status) ? 1 : 0;
			boolean isNext = next != null && next.number == b.number;
			rows.add(Json.obj("installment_plan", b.number + "/" + bills.size() + "期", "principal", Shapes.money(b.principal),
					"interest", Shapes.money(b.interest), "total", Shapes.money(b.total()),
					"overdue", Shapes.money(Bills.OVERDUE.equals(b.status) ? b.total() : 0), "repay_date", Shapes.date(b.due),
					"repay_need", Shapes.money(isPaid ? 0 : b.total()), "status_describe", billState(b), "bill_id", billId(l, b),
					"repay_button", isNext ? repayButton(l, next) : 0, "flag", isNext, "need_fold", isNext));
		}
		Store.Card card = mainCard(st, u);
		JsonObject info = Json.obj("lid", String.valueOf(l.id), "bill_id", next == null ? "" : billId(l, next), "resource", 0,
				"apply_time", Shapes.dateTime(l.apply_time), "money_apply", Shapes.money(l.amount),
				"bank", card == null ? "" : card.bank + "(尾号" + tail(card.number) + ")", "contract", contractUrl(call, l),
				"phone", u.phone, "user_name", u.name, "remark", remark(next), "repay_button", repayButton(l, next),
				"repay_need", String.valueOf(bills.size()), "repay_success", String.valueOf(paid), "repay_overdue", overdue,
				"repay_surplus", String.valueOf(bills.size() - paid),
				"resource_company", s == null ? "" : s.name, "status_describe", state(l, next));
		return Json.obj("course", c == null ? null : Json.obj("id", String.valueOf(c.id), "name", c.name,
				"logo", Shapes.img(call, "course", c.id), "school_name", s == null ? "" : s.name),
				"loan_info", info, "loan_bill", rows, "need_sure_loan", l.need_sure_loan);
	}

	/**
	 * /app/repay/getbanks (lid) -> LoanRspRopBankListEntity: the cards the next instalment can be
	 * paid from, and its amount in fen.
	 */
	public static Object repayCards(Call call) throws Failure {
		Store.User u = call.requireUser();
		Store.Loan l = loan(call, u);
		Bills.Bill next = nextBill(l);
		List<Store.Card> cards = validCards(call.store, u);
		JsonArray list = new JsonArray();
		for (Store.Card c : cards) {
			list.add(cardRow(call, u, c));
		}
		return Json.obj("idcard_name", u.name, "banks", list, "count", cards.size(),
				"new_card_switch", cards.size() < call.store.seed.loan.max_cards,
				"repay_info", Json.obj("amount", String.valueOf(Math.round(next.total() * 100)), "lid", String.valueOf(l.id), "bill_id", billId(l, next)));
	}

	/**
	 * /app/repay/repay (lid, bank_account, bank_id) -> LoanRspRopPayEntity: the next instalment is
	 * paid from the card (code "0"); a card not yet confirmed for repayments answers code 100099
	 * with the card, to be confirmed with an SMS code first.
	 */
	public static Object repay(Call call) throws Failure {
		Store.User u = call.requireUser();
		Store.Loan l = loan(call, u);
		Bills.Bill next = nextBill(l);
		Store.Card card = card(call.store, u, call.requireParam("bank_account"));
		if (card == null || !card.valid) {
			throw new Failure(Failure.BAD_PARAM, "请选择有效的银行卡");
		}
		if (!card.signed) {
			return Json.obj("code", CARD_NOT_SIGNED, "phone", card.phone, "idcard_name", u.name,
					"bank_info", Json.obj("bank_id", card.bankcode, "bankname", card.bank, "bank_account", card.number,
							"logo", Shapes.img(call, "bank", card.bankcode)));
		}
		pay(call.store, u, l, next, "银行卡");
		return Json.obj("code", "0");
	}

	/** Marks the instalment paid and records the payment; the loan is done with its last one. */
	static void pay(Store st, Store.User u, Store.Loan l, Bills.Bill bill, String paytype) {
		l.paid.add(bill.number);
		Store.Order o = new Store.Order();
		o.id = st.newId();
		o.uid = u.id;
		o.lid = l.id;
		o.bill = bill.number;
		o.amount = bill.total();
		o.time = System.currentTimeMillis();
		o.paytype = paytype;
		st.orders.add(o);
		if (Bills.next(l, o.time) == null) {
			l.status = Store.LOAN_DONE;
		}
	}

	/**
	 * /app/loan/getsureloan (lid) -> LoanApplyRspLoanEntity: the main card the loan is paid to,
	 * with function_control 1 (confirm the loan with an SMS code), or 2 while the card is not
	 * confirmed for repayments (confirm the card first).
	 */
	public static Object sureLoanInfo(Call call) throws Failure {
		Store.User u = call.requireUser();
		Store.Loan l = loan(call, u);
		if (!l.need_sure_loan) {
			throw new Failure(Failure.BAD_PARAM, "该借款无需确认");
		}
		Store.Card card = mainCard(call.store, u);
		if (card == null) {
			throw new Failure(Failure.BAD_PARAM, "请先绑定银行卡");
		}
		return Json.obj("function_control", card.signed ? 1 : 2, "lid", String.valueOf(l.id), "idcard_name", u.name,
				"phone", card.phone, "bank_info", Json.obj("bank_id", card.bankcode, "bankname", card.bank, "bank_account", card.number));
	}

	/**
	 * /app/loan/sureloan (lid, bank_id, bank_account, phone, serialnumber, vcode) ->
	 * LoanRspSureLoanEntity: the SMS code confirms the loan (and its card); the contract is next.
	 */
	public static Object sureLoan(Call call) throws Failure {
		Store.User u = call.requireUser();
		Store.Loan l = loan(call, u);
		if (!l.need_sure_loan) {
			throw new Failure(Failure.BAD_PARAM, "该借款无需确认");
		}
		signedCard(call, u);
		l.need_sure_loan = false;
		l.need_sure_contract = true;
		l.steps.add(new String[] { Shapes.dateTime(System.currentTimeMillis()), "已确认借款，待确认合同" });
		return new JsonObject();
	}

	/**
	 * /app/txt/jcfc?lid= and /loan/contract/<lid>.html: the loan's contract as a web page, with the
	 * borrower, course, amount and each instalment.
	 */
	public static Object contractPage(Call call) throws Failure {
		String lid = call.param("lid", call.path.substring(call.path.lastIndexOf('/') + 1).replace(".html", ""));
		Store.Loan l = lid.matches("\\d{1,18}") ? call.store.loan(Long.parseLong(lid)) : null;
		if (l == null) {
			throw new Failure(Failure.NOT_FOUND, "借款不存在");
		}
		Store.User u = call.store.user(l.uid);
		Seed.Course c = call.store.course(l.cid);
		Store.Loan plan = l;
		if (l.grant_time <= 0) {
			// the instalments as they fall due from today, for a contract not signed yet
			plan = new Store.Loan();
			plan.amount = l.amount;
			plan.months = l.months;
			plan.month_rate = l.month_rate;
			plan.grant_time = System.currentTimeMillis();
		}
		StringBuilder rows = new StringBuilder();
		for (Bills.Bill b : Bills.of(plan, 0)) {
			rows.append("<tr><td>").append(b.number).append("</td><td>").append(Shapes.date(b.due)).append("</td><td>")
					.append(Shapes.money(b.total())).append("</td></tr>");
		}
		return Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>借款合同</title></head><body>"
				+ "<h1>借款合同</h1><p>合同编号：" + l.id + "</p><p>借款人：" + Pages.esc(u == null ? "" : u.name) + "</p><p>培训课程："
				+ Pages.esc(c == null ? "" : c.name) + "</p><p>借款金额：" + Shapes.money(l.amount) + "元，分" + l.months + "期，月利率"
				+ String.format(Locale.ROOT, "%.2f%%", l.month_rate * 100) + "</p><table>" + rows + "</table></body></html>");
	}

	/**
	 * /app/txt/surejcfc (lid, sure 1) -> LoanRspContractCfEntity: the contract is signed and the
	 * loan granted; its first instalment falls due a month later.
	 */
	public static Object sureContract(Call call) throws Failure {
		Store.User u = call.requireUser();
		Store.Loan l = loan(call, u);
		if (!l.need_sure_contract) {
			throw new Failure(Failure.BAD_PARAM, "合同已确认");
		}
		if (!"1".equals(call.param("sure"))) {
			throw new Failure(Failure.BAD_PARAM, "请阅读并同意合同");
		}
		l.need_sure_contract = false;
		l.status = Store.LOAN_REPAYING;
		l.grant_time = System.currentTimeMillis();
		l.steps.add(new String[] { Shapes.dateTime(l.grant_time), "合同已签署，已放款" });
		return new JsonObject();
	}

	// ---------------------------------------------------------------- screens started by IntentUtils

	/**
	 * /common/loancalc (cid) -> LoanRspCalEntity (LoanPCalEnttiy): the course's tuition, the down
	 * payments and the products (LoanPLoanTypeEntity) it can be paid with; a course of a school
	 * that offers no loans has none.
	 */
	public static Object loanCalc(Call call) throws Failure {
		Seed.Course c = loanCourse(call);
		return Json.obj("cid", String.valueOf(c.id), "name", c.name, "logo", Shapes.img(call, "course", c.id), "tuition", c.tuition,
				"down_payment", Json.tree(call.store.seed.loan.down_payments), "loanTypes", products(call));
	}

	/** The seed's products as LoanPLoanTypeEntity rows. */
	static JsonArray products(Call call) {
		JsonArray types = new JsonArray();
		for (Seed.Product p : call.store.seed.loan.products) {
			types.add(product(p));
		}
		return types;
	}

	/**
	 * A product as LoanPLoanTypeEntity: one phase (ratex a month over ratetimex months, ratetype 0
	 * when interest-free) or two (ratex over ratetimex interest-only months, then ratey over
	 * ratetimey).
	 */
	static JsonObject product(Seed.Product p) {
		boolean two = p.first_months > 0;
		return Json.obj("rateid", p.rateid, "productid", p.rateid, "name", p.name, "repaymentday", p.repaymentday,
				"ratetype", p.month_rate > 0 || two ? 1 : 0, "ratex", two ? p.first_rate : p.month_rate,
				"ratetimex", two ? p.first_months : p.months, "ratey", two ? p.month_rate : null, "ratetimey", two ? p.months : 0,
				"loan_ratio", p.loan_ratio, "resource_company", p.resource_company);
	}

	/**
	 * /app/apinew/GetMyLoanRecommend (areaid, lat, lng) -> LoanRspRecLoanEntity: the courses of the
	 * city that schools offer loans for, nearest first, each with its smallest instalment; url
	 * lists them all.
	 */
	public static Object recommend(Call call) {
		Store st = call.store;
		Seed.City city = st.cityOf(call);
		double[] here = StartHandlers.here(call, city);
		List<Seed.Course> courses = new ArrayList<>();
		for (Seed.Course c : st.coursesOf(city)) {
			Seed.School s = st.school(c.sid);
			if (s.can_loan == 1) {
				courses.add(c);
			}
		}
		courses.sort(Comparator.comparingDouble(c -> Store.distanceKm(here[0], here[1], st.school(c.sid).lat, st.school(c.sid).lng)));
		Seed.Product longest = null;
		for (Seed.Product p : st.seed.loan.products) {
			if (longest == null || p.months > longest.months) {
				longest = p;
			}
		}
		JsonArray list = new JsonArray();
		for (Seed.Course c : courses) {
			Seed.School s = st.school(c.sid);
			double monthly = longest == null ? c.tuition : c.tuition / (double) longest.months + c.tuition * longest.month_rate;
			list.add(Json.obj("productid", String.valueOf(c.id), "productname", c.name, "organame", s.name,
					"imgsrc", "img/course/" + c.id + ".png", "price", c.tuition * 100.0, "commentscore", Float.parseFloat(c.score),
					"distance", Shapes.distance(Store.distanceKm(here[0], here[1], s.lat, s.lng)), "hasloan", 1, "supportstage", 2,
					"ratetype", 1, "supporttrial", c.is_listen == 1 ? 2 : 1,
					"installment", longest == null ? "1" : String.valueOf(longest.months), "installment_plan", String.valueOf(Math.round(monthly))));
		}
		return Json.obj("data", list, "url", "dalbevio://courselist?areaid=" + city.areaid + "&loan=1");
	}

	static final int ORDER_PAGE = 10;

	/**
	 * /app/apporder/getorder (page) -> LoanRspLoanPayDetailEntity: the user's payments, newest
	 * first, ten a page.
	 */
	public static Object payOrders(Call call) throws Failure {
		Store.User u = call.requireUser();
		List<Store.Order> orders = new ArrayList<>();
		for (Store.Order o : call.store.orders) {
			if (o.uid == u.id) {
				orders.add(0, o);
			}
		}
		int page = call.pageParam("page");
		JsonArray list = new JsonArray();
		for (Store.Order o : Shapes.slice(orders, page, ORDER_PAGE)) {
			Store.Loan l = call.store.loan(o.lid);
			Seed.Course c = l == null ? null : call.store.course(l.cid);
			list.add(Json.obj("id", String.valueOf(o.id), "order_no", String.valueOf(o.id), "lid", String.valueOf(o.lid),
					"amount", Shapes.money(o.amount), "pay_price", Shapes.money(o.amount), "order_price", o.amount,
					"paytime", Shapes.dateTime(o.time), "order_time", Shapes.dateTime(o.time), "create_time", Shapes.dateTime(o.time),
					"paytype", o.paytype, "remarks", o.paytype, "course", c == null ? "" : c.name, "goods_name", "第" + o.bill + "期还款",
					"status", "1", "pay_status", "1", "status_desp", "已支付", "source", "3", "uid", String.valueOf(u.id)));
		}
		int pages = (orders.size() + ORDER_PAGE - 1) / ORDER_PAGE;
		return Json.obj("order", list, "limit", Json.obj("page", page, "pagesize", ORDER_PAGE, "total", orders.size(), "total_page", pages));
	}

	/**
	 * /app/apploan/repay (lid, repay_button, bill_id) -> LoanRspEPayOrderEntity: the instalment to
	 * pay at the ePay cashier (the next unpaid one), its amount in fen, and the order's fields,
	 * signed with key 2.
	 */
	public static Object epayBill(Call call) throws Failure {
		Store.User u = call.requireUser();
		Store.Loan l = loan(call, u);
		Bills.Bill next = nextBill(l);
		if (!call.param("bill_id", billId(l, next)).equals(billId(l, next))) {
			throw new Failure(Failure.BAD_PARAM, "账单已支付");
		}
		Seed.Course c = call.store.course(l.cid);
		Seed.School s = c == null ? null : call.store.school(c.sid);
		return Json.obj("lid", String.valueOf(l.id), "bill_id", billId(l, next), "logo", c == null ? "" : Shapes.img(call, "course", c.id),
				"course_name", c == null ? "" : c.name, "school_name", s == null ? "" : s.name, "course_period", l.months + "期",
				"money", "￥" + Shapes.money(next.total()), "amount", Math.round(next.total() * 100), "utype", 1,
				"product_name", (c == null ? "" : c.name) + "第" + next.number + "期", "product_desc", billId(l, next),
				"product_num", 1, "user_name", u.name, "relation", "本人", "source", 2, "phone", u.phone);
	}

	/**
	 * /epay/order (the order's fields, _t, sign) -> LoanRspEPayEntity: with a valid sign, user false
	 * and the banks while the payer has no card bound to ePay; else the card pays the instalment
	 * that product_desc names and user true.
	 */
	public static Object epayOrder(Call call) throws Failure {
		Store.User u = call.requireUser();
		String[] signed = { "_t", "orderAmount", "payType", "phone", "productDesc", "productName", "productNum", "relation", "source", "userName", "utype" };
		StringBuilder src = new StringBuilder();
		for (String k : signed) {
			src.append(k).append('=').append(call.params.getOrDefault(k, "null")).append('&');
		}
		src.append("SIGN_KEY_").append(call.param("source", "")).append("_PLACEHOLDER");
		if (!CodeHandlers.md5(src.toString()).equals(call.param("sign"))) {
			throw new Failure(Failure.BAD_PARAM, "签名错误");
		}
		String[] bill = call.param("productDesc", "").split("-");
		Store.Loan l = null;
		for (Store.Loan x : call.store.loansOf(u)) {
			l = bill.length == 2 && String.valueOf(x.id).equals(bill[0]) ? x : l;
		}
		Bills.Bill next = l == null ? null : Bills.next(l, System.currentTimeMillis());
		if (next == null || !String.valueOf(next.number).equals(bill[1]) || Math.round(next.total() * 100) != call.longParam("orderAmount", -1)) {
			throw new Failure(Failure.BAD_PARAM, "订单已失效");
		}
		boolean user = false;
		for (Store.Card c : validCards(call.store, u)) {
			user |= c.epay;
		}
		if (!user) {
			return Json.obj("user", false, "banks", banks(call));
		}
		pay(call.store, u, l, next, "易支付");
		return Json.obj("user", true, "order_no", String.valueOf(call.store.orders.get(call.store.orders.size() - 1).id));
	}

	/**
	 * /epay/user (idcard, idcard_name, phone, bank_account, bank_id, vcode) -> LoanRspBindCardEntity:
	 * the card confirmed by the SMS code sent to the phone is bound to the ePay cashier.
	 */
	public static Object epayUser(Call call) throws Failure {
		Store.User u = call.requireUser();
		Seed.Bank bank = bank(call);
		String account = account(call);
		String phone = CodeHandlers.phone(call, "phone");
		if (!call.requireParam("idcard").matches("\\d{17}[\\dXx]")) {
			throw new Failure(Failure.BAD_PARAM, "身份证号码格式不正确");
		}
		call.requireParam("idcard_name");
		CodeHandlers.checkSms(call, phone, call.param("vcode"));
		bind(call.store, u, bank, account, phone).epay = true;
		return new JsonObject();
	}

	// ---------------------------------------------------------------- the older step-by-step application

	/**
	 * /loan/apply (cid) -> LoanRspPreInfoEntity (LoanPLoanPreInfoEntity): the course's tuition (the
	 * most it lends), the products, the banks and the choices of the forms (relation, the second
	 * contact's, is the seed's relation2), the user, the default start of the course (a week from
	 * today).
	 */
	public static Object applyInfo(Call call) throws Failure {
		Store.User u = call.requireUser();
		Seed.Course c = loanCourse(call);
		Seed.LoanTerms t = call.store.seed.loan;
		JsonObject o = Json.obj("cid", String.valueOf(c.id), "sid", c.sid, "tuition", c.tuition, "carrier_level", 1, "train", false,
				"statement_pic", false, "card", false, "need_auth", false, "isReApply", 1,
				"user", Json.obj("uid", u.id, "username", u.name, "authmobile", u.phone), "banks", banks(call), "loanTypes", products(call),
				"course_period_type", t.course_period_type, "courseOpenDefaultTime", Shapes.date(System.currentTimeMillis() + 7 * 24L * 3600 * 1000),
				"reviewTime", Json.tree(t.options.get("review_time")), "workDesc", Json.tree(t.options.get("work_desc")),
				"relation", Json.tree(t.options.get("relation2")));
		for (String k : new String[] { "degree", "relation1", "house_status", "marriage_status", "position" }) {
			o.add(k, Json.tree(t.options.get(k)));
		}
		return o;
	}

	/** The course of the cid parameter, of a school that offers loans. */
	static Seed.Course loanCourse(Call call) throws Failure {
		Seed.Course c = SchoolHandlers.course(call, "cid");
		Seed.School s = call.store.school(c.sid);
		if (s == null || s.can_loan != 1) {
			throw new Failure(Failure.BAD_PARAM, "该课程暂不支持分期");
		}
		return c;
	}

	/** /common/loanstate (cid) -> LoanRspStateEntity: what the applicant declares. */
	public static Object loanState(Call call) throws Failure {
		loanCourse(call);
		return Json.obj("state", Json.tree(call.store.seed.loan.statements));
	}

	/**
	 * /loan/check (cid, step, the step's fields) -> LoanRspCheckEntity: step 1 the amount (up to
	 * the tuition) and product, step 2 the applicant's form ("info": its ID number, and the SMS code
	 * sent to its phone in verfyCode), step 3 the two contacts.
	 */
	public static Object check(Call call) throws Failure {
		call.requireUser();
		Seed.Course c = loanCourse(call);
		switch ((int) call.longParam("step", 0)) {
		case 1:
			double money = call.doubleParam("money_apply", 0);
			if (money <= 0 || money > c.tuition) {
				throw new Failure(Failure.BAD_PARAM, "申请金额须在0到" + c.tuition + "元之间");
			}
			productOf(call, call.param("loan_type"));
			break;
		case 2:
			com.google.gson.JsonObject info = com.google.gson.JsonParser.parseString(call.requireParam("info")).getAsJsonObject();
			if (!info.has("id") || !info.get("id").getAsString().matches("\\d{17}[\\dXx]")) {
				throw new Failure(Failure.BAD_PARAM, "身份证号码格式不正确");
			}
			CodeHandlers.checkSms(call, info.has("tel") ? info.get("tel").getAsString() : "",
					info.has("verfyCode") ? info.get("verfyCode").getAsString() : null);
			break;
		case 3:
			for (String n : new String[] { "1", "2" }) {
				call.requireParam("contact" + n);
				call.requireParam("contact" + n + "_relation");
				if (!CodeHandlers.isPhone(call.param("contact" + n + "_phone", ""))) {
					throw new Failure(Failure.BAD_PARAM, "联系人手机号码格式不正确");
				}
			}
			break;
		default:
			throw new Failure(Failure.BAD_PARAM, "未知的步骤");
		}
		return new JsonObject();
	}

	static Seed.Product productOf(Call call, String rateid) throws Failure {
		for (Seed.Product p : call.store.seed.loan.products) {
			if (p.rateid.equals(rateid)) {
				return p;
			}
		}
		throw new Failure(Failure.BAD_PARAM, "请选择分期方案");
	}

	/**
	 * /loan/submit (the four steps' fields) -> LoanRspCommit (LoanPResultEntity): the application
	 * becomes a loan under review of the amount less the down payment, over the product's months.
	 */
	public static Object submit(Call call) throws Failure {
		Store.User u = call.requireUser();
		Seed.Course c = loanCourse(call);
		Seed.Product p = productOf(call, call.param("loan_type"));
		double amount = call.doubleParam("money_apply", 0) - call.doubleParam("money_self_pay", 0);
		if (amount <= 0 || call.doubleParam("money_apply", 0) > c.tuition) {
			throw new Failure(Failure.BAD_PARAM, "申请金额不正确");
		}
		for (String k : new String[] { "idcard_name", "idcard", "phone", "bank_account", "contact1_phone", "contact2_phone", "idcard_pic", "idcard_pic_back" }) {
			call.requireParam(k);
		}
		Store.Loan l = newLoan(call.store, u, c, p, amount);
		return Json.obj("lid", String.valueOf(l.id), "cid", String.valueOf(c.id), "sid", String.valueOf(c.sid), "uid", String.valueOf(u.id),
				"loan_money", Shapes.money(amount), "loan_day", String.valueOf(p.months), "loan_type", p.rateid);
	}

	/** A new loan of the user's on the course, under review: the amount over the product's months. */
	static Store.Loan newLoan(Store st, Store.User u, Seed.Course c, Seed.Product p, double amount) {
		Store.Loan l = new Store.Loan();
		l.id = st.newId();
		l.uid = u.id;
		l.cid = c.id;
		l.amount = amount;
		l.months = p.months;
		l.month_rate = p.month_rate;
		l.status = Store.LOAN_REVIEW;
		l.apply_time = System.currentTimeMillis();
		l.steps.add(new String[] { Shapes.dateTime(l.apply_time), "申请已提交，等待审核" });
		st.loans.add(l);
		return l;
	}

	/**
	 * /app/apploan/postmobile (mobiles, contact_status) -> LoanRspUploadContactEntity: the address
	 * book the applicant allowed to be read, checked to be a JSON list.
	 */
	public static Object postMobile(Call call) throws Failure {
		call.requireUser();
		try {
			com.google.gson.JsonParser.parseString(call.requireParam("mobiles")).getAsJsonArray();
		} catch (RuntimeException e) {
			throw new Failure(Failure.BAD_PARAM, "通讯录格式不正确");
		}
		return new JsonObject();
	}

	// ---------------------------------------------------------------- shared lookups

	/** The user's loan named by the lid parameter. */
	static Store.Loan loan(Call call, Store.User u) throws Failure {
		String lid = call.requireParam("lid");
		for (Store.Loan l : call.store.loansOf(u)) {
			if (String.valueOf(l.id).equals(lid)) {
				return l;
			}
		}
		throw new Failure(Failure.NOT_FOUND, "借款不存在");
	}

	static Bills.Bill nextBill(Store.Loan l) throws Failure {
		Bills.Bill next = l.status == Store.LOAN_REPAYING ? Bills.next(l, System.currentTimeMillis()) : null;
		if (next == null) {
			throw new Failure(Failure.BAD_PARAM, "没有待还的账单");
		}
		return next;
	}

	static String billId(Store.Loan l, Bills.Bill b) {
		return l.id + "-" + b.number;
	}

	/** LoanPLoanEntityV2.repay_button: 1 repay, 3 repay overdue, 4 apply again, 0 none. */
	static int repayButton(Store.Loan l, Bills.Bill next) {
		if (l.status == Store.LOAN_REJECTED) {
			return 4;
		}
		if (next == null) {
			return 0;
		}
		return Bills.OVERDUE.equals(next.status) ? 3 : 1;
	}

	static String state(Store.Loan l, Bills.Bill next) {
		switch (l.status) {
		case Store.LOAN_REVIEW:
			return l.need_sure_loan ? "待确认借款" : l.need_sure_contract ? "待确认合同" : "审核中";
		case Store.LOAN_REPAYING:
			return next != null && Bills.OVERDUE.equals(next.status) ? "已逾期" : "还款中";
		case Store.LOAN_DONE:
			return "已还清";
		default:
			return "未通过";
		}
	}

	static String billState(Bills.Bill b) {
		return Bills.PAID.equals(b.status) ? "已还款" : Bills.OVERDUE.equals(b.status) ? "已逾期" + b.overdueDays + "天" : "待还款";
	}

	static String remark(Bills.Bill next) {
		return next == null ? "" : "下期应还 " + Shapes.money(next.total()) + " 元，还款日 " + Shapes.date(next.due);
	}

	static String contractUrl(Call call, Store.Loan l) {
		return call.url("/loan/contract/" + l.id + ".html");
	}

	static List<Store.Card> validCards(Store st, Store.User u) {
		List<Store.Card> list = new ArrayList<>();
		for (Store.Card c : st.cards) {
			if (c.uid == u.id && c.valid) {
				list.add(c);
			}
		}
		return list;
	}

	static Store.Card mainCard(Store st, Store.User u) {
		for (Store.Card c : validCards(st, u)) {
			if (c.main) {
				return c;
			}
		}
		return null;
	}

	/** The card becomes the user's main card, and the others not. */
	static void makeMain(Store st, Store.User u, Store.Card card) {
		for (Store.Card c : st.cards) {
			if (c.uid == u.id) {
				c.main = c == card;
			}
		}
	}

	static Store.Card card(Store st, Store.User u, String number) {
		for (Store.Card c : st.cards) {
			if (c.uid == u.id && c.number.equals(number)) {
				return c;
			}
		}
		return null;
	}

	/** LoanPBankEntity of a card: accountpurpose 1 for the main card, 2 for the others. */
	static JsonObject cardRow(Call call, Store.User u, Store.Card c) {
		return Json.obj("bankId", c.id, "bankcode", c.bankcode, "bankname", c.bank, "bank_account", c.number,
				"accountpurpose", c.main ? 1 : 2, "idcard_name", u.name, "logo", Shapes.img(call, "bank", c.bankcode), "mType", 0);
	}

	static String tail(String number) {
		return number.substring(Math.max(0, number.length() - 4));
	}

	/** The bank of the bank_id parameter. */
	static Seed.Bank bank(Call call) throws Failure {
		long code = call.longParam("bank_id", -1);
		for (Seed.Bank b : call.store.seed.loan.banks) {
			if (b.code == code) {
				return b;
			}
		}
		throw new Failure(Failure.BAD_PARAM, "请选择银行");
	}

	static String account(Call call) throws Failure {
		String account = call.requireParam("bank_account").replace(" ", "");
		if (!account.matches("\\d{12,19}")) {
			throw new Failure(Failure.BAD_PARAM, "银行卡号格式不正确");
		}
		return account;
	}

	/** The serial number that ties an SMS code to the card it was sent for. */
	static String serial(Store.User u, long bank, String account, String phone) {
		return CodeHandlers.md5(u.id + "|" + bank + "|" + account + "|" + phone).substring(0, 16);
	}
}
