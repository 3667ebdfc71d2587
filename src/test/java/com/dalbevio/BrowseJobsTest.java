/*
 * Drives the browsing flows through the real app screens under Robolectric, against the backend
 * store seeded with Beijing's courses, schools, questions and articles. Each test adds its own
 * data to the store, starts the app through launch, and walks the screens with AppStart: clicks by
 * visible text, scrolling list rows into view, and waits until text or order shows. Outgoing
 * intents are read from Robolectric's queue of started activities, which is what shows which
 * screen or other app the code opened. Shares are checked by installing fake WeChat, QQ and Weibo
 * packages and reading the request each intent carries. The error tests switch the server off,
 * remove data or clear sessions mid-flow and check what the screen shows.
 */
package com.dalbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevio.testing.AppStart;
import com.dalbevio.testing.BackendRule;
import com.veldato.activity.CitySelectActivity;
import com.veldato.activity.CourseDetailsActivity;
import com.veldato.activity.CourseListActivity;
import com.veldato.activity.LoginActivity;
import com.veldato.activity.MyFavActivity;
import com.veldato.activity.NewsInfoTabActivity;
import com.veldato.activity.QuestionDetailActivity;
import com.veldato.activity.SchoolDetailActivity;
import com.veldato.activity.SearchActivity;
import com.veldato.activity.SearchCityActivity;
import com.veldato.activity.SelectCourseActivity;
import com.veldato.activity.WebViewActivity;
import com.veldato.component.CourseDetailCommentView;
import com.veldato.component.ExtendEditText;
import com.veldato.controller.CityListController;
import com.veldato.msglist.MsgPage;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import backend.Seed;
import backend.Store;

