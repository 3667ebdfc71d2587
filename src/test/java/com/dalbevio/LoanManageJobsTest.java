/*
 * Runs the loan-management screens under Robolectric and checks both what they show and what they
 * change in the shared Store. Each test first puts users, cards and loans straight into the Store,
 * because the screens load them when they open. It then reaches a screen by tapping through the
 * launched app, by a push, or by an IntentUtils starter. The static helpers build Store records
 * and wrap the common waits: settled waits out the loading dialog, smsCode waits for a sent code,
 * and shownDialog waits for a dialog of a given class. A finished screen's result goes back to its
 * caller through AppStart.returnResult before the caller is checked.
 */
package com.dalbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bridenia.activity.LoanActivity;
import com.bridenia.activity.LoanAddBankCardActivity;
import com.bridenia.activity.LoanApplyCfgActivity;
import com.bridenia.activity.LoanApplyCfgTransActivity;
import com.bridenia.activity.LoanBankCardManagerActivity;
import com.bridenia.activity.LoanBindCardActivity;
import com.bridenia.activity.LoanCalActivity;
import com.bridenia.activity.LoanContractWebViewActivity;
import com.bridenia.activity.LoanEPayRechargeActivity;
import com.bridenia.activity.LoanEPayTransActivity;
import com.bridenia.activity.LoanFirstActivity;
import com.bridenia.activity.LoanForthActivity;
import com.bridenia.activity.LoanInstalmentOrderInfoActivity;
import com.bridenia.activity.LoanPayActivity;
import com.bridenia.activity.LoanPayDetailActivity;
import com.bridenia.activity.LoanPayResultActivity;
import com.bridenia.activity.LoanReBindCardActivity;
import com.bridenia.activity.LoanRecLoanActivity;
import com.bridenia.activity.LoanSecondActivity;
import com.bridenia.activity.LoanTestActivity;
import com.bridenia.activity.LoanThirdActivity;
import com.bridenia.activity.LoanTransparentActivity;
import com.bridenia.activity.dialog.DatePickerDialog;
import com.bridenia.activity.dialog.LoadingDialog;
import com.bridenia.activity.dialog.LocationSelectDialog;
import com.bridenia.activity.dialog.SingleSelectDialog;
import com.bridenia.component.LoanItemView;
import com.bridenia.entity.LoanEPayBillEntity;
import com.bridenia.entity.LoanVPayResultEntity;
import com.bridenia.msglist.LoanMsgPage;
import com.bridenia.util.IntentUtils;
import com.dalbevio.testing.AppStart;
import com.dalbevio.testing.BackendRule;
import com.veldato.activity.MainActivity;
import com.veldato.controller.LoginController;

import backend.Store;

