package com.dalbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dalbevio.testing.AppStart;
import com.dalbevio.testing.BackendRule;
import com.veldato.activity.LoginActivity;
import com.veldato.component.ExtendEditText;
import com.veldato.controller.CityListController;
import com.veldato.controller.LoginController;
import com.veldato.entity.PHotCityEntity;
import com.veldato.controller.WeChatLoginController;
import com.dalbevio.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import backend.Store;

import org.junit.After;
import org.junit.ClassRule;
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

	@ClassRule
	public static final BackendRule backend = new BackendRule();

	private static final String PHONE = "13912345678";
	/** MD5 of "abc123", the password as the app sends it. */
	private static final String PWD_MD5 = "e99a18c428cb38d5f260853678922e03";

	private Activity main;

	@After
	public void reset() throws Exception {
		backend.server().setDown(false);
		backend.server().reset();
		LoginController.getInstance().clearLoginInfo();
	}

	/**
	 * The app started, on its Me tab, by a user who has chosen Beijing, where the device is (so
	 * the app offers no other city); returns the Me screen.
	 */
	private Activity meTab() {
		PHotCityEntity beijing = new PHotCityEntity();
		beijing.areaid = "1";
		beijing.name = "北京";
		CityListController.getInstance().updateCurCityItemEntity(beijing, false);
		main = new AppStart().launch(AppStart.WAIT);
		main.findViewById(R.id.rela_btn_forth).performClick();
		AppStart.idle();
		return AppStart.shown(main);
	}

	/** From Me, "未登录" opens the log-in screen. */
	private LoginActivity loginFromMe(Activity me) {
		AppStart.click(me, "未登录");
		return AppStart.next(LoginActivity.class);
	}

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
		AppStart.waitUntil(AppStart.WAIT, login::isFinishing);
		assertEquals(u.id, LoginController.getInstance().getUid());
		AppStart.returnResult(me, login);
		AppStart.waitForText(main, "小林");
	}

	/**
	 * A2: log in with WeChat. The app asks WeChat for a code (SendAuth.Req); WeChat answers with
	 * one; the app gets the WeChat profile for it and logs in with it: a new user.
	 */
	@Test
	public void logInWithWeChat() {
		AppStart.installApp("com.tencent.mm");
		Activity me = meTab();
		LoginActivity login = loginFromMe(me);
		AppStart.click(login, "微信登录");
		Intent toWeChat = AppStart.nextIntent();
		assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
		SendAuth.Req req = new SendAuth.Req(toWeChat.getExtras());
		assertEquals("snsapi_userinfo", req.scope);

		Store.WxUser w = new Store.WxUser();
		w.openid = "o-7";
		w.unionid = "u-7";
		w.nickname = "微信小周";
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		resp.code = backend.store().wxAuthorize(w);
		resp.state = req.state;
		resp.transaction = req.transaction;
		AppStart.open(AppStart.fromWeChat(resp, WeChatLoginController.APP_ID), WXEntryActivity.class);
		AppStart.waitUntil(AppStart.WAIT, login::isFinishing);
		Store.User u = backend.store().users.get(backend.store().users.size() - 1);
		assertEquals("u-7", u.unionid);
		assertEquals(u.id, LoginController.getInstance().getUid());
		AppStart.returnResult(me, login);
		AppStart.waitForText(main, "微信小周");
	}
}
