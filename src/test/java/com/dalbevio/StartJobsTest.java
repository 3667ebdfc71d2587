/*
 * Drives the app under Robolectric against BackendRule's Store, one start-up job per test. Each
 * test first sets the device state through helpers: location through system properties in at, a
 * logged-in user, a chosen city, a Wi-Fi name, or a release in the seed. It then launches through
 * AppStart and checks the screens, dialogs, toasts and Store that result. reset clears the
 * location after every test. Tests that lead the app to System.exit install NoExit and remove it
 * again in finally.
 */
package com.dalbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bridenia.activity.LoanApplyTransferNewActivity;

import com.baidu.location.LocationClient;
import com.dalbevio.testing.AppStart;
import com.dalbevio.testing.BackendRule;
import com.common.env.DevEnvironment;
import com.veldato.activity.CitySelectActivity;
import com.veldato.activity.CourseDetailsActivity;
import com.veldato.activity.IntentProxy;
import com.veldato.activity.QuestionDetailActivity;
import com.veldato.activity.SchoolDetailActivity;
import com.veldato.activity.WebViewActivity;
import com.veldato.activity.SearchActivity;
import com.veldato.activity.SettingActivity;
import com.veldato.activity.SysMsgActivity;
import com.veldato.activity.dialog.CourseRecDialog;
import com.veldato.controller.CityListController;
import com.veldato.controller.LocationController;
import com.veldato.controller.LoginController;
import com.veldato.msglist.MsgPage;
import com.veldato.pref.DevPrefs;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.time.Duration;
import java.util.zip.ZipInputStream;

