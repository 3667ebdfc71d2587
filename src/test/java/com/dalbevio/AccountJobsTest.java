/*
 * Drives the account flows through the real app screens under Robolectric, against a backend
 * replacement reached through backend.store() and backend.server(). Each test seeds users into the
 * store, starts the app on its Me tab with meTab, and moves from screen to screen with AppStart:
 * next returns the activity just started and returnResult hands a finished screen's result back to
 * the one below it. Success is checked three ways: in the store (user ids, passwords stored as the
 * MD5 the app sent), in LoginController's state, and in the Me screen's text. The error tests look
 * for the expected toast and for no log-in. The risk-check test changes seed flags and restores
 * them in finally, since SecurityCheckManager keeps what it fetched across tests.
 */
package com.dalbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.bridenia.manager.SecurityCheckManager;
import com.dalbevio.testing.AppStart;
import com.dalbevio.testing.BackendRule;
import com.dalbevio.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.veldato.activity.DynamicLoginActivity;
import com.veldato.activity.FindPasswordActivity;
import com.veldato.activity.FindPwdFirstActivity;
import com.veldato.activity.LoginActivity;
import com.veldato.activity.RegisterActivity;
import com.veldato.activity.ResetPwdActivity;
import com.veldato.activity.SettingActivity;
import com.veldato.activity.WebViewActivity;
import com.veldato.component.ExtendEditText;
import com.veldato.component.LoanItemView;
import com.veldato.controller.CityListController;
import com.veldato.controller.LoginController;
import com.veldato.controller.WeChatLoginController;
import com.veldato.entity.PHotCityEntity;
import com.veldato.util.IntentUtils;