import java.util.List;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Jobs B1-B11 from the app's start (KeZhanApp, SplashActivity) against the backend replacement,
 * then the error paths they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrowseJobsTest {

	/**
	 * One static instance is both class rule and test rule, so it wraps the class run and each
	 * test; tests reach the store and fake server through it.
	 */
	@ClassRule
	@Rule
	public static final BackendRule backend = new BackendRule();

	private static final long WAIT = AppStart.WAIT;

	/** The app started by a user who chose Beijing before (as the app keeps the choice), where the user is. */
	private static Activity launch() {
		// City "1" is chosen before launch, so Home comes up on it without asking.
		AppStart.chooseCity(backend.store().city("1"));
		return new AppStart().launch(WAIT);
	}

	/** Steps until the screen shows first above second. */
	private static void waitForOrder(Activity screen, String first, String second) {
		// Compares the first place each text appears in the screen's texts: with first at index 0
		// and second at index 4, 0 < 4 holds; if either is missing the wait goes on.
		AppStart.waitUntil(WAIT, () -> {
			List<String> t = AppStart.texts(screen);
			return t.contains(first) && t.contains(second) && t.indexOf(first) < t.indexOf(second);
		});
	}

	/** A course of school 1 (Beijing) in category 101, followed by no one. */
	private static void addCourse(long id, String name, int tuition) {
		Seed.Course c = new Seed.Course();
		c.id = id;
		c.sid = 1;
		c.cate2 = 101;
		c.name = name;
		// Tuition and the original tuition get the same value.
		c.tuition = c.o_tuition = tuition;
		c.score = "4.0";
		// Adding to seed.courses changes what the backend serves from then on, so a list shows
		// these only after it loads again.
		backend.store().seed.courses.add(c);
	}

	/** B1: Home's category cell lists its courses, most followed first; sort, filter, all categories and their next page. */
	@Test
	public void coursesOfACategorySortedAndFiltered() {
		Activity main = launch();
		AppStart.click(main, "英语");
		CourseListActivity list = AppStart.next(CourseListActivity.class);
		// The default order puts the most followed course first.
		waitForOrder(list, "雅思7分冲刺班", "成人英语口语提升");

		AppStart.click(list, "默认排序");
		AppStart.click(AppStart.popup(), "价格从低到高");
		// Price ascending puts the cheaper course first, reversing the default order.
		waitForOrder(list, "成人英语口语提升", "雅思7分冲刺班");

		AppStart.click(list, "筛选");
		AppStart.click(AppStart.popup(), "价格最低");
		AppStart.click(AppStart.popup(), "3200元以下");
		AppStart.click(AppStart.popup(), "确定");
		// The filter's price cap drops the dearer course; the test waits for it to go, since the
		// list reloads asynchronously.
		AppStart.waitUntil(WAIT, () -> !AppStart.texts(list).contains("雅思7分冲刺班"));
		assertTrue(AppStart.texts(list).contains("成人英语口语提升"));

		// three new courses make Beijing's list longer than a page: they come on the second
		addCourse(901, "英语语法精讲", 900);
		addCourse(902, "英语写作入门", 800);
		addCourse(903, "英语听力速成", 700);
		AppStart.click(list, "全部分类");
		AppStart.click(AppStart.popup(), "全部");
		// The first page is in once Home's first course shows, before scrolling starts.
		AppStart.waitForText(list, "小学数学思维培优");
		ListView rows = ((MsgPage) list.findViewById(R.id.msgpage)).getListView();
		// Selecting the last row each round makes the list ask for its next page, until a course
		// from the second page appears.
		AppStart.waitUntil(WAIT, () -> {
			rows.setSelection(rows.getCount() - 1);
			return AppStart.texts(list).contains("英语听力速成");
		});
		// The adapter count less headers, footers and one more row comes to 18 courses over both
		// pages.
		assertEquals(18, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() - 1);
	}

	/** B2: Home's "更多分类" lists the city's categories (none without courses there); a pick lists its courses. */
	@Test
	public void allCategoriesOpenACategorysCourses() {
		Activity main = launch();
		AppStart.click(main, "更多分类");
		SelectCourseActivity cats = AppStart.next(SelectCourseActivity.class);
		AppStart.waitForText(cats, "人力资源");
		assertFalse(AppStart.texts(cats).contains("日语"));
		AppStart.click(cats, "人力资源");
		CourseListActivity list = AppStart.next(CourseListActivity.class);
		AppStart.waitForText(list, "人力资源管理师三级");
		assertFalse(AppStart.texts(list).contains("初级会计职称全程班"));
	}

	/** Types into a search box as a user does, letter by letter. */
	private static void type(EditText box, String text) {
		// Clearing first, then setting each longer prefix with an idle after each, fires the
		// watchers once per keystroke: "雅思" goes in as "雅" then "雅思".
		box.setText("");
		for (int i = 1; i <= text.length(); i++) {
			box.setText(text.substring(0, i));
			AppStart.idle();
		}
	}

	/** B3: Home's search box: hot words, suggestions while typing, history; an empty keyword searches nothing. */
	@Test
	public void searchCoursesByKeywordWithHotWordsHistoryAndSuggestions() {
		// A search count of 3 puts Python among the hot words the search screen offers.
		backend.store().searches.put("Python", 3);
		Activity main = launch();
		AppStart.shown(main).findViewById(R.id.edit_find).performClick();
		SearchActivity search = AppStart.next(SearchActivity.class);
		AppStart.waitForText(search, "Python");
		assertTrue(AppStart.texts(search).contains("英语"));

		EditText box = ((ExtendEditText) search.findViewById(R.id.edit_find)).getEditTxt();
		// Pressing search on an empty box must start nothing, as the next check shows.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppStart.idle();
		assertNull(shadowOf(search.getApplication()).getNextStartedActivity());

		// Typing the keyword brings up suggestions; one course name among them is tapped.
		type(box, "雅思");
		AppStart.click(search, "雅思7分冲刺班");
		CourseListActivity list = AppStart.next(CourseListActivity.class);
		AppStart.waitForText(list, "新航道英语");
		assertFalse(AppStart.texts(list).contains("成人英语口语提升"));
		// The tapped suggestion counts as one search of that exact name.
		assertEquals(Integer.valueOf(1), backend.store().searches.get("雅思7分冲刺班"));
		list.finish();
		search.finish();

		// the next search offers the word searched
		AppStart.shown(main).findViewById(R.id.edit_find).performClick();
		search = AppStart.next(SearchActivity.class);
		// search is reassigned above, so the lambda needs this effectively final copy.
		SearchActivity again = search;
		AppStart.waitUntil(WAIT, () -> {
			List<String> t = AppStart.texts(again);
			// lastIndexOf makes sure the word is listed below the 搜索历史 header and not only among
			// the hot words above it.
			return t.contains("搜索历史") && t.lastIndexOf("雅思7分冲刺班") > t.indexOf("搜索历史");
		});
		AppStart.click(search, "Python");
		AppStart.waitForText(AppStart.next(CourseListActivity.class), "Python数据分析周末班");
	}

	/** A comment on a course, hours ago, by a new user. */
	private static Store.Comment comment(long courseId, String user, String text, int hoursAgo) {
		Store.Comment c = new Store.Comment();
		c.id = backend.store().newId();
		// Each comment gets a fresh user with no phone, e-mail or password.
		c.uid = backend.store().addUser(null, null, user, null).id;
		c.otype = Store.OTYPE_COURSE;
		c.oid = courseId;
		c.score = 5;
		c.content = text;
		// The long literal keeps the product in long arithmetic: 3 hours gives 3 × 3,600,000 =
		// 10,800,000 ms before now.
		c.time = System.currentTimeMillis() - hoursAgo * 3600_000L;
		backend.store().comments.add(c);
		return c;
	}

	/** Opens Home's course row of that name (scrolling down to it) and returns its detail. */
	private static CourseDetailsActivity openHomeCourse(Activity main, String name) {
		// The row may lie below the visible part of Home, so it is scrolled into view before the
		// click looks for it.
		AppStart.scrollTo(main, ((MsgPage) AppStart.shown(main).findViewById(R.id.msgpage)).getListView(), name);
		AppStart.click(main, name);
		return AppStart.next(CourseDetailsActivity.class);
	}

	/** The screen the app asked to start last, once it has asked. */
	private static Intent started() {
		Intent[] sent = new Intent[1];
		// The one-slot array holds the intent because a lambda cannot assign a local;
		// Robolectric's getNextStartedActivity takes the intent off its queue, so each call
		// returns a newer one.
		AppStart.waitUntil(WAIT, () -> (sent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return sent[0];
	}

	/** The address a web screen loaded. */
	private static String loaded(WebViewActivity page) {
		// The web screen uses the X5 WebView wrapper; getView reaches the platform WebView inside,
		// whose Robolectric shadow records the last URL loaded.
		return shadowOf((WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.webview)).getView()).getLastLoadedUrl();
	}

	/** B4: a course's detail (school, price, can-loan, newest comments) and its H5 introduction. */
	@Test
	public void courseDetailWithItsIntroduction() throws Exception {
		// Three comments 3, 2 and 1 hours old; the detail shows the newest two and not the oldest.
		comment(11, "小林", "老师讲得很清楚", 3);
		comment(11, "小王", "孩子很喜欢", 2);
		comment(11, "小陈", "作业有点多", 1);
		Activity main = launch();
		CourseDetailsActivity detail = openHomeCourse(main, "小学数学思维培优");
		AppStart.waitForText(detail, "学费：¥4200");
		List<String> shown = AppStart.texts(detail);
		assertTrue(shown.contains("学而思培优"));
		// The loan button is disabled on this course's detail.
		assertFalse(detail.findViewById(R.id.btn_jk).isEnabled());
		ListView rows = ((MsgPage) detail.findViewById(R.id.msgpage)).getListView();
		AppStart.scrollTo(detail, rows, "孩子很喜欢");
		AppStart.scrollTo(detail, rows, "作业有点多");
		assertFalse(AppStart.texts(detail).contains("老师讲得很清楚"));

		// Back to the top so 课程介绍 is on screen for the click.
		rows.setSelection(0);
		AppStart.click(detail, "课程介绍");
		String url = loaded(AppStart.next(WebViewActivity.class));
		// The introduction is loaded by course id from the backend address.
		assertEquals(backend.url() + "/app/apiv20/getdesp?cid=11", url);
		assertTrue(AppStart.fetch(url).contains("小学数学思维培优"));
	}

	/** B5: following a course asks a guest to log in; it shows on the detail and in Me's favourites, and unfollowing undoes it. */
	@Test
	public void followAndUnfollowACourse() {
		Store store = backend.store();
		Store.User u = store.addUser("13900000015", null, "小吴", null);
		Activity main = launch();
		CourseDetailsActivity detail = openHomeCourse(main, "小学数学思维培优");
		AppStart.click(detail, "关注");
		// A guest's tap leads to the log-in screen and follows nothing.
		AppStart.next(LoginActivity.class);

		// The session is set while the detail stays open, so the next tap goes through as a
		// logged-in user.
		AppStart.logIn(store, u);
		AppStart.click(detail, "关注");
		AppStart.waitForToast("关注成功");
		assertTrue(AppStart.texts(detail).contains("已关注"));
		assertTrue(AppStart.texts(detail).contains("189人关注"));
		assertTrue(store.isFavourite(u, Store.OTYPE_COURSE, 11));

		// The fourth tab is Me, where 我的收藏 lists the user's favourites.
		main.findViewById(R.id.rela_btn_forth).performClick();
		AppStart.click(main, "我的收藏");
		MyFavActivity favourites = AppStart.next(MyFavActivity.class);
		AppStart.waitForText(favourites, "小学数学思维培优");
		favourites.finish();

		AppStart.click(detail, "已关注");
		AppStart.waitForToast("已取消关注");
		// The button reads 关注 again after the unfollow.
		assertTrue(AppStart.texts(detail).contains("关注"));
		assertFalse(store.isFavourite(u, Store.OTYPE_COURSE, 11));
	}

	/** The school of a course's detail, opened from it. */
	private static SchoolDetailActivity openSchool(CourseDetailsActivity course, String school) {
		// The click looks only inside the course item view, so it hits the school name there and
		// not an equal text elsewhere.
		AppStart.click(course.findViewById(R.id.listview_course_item), school);
		return AppStart.next(SchoolDetailActivity.class);
	}

	/** B5: a school followed from its page shows so there and on the schools' tab of Me's favourites; unfollowing undoes it. */
	@Test
	public void followAndUnfollowASchool() {
		Store store = backend.store();
		Store.User u = store.addUser("13900000018", null, "小吴", null);
		AppStart.logIn(store, u);
		Activity main = launch();
		SchoolDetailActivity school = openSchool(openHomeCourse(main, "小学数学思维培优"), "学而思培优");
		// The count goes from 305 to 306 on follow, and back to 305 on unfollow.
		AppStart.waitForText(school, "关注 305");
		AppStart.click(school, "关注");
		AppStart.waitForToast("关注成功");
		assertTrue(AppStart.texts(school).containsAll(List.of("已关注", "关注 306")));
		assertTrue(store.isFavourite(u, Store.OTYPE_SCHOOL, 5));

		main.findViewById(R.id.rela_btn_forth).performClick();
		AppStart.click(main, "我的收藏");
		MyFavActivity favourites = AppStart.next(MyFavActivity.class);
		// The courses tab comes up first and is empty, since this user followed only a school.
		AppStart.waitForText(favourites, "还没有关注的课程");
		AppStart.click(favourites, "机构");
		AppStart.waitForText(favourites, "学而思培优");
		favourites.finish();

		AppStart.click(school, "已关注");
		AppStart.waitForToast("已取消关注");
		assertTrue(AppStart.texts(school).containsAll(List.of("关注", "关注 305")));
		assertFalse(store.isFavourite(u, Store.OTYPE_SCHOOL, 5));
	}

	/** The row of the course detail that shows the comment, once scrolled into view. */
	private static View commentRow(CourseDetailsActivity detail, String content) {
		ListView rows = ((MsgPage) detail.findViewById(R.id.msgpage)).getListView();
		AppStart.scrollTo(detail, rows, content);
		View v = AppStart.find(rows, content);
		// The text view found is climbed parent by parent until the comment row that holds it.
		while (!(v instanceof CourseDetailCommentView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** B6: a comment voted up, then down instead: each user's vote counts once. */
	@Test
	public void voteACommentUpOrDown() {
		Store store = backend.store();
		Store.Comment c = comment(11, "小林", "老师讲得很清楚", 1);
		// Another user's up vote makes the starting count 1.
		store.setVote(store.addUser(null, null, "小赵", null).id, c.id, Store.VOTE_UP);
		Store.User u = store.addUser("13900000016", null, "小吴", null);
		AppStart.logIn(store, u);
		Activity main = launch();
		View row = commentRow(openHomeCourse(main, "小学数学思维培优"), "老师讲得很清楚");
		assertEquals("1", text(row, R.id.text_up_num));

		row.findViewById(R.id.layout_course_up).performClick();
		AppStart.waitForToast("点赞成功");
		// The user's up vote brings it to 2, both on screen and in the store.
		assertEquals("2", text(row, R.id.text_up_num));
		assertEquals(2, store.voteCount(c.id, Store.VOTE_UP));

		row.findViewById(R.id.layout_course_down).performClick();
		AppStart.waitForToast("踩成功");
		// Voting down replaces this user's up vote instead of adding to it: up falls back to 1 and
		// down becomes 1.
		assertEquals("1", text(row, R.id.text_up_num));
		assertEquals("1", text(row, R.id.text_down_num));
		assertEquals(Store.VOTE_DOWN, store.voteOf(u.id, c.id));
		assertEquals(1, store.voteCount(c.id, Store.VOTE_UP));
	}

	/**
	 * Shows another app as installed, as the system would: its package with a uid, signature and
	 * metadata, and the share screen it offers (null: none).
	 */
	private static void install(String pkg, Signature signature, Bundle meta, String shareScreen) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		// The uid is 10,000 plus the absolute value of hashCode % 1000, always 10,000 to 10,999: a
		// hash of -1234 gives -234, then 234, so uid 10234.
		info.applicationInfo.uid = 10_000 + Math.abs(pkg.hashCode() % 1000);
		info.applicationInfo.metaData = meta;
		// A null signature leaves the package with no signatures at all.
		info.signatures = signature == null ? null : new Signature[] { signature };
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.installPackage(info);
		if (shareScreen != null) {
			ComponentName screen = new ComponentName(pkg, shareScreen);
			// The fake app gets a screen that accepts ACTION_SEND for images, so a share intent
			// can resolve to it.
			pm.addActivityIfNotPresent(screen);
			IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
			send.addCategory(Intent.CATEGORY_DEFAULT);
			try {
				send.addDataType("image/*");
			} catch (IntentFilter.MalformedMimeTypeException e) {
				// The MIME type is a constant, so the checked exception is only rethrown
				// unchecked.
				throw new IllegalStateException(e);
			}
			pm.addIntentFilterForActivity(screen, send);
		}
	}

	/** WeChat as installed: its package, signed with WeChat's certificate, of an OpenSDK version that shares to Moments. */
	private static void installWeChat() throws Exception {
		// The signature the OpenSDK checks for is read from the SDK by reflection, so the fake
		// package carries the same one.
		java.lang.reflect.Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
		cert.setAccessible(true);
		Bundle meta = new Bundle();
		meta.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x27000D00);
		// The version goes into metadata, where the SDK reads it to decide what the installed
		// WeChat supports.
		install("com.tencent.mm", new Signature((String) cert.get(null)), meta, null);
	}

	/** Taps the share sheet's channel and returns the intent it sends to the other app. */
	private static Intent shareTo(Activity screen, String channel) {
		AppStart.click(screen, "分享");
		// The channel is looked up only inside the share dialog, so Home's or the detail's own
		// texts are not matched.
		AppStart.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), channel);
		return started();
	}

	/** The WeChat request of an intent, as WeChat reads it. */
	private static SendMessageToWX.Req weChatRequest(Intent sent) {
		assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
		// WeChat reads the sender's package from this extra, so it must be this app's package.
		assertEquals(RuntimeEnvironment.getApplication().getPackageName(), sent.getStringExtra("_mmessage_appPackage"));
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.fromBundle(sent.getExtras());
		return req;
	}

	/** A value of a QQ share link (mqqapi://share/...), decoded. */
	private static String qqParam(Intent sent, String name) {
		// QQ share links carry Base64-encoded values in their query; this decodes one with the
		// default charset.
		return new String(Base64.decode(sent.getData().getQueryParameter(name), Base64.DEFAULT));
	}

	/** B7: a course shared to WeChat, Moments (OpenSDK requests), QQ, QZone (QQ's share links) and Weibo (its share screen). */
	@Test
	public void shareACourse() throws Exception {
		installWeChat();
		install("com.tencent.mobileqq", null, null, null);
		install("com.sina.weibo", null, null, "com.sina.weibo.composerinde.ComposerDispatchActivity");
		Activity main = launch();
		CourseDetailsActivity detail = openHomeCourse(main, "小学数学思维培优");
		AppStart.waitForText(detail, "学费：¥4200");
		// The share link for course 11, the same one every channel below sends.
		String link = "http://m.course-app.example/course/detail-11.html";

		SendMessageToWX.Req friend = weChatRequest(shareTo(detail, "微信好友"));
		assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);
		assertEquals("小学数学思维培优", friend.message.title);
		assertEquals(link, ((WXWebpageObject) friend.message.mediaObject).webpageUrl);
		// The share carries a thumbnail image.
		assertTrue(friend.message.thumbData.length > 0);

		SendMessageToWX.Req moments = weChatRequest(shareTo(detail, "朋友圈"));
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
		assertEquals(link, ((WXWebpageObject) moments.message.mediaObject).webpageUrl);

		Intent qq = shareTo(detail, "QQ好友");
		assertEquals("com.tencent.mobileqq", qq.getPackage());
		assertTrue(qq.getDataString().startsWith("mqqapi://share/to_fri?"));
		assertEquals(link, qqParam(qq, "url"));
		assertEquals("小学数学思维培优", qqParam(qq, "title"));
		// Dismissing the sheet keeps the next shareTo's latest-dialog lookup on a freshly opened
		// sheet.
		ShadowDialog.getLatestDialog().dismiss();

		Intent qzone = shareTo(detail, "QQ空间");
		assertTrue(qzone.getDataString().startsWith("mqqapi://share/to_qzone?"));
		assertEquals(link, qqParam(qzone, "url"));
		ShadowDialog.getLatestDialog().dismiss();

		Intent weibo = shareTo(detail, "新浪微博");
		assertEquals(Intent.ACTION_SEND, weibo.getAction());
		assertEquals("com.sina.weibo", weibo.getComponent().getPackageName());
		// Weibo gets plain text that ends with the link.
		assertTrue(weibo.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
	}

	/**
	 * B7: a school shared from its page to Weibo, its title as the text; a question shared from
	 * its page to WeChat, with its title.
	 */
	@Test
	public void shareASchoolAndAQuestion() throws Exception {
		installWeChat();
		install("com.sina.weibo", null, null, "com.sina.weibo.composerinde.ComposerDispatchActivity");
		Activity main = launch();
		CourseDetailsActivity course = openHomeCourse(main, "小学数学思维培优");
		SchoolDetailActivity school = openSchool(course, "学而思培优");
		AppStart.waitForText(school, "初中物理同步提高");
		Intent weibo = shareTo(school, "新浪微博");
		// The school's text wraps its name in brackets, followed by the school's link.
		assertEquals("【学而思培优】在云学坊开课啦http://m.course-app.example/baseschool/detail-5.html", weibo.getStringExtra(Intent.EXTRA_TEXT));
		school.finish();
		course.finish();

		// The second tab holds the questions and the Find feed.
		main.findViewById(R.id.rela_btn_second).performClick();
		AppStart.click(main, "Java培训四个月能找到工作吗？");
		QuestionDetailActivity question = AppStart.next(QuestionDetailActivity.class);
		AppStart.waitForText(question, "能，但要自己多写项目，培训只是带你入门。");
		SendMessageToWX.Req req = weChatRequest(shareTo(question, "微信好友"));
		assertEquals("Java培训四个月能找到工作吗？", req.message.title);
		assertEquals("http://m.course-app.example/question/detail-3.html", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
	}

	/** B8: the Find tab's hot questions, newest articles and search banner, each opening what it names. */
	@Test
	public void theFindFeedOpensWhatItNames() {
		Store store = backend.store();
		Store.Question q = new Store.Question();
		q.id = store.newId();
		q.uid = store.addUser(null, null, "小郑", null).id;
		q.cateid = 101;
		q.title = "雅思口语怎么练？";
		q.content = "口语一直5.5分";
		q.time = System.currentTimeMillis();
		// read more than any question of the seed: the feed's hottest, at its top
		q.views = 1000;
		store.questions.add(q);
		// A search count of 4 puts 雅思 in the feed's search banner.
		store.searches.put("雅思", 4);
		Activity main = launch();
		main.findViewById(R.id.rela_btn_second).performClick();

		AppStart.click(main, "雅思口语怎么练？");
		Intent question = started();
		assertEquals(QuestionDetailActivity.class.getName(), question.getComponent().getClassName());
		// The question id is passed as a string extra.
		assertEquals(String.valueOf(q.id), question.getStringExtra("question_id"));

		// the newest articles come after the hot questions, further down the feed
		ListView feed = ((MsgPage) AppStart.shown(main).findViewById(R.id.msgpage)).getListView();
		AppStart.scrollTo(main, feed, "零基础转行前端，要学多久？");
		AppStart.click(main, "零基础转行前端，要学多久？");
		assertEquals(backend.url() + "/article/2.html", loaded(AppStart.next(WebViewActivity.class)));

		// The banner sits further down the feed than the articles.
		AppStart.scrollTo(main, feed, "雅思");
		AppStart.click(main, "雅思");
		Intent search = started();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		// The search screen gets type 2 with the keyword; 1 is only the fallback if the extra is
		// missing.
		assertEquals(2, search.getIntExtra("key_type", 1));
		assertEquals("雅思", search.getStringExtra("key_public"));
	}

	/** B9: "更多" beside Home's 教育资讯 lists the articles, newest first; one opens in the web screen, which shares it. */
	@Test
	public void newsArticlesOpenAndShare() throws Exception {
		installWeChat();
		Activity main = launch();
		AppStart.waitForText(main, "雅思备考：三个月从6分到7分的复习计划");
		// Each Home section has its own more button under the same id, so the lookup starts in the
		// news section.
		AppStart.shown(main).findViewById(R.id.home_newsinfo).findViewById(R.id.home_section_more).performClick();
		NewsInfoTabActivity news = AppStart.next(NewsInfoTabActivity.class);
		waitForOrder(news, "雅思备考：三个月从6分到7分的复习计划", "零基础转行前端，要学多久？");

		AppStart.scrollTo(news, ((MsgPage) news.findViewById(R.id.msgpage)).getListView(), "2017年初级会计职称报名时间汇总");
		AppStart.click(news, "2017年初级会计职称报名时间汇总");
		WebViewActivity page = AppStart.next(WebViewActivity.class);
		assertEquals(backend.url() + "/article/3.html", loaded(page));
		SendMessageToWX.Req req = weChatRequest(shareTo(page, "微信好友"));
		assertEquals("2017年初级会计职称报名时间汇总", req.message.title);
		assertEquals(backend.url() + "/article/3.html", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
	}

	/** B10: Home's city opens the city list (located, hot, A-Z); a city found by its pinyin becomes the current one and Home shows its courses. */
	@Test
	public void pickACityFromTheListOrBySearch() {
		Activity main = launch();
		AppStart.waitForText(main, "雅思备考：三个月从6分到7分的复习计划");
		Activity home = AppStart.shown(main);
		home.findViewById(R.id.rela_left).performClick();
		CitySelectActivity cities = AppStart.next(CitySelectActivity.class);
		AppStart.waitForText(cities, "深圳");
		assertTrue(AppStart.texts(cities).contains("定位城市"));
		ListView list = ((MsgPage) cities.findViewById(R.id.msgpage)).getListView();
		// Scrolling to a city far down the A-Z list shows the list is complete; the list then
		// returns to the top so the header is in view.
		AppStart.scrollTo(cities, list, "成都");
		list.setSelection(0);
		AppStart.idle();
		cities.findViewById(R.id.linear_header).performClick();
		SearchCityActivity search = AppStart.next(SearchCityActivity.class);
		// each letter matches a later letter of the pinyin: "hh" finds shanghai, not guangzhou
		type(((ExtendEditText) search.findViewById(R.id.edit_find)).getEditTxt(), "hh");
		// With "hh" both 上海 and 深圳 match and 广州 does not, under the rule in the comment above.
		AppStart.waitUntilShown(search, shown -> shown.contains("上海") && shown.contains("深圳") && !shown.contains("广州"));
		// The full prefix narrows the list so the tap lands on 上海.
		type(((ExtendEditText) search.findViewById(R.id.edit_find)).getEditTxt(), "shang");
		AppStart.click(search, "上海");
		// Results go back one screen at a time: the search screen to the city list, then the city
		// list to Home.
		AppStart.returnResult(cities, search);
		AppStart.waitUntil(WAIT, cities::isFinishing);
		AppStart.returnResult(home, cities);
		// Shanghai is area "2", now the app's current city.
		assertEquals("2", CityListController.getInstance().getCurCityEntity().areaid);
		AppStart.waitForText(main, "上海");
		AppStart.scrollTo(main, ((MsgPage) home.findViewById(R.id.msgpage)).getListView(), "考研政治英语全程班");
	}

	/** B11: a web page in the app hands its tel: link to the system and opens an http link itself. */
	@Test
	public void aWebPageHandsItsPhoneLinkToTheSystem() throws Exception {
		Activity main = launch();
		CourseDetailsActivity detail = openHomeCourse(main, "小学数学思维培优");
		AppStart.click(detail, "课程介绍");
		WebViewActivity page = AppStart.next(WebViewActivity.class);
		WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.webview)).getView();
		// The first tel: href in the page's HTML is the link the test taps.
		java.util.regex.Matcher tel = java.util.regex.Pattern.compile("href=\"(tel:[^\"]+)\"").matcher(AppStart.fetch(loaded(page)));
		assertTrue(tel.find());

		// a tap on the link, as the web view reports it
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, tel.group(1)));
		Intent call = started();
		assertEquals(Intent.ACTION_VIEW, call.getAction());
		assertEquals("tel:010-62001005", call.getDataString());

		String article = backend.url() + "/article/1.html";
		// An http link stays inside the web view and starts no activity.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, article);
		assertEquals(article, loaded(page));
		assertNull(shadowOf(page.getApplication()).getNextStartedActivity());
	}

	// ---------------------------------------------------------------- the error paths the jobs rest on

	/** Whether the screen shows its error view (BlankEmptyView) now. */
	private static boolean showsError(Activity screen) {
		View v = screen.findViewById(R.id.blank_error_layout);
		// isShown holds only if the view and all its ancestors are visible, so an error view that
		// is present but hidden counts as no error.
		return v != null && v.isShown();
	}

	/** A search that finds nothing says so and offers the city's most followed courses instead. */
	@Test
	public void aSearchThatFindsNothingOffersTheMostFollowedCourses() {
		Activity main = launch();
		AppStart.shown(main).findViewById(R.id.edit_find).performClick();
		SearchActivity search = AppStart.next(SearchActivity.class);
		EditText box = ((ExtendEditText) search.findViewById(R.id.edit_find)).getEditTxt();
		type(box, "围棋");
		// Searching a word no course matches still opens the course list, which shows the empty
		// notice and recommendations.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		CourseListActivity list = AppStart.next(CourseListActivity.class);
		AppStart.waitForText(list, "暂无相关课程");
		waitForOrder(list, "为你推荐", "小学数学思维培优");
	}

	/** Lists show their error while the server does not answer, and their data after retry. */
	@Test
	public void listsShowAnErrorWhileTheServerIsDownAndTheirDataAfterRetry() {
		Activity main = launch();
		AppStart.waitForText(main, "雅思备考：三个月从6分到7分的复习计划");
		// The server goes down after Home has loaded and before the list opens, so only the list's
		// first load fails.
		backend.server().setDown(true);
		AppStart.click(main, "英语");
		CourseListActivity list = AppStart.next(CourseListActivity.class);
		AppStart.waitUntil(WAIT, () -> showsError(list));
		backend.server().setDown(false);
		// Retry loads again with the server back, replacing the error view with the data.
		list.findViewById(R.id.blank_retry_btn).performClick();
		AppStart.waitForText(list, "雅思7分冲刺班");
		list.finish();

		backend.server().setDown(true);
		AppStart.shown(main).findViewById(R.id.home_newsinfo).findViewById(R.id.home_section_more).performClick();
		NewsInfoTabActivity news = AppStart.next(NewsInfoTabActivity.class);
		AppStart.waitUntil(WAIT, () -> showsError(news));
		backend.server().setDown(false);
		news.findViewById(R.id.blank_retry_btn).performClick();
		AppStart.waitForText(news, "考研分期付学费，靠谱吗？");
	}

	/** A course that left the server since the list showed it: its detail says so. */
	@Test
	public void aCourseNoLongerOfferedSaysSo() {
		Activity main = launch();
		AppStart.scrollTo(main, ((MsgPage) AppStart.shown(main).findViewById(R.id.msgpage)).getListView(), "小学数学思维培优");
		// The course is removed after Home has shown it, so the tap asks for a course the server
		// no longer has.
		backend.store().seed.courses.removeIf(c -> c.id == 11);
		AppStart.click(main, "小学数学思维培优");
		CourseDetailsActivity detail = AppStart.next(CourseDetailsActivity.class);
		AppStart.waitForText(detail, "课程不存在");
	}

	/**
	 * A follow the server refuses (the session ended) and a vote it refuses (the user voted from
	 * elsewhere) are undone on screen; a guest's vote asks to log in.
	 */
	@Test
	public void refusedFollowAndVoteAreUndoneOnScreen() {
		Store store = backend.store();
		Store.Comment c = comment(11, "小林", "老师讲得很清楚", 1);
		Activity main = launch();
		CourseDetailsActivity detail = openHomeCourse(main, "小学数学思维培优");
		View row = commentRow(detail, "老师讲得很清楚");
		row.findViewById(R.id.layout_course_up).performClick();
		// A guest's vote leads to the log-in screen.
		AppStart.next(LoginActivity.class);

		Store.User u = store.addUser("13900000017", null, "小吴", null);
		AppStart.logIn(store, u);
		// The vote is stored directly, so the screen still shows 0 and the tap sends a vote the
		// server refuses.
		store.setVote(u.id, c.id, Store.VOTE_UP);
		row.findViewById(R.id.layout_course_up).performClick();
		AppStart.waitForToast("您已经赞过了");
		// the count shown before the tap again
		assertEquals("0", text(row, R.id.text_up_num));
		// The store still holds only the one up vote.
		assertEquals(1, store.voteCount(c.id, Store.VOTE_UP));

		// Clearing the store's sessions ends the user's session, so the server refuses the follow.
		store.sessions.clear();
		((MsgPage) detail.findViewById(R.id.msgpage)).getListView().setSelection(0);
		AppStart.click(detail, "关注");
		AppStart.waitForToast("关注失败");
		assertTrue(AppStart.texts(detail).contains("关注"));
		// The button is back to 关注 and no favourite was stored.
		assertFalse(store.isFavourite(u, Store.OTYPE_COURSE, 11));
	}

	/** Sharing to an app that is not installed says so and sends nothing. */
	@Test
	public void sharingToAnAppNotInstalledSaysSo() {
		Activity main = launch();
		CourseDetailsActivity detail = openHomeCourse(main, "小学数学思维培优");
		AppStart.waitForText(detail, "学费：¥4200");
		AppStart.click(detail, "分享");
		AppStart.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信好友");
		AppStart.waitForToast("微信未安装");
		AppStart.click(detail, "分享");
		AppStart.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "QQ好友");
		AppStart.waitForToast("手机QQ未安装");
		// No intent went out for either channel.
		assertNull(shadowOf(detail.getApplication()).getNextStartedActivity());
	}
}