import backend.Seed;
import backend.Store;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/**
 * Jobs S4-S10 from the app's start (KeZhanApp, SplashActivity) against the backend replacement:
 * being located and offered the city, a new version, the red dot on Me, the course suggested on a
 * school's Wi-Fi, leaving the app, a push and a dalbevio:// link, the testers' environment switch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartJobsTest {

	@ClassRule
	@Rule
	public static final BackendRule backend = new BackendRule();

	/**
	 * One timeout, shared with AppStart, for every wait in this class.
	 */
	private static final long WAIT = AppStart.WAIT;

	@After
	public void reset() {
		// The app takes its location from these properties (see at and the "no fix" case), so
		// clearing them keeps one test's position out of the next launch.
		System.clearProperty(LocationClient.LAT_PROPERTY);
		System.clearProperty(LocationClient.LNG_PROPERTY);
	}

	/** The device is at the centre of a city of the seed. */
	private static void at(double lat, double lng) {
		// String.valueOf drops trailing zeros: at(45.80, 126.53) stores "45.8", which is exactly
		// the value a later check waits for from getLa().
		System.setProperty(LocationClient.LAT_PROPERTY, String.valueOf(lat));
		System.setProperty(LocationClient.LNG_PROPERTY, String.valueOf(lng));
	}

	/**
	 * Linear search on the exact name; a name missing from the seed fails the test with that name
	 * as the message.
	 */
	private static Seed.City city(String name) {
		for (Seed.City c : backend.store().seed.cities) {
			if (c.name.equals(name)) {
				return c;
			}
		}
		throw new AssertionError(name);
	}

	private static String headerCity(Activity main) {
		// The city label belongs to the page AppStart.shown reports for main, not to main's own
		// layout, so it is looked up there.
		return ((TextView) AppStart.shown(main).findViewById(R.id.txt_loc)).getText().toString();
	}

	/** Scrolls the Home list until it shows the text. */
	private static void scrollHomeTo(Activity main, String text) {
		// Each poll scrolls the list 300 px further and then checks all of main's texts, so an
		// item far down is reached over several rounds.
		ListView list = ((MsgPage) AppStart.shown(main).findViewById(R.id.msgpage)).getListView();
		AppStart.waitUntil(WAIT, () -> {
			list.scrollListBy(300);
			return AppStart.texts(main).contains(text);
		});
	}

	@Test
	public void locatedInAnotherCityTheUserIsOfferedItAndHomeShowsIt() {
		// S4: the phone is in Shanghai on the first start
		Seed.City shanghai = city("上海");
		// Set before launch so that the app's first fix already carries Shanghai's coordinates
		// from the seed.
		at(shanghai.lat, shanghai.lng);
		Activity main = new AppStart().launch(WAIT);
		CitySelectActivity picker = AppStart.next(CitySelectActivity.class);
		AppStart.waitForText(picker, "定位城市");
		AppStart.click(picker, "上海");
		// The picker must report RESULT_OK before its result is passed back to main.
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		AppStart.returnResult(main, picker);
		// The header changes only after the answer for the new city arrives, so this waits instead
		// of reading it at once.
		AppStart.waitUntil(WAIT, () -> "上海".equals(headerCity(main)));
		scrollHomeTo(main, "考研政治英语全程班");
		// The picked city is also stored as the located city, not only shown in the header.
		assertEquals("上海", CityListController.getInstance().getLocalCityEntity().name);
	}

	@Test
	public void theRedDotOnMeShowsWhileMessagesAreUnread() {
		// S6: two unread system messages
		Store st = backend.store();
		Store.User me = st.addUser("13900000041", null, "小冯", null);
		Store.Message first = MessageSettingsJobsTest.message(st, me, Store.MSG_SYSTEM, "开课提醒", "开课提醒，详情见课程页", null);
		Store.Message second = MessageSettingsJobsTest.message(st, me, Store.MSG_SYSTEM, "报名成功", "报名成功，详情见课程页", null);
		// Logging in and choosing the city before launch lets the app start straight into main
		// without the picker.
		AppStart.logIn(st, me);
		AppStart.chooseCity(city("北京"));
		Activity main = new AppStart().launch(WAIT);
		View dot = main.findViewById(R.id.img_dot);
		// The dot depends on the unread count coming back from the server, so this waits for it.
		AppStart.waitUntil(WAIT, () -> dot.getVisibility() == View.VISIBLE);
		main.findViewById(R.id.rela_btn_forth).performClick();
		// Opening Me hides the dot at once, while the count on Me only fills in once its request
		// returns, hence the wait below.
		assertEquals(View.GONE, dot.getVisibility());
		TextView count = (TextView) AppStart.shown(main).findViewById(R.id.txt_rednum);
		AppStart.waitUntil(WAIT, () -> count.isShown() && "2".equals(count.getText().toString()));

		// both read in the message centre
		AppStart.shown(main).findViewById(R.id.myinfo_sysmsg).performClick();
		SysMsgActivity messages = AppStart.next(SysMsgActivity.class);
		MessageSettingsJobsTest.kept(first);
		MessageSettingsJobsTest.kept(second);
		AppStart.click(messages, "开课提醒");
		AppStart.click(messages, "报名成功");
		MessageSettingsJobsTest.notedRead(first);
		MessageSettingsJobsTest.notedRead(second);
		AppStart.click(messages, "返回");
		// Leaving the message centre is not enough on its own: this waits until the Store has
		// every message marked read.
		AppStart.waitUntil(WAIT, () -> st.messages.stream().allMatch(m -> m.read));
		// the next start shows no dot, nor a count on Me
		main = new AppStart().launch(WAIT);
		View dotNow = main.findViewById(R.id.img_dot);
		main.findViewById(R.id.rela_btn_forth).performClick();
		AppStart.waitForText(main, "小冯");
		// 50 idle rounds let any late unread-count answer land, so the GONE checks below are not
		// read too early.
		for (int i = 0; i < 50; i++) {
			AppStart.idle();
		}
		assertEquals(View.GONE, dotNow.getVisibility());
		assertFalse(AppStart.shown(main).findViewById(R.id.txt_rednum).isShown());
	}

	@Test
	public void outsideTheServedCitiesTheChosenCityStaysAndWithoutOneTheUserIsAskedWhy() {
		// the user chose Beijing; the phone is in Harbin, which no school of the seed serves
		at(45.80, 126.53);
		AppStart.chooseCity(city("北京"));
		Activity main = new AppStart().launch(WAIT);
		// Waiting for the latitude "45.8" proves the fix has arrived before the test checks that
		// nothing followed from it.
		AppStart.waitUntil(WAIT, () -> "45.8".equals(LocationController.getInstance().getLa()));
		for (int i = 0; i < 20; i++) {
			AppStart.idle();
		}
		// No activity is started: with a city already chosen, a position outside the served cities
		// opens no picker.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("北京", headerCity(main));

		// a first start there: the city picker says why
		CityListController.getInstance().updateCurCityItemEntity(null, false);
		new AppStart().launch(WAIT);
		AppStart.next(CitySelectActivity.class);
		AppStart.dialog("您所在的城市暂未开通服务，请选择其他城市");

		// and without a fix at all
		System.setProperty(LocationClient.LAT_PROPERTY, "no fix");
		new AppStart().launch(WAIT);
		AppStart.next(CitySelectActivity.class);
		AppStart.dialog("定位失败，请手动选择您所在的城市");
	}

	/** A release newer than the app's (versionCode 272 in the manifest), forced below forceBelow. */
	private static void release(int code, String name, int forceBelow) {
		// Changes the seed the backend serves in place, so the app's next version check sees the
		// new release.
		Seed.App app = backend.store().seed.app;
		app.version_code = code;
		app.version_name = name;
		// The app's version 272 is compared with forceBelow: release(280, "2.8.0", 275) forces the
		// update because 272 < 275, while forceBelow 200 leaves it optional.
		app.force_below = forceBelow;
	}

	/** The bytes at a URL, with the type the server gives them. */
	private static byte[] download(String url, String[] type) throws Exception {
		// type is a one-element array used as an out parameter, so the caller gets both the body
		// and the Content-Type.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		type[0] = c.getContentType();
		try (InputStream in = c.getInputStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void toldOfANewVersionTheUserDownloadsIt() throws Exception {
		// S5
		release(280, "2.8.0", 200);
		AppStart.chooseCity(city("北京"));
		Activity main = new AppStart().launch(WAIT);
		View dialog = AppStart.dialog("发现新版本 2.8.0").getWindow().getDecorView();

		AppStart.click(dialog, "立即更新");
		// Accepting the update starts an ACTION_VIEW on the APK's URL; the test then fetches that
		// URL itself.
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		String[] type = new String[1];
		// The APK is read as a zip: its first entry must be the manifest, and that manifest's text
		// must carry version code 280.
		ZipInputStream apk = new ZipInputStream(new java.io.ByteArrayInputStream(download(download.getDataString(), type)));
		assertEquals("application/vnd.android.package-archive", type[0]);
		assertEquals("AndroidManifest.xml", apk.getNextEntry().getName());
		assertTrue(new String(apk.readAllBytes(), StandardCharsets.UTF_8).contains("android:versionCode=\"280\""));
		// an optional update goes away on the user's word
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aForcedUpdateClosesTheAppWhenRefusedAndTheCurrentVersionIsTheLatest() {
		// 272 < 275, so the update is forced and the dialog offers leaving the app instead of a
		// dismissal.
		release(280, "2.8.0", 275);
		AppStart.chooseCity(city("北京"));
		Activity main = new AppStart().launch(WAIT);
		AppStart.clickInDialog("退出");
		assertTrue(main.isFinishing());

		// Settings' "检查更新" with the version the app has
		release(272, "2.7.2", 200);
		main = new AppStart().launch(WAIT);
		// The fourth tab button opens Me, whose settings icon leads on to SettingActivity.
		main.findViewById(R.id.rela_btn_forth).performClick();
		AppStart.idle();
		AppStart.shown(main).findViewById(R.id.myinfo_img_setting).performClick();
		SettingActivity settings = AppStart.next(SettingActivity.class);
		AppStart.click(settings, "检查更新");
		AppStart.waitForToast("已是最新版本");
	}

	@Test
	public void onASchoolsWifiItsCoursesAreSuggestedOnceLeadingToALoanOrToSearch() {
		// S7: a logged-in user on the Wi-Fi of 达内IT教育
		Store store = backend.store();
		AppStart.logIn(store, store.addUser("13900000021", null, "小吴", null));
		AppStart.chooseCity(city("北京"));
		// The SSID carries the double quotes that Android's WifiInfo.getSSID puts around a UTF-8
		// network name.
		AppStart.onWifi("\"Tarena-ZGC\"");
		Activity main = new AppStart().launch(WAIT);
		View dialog = AppStart.dialog("达内IT教育").getWindow().getDecorView();
		// A handle on the dialog object itself, so the test can still check whether it is showing
		// after the search screen has opened.
		android.app.Dialog suggestion = ShadowDialog.getLatestDialog();
		AppStart.waitForText(dialog, "Java全栈工程师（全日制）");
		AppStart.click(dialog, "申请分期");
		LoanApplyTransferNewActivity loan = AppStart.next(LoanApplyTransferNewActivity.class);
		// The suggested course's id reaches the loan screen as the string extra key_cid.
		assertEquals("3", loan.getIntent().getStringExtra("key_cid"));
		// Finishing the loan screen leaves the suggestion dialog still open, so its second button
		// can be clicked.
		loan.finish();

		AppStart.click(dialog, "猜错了？");
		AppStart.next(SearchActivity.class);
		assertFalse(suggestion.isShowing());

		// not suggested again
		new AppStart().launch(WAIT);
		for (int i = 0; i < 40; i++) {
			AppStart.idle();
		}
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CourseRecDialog).count());
	}

	/** Catches the app's System.exit (the JVM of the tests must live on) and records its status. */
	private static final class NoExit extends SecurityManager {
		/**
		 * volatile because checkExit may run on a thread other than the one polling status in
		 * waitUntil.
		 */
		volatile Integer status;

		@Override
		public void checkExit(int status) {
			this.status = status;
			// Throwing stops System.exit from ending the test JVM, after the status has been
			// recorded.
			throw new SecurityException("exit " + status);
		}

		/**
		 * Left empty so that every other permission check passes and installing this manager
		 * blocks nothing but exit.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}
	}

	/**
	 * Sends only a key-down event, then idles so the handler's toast, finish or exit can run.
	 */
	private static void key(Activity main, int code) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		AppStart.idle();
	}

	@Test
	@SuppressWarnings("removal")
	public void backTwiceLeavesTheApp() {
		// S8
		AppStart.chooseCity(city("北京"));
		Activity main = new AppStart().launch(WAIT);
		NoExit noExit = new NoExit();
		// Installed only after launch, so only an exit caused by the key presses is caught.
		System.setSecurityManager(noExit);
		try {
			key(main, KeyEvent.KEYCODE_BACK);
			assertEquals("再按一次退出应用", AppStart.toast());
			assertFalse(main.isFinishing());
			key(main, KeyEvent.KEYCODE_BACK);
			assertTrue(main.isFinishing());
			// The exit can come after finish, so the test waits for it; status 0 and a killed
			// process are both expected.
			AppStart.waitUntil(WAIT, () -> noExit.status != null);
			assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
			assertEquals(Integer.valueOf(0), noExit.status);
		} finally {
			System.setSecurityManager(null);
			ShadowProcess.clearKilledProcesses();
		}
	}

	@Test
	@SuppressWarnings("removal")
	public void backAfterTheIntervalOnlyWarnsAgainAndMenuAsksFirst() throws Exception {
		AppStart.chooseCity(city("北京"));
		Activity main = new AppStart().launch(WAIT);
		NoExit noExit = new NoExit();
		System.setSecurityManager(noExit);
		try {
			key(main, KeyEvent.KEYCODE_BACK);
			// Both the real clock and the main looper's clock are moved 1700 ms, so the second
			// press lands after the first's window whichever clock the app reads.
			Thread.sleep(1700);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
			key(main, KeyEvent.KEYCODE_BACK);
			assertFalse(main.isFinishing());

			// Menu asks first: cancelling keeps the app open, and confirming finishes it and
			// exits.
			key(main, KeyEvent.KEYCODE_MENU);
			AppStart.clickInDialog("取消");
			assertFalse(main.isFinishing());
			// (only a debug build's cancel shows the image cache, PicCacheDialog)
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			key(main, KeyEvent.KEYCODE_MENU);
			AppStart.clickInDialog("确定");
			assertTrue(main.isFinishing());
			AppStart.waitUntil(WAIT, () -> noExit.status != null);
		} finally {
			System.setSecurityManager(null);
			ShadowProcess.clearKilledProcesses();
		}
	}

	@Test
	public void aStaffUserSwitchesTheServerEnvironmentAndTheBackendStillAnswers() {
		// S10: a long press on "关于我们" for the first users (uid up to 1000020)
		Store st = backend.store();
		Store.User staff = st.addUser("13900000051", null, "小陈", null);
		AppStart.logIn(st, staff);
		AppStart.chooseCity(city("北京"));
		Activity main = new AppStart().launch(WAIT);
		main.findViewById(R.id.rela_btn_forth).performClick();
		AppStart.idle();
		AppStart.shown(main).findViewById(R.id.myinfo_img_setting).performClick();
		SettingActivity settings = AppStart.next(SettingActivity.class);
		try {
			AppStart.row(settings.getWindow().getDecorView(), "关于我们").performLongClick();
			View dialog = AppStart.dialog("当前环境：正式环境").getWindow().getDecorView();
			
			// The environment dialog shows the logged-in user's id from the Store.
			AppStart.waitForText(dialog, "用户ID：" + staff.id);
			AppStart.click(dialog, "开发环境");
			// Index 1 must be both the active environment and the value saved in DevPrefs.
			assertEquals(1, DevEnvironment.getInstance().getDevIndex());
			assertEquals(1, new DevPrefs().getDevIndex());
			// Switching the environment logs the user out.
			AppStart.waitUntil(WAIT, () -> !LoginController.getInstance().isLogin());
			// with kezhan.server set, the app still talks to the backend
			for (int slot = 0; slot < 3; slot++) {
				assertEquals(backend.url(), DevEnvironment.getInstance().getRefer(slot));
			}
			Activity again = new AppStart().launch(WAIT);
			AppStart.waitForText(again, "雅思备考：三个月从6分到7分的复习计划");
		} finally {
			// Puts the environment back at index 0 even when an assertion fails, since the choice
			// is kept in DevPrefs beyond this test.
			DevEnvironment.getInstance().changeDev(0);
		}
	}

	/** The platform's web view inside a screen. */
	private static android.webkit.WebView webView(View v) {
		// Depth-first search through child views; it returns the first WebView found, or null when
		// the tree has none.
		if (v instanceof android.webkit.WebView) {
			return (android.webkit.WebView) v;
		}
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			android.webkit.WebView w = webView(((android.view.ViewGroup) v).getChildAt(i));
			if (w != null) {
				return w;
			}
		}
		return null;
	}

	@Test
	public void aPushAndADalbevioLinkOpenThePagesTheyName() {
		// S9: a push opened from the notification bar, with a course, a question, a school and a web page
		AppStart.chooseCity(city("北京"));
		new AppStart().launch(WAIT);
		// The push payload is JSON whose link field names the page to open; pushOpened acts as
		// tapping the notification.
		AppStart.pushOpened("{\"link\":\"dalbevio://coursedetail?id=1\"}");
		CourseDetailsActivity course = AppStart.next(CourseDetailsActivity.class);
		AppStart.waitForText(course, "雅思7分冲刺班");
		course.finish();
		AppStart.pushOpened("{\"link\":\"dalbevio://qadetail?questionid=3\"}");
		QuestionDetailActivity question = AppStart.next(QuestionDetailActivity.class);
		AppStart.waitForText(question, "Java培训四个月能找到工作吗？");
		AppStart.waitForText(question, "能，但要自己多写项目，培训只是带你入门。");
		question.finish();
		AppStart.pushOpened("{\"link\":\"dalbevio://schooldetail?id=2\"}");
		SchoolDetailActivity school = AppStart.next(SchoolDetailActivity.class);
		AppStart.waitForText(school, "达内IT教育");
		AppStart.waitForText(school, "北京市海淀区中关村大街27号");
		school.finish();
		// A plain http link opens WebViewActivity; the test waits until the shadow web view
		// reports loading exactly this URL.
		String page = backend.url() + "/article/2.html";
		AppStart.pushOpened("{\"link\":\"" + page + "\"}");
		WebViewActivity web = AppStart.next(WebViewActivity.class);
		AppStart.waitUntil(WAIT, () -> page.equals(shadowOf(webView(web.getWindow().getDecorView())).getLastLoadedUrl()));
		web.finish();

		// a dalbevio:// link from another app (a browser, a message)
		IntentProxy proxy = AppStart.open(new Intent(Intent.ACTION_VIEW, Uri.parse("dalbevio://qadetail?questionid=1")), IntentProxy.class);
		// IntentProxy only forwards the link, so it is already finishing while the page it names
		// starts.
		assertTrue(proxy.isFinishing());
		QuestionDetailActivity linked = AppStart.next(QuestionDetailActivity.class);
		AppStart.waitForText(linked, "雅思口语总是5.5，怎么提高？");
		linked.finish();
		AppStart.open(new Intent(Intent.ACTION_VIEW, Uri.parse("dalbevio://schooldetail?id=4")), IntentProxy.class);
		SchoolDetailActivity linkedSchool = AppStart.next(SchoolDetailActivity.class);
		AppStart.waitForText(linkedSchool, "华文设计学院");
		AppStart.waitForText(linkedSchool, "UI设计师就业班");
	}

	@Test
	public void aLinkNamingNoPageStartsTheAppAndAPushWithoutALinkOpensNothing() {
		AppStart.chooseCity(city("北京"));
		new AppStart().launch(WAIT);
		AppStart.pushOpened("{\"title\":\"开课提醒\"}");
		for (int i = 0; i < 10; i++) {
			AppStart.idle();
		}
		// A push whose payload has no link field starts no activity at all.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		AppStart.open(new Intent(Intent.ACTION_VIEW, Uri.parse("dalbevio://unknownpage?id=1")), IntentProxy.class);
		// For a page name it does not know, IntentProxy falls back to starting the app at
		// SplashActivity.
		AppStart.next(com.veldato.activity.SplashActivity.class);
	}
}
