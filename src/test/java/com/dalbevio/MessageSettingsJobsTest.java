package com.dalbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalbevio.testing.AppStart;
import com.dalbevio.testing.BackendRule;
import com.veldato.activity.SettingActivity;
import com.veldato.activity.SysMsgActivity;
import com.veldato.controller.CityListController;
import com.veldato.controller.LoginController;

import backend.Seed;
import backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Jobs M1-M7 from the app's start against the backend replacement, through the Me tab's message
 * entry and Settings: messages read and deleted, push switches, system settings, the image cache,
 * feedback, contact and about, the new-user guide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessageSettingsJobsTest {

	@ClassRule
	public static final BackendRule backend = new BackendRule();

	private static final long WAIT = AppStart.WAIT;

	@Before
	public void inBeijing() {
		AppStart.chooseCity(backend.store().seed.cities.get(0));
	}

	@After
	public void reset() throws Exception {
		backend.server().reset();
		LoginController.getInstance().clearLoginInfo();
		CityListController.getInstance().updateCurCityItemEntity(null, false);
	}

	/** A message to the user, from another (or the system when from is null), a minute apart each. */
	static Store.Message message(Store st, Store.User to, int type, String title, String content, Store.User from) {
		Store.Message m = new Store.Message();
		m.id = st.newId();
		m.uid = to.id;
		m.type = type;
		m.title = title;
		m.content = content;
		m.from_uid = from == null ? 0 : from.id;
		m.time = System.currentTimeMillis() - 60_000L * (10 - st.messages.size());
		st.messages.add(m);
		return m;
	}

	/** The app started with the user logged in, on the Me tab. */
	private static Activity meTab(Store.User user) {
		AppStart.logIn(backend.store(), user);
		Activity main = new AppStart().launch(WAIT);
		main.findViewById(R.id.rela_btn_forth).performClick();
		AppStart.waitForText(main, user.name);
		return main;
	}

	@Test
	public void messagesOfEachKindAreListedOpenedAndDeleted() {
		// M1
		Store st = backend.store();
		Store.User me = st.addUser("13900000031", null, "小郑", null);
		Store.User other = st.addUser("13900000032", null, "小王", null);
		Store.Message notice = message(st, me, Store.MSG_SYSTEM, "开课提醒", "雅思7分冲刺班下周一开课", null);
		notice.url = backend.url() + "/article/1.html";
		Store.Message reply = message(st, me, Store.MSG_COMMENT, "小王回复了你的评论", "老师讲得很细", other);
		reply.fid = 1;
		reply.otype = Store.OTYPE_COURSE;
		Store.Message answer = message(st, me, Store.MSG_QA, "有人回答了你的问题", "建议先报周末班", other);

		Activity main = meTab(me);
		AppStart.shown(main).findViewById(R.id.myinfo_sysmsg).performClick();
		SysMsgActivity messages = AppStart.next(SysMsgActivity.class);
		AppStart.click(messages, "开课提醒");
		Intent opened = shadowOf(messages).getNextStartedActivity();
		assertEquals(notice.url, opened.getDataString());

		AppStart.click(messages, "问答消息");
		AppStart.waitForText(messages, "建议先报周末班");
		AppStart.click(messages, "评论消息");
		AppStart.waitForText(messages, "老师讲得很细");
		assertTrue(AppStart.texts(messages).contains("小王"));
		AppStart.click(messages, "编辑");
		AppStart.row(messages.getWindow().getDecorView(), "老师讲得很细").findViewById(R.id.img_flag).performClick();
		messages.findViewById(R.id.btn_del).performClick();
		AppStart.waitUntil(WAIT, () -> !st.messages.contains(reply));
		assertFalse(AppStart.texts(messages).contains("老师讲得很细"));

		// leaving tells the server what was read
		AppStart.click(messages, "返回");
		AppStart.waitUntil(WAIT, () -> notice.read);
		assertFalse(answer.read);
	}
}
