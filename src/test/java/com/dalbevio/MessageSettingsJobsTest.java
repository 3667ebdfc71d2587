/*
 * Robolectric tests that start the app against the backend rule's in-memory store and walk the Me
 * tab into the message list and the Settings screens, checking both what each screen shows and
 * what reaches the store. Helpers put messages into the store, open the Me tab logged in or
 * Settings logged out, read a row's switch or trailing text, and wait until the app's SysMsgCache
 * has recorded a message as shown or read. The app does much of its work in background jobs, so
 * every check that follows a click either waits through AppStart.waitUntil or its variants, or
 * comes after an idle step.
 */
package com.dalbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevio.testing.AppStart;
import com.dalbevio.testing.BackendRule;
import cn.jpush.android.api.JPushInterface;

import com.common.storage.StoragePaths;
import com.veldato.activity.NewUserGuideActivity;
import com.veldato.activity.NotificationSettingActivity;
import com.veldato.activity.SettingActivity;
import com.veldato.activity.SuggestionsActivity;
import com.veldato.activity.SysMsgActivity;
import com.veldato.activity.SysSettingActivity;
import com.veldato.activity.WebViewActivity;
import com.veldato.cache.SysMsgCache;
import com.veldato.util.IntentUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.Store;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Jobs M1-M7 from the app's start against the backend replacement, through the Me tab's message
 * entry and Settings: messages read and deleted, push switches, system settings, the image cache,
 * feedback, contact and about, the new-user guide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessageSettingsJobsTest {

	/**
	 * The same static instance is registered as both a class rule and a method rule, so JUnit
	 * applies it around the whole class and around each test; store() and url() are read from it.
	 */
	@ClassRule
	@Rule
	public static final BackendRule backend = new BackendRule();

	private static final long WAIT = AppStart.WAIT;

	@Before
	public void inBeijing() {
		// Runs before every test, so each one starts with the first seeded city chosen.
		AppStart.chooseCity(backend.store().seed.cities.get(0));
	}

	/** A message to the user, from another (or the system when from is null), a minute apart each. */
	static Store.Message message(Store st, Store.User to, int type, String title, String content, Store.User from) {
		Store.Message m = new Store.Message();
		m.id = st.newId();
		m.uid = to.id;
		m.type = type;
		m.title = title;
		m.content = content;
		// A from_uid of 0 stands for the system sender.
		m.from_uid = from == null ? 0 : from.id;
		// Each message is one minute newer than the one before it: the first, with the store
		// empty, is 600000 ms old and the second is 540000 ms old. From the tenth message onward
		// the time is now or later.
		m.time = System.currentTimeMillis() - 60_000L * (10 - st.messages.size());
		st.messages.add(m);
		return m;
	}

	/**
	 * Steps until the app has kept the message it shows (it saves the page it shows to its cache of
	 * read flags just after showing it; a user's tap comes later than a test's).
	 */
	static void kept(Store.Message m) {
		// Only the first 50 cached entries of the message's type are searched, so the message must
		// fall within that page.
		AppStart.waitUntil(WAIT, () -> new SysMsgCache().listAllByType(m.type, 0, 50).stream().anyMatch(e -> e.id == m.id));
	}

	/** Steps until the app has noted in its cache that the message was read (a background job). */
	static void notedRead(Store.Message m) {
		// Checks at most 200 read ids of the message's type.
		AppStart.waitUntil(WAIT, () -> new SysMsgCache().listReaded(m.type, 200).contains(m.id));
	}

	/** The app started with the user logged in, on the Me tab. */
	private static Activity meTab(Store.User user) {
		AppStart.logIn(backend.store(), user);
		Activity main = new AppStart().launch(WAIT);
		// The fourth bottom button opens the Me tab; the user's name showing there means the
		// logged-in profile has loaded.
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
		// One message of each kind; the system notice points at a backend page so that opening it
		// can be checked against its url.
		Store.Message notice = message(st, me, Store.MSG_SYSTEM, "开课提醒", "雅思7分冲刺班下周一开课", null);
		notice.url = backend.url() + "/article/1.html";
		Store.Message reply = message(st, me, Store.MSG_COMMENT, "小王回复了你的评论", "老师讲得很细", other);
		reply.fid = 1;
		reply.otype = Store.OTYPE_COURSE;
		Store.Message answer = message(st, me, Store.MSG_QA, "有人回答了你的问题", "建议先报周末班", other);

		Activity main = meTab(me);
		AppStart.shown(main).findViewById(R.id.myinfo_sysmsg).performClick();
		SysMsgActivity messages = AppStart.next(SysMsgActivity.class);
		AppStart.waitForText(messages, "开课提醒");
		// The tap waits until the app has cached the notice, so the read flag it sets has an entry
		// to land on.
		kept(notice);
		AppStart.click(messages, "开课提醒");
		notedRead(notice);
		// Opening the notice starts an activity whose data is the notice's url.
		Intent opened = shadowOf(messages).getNextStartedActivity();
		assertEquals(notice.url, opened.getDataString());

		// The tabs are switched by their labels; the comment tab must also show the sender's name.
		AppStart.click(messages, "问答消息");
		AppStart.waitForText(messages, "建议先报周末班");
		AppStart.click(messages, "评论消息");
		AppStart.waitForText(messages, "老师讲得很细");
		assertTrue(AppStart.texts(messages).contains("小王"));
		AppStart.click(messages, "编辑");
		// Edit mode shows a flag on each row; ticking only the reply's flag and deleting must
		// remove that message from the store first, and from the screen after that.
		AppStart.row(messages.getWindow().getDecorView(), "老师讲得很细").findViewById(R.id.img_flag).performClick();
		messages.findViewById(R.id.btn_del).performClick();
		AppStart.waitUntil(WAIT, () -> !st.messages.contains(reply));
		// the list drops the row at its next layout (the server may have answered before it)
		AppStart.waitUntil(WAIT, () -> !AppStart.texts(messages).contains("老师讲得很细"));

		// leaving tells the server what was read
		AppStart.click(messages, "返回");
		// The store marks the notice read only after the list is left; the answer was never
		// opened, so it stays unread.
		AppStart.waitUntil(WAIT, () -> notice.read);
		assertFalse(answer.read);
	}

	/** The app started (logged out), its Settings opened from the Me tab's header. */
	private static SettingActivity settings() {
		Activity main = new AppStart().launch(WAIT);
		main.findViewById(R.id.rela_btn_forth).performClick();
		AppStart.idle();
		// Logged out, the header's settings icon is clicked only after idling, once the Me tab has
		// been shown.
		AppStart.shown(main).findViewById(R.id.myinfo_img_setting).performClick();
		return AppStart.next(SettingActivity.class);
	}

	/** Whether the switch in the row of that title shows on. */
	private static boolean on(Activity screen, String title) {
		ImageView sw = (ImageView) AppStart.row(screen.getWindow().getDecorView(), title).findViewById(R.id.img_switch);
		// A switch counts as on only when its drawable was made from setting_on; any other image
		// counts as off.
		return shadowOf(sw.getDrawable()).getCreatedFromResId() == R.drawable.setting_on;
	}

	@Test
	public void pushSoundAndVibrationAreSwitchedAndKept() {
		// M2
		SettingActivity settings = settings();
		AppStart.click(settings, "消息通知");
		NotificationSettingActivity notify = AppStart.next(NotificationSettingActivity.class);
		// All three switches start on.
		AppStart.waitUntil(WAIT, () -> on(notify, "接收推送") && on(notify, "声音") && on(notify, "振动"));
		AppStart.click(notify, "声音");
		assertFalse(on(notify, "声音"));
		AppStart.click(notify, "返回");
		// Going back finishes the notification screen.
		assertTrue(notify.isFinishing());

		// the next start shows them as left
		settings = settings();
		AppStart.click(settings, "消息通知");
		NotificationSettingActivity again = AppStart.next(NotificationSettingActivity.class);
		AppStart.waitUntil(WAIT, () -> !on(again, "声音") && on(again, "振动"));
		// push off stops JPush and silences both, which then stay off
		AppStart.click(again, "接收推送");
		// Turning push off stops JPush and also switches vibration off; after that, tapping sound
		// leaves it off.
		AppStart.waitUntil(WAIT, () -> JPushInterface.isPushStopped(again) && !on(again, "振动"));
		assertFalse(on(again, "接收推送"));
		AppStart.click(again, "声音");
		assertFalse(on(again, "声音"));
	}

	/** The text at the end of the list row that shows title (a setting's value or a cache's size). */
	private static String tail(Activity screen, String title) {
		View row = AppStart.row(screen.getWindow().getDecorView(), title);
		// The cache row uses textRight_cache instead of txt_tail; a row with neither view makes
		// the cast fail on null.
		View tail = row.findViewById(R.id.txt_tail) != null ? row.findViewById(R.id.txt_tail) : row.findViewById(R.id.textRight_cache);
		return ((TextView) tail).getText().toString();
	}

	@Test
	public void systemSettingsShowWhatTheAppMayUseAndAskForTheRest() {
		// M3: the start asked for camera, location, storage and contacts, not for calls
		SettingActivity settings = settings();
		AppStart.click(settings, "系统设置");
		SysSettingActivity system = AppStart.next(SysSettingActivity.class);
		// Camera was granted at start, so its row reads as enabled; calls were not asked for, so
		// that row offers to enable them.
		assertEquals("已开启", tail(system, "相机（扫码签到、拍照上传）"));
		assertEquals("去开启", tail(system, "电话（拨打学校电话）"));
		AppStart.click(system, "电话（拨打学校电话）");
		// Robolectric records the request without answering it, so the test grants the permission
		// and hands the result back itself, with 0 being PackageManager.PERMISSION_GRANTED.
		ShadowActivity.PermissionsRequest asked = shadowOf(system).getLastRequestedPermission();
		assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		system.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] { 0 });
		AppStart.waitUntil(WAIT, () -> "已开启".equals(tail(system, "电话（拨打学校电话）")));

		// The last row opens the system's details screen for this app's own package.
		AppStart.click(system, "打开系统中的应用设置");
		Intent opened = shadowOf(system).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
		assertEquals("package:" + system.getPackageName(), opened.getDataString());
	}

	/**
	 * Writes a file of the given size filled with zero bytes, creating any missing parent folders.
	 */
	private static File file(String dir, String name, int bytes) throws IOException {
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(new byte[bytes]);
		}
		return f;
	}

	@Test
	public void theImageCacheIsClearedAndShowsItsSize() throws Exception {
		// M4: pictures the app cached (Glide's disk cache and its own picture folder)
		String cache = RuntimeEnvironment.getApplication().getCacheDir().getPath();
		// The Glide file is 300 × 1024 = 307200 bytes and so shows as 300K. The app's own 10K
		// picture is written only after Settings has opened, so it is not part of the size shown,
		// yet clearing must delete it too.
		File glide = file(cache + "/image_manager_disk_cache", "a1.0", 300 * 1024);
		SettingActivity settings = settings();
		File own = file(StoragePaths.getSDCardPath_Pic(), "b2", 10 * 1024);
		assertEquals("300K", tail(settings, "清除缓存"));
		AppStart.click(settings, "清除缓存");
		AppStart.waitForToast("缓存已清除");
		assertFalse(glide.exists());
		assertFalse(own.exists());
		// After clearing, the row is left empty rather than reset to a size.
		assertEquals("", tail(settings, "清除缓存"));
		settings.finish();
		// A Settings screen opened afresh measures again and finds nothing left, so it shows 0K.
		assertEquals("0K", tail(settings(), "清除缓存"));
	}

	@Test
	public void feedbackIsSentAndKept() {
		// M5
		SettingActivity settings = settings();
		AppStart.click(settings, "意见反馈");
		SuggestionsActivity feedback = AppStart.next(SuggestionsActivity.class);
		((TextView) feedback.findViewById(R.id.edit_txt)).setText("希望增加夜间模式");
		AppStart.click(feedback, "发送");
		AppStart.waitForText(feedback, "感谢您的反馈，我们会尽快处理");
		assertTrue(AppStart.texts(feedback).contains("希望增加夜间模式"));
		// The text sent is the first advice the store keeps.
		assertEquals("希望增加夜间模式", backend.store().advices.get(0).content);
	}

	@Test
	public void emptyFeedbackIsNotSentAndBlankFeedbackIsRefused() {
		SettingActivity settings = settings();
		AppStart.click(settings, "意见反馈");
		SuggestionsActivity feedback = AppStart.next(SuggestionsActivity.class);
		// The first tap, with nothing typed, sends nothing; text of only spaces gets the failure
		// message, and the store receives no advice from either tap.
		AppStart.click(feedback, "发送");
		((TextView) feedback.findViewById(R.id.edit_txt)).setText("   ");
		AppStart.click(feedback, "发送");
		AppStart.waitForText(feedback, "发送失败，请重试");
		assertTrue(backend.store().advices.isEmpty());
	}

	@Test
	public void aboutAndContactOpenThePageTheDialerAndMail() throws Exception {
		// M6
		SettingActivity settings = settings();
		AppStart.click(settings, "关于我们");
		WebViewActivity about = AppStart.next(WebViewActivity.class);
		// The page's url comes from the intent's "url" extra and is fetched straight from the
		// backend, so its text can be checked.
		String page = AppStart.fetch(about.getIntent().getStringExtra("url"));
		assertTrue(page, page.contains("KeZhan") && page.contains("版本 2.7.2"));
		about.finish();

		AppStart.click(settings, "联系客服");
		// Both contact choices come from one dialog that is opened again for each.
		AppStart.clickInDialog("拨打电话");
		Intent dial = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-800-0000", dial.getDataString());
		AppStart.click(settings, "联系客服");
		AppStart.clickInDialog("发送邮件");
		// The mail intent arrives wrapped in the started intent's EXTRA_INTENT, as a chooser wraps
		// its target.
		Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:service@course-app.example", mail.getDataString());
	}

	@Test
	public void theNewUserGuidePagesThroughToItsEnd() {
		// M7: only a debug build's Settings reaches the guide; its IntentUtils method opens it
		SettingActivity settings = settings();
		// Called directly rather than through a Settings row.
		IntentUtils.startNewUserGuideActivity(settings, 1);
		NewUserGuideActivity guide = AppStart.next(NewUserGuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// The pager holds three pages; the start button must be absent on pages 0 and 1, and the
		// loop checks this before moving on to pages 1 and 2.
		assertEquals(3, pager.getAdapter().getCount());
		for (int page = 1; page < 3; page++) {
			assertFalse(AppStart.texts(guide).contains("立即体验"));
			pager.setCurrentItem(page, false);
			AppStart.idle();
		}
		AppStart.click(guide, "立即体验");
		assertTrue(guide.isFinishing());
		// Tapping the start button on the last page finishes the guide with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
	}
}
