/*
 * Drives the app under Robolectric against the backend replacement held by BackendRule, to test
 * the partner SDK's device risk checks at login and before a loan. Each test seeds the rule's
 * Store first: the user, the server's security flags, risky phones and the phone's known devices.
 * It then starts the app through AppStart and works its screens. Assertions cover the app's side
 * (LoginController, toasts, finishing screens) and what the server recorded. logInFromMe is the
 * shared path into the login check, smsStep builds on it for the SMS step, and lastCheck reads
 * back the newest device check of PHONE.
 */
package com.dalbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bridenia.activity.LoanApplyTransferActivity;
import com.bridenia.util.IntentUtils;

import com.bridenia.manager.SecurityCheckManager;
import com.common.util.Md5Util;
import com.dalbevio.testing.AppStart;
import com.dalbevio.testing.BackendRule;
import com.veldato.activity.LoginActivity;
import com.veldato.component.ExtendEditText;
import com.veldato.controller.LoginController;
import com.weltaro.ui.RongCapitalSDKActivity;
import com.weltaro.widget.jsbridge.BridgeWebView;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import backend.Seed;
import backend.Store;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Jobs R1-R3 and L21 against the backend replacement: the partner SDK's risk check at login (from
 * the Me tab's login, with the server's login flag on) and before a loan, its partner page, and its
 * SMS step-up; then the error paths they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PartnerJobsTest {

	/**
	 * One static instance is registered as both class rule and test rule, so every test and helper
	 * reaches the same backend through this field.
	 */
	@ClassRule
	@Rule
	public static final BackendRule backend = new BackendRule();

	private static final long WAIT = AppStart.WAIT;
	/**
	 * Every helper and lastCheck's filter key on this phone, so checks for any other phone would
	 * not be found.
	 */
	private static final String PHONE = "13800001234";
	private static final String PASSWORD = "kz123456";

	/**
	 * The app started with the server's login check on (response: wait for its verdict), the user
	 * of PHONE on the server; Me, "未登录", the account and password typed, "登录" tapped.
	 */
	private static LoginActivity logInFromMe(boolean response) {
		Store store = backend.store();
		// The server keeps the password as Md5Util's hash, while the login screen gets the plain
		// text typed below.
		store.addUser(PHONE, null, "小林", Md5Util.getMd5(PASSWORD));
		Seed.Flag flag = store.seed.security.login;
		// The flags are set in the seed before launch, since the app learns them from the server
		// once it starts.
		flag.check = true;
		flag.response = response;
		AppStart.chooseCity(store.seed.cities.get(0));
		Activity main = new AppStart().launch(WAIT);
		SecurityCheckManager flags = SecurityCheckManager.getInstance();
		// Waits until SecurityCheckManager holds both flags as the server set them; tapping login
		// sooner could run the login without the check the tests expect.
		AppStart.waitUntil(WAIT, () -> flags.needLoginCheck() && flags.needLoginRsp() == response);
		// The Me tab, whose "未登录" row opens the login screen.
		main.findViewById(R.id.rela_btn_forth).performClick();
		AppStart.click(main, "未登录");
		LoginActivity login = AppStart.next(LoginActivity.class);
		((ExtendEditText) login.findViewById(R.id.editText_login_username)).setText(PHONE);
		((ExtendEditText) login.findViewById(R.id.editText_login_pwd)).setText(PASSWORD);
		// Returns right after the tap, so each caller waits for the outcome it expects.
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	/** The server's checks of the phone. */
	private static Store.DeviceCheck lastCheck() {
		// The server's checks sit in a map with no order, so the newest is picked by the largest
		// flownum. The result is null when the phone has no check, and the tests' field reads
		// would then fail.
		Store.DeviceCheck last = null;
		for (Store.DeviceCheck c : backend.store().deviceChecks.values()) {
			if (PHONE.equals(c.phone) && (last == null || c.flownum.compareTo(last.flownum) > 0)) {
				last = c;
			}
		}
		return last;
	}

	/** R1, L21: the login's risk check passes the device, its outcome is reported, the user is logged in. */
	@Test
	public void riskCheckAtLoginPassesTheDeviceAndLogsIn() {
		LoginActivity login = logInFromMe(true);
		AppStart.waitUntil(WAIT, login::isFinishing);
		assertTrue(LoginController.getInstance().isLogin());
		assertEquals("登录成功", AppStart.toast());
		Store.DeviceCheck check = lastCheck();
		// Opertype 1 marks the login check; the loan test below expects 3.
		assertEquals(1, check.opertype);
		assertEquals("0", check.resultcode);
		// The outcome report reaches the server after the login screen closes, so the test waits
		// for it.
		AppStart.waitUntil(WAIT, () -> !backend.store().securityReports.isEmpty());
		Map<String, String> report = backend.store().securityReports.get(0);
		assertEquals("0", report.get("code"));
		assertEquals(PHONE, report.get("phone"));
		// The report's msg carries the same fingerprint the check recorded, which ties the report
		// to this check.
		assertEquals(check.fingerprint, report.get("msg"));
	}

	/** L21: the server marks the phone risky: the login is refused with the server's reason. */
	@Test
	public void riskCheckAtLoginRefusesAPhoneTheServerMarksRisky() {
		// Marked before the login, so the server's check of this phone comes back with result "2".
		backend.store().riskyDevices.add(PHONE);
		LoginActivity login = logInFromMe(true);
		AppStart.waitForToast("安全校验未通过：设备存在风险，操作被拒绝");
		assertEquals("2", lastCheck().resultcode);
		// Runs pending work, so a login that went on after the toast would show in the two
		// assertions below.
		AppStart.idle();
		assertFalse(login.isFinishing());
		assertFalse(LoginController.getInstance().isLogin());
	}

	/**
	 * R2, L21: before a loan the SDK opens the server's partner page; the page's bridge call hands
	 * the browser's data to the SDK, which uploads them with the device's; the check passes.
	 */
	@Test
	public void partnerPageBeforeALoanUploadsTheDeviceData() throws Exception {
		Store store = backend.store();
		// Both before-loan flags are on: the SDK runs the check and the app waits for its verdict.
		store.seed.security.before_loan.check = true;
		store.seed.security.before_loan.response = true;
		// Logged in with a session only; no password is needed on this path.
		AppStart.logIn(store, store.addUser(PHONE, null, "小林", null));
		AppStart.chooseCity(store.seed.cities.get(0));
		Activity main = new AppStart().launch(WAIT);
		AppStart.waitUntil(WAIT, SecurityCheckManager.getInstance()::needLoanBeforeCheck);
		// where the phone is, as the system's location service knows it
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.25);
		fix.setLongitude(121.5);
		fix.setTime(System.currentTimeMillis());
		// This last known fix becomes the check's gpslocation, asserted below as "31.25,121.5".
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		IntentUtils.startLoanApplyTransferActivity(main, "3", null, null, LoginController.getInstance().getLoanCookie(), PHONE, 1);
		AppStart.next(LoanApplyTransferActivity.class);
		// The transfer screen goes on to open the SDK's activity, whose content's first child is
		// the bridge web view.
		RongCapitalSDKActivity sdk = AppStart.next(RongCapitalSDKActivity.class);
		BridgeWebView web = (BridgeWebView) ((ViewGroup) sdk.findViewById(android.R.id.content)).getChildAt(0);
		// Fetches the page the web view loaded and checks that its script really makes the bridge
		// call the test imitates next.
		String page = AppStart.fetch(shadowOf(web).getLastLoadedUrl());
		assertTrue(page, page.contains("callHandler('uploadDeviceInfo',{param:JSON.stringify([fp()])}"));
		// the page's script as the WebView runs it: its bridge call with the browser's fingerprint
		Object bridge = shadowOf(web).getJavascriptInterface(BridgeWebView.NATIVE_INTERFACE);
		Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
		// Reflection reaches the interface's send as the page's script would; setAccessible lets
		// the call through when the interface's class is not public.
		send.setAccessible(true);
		// The param value is itself a JSON string holding an array with one object, the browser's
		// data, so its quotes are escaped twice; cb_1 names the callback.
		send.invoke(bridge, "uploadDeviceInfo", "{\"param\":\"[{\\\"canvasFingerprint\\\":\\\"-1204\\\",\\\"platform\\\":\\\"Linux armv8l\\\"}]\"}", "cb_1");

		AppStart.waitUntil(WAIT, sdk::isFinishing);
		Store.DeviceCheck check = lastCheck();
		assertEquals(3, check.opertype);
		assertEquals("0", check.resultcode);
		assertEquals("31.25,121.5", check.data.get("gpslocation").getAsString());
		// The browser's canvasFingerprint lands in the same check data as the device's location.
		assertEquals("-1204", check.data.get("canvasFingerprint").getAsString());
		AppStart.waitUntil(WAIT, () -> !store.securityReports.isEmpty());
		assertEquals("3", store.securityReports.get(0).get("opType"));
	}

	/** The SMS step's screen, after the login's check asked for it. */
	private static RongCapitalSDKActivity smsStep() {
		// The phone has already passed on one other device, so the emulated device is new to it
		// and the server asks for an SMS code. After a pass the set grows to two.
		Set<String> devices = ConcurrentHashMap.newKeySet();
		devices.add("867530012345678");
		backend.store().phoneDevices.put(PHONE, devices);
		logInFromMe(true);
		RongCapitalSDKActivity sms = AppStart.next(RongCapitalSDKActivity.class);
		AppStart.waitForText(sms, "安全验证");
		// the screen has the server's answer (else its toast could come after the next one)
		AppStart.waitForToast("短信已经发送,请注意查收");
		return sms;
	}

	private static EditText codeInput(View v) {
		if (v instanceof EditText) {
			return (EditText) v;
		}
		// Searches depth-first in preorder and returns the first EditText met, or null when the
		// tree has none. Views that are not groups skip the loop.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText found = codeInput(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** R3: a device the phone never passed on must confirm an SMS code: a wrong one is refused, the right one logs in. */
	@Test
	public void smsStepUpRefusesAWrongCodeAndPassesTheRightOne() {
		RongCapitalSDKActivity sms = smsStep();
		String code = backend.store().smsCodes.get(PHONE);
		EditText input = codeInput(sms.getWindow().getDecorView());
		// Picks a code that always differs from the right one: "111111" if the right code is
		// "000000", else "000000".
		input.setText(code.equals("000000") ? "111111" : "000000");
		AppStart.click(sms, "提交");
		AppStart.waitForToast("短信验证码错误");
		assertFalse(sms.isFinishing());
		// A wrong code leaves the check at result "1", while the screen stays open for another
		// try.
		assertEquals("1", lastCheck().resultcode);

		input.setText(code);
		AppStart.click(sms, "提交");
		AppStart.waitUntil(WAIT, () -> LoginController.getInstance().isLogin());
		assertTrue(sms.isFinishing());
		assertEquals("0", lastCheck().resultcode);
		// The passed device is added to the phone's known devices: one before, two now.
		assertEquals(2, backend.store().phoneDevices.get(PHONE).size());
	}

	// ---------------------------------------------------------------- error paths

	/** L21 with the login flag's response off: a refused check is only shown, the login goes on. */
	@Test
	public void aRefusedCheckOnlyWarnsWhenTheServerDoesNotWaitForItsVerdict() {
		// The phone is risky as in the refusal test, but the response flag is off below.
		backend.store().riskyDevices.add(PHONE);
		LoginActivity login = logInFromMe(false);
		AppStart.waitUntil(WAIT, login::isFinishing);
		assertTrue(LoginController.getInstance().isLogin());
		// The check is still refused on the server; only the login's wait for it is off.
		assertEquals("2", lastCheck().resultcode);
	}

	/** R3, L21: Back on the SMS step cancels the check, and the login is refused. */
	@Test
	public void leavingTheSmsStepRefusesTheLogin() {
		RongCapitalSDKActivity sms = smsStep();
		// Only the key-down of Back is sent, which is enough for the screen to cancel.
		sms.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppStart.waitForToast("安全校验未通过：用户取消");
		assertTrue(sms.isFinishing());
		assertFalse(LoginController.getInstance().isLogin());
		// A cancelled step also leaves the check at result "1".
		assertEquals("1", lastCheck().resultcode);
	}
}
