package com.dalbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.common.util.Md5Util;
import com.dalbevio.testing.AppStart;
import com.dalbevio.testing.BackendRule;
import com.veldato.activity.ModifyInfoActivity;
import com.veldato.activity.ModifyNickNameActivity;
import com.veldato.activity.UserInfoActivity;
import com.veldato.component.ExtendEditText;
import com.veldato.controller.LoginController;
import com.veldato.util.IntentUtils;

import backend.Store;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Jobs P1-P16, the personal centre, from the app's start (the Me tab, a user logged in with a
 * session the backend knows) against the backend replacement; then the error paths they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonalJobsTest {

	@ClassRule
	public static final BackendRule backend = new BackendRule();

	private static final long WAIT = AppStart.WAIT;

	@After
	public void reset() throws Exception {
		backend.server().reset();
		LoginController.getInstance().clearLoginInfo();
	}

	private static Store store() {
		return backend.store();
	}

	/** The user 小周 (phone 13900000009, password kz123456) on the server. */
	private static Store.User user() {
		return store().addUser("13900000009", null, "小周", Md5Util.getMd5("kz123456"));
	}

	/** The app started with the user logged in, on the Me tab once it shows the user's name. */
	private static Activity me(Store.User u) {
		AppStart.logIn(store(), u);
		AppStart.chooseCity(store().seed.cities.get(0));
		Activity main = new AppStart().launch(WAIT);
		main.findViewById(R.id.rela_btn_forth).performClick();
		AppStart.waitForText(main, u.name);
		return main;
	}

	/** Me, then a tap on the user's header: the profile screen. */
	private static ModifyInfoActivity profile(Activity main) {
		AppStart.shown(main).findViewById(R.id.user_header).performClick();
		return AppStart.next(ModifyInfoActivity.class);
	}

	private static void type(Activity screen, int id, String text) {
		((ExtendEditText) screen.findViewById(id)).setText(text);
		AppStart.idle();
	}

	/** P1: Me shows the user and whether the identity is checked; the counters show in the user page. */
	@Test
	public void myProfileAndCounters() {
		Store.User u = user();
		for (long cid : new long[] { 1, 3 }) {
			Store.Favourite f = new Store.Favourite();
			f.uid = u.id;
			f.otype = Store.OTYPE_COURSE;
			f.oid = cid;
			store().favourites.add(f);
		}
		Store.Enrolment e = new Store.Enrolment();
		e.uid = u.id;
		e.cid = 3;
		e.type = 1;
		store().enrolments.add(e);
		Activity main = me(u);
		AppStart.waitForText(main, "未认证");

		// the older user page, which nothing in the app opens, shows the counters
		IntentUtils.startUserInfoActivity(AppStart.shown(main));
		UserInfoActivity page = AppStart.next(UserInfoActivity.class);
		AppStart.waitForText(page, "关注 2");
		AppStart.waitForText(page, "报名 1");
		AppStart.waitForText(page, "评论 0");
	}

	/** P4: the nickname changed from the profile screen, then the gender. */
	@Test
	public void editNicknameAndGender() {
		Store.User u = user();
		ModifyInfoActivity profile = profile(me(u));
		AppStart.click(profile, "小周");
		ModifyNickNameActivity nick = AppStart.next(ModifyNickNameActivity.class);
		type(nick, R.id.editText_modifyNick_nickName, "周同学");
		AppStart.click(nick, "保存");
		AppStart.waitUntil(WAIT, nick::isFinishing);
		assertEquals("周同学", u.name);
		AppStart.returnResult(profile, nick);
		AppStart.waitForText(profile, "周同学");

		AppStart.click(profile, "保密");
		AppStart.click(AppStart.dialog(), "男");
		AppStart.waitForToast("修改成功");
		assertEquals(1, u.gender);
		AppStart.waitForText(profile, "男");
	}
}