import backend.Store;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Jobs A1-A7 from the app's start (KeZhanApp, SplashActivity) against the backend replacement:
 * from the Me tab's "未登录" to the log-in screen and the screens it opens; then the error paths
 * the account screens and the server check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountJobsTest {

	/**
	 * One static instance serves as both class rule and test rule, so it wraps the whole class run
	 * as well as each test; every test reaches the store and the fake server through it.
	 */
	@ClassRule
	@Rule
	public static final BackendRule backend = new BackendRule();

	/**
	 * Eleven digits starting 1 then 3, the shape RegexUtil.isMobileNO accepts, so the app's own
	 * phone check lets it through.
	 */
	private static final String PHONE = "13912345678";
	/** MD5 of "abc123", the password as the app sends it. */
	private static final String PWD_MD5 = "e99a18c428cb38d5f260853678922e03";

	/**
	 * Set by meTab, so every test must call meTab before using it; the final text checks wait on
	 * it once the account screens have finished.
	 */
	private Activity main;

	/**
	 * The app started, on its Me tab, by a user who has chosen Beijing, where the device is (so
	 * the app offers no other city); returns the Me screen.
	 */
	private Activity meTab() {
		PHotCityEntity beijing = new PHotCityEntity();
		beijing.areaid = "1";
		beijing.name = "北京";
		// The city is stored before launch, so the app comes up with it already as the current
		// one.
		CityListController.getInstance().updateCurCityItemEntity(beijing, false);
		main = new AppStart().launch(AppStart.WAIT);
		// This tab button leads to Me; idle lets the switch finish before shown() returns the
		// visible screen.
		main.findViewById(R.id.rela_btn_forth).performClick();
		AppStart.idle();
		return AppStart.shown(main);
	}

	/** From Me, "未登录" opens the log-in screen. */
	private LoginActivity loginFromMe(Activity me) {
		AppStart.click(me, "未登录");
		return AppStart.next(LoginActivity.class);
	}

	/**
	 * Idling after setText lets the screen's text watchers run, for example the one that enables
	 * 登录, before the test's next step reads the screen.
	 */
	private static void type(Activity screen, int id, String text) {
		((ExtendEditText) screen.findViewById(id)).setText(text);
		AppStart.idle();
	}

	/** A1: log in with phone and password; Me then shows the user. */
	@Test
	public void logInWithPhoneAndPassword() {
		Store.User u = backend.store().addUser(PHONE, null, "小林", PWD_MD5);
		Activity me = meTab();
		LoginActivity login = loginFromMe(me);
		type(login, R.id.editText_login_username, PHONE);
		type(login, R.id.editText_login_pwd, "abc123");
		login.findViewById(R.id.btn_login).performClick();
		// A successful log-in closes the screen, so waiting for it to finish is the signal that
		// the server accepted before the uid is read.
		AppStart.waitUntil(AppStart.WAIT, login::isFinishing);
		assertEquals(u.id, LoginController.getInstance().getUid());
		// The log-in screen's result is delivered to Me, so that Me can update before its text is
		// checked.
		AppStart.returnResult(me, login);
		AppStart.waitForText(main, "小林");
	}

	/**
	 * A2: log in with WeChat. The app asks WeChat for a code (SendAuth.Req); WeChat answers with
	 * one; the app gets the WeChat profile for it and logs in with it: a new user.
	 */
	@Test
	public void logInWithWeChat() {
		// WeChat is installed first so the log-in button has an app to send its request to.
		AppStart.installApp("com.tencent.mm");
		Activity me = meTab();
		LoginActivity login = loginFromMe(me);
		AppStart.click(login, "微信登录");
		Intent toWeChat = AppStart.nextIntent();
		assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
		// The request is rebuilt from the intent's extras as WeChat would read it; the scope asks
		// for the user's profile, not only a silent code.
		SendAuth.Req req = new SendAuth.Req(toWeChat.getExtras());
		assertEquals("snsapi_userinfo", req.scope);

		Store.WxUser w = new Store.WxUser();
		w.openid = "o-7";
		w.unionid = "u-7";
		w.nickname = "微信小周";
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		// The store records the profile under a new code and returns it; the app later exchanges
		// this code with the backend for the profile.
		resp.code = backend.store().wxAuthorize(w);
		// State and transaction are copied from the request so the response answers that request.
		resp.state = req.state;
		resp.transaction = req.transaction;
		// The response comes in through WXEntryActivity, the way WeChat calls back into the app,
		// under the app's WeChat id.
		AppStart.open(AppStart.fromWeChat(resp, WeChatLoginController.APP_ID), WXEntryActivity.class);
		AppStart.waitUntil(AppStart.WAIT, login::isFinishing);
		// No user existed before, so the account the log-in created is the last one in the list.
		Store.User u = backend.store().users.get(backend.store().users.size() - 1);
		assertEquals("u-7", u.unionid);
		assertEquals(u.id, LoginController.getInstance().getUid());
		AppStart.returnResult(me, login);
		AppStart.waitForText(main, "微信小周");
	}

	/** The SMS code last sent to the phone, as its user reads it; waits for it. */
	private static String smsTo(String phone) {
		// The code is stored only once the app's request reaches the backend, so this polls for
		// it; the map is keyed by phone, so a newer code replaces an older one.
		AppStart.waitUntil(AppStart.WAIT, () -> backend.store().smsCodes.containsKey(phone));
		return backend.store().smsCodes.get(phone);
	}

	/**
	 * The log-in screen's link to the SMS-code log-in is hidden by the code, so the screen is
	 * started by its IntentUtils method, as that link would.
	 */
	private static DynamicLoginActivity smsLoginFrom(LoginActivity login) {
		IntentUtils.startDynamicLoginActivity(login, 0x301); // LoginActivity's reqDynamicLogin
		return AppStart.next(DynamicLoginActivity.class);
	}

	/** Phone typed, a code asked for and typed as the SMS says, then "登录". */
	private static void smsLogIn(DynamicLoginActivity sms, String phone) {
		type(sms, R.id.edit_username, phone);
		AppStart.click(sms, "获取验证码");
		// smsTo blocks until the 获取验证码 request has produced a code, so typing never runs ahead of
		// the server.
		type(sms, R.id.edittxt_userpwd, smsTo(phone));
		sms.findViewById(R.id.btn_login).performClick();
	}

	/** A3: log in with an SMS code; Me then shows the user. */
	@Test
	public void logInWithAnSmsCode() {
		Store.User u = backend.store().addUser(PHONE, null, "小林", PWD_MD5);
		Activity me = meTab();
		LoginActivity login = loginFromMe(me);
		DynamicLoginActivity sms = smsLoginFrom(login);
		smsLogIn(sms, PHONE);
		AppStart.waitUntil(AppStart.WAIT, sms::isFinishing);
		assertEquals(u.id, LoginController.getInstance().getUid());
		// Once the SMS screen's result comes back, the log-in screen closes itself too, which the
		// next line checks.
		AppStart.returnResult(login, sms);
		assertTrue(login.isFinishing());
		AppStart.waitForText(main, "小林");
	}

	/**
	 * A6: set a password for an account without one. A new phone logs in by SMS code; the app asks
	 * for a password for the new account; the password then logs in.
	 */
	@Test
	public void setAPasswordForAnAccountWithoutOne() {
		Activity me = meTab();
		LoginActivity login = loginFromMe(me);
		DynamicLoginActivity sms = smsLoginFrom(login);
		smsLogIn(sms, PHONE);
		// The phone belongs to no one, so the SMS log-in creates an account without a password and
		// the app follows with the reset screen in its 设置密码 form.
		ResetPwdActivity setPwd = AppStart.next(ResetPwdActivity.class);
		AppStart.waitForText(setPwd, "设置密码");
		Store.User u = backend.store().userByAccount(PHONE);
		// The account the SMS log-in created has no password yet.
		assertNull(u.pwd);
		type(setPwd, R.id.editText_resetPwd_pwd, "abc123");
		type(setPwd, R.id.editText_resetPwd_rePwd, "abc123");
		AppStart.click(setPwd, "提交");
		AppStart.waitUntil(AppStart.WAIT, setPwd::isFinishing);
		// The store now holds the MD5 of the password typed twice, the same hash PWD_MD5 holds.
		assertEquals(PWD_MD5, u.pwd);
		// Each result is handed back one screen at a time, top down, the way the back stack
		// unwinds.
		AppStart.returnResult(sms, setPwd);
		assertTrue(sms.isFinishing());
		AppStart.returnResult(login, sms);

		// The same log-in screen is still open underneath and now takes the new password.
		type(login, R.id.editText_login_username, PHONE);
		type(login, R.id.editText_login_pwd, "abc123");
		login.findViewById(R.id.btn_login).performClick();
		AppStart.waitUntil(AppStart.WAIT, login::isFinishing);
		AppStart.returnResult(me, login);
		// The name is whatever the backend gave the new account, so it is read from the store and
		// not fixed in the test.
		AppStart.waitForText(main, u.name);
	}

	/** Phone, SMS code, password twice and the agreement ticked on the register screen. */
	private static void fillRegistration(RegisterActivity reg, String phone, String code) {
		type(reg, R.id.editText_register_username, phone);
		type(reg, R.id.editText_register_code, code);
		type(reg, R.id.editText_register_pwd, "abc123");
		type(reg, R.id.editText_register_repwd, "abc123");
		((CheckBox) reg.findViewById(R.id.checkBox_register_protocol)).setChecked(true);
	}

	/** A4: register with the SMS code after reading the agreement; the new user is logged in and Me shows it. */
	@Test
	public void register() throws Exception {
		Activity me = meTab();
		LoginActivity login = loginFromMe(me);
		AppStart.click(login, "注册");
		RegisterActivity reg = AppStart.next(RegisterActivity.class);
		// The agreement icon opens the terms in a web screen; its URL is fetched directly to check
		// the page it serves.
		reg.findViewById(R.id.imageView_register_protocol).performClick();
		WebViewActivity terms = AppStart.next(WebViewActivity.class);
		assertTrue(AppStart.fetch(terms.getIntent().getStringExtra("url")).contains("<h1>用户注册协议</h1>"));
		terms.finish();
		// The phone is typed before 获取验证码 so the code goes to it; fillRegistration types it again
		// along with the rest.
		type(reg, R.id.editText_register_username, PHONE);
		AppStart.click(reg, "获取验证码");
		fillRegistration(reg, PHONE, smsTo(PHONE));
		reg.findViewById(R.id.btn_register).performClick();
		AppStart.waitUntil(AppStart.WAIT, reg::isFinishing);
		// The account exists only once registration has gone through, so it is looked up after the
		// screen finishes.
		Store.User u = backend.store().userByAccount(PHONE);
		assertEquals(PWD_MD5, u.pwd);
		assertEquals(u.id, LoginController.getInstance().getUid());
		AppStart.returnResult(login, reg);
		assertTrue(login.isFinishing());
		AppStart.returnResult(me, login);
		AppStart.waitForText(main, u.name);
	}

	/**
	 * A5: reset a forgotten password by phone: image code, SMS code, the new password twice; the
	 * app then opens the log-in screen, where the new password logs in.
	 */
	@Test
	public void resetAForgottenPasswordByPhone() {
		// The user starts with a different password hash, so "abc123" can only work after the
		// reset.
		Store.User u = backend.store().addUser(PHONE, null, "小林", "0123456789abcdef0123456789abcdef");
		Activity me = meTab();
		LoginActivity login = loginFromMe(me);
		AppStart.click(login, "忘记密码？");
		FindPwdFirstActivity first = AppStart.next(FindPwdFirstActivity.class);
		type(first, R.id.editText_findPwd_first_tel, PHONE);
		AppStart.click(first, "下一步");
		FindPasswordActivity find = AppStart.next(FindPasswordActivity.class);
		LoanItemView imgCode = (LoanItemView) find.findViewById(R.id.item_img_verify);
		// the picture shows; the user asks for another one (the image code's session stays) and
		// types its code
		ImageView picture = (ImageView) imgCode.getChildAt(2);
		AppStart.waitUntil(AppStart.WAIT, () -> picture.getDrawable() != null);
		Drawable firstPicture = picture.getDrawable();
		picture.performClick();
		// The comparison is by identity: a new Drawable object means a new picture was fetched.
		AppStart.waitUntil(AppStart.WAIT, () -> picture.getDrawable() != firstPicture);
		((EditText) imgCode.getChildAt(1)).setText(backend.store().captchas.values().iterator().next());
		AppStart.click(find, "获取验证码");
		type(find, R.id.editText_findPwd_code, smsTo(PHONE));
		AppStart.click(find, "下一步");
		ResetPwdActivity reset = AppStart.next(ResetPwdActivity.class);
		type(reset, R.id.editText_resetPwd_pwd, "abc123");
		type(reset, R.id.editText_resetPwd_rePwd, "abc123");
		AppStart.click(reset, "提交");
		// After 提交 the app opens a fresh log-in screen instead of going back, and every screen of
		// the reset path has finished, as the next line checks.
		LoginActivity again = AppStart.next(LoginActivity.class);
		assertEquals(PWD_MD5, u.pwd);
		assertTrue(login.isFinishing() && first.isFinishing() && find.isFinishing() && reset.isFinishing());

		type(again, R.id.editText_login_username, PHONE);
		type(again, R.id.editText_login_pwd, "abc123");
		again.findViewById(R.id.btn_login).performClick();
		AppStart.waitUntil(AppStart.WAIT, again::isFinishing);
		assertEquals(u.id, LoginController.getInstance().getUid());
		// No result is handed to Me here, yet Me still shows the user after the new log-in screen
		// finishes.
		AppStart.waitForText(main, "小林");
	}

	/** A7: log out in Settings; Me then shows "未登录" and the app sends no session. */
	@Test
	public void logOut() {
		// The session is in place before launch, so Me shows the user from the start.
		AppStart.logIn(backend.store(), backend.store().addUser(PHONE, null, "小林", PWD_MD5));
		Activity me = meTab();
		AppStart.waitForText(main, "小林");
		me.findViewById(R.id.myinfo_img_setting).performClick();
		SettingActivity settings = AppStart.next(SettingActivity.class);
		AppStart.click(settings, "退出登录");
		// Logging out asks for confirmation in a dialog before it goes through.
		AppStart.clickInDialog("确定");
		AppStart.waitUntil(AppStart.WAIT, settings::isFinishing);
		assertFalse(LoginController.getInstance().isLogin());
		// The session cookie is cleared too, so later requests carry no session.
		assertNull(LoginController.getInstance().getLoanCookie());
		AppStart.returnResult(me, settings);
		AppStart.waitForText(main, "未登录");
	}

	// ---------------------------------------------------------------- error paths

	/**
	 * A1 refused: with a field empty "登录" stays disabled (the code's check); a wrong password and
	 * an unknown account get the server's message and no log-in.
	 */
	@Test
	public void passwordLogInRefusesEmptyFieldsWrongPasswordsAndUnknownAccounts() {
		backend.store().addUser(PHONE, null, "小林", PWD_MD5);
		LoginActivity login = loginFromMe(meTab());
		View button = login.findViewById(R.id.btn_login);
		type(login, R.id.editText_login_username, PHONE);
		// With the password still empty the button stays disabled, so the app's own check refuses
		// the log-in before anything is sent.
		assertFalse(button.isEnabled());
		// Differs from the stored password only in its last character, enough to get the server's
		// refusal.
		type(login, R.id.editText_login_pwd, "abc124");
		button.performClick();
		AppStart.waitForToast("密码错误");
		// The password field keeps its wrong value; only the account changes, to one the store
		// does not hold.
		type(login, R.id.editText_login_username, "13900000000");
		button.performClick();
		AppStart.waitForToast("账号不存在");
		assertFalse(LoginController.getInstance().isLogin());
		assertFalse(login.isFinishing());
	}

	/**
	 * A1 with the seed's login flags on (check, and wait for its answer): when the partner risk
	 * check fails (here its service cannot be reached), the code refuses the log-in.
	 */
	@Test
	public void aFailedRiskCheckStopsThePasswordLogIn() {
		backend.store().addUser(PHONE, null, "小林", PWD_MD5);
		backend.store().seed.security.login.check = true;
		// check turns the risk check on for log-in; response makes the app wait for its answer.
		backend.store().seed.security.login.response = true;
		try {
			LoginActivity login = loginFromMe(meTab());
			// The app fetches these flags from the server at start; the log-in is tried only once
			// they have arrived.
			AppStart.waitUntil(AppStart.WAIT, SecurityCheckManager.getInstance()::needLoginRsp);
			type(login, R.id.editText_login_username, PHONE);
			type(login, R.id.editText_login_pwd, "abc123");
			// The server goes down only after the flags are in, so it is the risk check that
			// fails, not the flag fetch.
			backend.server().setDown(true);
			login.findViewById(R.id.btn_login).performClick();
			AppStart.waitForToast("安全校验未通过：网络异常，请稍后重试");
			backend.server().setDown(false);
			// Once the server is back, idling lets any queued work run, so the checks below see
			// the final state.
			AppStart.idle();
			assertFalse(LoginController.getInstance().isLogin());
			assertFalse(login.isFinishing());
		} finally {
			// the flags live on in the app's SecurityCheckManager: fetched again, off
			backend.server().setDown(false);
			backend.store().seed.security.login.check = false;
			// Fetching again with check off, and waiting until the manager sees it, leaves later
			// tests on the unchecked path.
			SecurityCheckManager.getInstance().reqSecureInfo();
			AppStart.waitUntil(AppStart.WAIT, () -> !SecurityCheckManager.getInstance().needLoginCheck());
		}
	}

	/** A wrong SMS code is refused with the server's message, at SMS log-in and at registration. */
	@Test
	public void wrongSmsCodesAreRefused() {
		LoginActivity login = loginFromMe(meTab());
		DynamicLoginActivity sms = smsLoginFrom(login);
		type(sms, R.id.edit_username, PHONE);
		AppStart.click(sms, "获取验证码");
		// Picks whichever of two six-digit codes differs from the one sent, so it is always wrong.
		String wrong = smsTo(PHONE).equals("000000") ? "111111" : "000000";
		type(sms, R.id.edittxt_userpwd, wrong);
		sms.findViewById(R.id.btn_login).performClick();
		AppStart.waitForToast("短信验证码错误");
		assertFalse(sms.isFinishing());
		assertNull(backend.store().userByAccount(PHONE));

		// Closing the SMS screen brings back the log-in screen for its 注册 link.
		sms.finish();
		AppStart.click(login, "注册");
		RegisterActivity reg = AppStart.next(RegisterActivity.class);
		// The code from the SMS step is reused on purpose, so registration fails on the code too
		// and no account is created.
		fillRegistration(reg, PHONE, wrong);
		reg.findViewById(R.id.btn_register).performClick();
		AppStart.waitForToast("短信验证码错误");
		assertNull(backend.store().userByAccount(PHONE));
		assertFalse(LoginController.getInstance().isLogin());
	}

	/**
	 * A4 refused: without an SMS code the code's own message; a phone already registered gets the
	 * server's, even with the right code.
	 */
	@Test
	public void registrationRefusesAnEmptyCodeAndAPhoneAlreadyRegistered() {
		Store.User u = backend.store().addUser(PHONE, null, "小林", PWD_MD5);
		LoginActivity login = loginFromMe(meTab());
		AppStart.click(login, "注册");
		RegisterActivity reg = AppStart.next(RegisterActivity.class);
		// An empty code is caught by the app before any request, hence the app's own message.
		fillRegistration(reg, PHONE, "");
		reg.findViewById(R.id.btn_register).performClick();
		AppStart.waitForToast("验证码不能为空");
		AppStart.click(reg, "获取验证码");
		// The right code for this phone, so the only thing refused is the phone itself.
		type(reg, R.id.editText_register_code, smsTo(PHONE));
		reg.findViewById(R.id.btn_register).performClick();
		AppStart.waitForToast("该手机号已注册");
		assertFalse(reg.isFinishing());
		// Exactly one account keeps this phone, and its password is untouched.
		assertEquals(1, backend.store().users.stream().filter(x -> PHONE.equals(x.phone)).count());
		assertEquals(PWD_MD5, u.pwd);
	}

	/**
	 * A5 by e-mail: an unknown address gets the server's message; a known one is mailed a reset
	 * link, and the app goes back to the log-in screen.
	 */
	@Test
	public void passwordResetByEmail() {
		// The account has an e-mail and no phone, so only the e-mail path can find it.
		backend.store().addUser(null, "lin@example.com", "小林", PWD_MD5);
		LoginActivity login = loginFromMe(meTab());
		AppStart.click(login, "忘记密码？");
		FindPwdFirstActivity first = AppStart.next(FindPwdFirstActivity.class);
		// The field named for a phone number also takes an e-mail address; the app switches to the
		// e-mail reset from what is typed.
		type(first, R.id.editText_findPwd_first_tel, "nobody@example.com");
		AppStart.click(first, "下一步");
		AppStart.waitForToast("该邮箱未注册");
		type(first, R.id.editText_findPwd_first_tel, "lin@example.com");
		AppStart.click(first, "下一步");
		AppStart.waitForToast("重置密码邮件已发送，请查收");
		// The sent mail ends the flow on a new log-in screen, with the earlier log-in and first
		// screens finished.
		AppStart.next(LoginActivity.class);
		assertTrue(first.isFinishing() && login.isFinishing());
	}
}