import java.net.URL;
import java.util.Arrays;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs L4-L11 (bank cards, my loans, repayment, loan and contract confirmation) from the app's
 * start (Finance and Me tabs, a loan's push), L13 and L24-L28 (the loan screens that nothing in
 * the app reaches) from their IntentUtils methods, L29 from LoanTestActivity's intent, against the
 * backend replacement; then the error paths they rest on. (L12 is LoanApplyJobsTest's, from the
 * application it ends.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoanManageJobsTest {

	/**
	 * One static instance is both the class rule and the per-test rule, so it wraps the whole
	 * class as well as each test; every helper reaches the Store through it.
	 */
	@ClassRule
	@Rule
	public static final BackendRule backend = new BackendRule();

	/**
	 * The Store the rule holds; the tests change its records in place and read them back after the
	 * screens have acted.
	 */
	private static Store store() {
		return backend.store();
	}

	/** A user with a phone, logged in. */
	private static Store.User logIn() {
		// The user has a phone, which card() copies onto each card and the SMS steps send codes
		// to; the two null arguments are left unset.
		Store.User u = store().addUser("13900000021", null, "林晓", null);
		AppStart.logIn(store(), u);
		return u;
	}

	/**
	 * Cards start signed, so a test that needs the unconfirmed-card path clears signed after
	 * adding one. Only the main flag given here is set: nothing here clears main on the user's
	 * other cards.
	 */
	private static Store.Card card(Store.User u, long bankcode, String bank, String number, boolean main) {
		Store.Card c = new Store.Card();
		c.id = store().newId();
		c.uid = u.id;
		c.bankcode = bankcode;
		c.bank = bank;
		c.number = number;
		c.phone = u.phone;
		c.main = main;
		c.signed = true;
		store().cards.add(c);
		return c;
	}

	/**
	 * One day in milliseconds, 86,400,000; it is a long, so grantedDaysAgo * DAY is worked out in
	 * long arithmetic.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	/**
	 * A loan for a course: granted grantedDaysAgo days ago (repaid from then on, paid
	 * instalments given), or under review when grantedDaysAgo is negative.
	 */
	private static Store.Loan loan(Store.User u, long cid, double amount, int grantedDaysAgo, Integer... paid) {
		Store.Loan l = new Store.Loan();
		l.id = store().newId();
		l.uid = u.id;
		l.cid = cid;
		l.amount = amount;
		l.months = 12;
		l.month_rate = 0.005;
		// The application always comes three days before the grant. For example, grantedDaysAgo 40
		// gives an application 43 days back and a grant 40 days back. A negative value is clamped
		// to 0, so the application is 3 days back and grant_time stays unset.
		l.apply_time = System.currentTimeMillis() - (Math.max(grantedDaysAgo, 0) + 3) * DAY;
		if (grantedDaysAgo >= 0) {
			l.status = Store.LOAN_REPAYING;
			l.grant_time = System.currentTimeMillis() - grantedDaysAgo * DAY;
		} else {
			l.status = Store.LOAN_REVIEW;
		}
		// The paid instalment numbers are boxed Integers; the tests later wait for
		// l.paid.contains(2) to see the next instalment recorded.
		l.paid.addAll(Arrays.asList(paid));
		store().loans.add(l);
		return l;
	}

	/** The app started by a user who chose Beijing before (so no city picker comes up). */
	private static Activity launch() {
		// The city must be chosen before the launch, because the app decides at start whether to
		// show its city picker.
		AppStart.chooseCity(store().city("1"));
		return new AppStart().launch(AppStart.WAIT);
	}

	/** The app started, on its Finance tab. */
	private static Activity financeTab() {
		Activity main = launch();
		// Taps the third tab button, then idles so the tab's content is built before callers look
		// for its texts.
		main.findViewById(R.id.rela_btn_third).performClick();
		AppStart.idle();
		return main;
	}

	private static void type(Activity screen, int itemId, String text) {
		((LoanItemView) screen.findViewById(itemId)).getEditTxt().setText(text);
	}

	/**
	 * The SMS code sent to phone, as its owner reads it, once the screen has its answer (no
	 * loading dialog up).
	 */
	private static String smsCode(String phone) {
		// First waits for the Store to record a code for the phone, then for the loading dialog to
		// close. Typing the code before then could race the send request's answer.
		AppStart.waitUntil(AppStart.WAIT, () -> store().smsCodes.containsKey(phone));
		settled();
		return store().smsCodes.get(phone);
	}

	/** Waits until the loan screen's loading dialog is down: its answer is in. */
	private static void settled() {
		// With no dialog at all, getLatestDialog is null, instanceof is false, and the wait ends
		// at once. It also ends when the latest dialog is some other kind.
		AppStart.waitUntil(AppStart.WAIT, () -> !(ShadowDialog.getLatestDialog()
				instanceof LoadingDialog && ShadowDialog.getLatestDialog().isShowing()));
	}

	/** A tap on the SMS button of a form row. */
	private static void askSms(Activity screen, int itemId) {
		// The button sits inside the row's own layout, so it is found under the row's id rather
		// than directly on the screen.
		screen.findViewById(itemId).findViewById(R.id.loan_item_view_btn).performClick();
		AppStart.idle();
	}

	@Test
	public void manageBankCardsAndSetTheMainOne() {
		// L5
		Store.User u = logIn();
		// Two cards, the first one main; the test switches the main card to the second.
		Store.Card first = card(u, 308, "招商银行", "6225880011112222", true);
		Store.Card second = card(u, 105, "中国建设银行", "6217000033334444", false);
		Activity main = financeTab();
		AppStart.click(main, "我的银行卡");
		LoanBankCardManagerActivity manager = AppStart.next(LoanBankCardManagerActivity.class);
		// Waits for the first bank's name, so the list has loaded before the second card is
		// tapped.
		AppStart.waitForText(manager, "招商银行");
		AppStart.click(manager, "中国建设银行");
		AppStart.clickInDialog("重新识别");
		// Card objects are changed in place, so the test polls the field until the change lands.
		AppStart.waitUntil(AppStart.WAIT, () -> second.main);
		// Only one card may be main, so the old main card must have lost the flag.
		assertFalse(first.main);
	}

	@Test
	public void bindABankCard() {
		// L4
		Store.User u = logIn();
		Activity main = financeTab();
		AppStart.click(main, "我的银行卡");
		LoanBankCardManagerActivity manager = AppStart.next(LoanBankCardManagerActivity.class);
		AppStart.click(manager, "添加银行卡");
		LoanAddBankCardActivity add = AppStart.next(LoanAddBankCardActivity.class);
		// The add screen loads with a loading dialog up, so the bank picker is opened only after
		// that dialog is down.
		settled();
		add.findViewById(R.id.itemview_bankcard).findViewById(R.id.loan_item_view_edit).performClick();
		AppStart.clickInDialog("招商银行");
		type(add, R.id.itemview_bankcardno, "6225880099998888");
		type(add, R.id.loanitem_phone, "13900000021");
		askSms(add, R.id.loanitem_phone_verifycode);
		smsCode("13900000021");
		// smsCode only waited for the code; the code itself is read from the Store and typed into
		// the row.
		type(add, R.id.loanitem_phone_verifycode, store().smsCodes.get("13900000021"));
		add.findViewById(R.id.btn_ok).performClick();
		AppStart.waitUntil(AppStart.WAIT, add::isFinishing);
		// The add screen has finished; its result is handed to the manager, which reloads its
		// list.
		AppStart.returnResult(manager, add);
		AppStart.waitForText(manager, "招商银行");
		// The Store held no card before, so the one bound here is the only card, and it must be
		// main and signed.
		assertEquals(1, store().cards.size());
		assertTrue(store().cards.get(0).main && store().cards.get(0).signed);
	}

	@Test
	public void myLoansOpenWhatTheirStateCalls() {
		// L7
		Store.User u = logIn();
		// Four loans for courses 3, 1, 2 and 4: one repaying with instalment 1 paid, one awaiting
		// loan confirmation, one awaiting the contract, and one rejected. Each shows a different
		// state label.
		loan(u, 3, 19800, 40, 1);
		Store.Loan toConfirm = loan(u, 1, 6800, -1);
		toConfirm.need_sure_loan = true;
		Store.Loan toSign = loan(u, 2, 3200, -1);
		toSign.need_sure_contract = true;
		loan(u, 4, 5000, -1).status = Store.LOAN_REJECTED;
		Activity main = launch();
		main.findViewById(R.id.rela_btn_forth).performClick();
		AppStart.click(main, "我的借款");
		LoanActivity loans = AppStart.next(LoanActivity.class);
		AppStart.waitForText(loans, "Java全栈工程师（全日制）");
		assertTrue(AppStart.texts(loans).containsAll(Arrays.asList("还款中", "待确认借款", "待确认合同", "未通过")));
		AppStart.click(loans, "雅思7分冲刺班");
		// Tapping a loan opens the screen for its state, and that screen receives the loan's id as
		// the string extra key_lid.
		assertEquals(String.valueOf(toConfirm.id), AppStart.next(LoanApplyCfgTransActivity.class).getIntent().getStringExtra("key_lid"));
		AppStart.click(loans, "成人英语口语提升");
		assertEquals(String.valueOf(toSign.id), AppStart.next(LoanContractWebViewActivity.class).getIntent().getStringExtra("key_lid"));
		AppStart.click(loans, "Java全栈工程师（全日制）");
		AppStart.next(LoanInstalmentOrderInfoActivity.class);
		// the rejected loan's button opens the recharge screen, which asks for that loan's banks
		AppStart.click(loans, "重新申请");
		AppStart.next(LoanEPayRechargeActivity.class);
		AppStart.dialog("借款确认失败：没有待还的账单");
	}

	@Test
	public void aLoansDetailsAndInstalments() {
		// L8
		Store.User u = logIn();
		// Granted 70 days ago with instalments 1 and 2 paid.
		loan(u, 3, 19800, 70, 1, 2);
		Activity main = financeTab();
		AppStart.click(main, "还款记录");
		LoanInstalmentOrderInfoActivity detail = AppStart.next(LoanInstalmentOrderInfoActivity.class);
		AppStart.waitForText(detail, "Java全栈工程师（全日制）");
		// The expected texts include 12 instalments, 2 paid and 10 left (12 − 2), and the first
		// bill, 1/12, as repaid.
		assertTrue(AppStart.texts(detail).containsAll(Arrays.asList("12", "2", "10", "1/12期", "已还款")));
		ListView bills = detail.findViewById(R.id.loan_instalment_order_info_listview);
		// The list only creates the rows that are visible. It is scrolled 200 pixels on each poll
		// until the third bill, the first unpaid one, comes into view.
		AppStart.waitUntil(AppStart.WAIT, () -> {
			bills.scrollListBy(200);
			return AppStart.texts(detail).contains("3/12期");
		});
		assertTrue(AppStart.texts(detail).contains("待还款"));
	}

	@Test
	public void repayAnInstalment() {
		// L9
		Store.User u = logIn();
		Store.Loan l = loan(u, 3, 19800, 40, 1);
		card(u, 308, "招商银行", "6225880011112222", true);
		Activity main = financeTab();
		AppStart.click(main, "立即还款");
		AppStart.next(LoanEPayRechargeActivity.class);
		// 1749.00 equals 19800 / 12 = 1650 plus 19800 × 0.005 = 99, the loan's month_rate.
		AppStart.dialog("金额：¥1749.00");
		AppStart.clickInDialog("确定");
		// Two confirmation dialogs come one after the other; both must be accepted before the
		// payment is sent.
		AppStart.clickInDialog("确定");
		// Instalment 1 was paid already, so the repayment must record instalment 2 and exactly one
		// order.
		AppStart.waitUntil(AppStart.WAIT, () -> l.paid.contains(2));
		assertEquals(1, store().orders.size());
		AppStart.waitForToast("还款成功");
	}

	/** My loans, opened from the Me tab. */
	private static LoanActivity myLoans() {
		Activity main = launch();
		main.findViewById(R.id.rela_btn_forth).performClick();
		AppStart.click(main, "我的借款");
		return AppStart.next(LoanActivity.class);
	}

	@Test
	public void confirmALoanWithAnSmsCode() {
		// L10
		Store.User u = logIn();
		// a card with no phone: the user types the phone that the code goes to
		card(u, 308, "招商银行", "6225880011112222", true).phone = null;
		// Under review and awaiting loan confirmation.
		Store.Loan l = loan(u, 1, 6800, -1);
		l.need_sure_loan = true;
		LoanActivity loans = myLoans();
		AppStart.click(loans, "雅思7分冲刺班");
		LoanApplyCfgTransActivity trans = AppStart.next(LoanApplyCfgTransActivity.class);
		// The transfer screen starts the confirmation screen at once; both are taken in that
		// order.
		LoanApplyCfgActivity confirm = AppStart.next(LoanApplyCfgActivity.class);
		AppStart.waitForText(confirm, "6225880011112222");
		type(confirm, R.id.item_phone, u.phone);
		askSms(confirm, R.id.item_verifycode);
		smsCode(u.phone);
		type(confirm, R.id.item_verifycode, store().smsCodes.get(u.phone));
		AppStart.click(confirm, "确认申请");
		AppStart.waitUntil(AppStart.WAIT, confirm::isFinishing);
		// Confirming the loan clears its flag and moves it on to the contract step.
		assertFalse(l.need_sure_loan);
		assertTrue(l.need_sure_contract);
		// Handing back the confirmation's result makes the transfer screen finish as well.
		AppStart.returnResult(trans, confirm);
		assertTrue(trans.isFinishing());
	}

	@Test
	public void viewAndConfirmTheContract() throws Exception {
		// L11
		Store.User u = logIn();
		Store.Loan l = loan(u, 2, 3200, -1);
		l.need_sure_contract = true;
		Activity main = financeTab();
		AppStart.click(main, "成人英语口语提升");
		LoanContractWebViewActivity contract = AppStart.next(LoanContractWebViewActivity.class);
		WebView page = contract.findViewById(R.id.contract_webView);
		// The screen loads the contract page for the loan's id from the backend's base URL.
		String url = Shadows.shadowOf(page).getLastLoadedUrl();
		assertEquals(backend.url() + "/app/txt/jcfc?lid=" + l.id, url);
		// The page is fetched separately, so its text can be checked for the borrower's name and
		// the amount over 12 instalments.
		String html = AppStart.fetch(url);
		assertTrue(html, html.contains("借款人：林晓") && html.contains("借款金额：3200.00元，分12期"));
		page.scrollTo(0, 1);
		AppStart.click(contract, "我已阅读并同意");
		AppStart.waitUntil(AppStart.WAIT, contract::isFinishing);
		// Agreeing to the contract puts the loan into repayment and clears the contract flag.
		assertEquals(Store.LOAN_REPAYING, l.status);
		assertFalse(l.need_sure_contract);
	}

	/**
	 * A tap on the photo menu's camera entry; the camera app, asked for a picture by screen,
	 * writes one where it was asked to and answers OK.
	 */
	private static void takePhoto(Activity screen) throws Exception {
		AppStart.clickInDialog("拍照");
		AppStart.takePicture(screen, 0x3366aa);
	}

	@Test
	public void rebindABankCardWithItsPhoto() throws Exception {
		// L6
		Store.User u = logIn();
		loan(u, 3, 19800, 40, 1);
		// The only card is marked not valid, which makes the loan list offer a card change.
		card(u, 308, "招商银行", "6225880011112222", true).valid = false;
		LoanActivity loans = myLoans();
		AppStart.click(loans, "更换银行卡");
		LoanReBindCardActivity rebind = AppStart.next(LoanReBindCardActivity.class);
		AppStart.waitForText(rebind, "林晓");
		rebind.findViewById(R.id.item_bank).findViewById(R.id.loan_item_view_edit).performClick();
		AppStart.clickInDialog("中国建设银行");
		type(rebind, R.id.item_bankno, "6217000055556666");
		ImageView photo = rebind.findViewById(R.id.loan_photo_view_img);
		photo.performClick();
		takePhoto(rebind);
		// uploaded: the screen shows its thumbnail
		AppStart.waitUntil(AppStart.WAIT, () -> photo.getDrawable() != null);
		// The photo has already been uploaded, so submitting sends its address with the new bank
		// and number.
		AppStart.click(rebind, "提交");
		AppStart.waitUntil(AppStart.WAIT, rebind::isFinishing);
		assertEquals(1, store().cards.size());
		Store.Card card = store().cards.get(0);
		assertEquals("6217000055556666", card.number);
		// The card is replaced rather than added, so there is still one card. Its picture URL's
		// path must be a key among the uploads; new URL throws if pic is not a URL.
		assertTrue(card.main && card.valid && store().uploads.containsKey(new URL(card.pic).getPath()));
	}

	/** A tap on the item of a grid or list that shows the text. */
	private static void tapItem(AdapterView<?> list, String text) {
		// Only rows attached to the view are searched, so the item must be on screen.
		// getPositionForView maps a row to its adapter position for the click.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (AppStart.texts(row).contains(text)) {
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				AppStart.idle();
				return;
			}
		}
		// Fails the test when no visible row shows the text.
		throw new AssertionError(text + " not in the list");
	}

	@Test
	public void loanCalculator() throws Exception {
		// L24
		logIn();
		Activity main = launch();
		// Opens the calculator for course "3" with request code 100; the transparent screen then
		// starts the calculator itself.
		IntentUtils.startTransparentActivity(main, "3", "39.98", "116.31", 100);
		LoanTransparentActivity trans = AppStart.next(LoanTransparentActivity.class);
		LoanCalActivity cal = AppStart.next(LoanCalActivity.class);
		AppStart.waitForText(cal, "12个月每月还款");
		// The default plan is 12 months at 1749.00, the same figure as in repayAnInstalment.
		assertTrue(AppStart.texts(cal).contains("¥1749.00"));
		tapItem(cal.findViewById(R.id.gridview_period), "弹性8+12");
		// Some amounts on this screen use the full-width yuan sign ￥ and others the plain ¥; each
		// assertion keeps the sign the screen shows.
		assertTrue(AppStart.texts(cal).toString(), AppStart.texts(cal).contains("￥3960.00"));
		tapItem(cal.findViewById(R.id.gridview_initial), "20%");
		// 3960.00 is 20% of 19800. The remaining 15840 over 12 months gives 1320 plus 15840 ×
		// 0.005 = 79.20, which is the 1399.20 expected for the later months.
		assertTrue(AppStart.texts(cal).toString(), AppStart.texts(cal).containsAll(Arrays.asList("￥3960.00", "前8个月每月还款", "¥47.52", "后12个月每月还款", "¥1399.20")));
		AppStart.click(cal, "立即申请");
		// The calculator's result goes to the transparent screen, which must then finish with
		// RESULT_OK.
		AppStart.returnResult(trans, cal);
		assertTrue(trans.isFinishing());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(trans).getResultCode());
	}

	@Test
	public void recommendedLoanCourses() {
		// L25
		logIn();
		Activity main = launch();
		IntentUtils.startLoanRecCourseActivity(main, 101);
		LoanRecLoanActivity rec = AppStart.next(LoanRecLoanActivity.class);
		AppStart.waitForText(rec, "雅思7分冲刺班");
		assertTrue(AppStart.texts(rec).contains("新航道英语"));
		// The list rows are searched for the course, and that row must show its price.
		assertTrue(AppStart.texts(AppStart.row(rec.findViewById(R.id.activity_loan_listview), "雅思7分冲刺班")).contains("¥6800"));
		// The item listener is on the page's inner ListView, so tapItem is given that view.
		tapItem(((LoanMsgPage) rec.findViewById(R.id.activity_loan_listview)).getListView(), "雅思7分冲刺班");
		Intent course = Shadows.shadowOf(rec).getNextStartedActivity();
		assertEquals("com.dalbevio.action.detail.course", course.getAction());
		// The tap starts a course-detail action whose key_public extra is "1", the id of course 1,
		// which is shown in the same row.
		assertEquals("1", course.getStringExtra("key_public"));
	}

	@Test
	public void paymentHistory() {
		// L26
		Store.User u = logIn();
		Store.Loan l = loan(u, 3, 19800, 70);
		for (int i = 1; i <= 2; i++) {
			Store.Order o = new Store.Order();
			o.id = store().newId();
			o.uid = u.id;
			o.lid = l.id;
			o.bill = i;
			o.amount = 1749;
			// Instalment i is dated (3 − i) × 30 days back: bill 1 60 days ago, bill 2 30 days
			// ago, each for 1749.
			o.time = System.currentTimeMillis() - (3 - i) * 30 * DAY;
			o.paytype = "银行卡";
			store().orders.add(o);
		}
		Activity main = launch();
		// Request code 102; the loan id is passed as a string.
		IntentUtils.startLoanPayDetailActivity(main, 102, String.valueOf(l.id));
		LoanPayDetailActivity history = AppStart.next(LoanPayDetailActivity.class);
		AppStart.waitForText(history, "第2期还款");
		assertTrue(AppStart.texts(history).contains("第1期还款"));
		assertTrue(AppStart.texts(history).contains("方式：银行卡"));
	}

	@Test
	public void ePayCashierBindsACardAndPays() throws Exception {
		// L27
		Store.User u = logIn();
		Store.Loan l = loan(u, 3, 19800, 40, 1);
		Activity main = launch();
		LoanEPayBillEntity bill = new LoanEPayBillEntity();
		bill.lid = String.valueOf(l.id);
		// The bill id is the loan id followed by "-2", instalment 2, since instalment 1 is already
		// paid.
		bill.bill_id = l.id + "-2";
		bill.repay_button = 1;
		IntentUtils.startLoanEPayByLidActivity(main, bill, LoginController.getInstance().getLoanCookie(), "39.98", "116.31", 103);
		AppStart.next(LoanEPayTransActivity.class);
		LoanPayActivity pay = AppStart.next(LoanPayActivity.class);
		AppStart.waitForText(pay, "支付金额：¥1749.00元");
		// The user has no card, so confirming the payment leads to the card-binding screen.
		AppStart.click(pay, "确认支付");
		LoanBindCardActivity bind = AppStart.next(LoanBindCardActivity.class);
		// The binding screen requests an image code on opening; the test waits for exactly one to
		// be stored and then types its value.
		AppStart.waitUntil(AppStart.WAIT, () -> store().captchas.size() == 1);
		type(bind, R.id.itemview_name, "林晓");
		type(bind, R.id.itemview_idnumber, "110105199001011234");
		bind.findViewById(R.id.itemview_banktype).findViewById(R.id.loan_item_view_edit).performClick();
		AppStart.dialog("选择开户银行").findViewById(R.id.text_ok).performClick();
		type(bind, R.id.itemview_bankno, "6222020012345678");
		type(bind, R.id.itemview_tel, u.phone);
		type(bind, R.id.itemview_imgverify, store().captchas.values().iterator().next());
		askSms(bind, R.id.itemview_code);
		smsCode(u.phone);
		type(bind, R.id.itemview_code, store().smsCodes.get(u.phone));
		bind.findViewById(R.id.btn_ok).performClick();
		// The confirmation dialog shows the card number typed above; accepting it sends the
		// binding.
		AppStart.dialog("6222020012345678").findViewById(R.id.btn_ok).performClick();
		AppStart.waitUntil(AppStart.WAIT, bind::isFinishing);
		// The first card in the Store, the one just bound, must be marked for this payment type.
		assertTrue(store().cards.get(0).epay);
		// With the card bound, the pay screen gets the result and carries on with the payment,
		// which must record instalment 2 under this payment type.
		AppStart.returnResult(pay, bind);
		AppStart.waitUntil(AppStart.WAIT, () -> l.paid.contains(2));
		assertEquals("易支付", store().orders.get(0).paytype);
	}

	/** LoanTestActivity, opened by its intent. */
	private static LoanTestActivity testScreen() {
		// An explicit intent for LoanTestActivity, opened directly and not through any screen of
		// the app.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(),
				LoanTestActivity.class);
		return AppStart.open(intent, LoanTestActivity.class);
	}

	@Test
	public void testScreenOpensEachLoanScreen() {
		// L29
		logIn();
		launch();
		LoanTestActivity test = testScreen();
		// Each entry pairs a button on the test screen with the simple class name of the screen it
		// should start. Several buttons lead to the same screen, such as LoanFirstActivity.
		Object[][] screens = { { R.id.btnstart, "LoanFirstActivity" }, { R.id.btnmyloan, "LoanActivity" },
				{ R.id.btninstalmentorder, "LoanInstalmentOrderInfoActivity" }, { R.id.btnuploadpic, "LoanPhotoAlblumActivity" },
				{ R.id.btn_loan_kezhancard_second, "LoanKeZhanCardSecondActivity" }, { R.id.btn_pay_result, "LoanPayResultActivity" },
				{ R.id.btn_select_adress, "LoanSelectAddressActivity" }, { R.id.btn_loan_cal, "LoanTransparentActivity" },
				{ R.id.btn_loan_rec, "LoanRecLoanActivity" }, { R.id.btn_bindcard, "LoanBindCardActivity" },
				{ R.id.btn_rebind_bankcard, "LoanReBindCardActivity" }, { R.id.btn_kz_card, "LoanFirstActivity" },
				{ R.id.btn_js_inject, "LoanWebViewActivity" }, { R.id.btn_common, "LoanApplyTransferNewActivity" },
				{ R.id.btn_loan_versionlatest, "LoanApplyTransferActivity" }, { R.id.btn_apply_result, "LoanApplyResultActivity" },
				{ R.id.btn_loan_lanlato, "LoanEPayRechargeActivity" }, { R.id.btn_add_bankcard, "LoanAddBankCardActivity" },
				{ R.id.btn_apply_new, "LoanApplyTransferNewActivity" }, { R.id.btn_apply_cfg, "LoanApplyCfgTransActivity" },
				{ R.id.btn_bankcard_manager, "LoanBankCardManagerActivity" }, { R.id.btn_faceverify, "LoanIDActivity" },
				{ R.id.btn_baidocr, "MainActivity" }, { R.id.btn_baidu_face, "BaiduFaceVerifyMainActivity" },
				{ R.id.btn_baiduverify, "LoanBaiduVerifyTestActivity" },
				{ R.id.btn_loan_baidu_result, "LoanBaiduVerifyResultActivity" }, { R.id.btn_data_check, "LoanDataCheckActivity" },
				{ R.id.btn_contract_cfn, "LoanContractWebViewActivity" } };
		for (Object[] screen : screens) {
			test.findViewById((Integer) screen[0]).performClick();
			// next(Activity.class) takes whatever screen started, so the class name alone decides
			// the match.
			assertEquals(screen[1], AppStart.next(Activity.class).getClass().getSimpleName());
		}
		// the face check is started without the user's configuration that it reads (its caller in
		// the app, LoanIDTransActivity, passes it), so it is only asked for here
		test.findViewById(R.id.btn_loan_baidu_verify).performClick();
		assertEquals("com.bridenia.baidu.activity.LoanBaiduFaceVerifyActivity",
				Shadows.shadowOf(test).getNextStartedActivity().getComponent().getClassName());
		// The same pattern for buttons that show a dialog instead of starting a screen.
		Object[][] dialogs = { { R.id.btn_dialog_cfg, "BankConfigDialog" }, { R.id.btn_state_dialog, "StatementDialog" },
				{ R.id.btn_dialog_loc, "LocationSelectDialog" }, { R.id.btn_dialog_school, "SchoolPickerDialog" } };
		for (Object[] dialog : dialogs) {
			test.findViewById((Integer) dialog[0]).performClick();
			// The latest dialog is the one the button just showed; only its class name is
			// compared.
			assertEquals(dialog[1], ShadowDialog.getLatestDialog().getClass().getSimpleName());
		}
	}

	@Test
	public void paymentResult() {
		// L13, from its IntentUtils method: nothing in the app reaches it. A loan's details would
		// open it for the cashier's answer (its request code 0x100), but start the cashier with
		// that code nowhere; LoanController.onWechatCallBack, the other caller, has none.
		logIn();
		Activity main = launch();
		// the cashier's answer for a payment that failed (LoanPayActivity)
		LoanVPayResultEntity failed = new LoanVPayResultEntity();
		failed.money = "1749.00";
		failed.time = System.currentTimeMillis();
		// Request code 0x101; the entity is left unsucceeded, so the screen shows the failure.
		IntentUtils.startLoanPayResultActivity(main, failed, 0x101);
		LoanPayResultActivity result = AppStart.next(LoanPayResultActivity.class);
		assertTrue(AppStart.texts(result).contains("支付失败"));
		AppStart.click(result, "返回");
		// Going back sets key_public to 10 in the screen's result.
		assertEquals(10, Shadows.shadowOf(result).getResultIntent().getIntExtra("key_public", 0));
	}

	@Test
	public void aLoansPushOpensItsDetailsItsConfirmationAndItsContract() {
		// L8, L10 and L11 from a push, as MyReceiver opens them
		Store.User u = logIn();
		card(u, 308, "招商银行", "6225880011112222", true);
		Store.Loan repaying = loan(u, 3, 19800, 40, 1);
		Store.Loan toConfirm = loan(u, 1, 6800, -1);
		toConfirm.need_sure_loan = true;
		Store.Loan toSign = loan(u, 2, 3200, -1);
		toSign.need_sure_contract = true;
		launch();
		// Each push carries a JSON link; the details link passes the loan id as id, and the
		// confirmation and contract links pass it as lid.
		AppStart.pushOpened("{\"link\":\"dalbevio://loandetail?id=" + repaying.id + "\"}");
		LoanInstalmentOrderInfoActivity detail = AppStart.next(LoanInstalmentOrderInfoActivity.class);
		AppStart.waitForText(detail, "Java全栈工程师（全日制）");
		// Each screen reached by a push is closed before the next push is sent.
		detail.finish();

		// the first confirmation pushed goes through the main screen, which opens it
		AppStart.pushOpened("{\"link\":\"dalbevio://loansure?lid=" + toConfirm.id + "\"}");
		AppStart.next(MainActivity.class);
		AppStart.next(LoanApplyCfgTransActivity.class);
		LoanApplyCfgActivity confirm = AppStart.next(LoanApplyCfgActivity.class);
		AppStart.waitForText(confirm, "6225880011112222");
		// The id from the push reaches the confirmation screen as key_lid.
		assertEquals(String.valueOf(toConfirm.id), confirm.getIntent().getStringExtra("key_lid"));
		confirm.finish();

		AppStart.pushOpened("{\"link\":\"dalbevio://loansurecontract?lid=" + toSign.id + "\"}");
		LoanContractWebViewActivity contract = AppStart.next(LoanContractWebViewActivity.class);
		WebView page = contract.findViewById(R.id.contract_webView);
		assertEquals(backend.url() + "/app/txt/jcfc?lid=" + toSign.id, Shadows.shadowOf(page).getLastLoadedUrl());
	}

	/** A code that is not the one last sent to phone. */
	private static String wrongCode(String phone) {
		// Adds one to the last code and wraps at a million, keeping six digits. For example,
		// 123456 gives 123457 and 999999 gives 000000, so the result always differs from the code
		// sent. A code that is missing or not a number makes parseInt throw.
		return String.format("%06d", (Integer.parseInt(store().smsCodes.get(phone)) + 1) % 1000000);
	}

	@Test
	public void wrongSmsCodesAreRefused() {
		// L4 and L10 with a code that is not the one sent
		Store.User u = logIn();
		Store.Loan l = loan(u, 1, 6800, -1);
		l.need_sure_loan = true;
		Activity main = financeTab();
		AppStart.click(main, "我的银行卡");
		AppStart.click(AppStart.next(LoanBankCardManagerActivity.class), "添加银行卡");
		LoanAddBankCardActivity add = AppStart.next(LoanAddBankCardActivity.class);
		settled();
		add.findViewById(R.id.itemview_bankcard).findViewById(R.id.loan_item_view_edit).performClick();
		AppStart.clickInDialog("招商银行");
		type(add, R.id.itemview_bankcardno, "6225880099998888");
		type(add, R.id.loanitem_phone, u.phone);
		askSms(add, R.id.loanitem_phone_verifycode);
		smsCode(u.phone);
		type(add, R.id.loanitem_phone_verifycode, wrongCode(u.phone));
		add.findViewById(R.id.btn_ok).performClick();
		// A wrong code is refused with a toast; no card is stored and the screen stays open.
		AppStart.waitForToast("短信验证码错误");
		assertTrue(store().cards.isEmpty());
		assertFalse(add.isFinishing());

		// The card is added directly to the Store, so the confirmation screen has a card to show.
		card(u, 308, "招商银行", "6225880011112222", true);
		main.findViewById(R.id.rela_btn_forth).performClick();
		AppStart.click(main, "我的借款");
		AppStart.click(AppStart.next(LoanActivity.class), "雅思7分冲刺班");
		AppStart.next(LoanApplyCfgTransActivity.class);
		LoanApplyCfgActivity confirm = AppStart.next(LoanApplyCfgActivity.class);
		AppStart.waitForText(confirm, "6225880011112222");
		// The first part's code is cleared, so smsCode waits for a code newly sent by the
		// confirmation screen instead of returning the old one.
		store().smsCodes.clear();
		askSms(confirm, R.id.item_verifycode);
		smsCode(u.phone);
		type(confirm, R.id.item_verifycode, wrongCode(u.phone));
		AppStart.click(confirm, "确认申请");
		AppStart.dialog("借款确认失败：短信验证码错误");
		// The refusal leaves the loan awaiting confirmation.
		assertTrue(l.need_sure_loan);
	}

	@Test
	public void aCardNotConfirmedForRepaymentsIsConfirmedFirst() {
		// L9's code 100099 leads to L4; so does L10's function_control 2
		Store.User u = logIn();
		Store.Loan l = loan(u, 3, 19800, 40, 1);
		Store.Card c = card(u, 308, "招商银行", "6225880011112222", true);
		// A card that is not signed makes the repayment stop and ask for the card to be confirmed.
		c.signed = false;
		Activity main = financeTab();
		AppStart.click(main, "立即还款");
		LoanEPayRechargeActivity recharge = AppStart.next(LoanEPayRechargeActivity.class);
		AppStart.clickInDialog("确定");
		AppStart.clickInDialog("确定");
		LoanAddBankCardActivity add = AppStart.next(LoanAddBankCardActivity.class);
		AppStart.waitForText(add, "6225880011112222");
		// Nothing has been paid yet: instalment 1 is still the only one paid and no order exists.
		assertTrue(l.paid.size() == 1 && store().orders.isEmpty());
		askSms(add, R.id.loanitem_phone_verifycode);
		smsCode(u.phone);
		type(add, R.id.loanitem_phone_verifycode, store().smsCodes.get(u.phone));
		add.findViewById(R.id.btn_ok).performClick();
		AppStart.waitUntil(AppStart.WAIT, add::isFinishing);
		// Confirming with the right code signs the card in place.
		assertTrue(c.signed);
		AppStart.returnResult(recharge, add);
		// Back on the recharge screen, the two confirmations are given again, and this time the
		// payment goes through.
		AppStart.clickInDialog("确定");
		AppStart.clickInDialog("确定");
		AppStart.waitUntil(AppStart.WAIT, () -> l.paid.contains(2));

		Store.Loan toConfirm = loan(u, 1, 6800, -1);
		toConfirm.need_sure_loan = true;
		// The card is made unsigned again, so the loan confirmation also opens the card screen
		// instead of its own form.
		c.signed = false;
		IntentUtils.startLoanApplyCfgTransActivity(main, String.valueOf(toConfirm.id), 104);
		AppStart.next(LoanApplyCfgTransActivity.class);
		LoanAddBankCardActivity sign = AppStart.next(LoanAddBankCardActivity.class);
		AppStart.waitForText(sign, "6225880011112222");
	}

	@Test
	public void theServerRefusesWhatCannotBeDone() throws Exception {
		// L24 for a course of a school without loans; L27 for an instalment paid meanwhile
		Store.User u = logIn();
		Activity main = launch();
		// Course "9" with no location. The server refuses it, so the transparent screen finishes
		// and its message comes up as a toast.
		IntentUtils.startTransparentActivity(main, "9", null, null, 100);
		LoanTransparentActivity cal = AppStart.next(LoanTransparentActivity.class);
		AppStart.waitUntil(AppStart.WAIT, cal::isFinishing);
		assertEquals("该课程暂不支持分期", AppStart.toast());

		Store.Loan l = loan(u, 3, 19800, 40, 1);
		LoanEPayBillEntity bill = new LoanEPayBillEntity();
		bill.lid = String.valueOf(l.id);
		bill.bill_id = l.id + "-2";
		IntentUtils.startLoanEPayByLidActivity(main, bill, LoginController.getInstance().getLoanCookie(), null, null, 103);
		LoanEPayTransActivity trans = AppStart.next(LoanEPayTransActivity.class);
		LoanPayActivity pay = AppStart.next(LoanPayActivity.class);
		AppStart.waitForText(pay, "确认支付");
		// Instalment 2 is marked paid in the Store after the pay screen has loaded, so the payment
		// request finds nothing left to pay.
		l.paid.add(2);
		AppStart.click(pay, "确认支付");
		AppStart.dialog("订单已失效").findViewById(R.id.txt_btn_confirm).performClick();
		AppStart.returnResult(trans, pay);
		Intent result = Shadows.shadowOf(trans).getResultIntent();
		// The refusal reaches the transfer screen as a result entity under key_public with isSucc
		// false.
		assertFalse(((LoanVPayResultEntity) result.getSerializableExtra("key_public")).isSucc);
	}

	/** The dialog of the class shown last, once it shows. */
	private static Dialog shownDialog(Class<? extends Dialog> type) {
		// type.isInstance(null) is false, so the wait holds until a dialog of that class is both
		// the latest and showing.
		AppStart.waitUntil(AppStart.WAIT, () -> type.isInstance(ShadowDialog.getLatestDialog())
				&& ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** Opens a form row's picker and takes the choice it offers first. */
	private static void pick(Activity screen, int itemId) {
		screen.findViewById(itemId).findViewById(R.id.loan_item_view_edit).performClick();
		// The picker's OK takes its current choice, which on opening is the first one offered.
		shownDialog(SingleSelectDialog.class).findViewById(R.id.text_ok).performClick();
		AppStart.idle();
	}

	/** Opens a form row's date picker, turns its wheels to the date and takes it. */
	private static void pickDate(Activity screen, int itemId, int year, int month, int day) {
		screen.findViewById(itemId).findViewById(R.id.loan_item_view_edit).performClick();
		DatePickerDialog picker = (DatePickerDialog) shownDialog(
				DatePickerDialog.class);
		// Sets the wheels directly rather than scrolling them, then confirms.
		picker.setPos(year, month, day);
		picker.findViewById(R.id.loan_date_picker_ok).performClick();
		AppStart.idle();
	}

	@Test
	public void olderStepByStepApplication() throws Exception {
		// L28
		Store.User u = logIn();
		Activity main = launch();
		// Starts the step-by-step application for course "3" with tuition 19800, the loan cookie
		// and request code 105.
		IntentUtils.startLoanActivity(main, "3", "19800", LoginController.getInstance().getLoanCookie(), 105, "39.98", "116.31");
		LoanFirstActivity first = AppStart.next(LoanFirstActivity.class);
		// The promise dialog shown on opening must be accepted before the form can be used.
		AppStart.clickInDialog("本人承诺所填信息真实有效");
		type(first, R.id.loan_first_itemview_tution, "19800");
		pick(first, R.id.loan_first_itemview_payperiod);
		// Choosing the first period gives 12 instalments of 1749.00, the same figures as the
		// calculator.
		assertTrue(AppStart.texts(first).containsAll(Arrays.asList("12期分期", "¥1749.00")));
		first.findViewById(R.id.btn_next).performClick();
		LoanSecondActivity second = AppStart.next(LoanSecondActivity.class);
		// The second step loads with a loading dialog; the image code it requests is read from the
		// Store once that dialog is down.
		settled();
		type(second, R.id.item_name, "林晓");
		type(second, R.id.item_ID, "110105199001011234");
		type(second, R.id.item_imgverify, store().captchas.values().iterator().next());
		askSms(second, R.id.item_verify);
		type(second, R.id.item_verify, smsCode(u.phone));
		type(second, R.id.item_mail, "linxiao@example.com");
		type(second, R.id.item_clazz, "Java全栈3班");
		type(second, R.id.item_bankid, "6225880011112222");
		pick(second, R.id.item_banktype);
		pickDate(second, R.id.item_Date_start, 2015, 6, 1);
		pickDate(second, R.id.item_Date, 2035, 6, 1);
		pick(second, R.id.item_marriage);
		pick(second, R.id.item_worktype);
		pick(second, R.id.item_degree);
		pick(second, R.id.item_house);
		second.findViewById(R.id.item_cur_loc).findViewById(R.id.loan_item_view_edit).performClick();
		Dialog loc = shownDialog(LocationSelectDialog.class);
		ListView places = loc.findViewById(R.id.listview);
		// The first tap picks the province, and the list then reloads with the next level. The
		// wait for another province to disappear makes sure the second tap hits the city rather
		// than the old list.
		AppStart.click(places, "北京市");
		AppStart.waitUntil(AppStart.WAIT, () -> !AppStart.texts(places).contains("上海市"));
		AppStart.click(places, "北京市");
		AppStart.click(places, "朝阳区");
		type(second, R.id.item_cur_addr, "建国路88号");
		type(second, R.id.item_clazz_period, "6");
		second.findViewById(R.id.rele_third).performClick();
		type(second, R.id.second_unemployee_income, "3000");
		type(second, R.id.second_unemployee_school_tel, "01065001001");
		second.findViewById(R.id.btn_next).performClick();
		LoanThirdActivity third = AppStart.next(LoanThirdActivity.class);
		type(third, R.id.item_name1, "王芳");
		type(third, R.id.item_tel1, "13900000031");
		pick(third, R.id.item_rela1);
		type(third, R.id.item_name2, "林大山");
		type(third, R.id.item_tel2, "13900000032");
		pick(third, R.id.item_rela2);
		third.findViewById(R.id.btn_next).performClick();
		LoanForthActivity forth = AppStart.next(LoanForthActivity.class);
		ViewGroup pics = forth.findViewById(R.id.loan_forth_pics);
		// Four photo slots, each filled in turn. settled lets each upload's loading dialog close
		// before the next slot is tapped.
		for (int i = 0; i < 4; i++) {
			pics.getChildAt(i).findViewById(R.id.loan_photo_view_img).performClick();
			takePhoto(forth);
			settled();
		}
		forth.findViewById(R.id.loan_forth_commit).performClick();
		AppStart.waitUntil(AppStart.WAIT, forth::isFinishing);
		// The results are passed back from the last step to the first, each step finishing in
		// turn; the first step's result flag must then be 512.
		AppStart.returnResult(third, forth);
		AppStart.returnResult(second, third);
		AppStart.returnResult(first, second);
		assertEquals(512, Shadows.shadowOf(first).getResultIntent().getIntExtra("key_result_flag", 0));
		// The Store had no loans, so the one the application created is first: it belongs to the
		// user, is for course 3 and 19800, and is under review.
		Store.Loan applied = store().loans.get(0);
		assertEquals(u.id, applied.uid);
		assertEquals(3, applied.cid);
		assertEquals(19800, applied.amount, 0);
		assertEquals(Store.LOAN_REVIEW, applied.status);
	}
}
