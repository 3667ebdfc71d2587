/*
 * Drives the app's school, course, enrolment and comment flows end to end in Robolectric against
 * an in-process backend seeded from Seed, checking both the screens and the Store's records. Tests
 * that need a user log in first, then call launch(), which starts the app on Home and waits for
 * the category and filter controllers; openNearbySchool and openHomeCourse lead from Home to a
 * school or course page. Helpers read the Store directly for what the server sent, such as the
 * image code and SMS code, and plant users and comments there before the app loads them. Where a
 * screen returns a result, AppStart.returnResult passes it back by hand.
 */
package com.dalbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.dalbevio.testing.AppStart;
import com.dalbevio.testing.BackendRule;
import com.veldato.activity.CommentCourseActivity;
import com.veldato.activity.CourseDetailsActivity;
import com.veldato.activity.EnrollActivity;
import com.veldato.activity.MapActivity;
import com.veldato.activity.MyApplyInfoActivity;
import com.veldato.activity.PhotoAlblumActivity;
import com.veldato.activity.PicScanActivity;
import com.veldato.activity.PublishActivity;
import com.veldato.activity.QuickApplyActivity;
import com.veldato.activity.SchoolCourseListActivity;
import com.veldato.activity.SchoolDetailActivity;
import com.veldato.activity.SchoolInfoActivity;
import com.veldato.activity.SourroundActivity;
import com.veldato.component.AblumeItem;
import com.veldato.component.CommentPicView;
import com.veldato.component.PublishStarView;
import com.veldato.controller.CatController;
import com.veldato.controller.FilterController;
import com.veldato.msglist.MsgPage;
import com.veldato.msglist.itemview.HomeSchoolItemView;
import com.veldato.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

import backend.Seed;
import backend.Store;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Jobs C1-C9 from the app's start against the backend replacement: a school's detail, courses and
 * info; nearby schools as a list and on the map; the map and navigation; a call; enrolment and a
 * trial lesson; a comment with its score and photos; all comments and a reply. Then the error
 * paths these rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SchoolJobsTest {

	/**
	 * Applied around the whole class and again around each test; store() reads the Store of this
	 * rule.
	 */
	@ClassRule
	@Rule
	public static final BackendRule backend = new BackendRule();

	private static Store store() {
		return backend.store();
	}

	/** A user of the server, logged in as the app keeps a login. */
	private static Store.User logIn(String phone, String name) {
		// Each test passes its own phone, so users never share a number; the new user is then kept
		// as the app's login.
		Store.User u = store().addUser(phone, null, name, null);
		AppStart.logIn(store(), u);
		return u;
	}

	/** The app started by a user who chose Beijing before (the city is kept), on its Home tab. */
	private static Activity launch() {
		AppStart.chooseCity(store().city("1"));
		Activity main = new AppStart().launch(AppStart.WAIT);
		// the main screen's start requests: categories and filter items (the nearby filters use them)
		AppStart.waitUntil(AppStart.WAIT, () -> FilterController.getInstance().getDisArray() != null
				&& CatController.getInstance().getCatList() != null);
		return main;
	}

	/**
	 * Home's row of nearby schools once it holds the server's three nearest (before, it shows four
	 * empty places).
	 */
	private static List<HomeSchoolItemView> nearbyOnHome(Activity main) {
		View home = main.getWindow().getDecorView();
		// The views are queried again after the wait, so the list returned holds the rows attached
		// at that moment.
		AppStart.waitUntil(AppStart.WAIT, () -> AppStart.views(home, HomeSchoolItemView.class).size() == 3);
		return AppStart.views(home, HomeSchoolItemView.class);
	}

	/** The app started; Home's nearby schools (nearest first), the one at index tapped. */
	private static SchoolDetailActivity openNearbySchool(int index) {
		// Each call relaunches the app; rela_main is the tappable body of a school row.
		nearbyOnHome(launch()).get(index).findViewById(R.id.rela_main).performClick();
		SchoolDetailActivity detail = AppStart.next(SchoolDetailActivity.class);
		// Waiting for this entry makes callers act on a loaded school page.
		AppStart.waitForText(detail, "全部课程");
		return detail;
	}

	private static Intent nextStarted() {
		// Returns null when no start is queued, and removes the intent it returns, so a start read
		// once is not seen again.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** C1: from Home's nearby schools, the nearest school with its courses, info and similar schools. */
	@Test
	public void schoolDetail() {
		SchoolDetailActivity detail = openNearbySchool(0);
		// Index 0, the nearest school, is the one named here.
		AppStart.waitForText(detail, "华文设计学院");
		AppStart.waitForText(detail, "UI设计师就业班");
		// containsAll needs exact text matches, so the follow count must render with this exact
		// label and number.
		assertTrue(AppStart.texts(detail).containsAll(List.of("北京市东城区王府井大街88号", "关注 54")));
		// recommended: the city's other schools, nearest first
		scrollTo(detail, "新航道英语");
		// The recommended block lies further down, so the page is first scrolled until one of its
		// names shows.
		List<String> others = schoolsShown(detail);
		// schoolsShown also reports the page's own school, possibly more than once; removeIf drops
		// every occurrence before the order check.
		others.removeIf("华文设计学院"::equals);
		assertEquals(List.of("新航道英语", "中华会计学堂", "星海艺术学校"), others);
	}

	/** Scrolls the page (a school's or Home) until it shows the text. */
	private static void scrollTo(Activity screen, String text) {
		// The list is looked up under the screen's currently shown view, then AppStart scrolls it
		// until the text appears.
		AppStart.scrollTo(screen, ((MsgPage) AppStart.shown(screen).findViewById(R.id.msgpage)).getListView(), text);
	}

	/** Home's recommended course of that name opened. */
	private static CourseDetailsActivity openHomeCourse(Activity main, String name) {
		scrollTo(main, name);
		AppStart.click(main, name);
		return AppStart.next(CourseDetailsActivity.class);
	}

	/** C1: from a course's detail, its school. */
	@Test
	public void schoolDetailFromACourse() {
		CourseDetailsActivity course = openHomeCourse(launch(), "小学数学思维培优");
		// The click is scoped to the course's school item, so the same name elsewhere on the page
		// is not hit.
		AppStart.click(course.findViewById(R.id.listview_course_item), "学而思培优");
		SchoolDetailActivity detail = AppStart.next(SchoolDetailActivity.class);
		AppStart.waitForText(detail, "初中物理同步提高");
		assertTrue(AppStart.texts(detail).contains("北京市海淀区海淀大街3号"));
	}

	/** C2: the school's "all courses" opens its course list. */
	@Test
	public void allCoursesOfASchool() {
		// Index 2 is the third nearest school.
		SchoolDetailActivity detail = openNearbySchool(2);
		AppStart.waitForText(detail, "中华会计学堂");
		AppStart.click(detail, "全部课程");
		SchoolCourseListActivity courses = AppStart.next(SchoolCourseListActivity.class);
		AppStart.waitForText(courses, "初级会计职称全程班");
		assertTrue(AppStart.texts(courses).containsAll(List.of("中级会计职称精讲班", "人力资源管理师三级")));
	}

	/** C3: the school's info: hours, services, teachers. */
	@Test
	public void schoolInfo() {
		SchoolDetailActivity detail = openNearbySchool(0);
		AppStart.click(detail, "机构信息");
		SchoolInfoActivity info = AppStart.next(SchoolInfoActivity.class);
		// The hours and a teacher's name both come from the info request.
		AppStart.waitForText(info, "周二至周日 10:00-21:00");
		AppStart.waitForText(info, "周一鸣");
	}

	/** The seed names of schools the screen shows, in the order shown. */
	private static List<String> schoolsShown(Activity screen) {
		List<String> names = new ArrayList<>();
		// Every shown text is compared exactly with every seed school name, so the result follows
		// the screen's text order, keeps duplicates and ignores partial matches.
		for (String t : AppStart.texts(screen)) {
			for (Seed.School s : store().seed.schools) {
				if (s.name.equals(t)) {
					names.add(t);
				}
			}
		}
		return names;
	}

	/** A finger's tap at (x, y) of a view. */
	private static void tap(View v, float x, float y) {
		// Down and up share one point on the uptime clock, 50 ms apart, which views take as a tap;
		// idle then runs the work the tap posts.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppStart.idle();
	}

	/**
	 * C4: Home's "more" nearby schools: the list nearest first; within 5 km; of one category; on
	 * the map, where a marker opens its window and the school.
	 */
	@Test
	public void nearbySchoolsListedFilteredAndOnTheMap() {
		Activity main = launch();
		AppStart.click(main, "更多");
		SourroundActivity nearby = AppStart.next(SourroundActivity.class);
		// At least four names must show before the first four are compared in order.
		AppStart.waitUntil(AppStart.WAIT, () -> schoolsShown(nearby).size() >= 4);
		assertEquals(List.of("华文设计学院", "星海艺术学校", "中华会计学堂", "新航道英语"), schoolsShown(nearby).subList(0, 4));

		AppStart.click(nearby, "距离");
		// The distance popup's 5 km choice keeps the four nearest and drops the farther school.
		AppStart.click(AppStart.popup(), "5km以内");
		AppStart.waitUntil(AppStart.WAIT, () -> !schoolsShown(nearby).contains("学而思培优"));
		assertEquals(List.of("华文设计学院", "星海艺术学校", "中华会计学堂", "新航道英语"), schoolsShown(nearby));

		AppStart.click(nearby, "全部");
		// The category popup takes two taps: the category, then its subcategory.
		AppStart.click(AppStart.popup(), "IT培训");
		AppStart.click(AppStart.popup(), "Java");
		// Only the one school of that subcategory remains.
		AppStart.waitUntil(AppStart.WAIT, () -> schoolsShown(nearby).equals(List.of("达内IT教育")));

		// The right header button switches to the map; the wait covers the map view being added
		// and shown.
		nearby.findViewById(R.id.rela_right).performClick();
		AppStart.waitUntil(AppStart.WAIT, () -> nearby.findViewById(R.id.baidu_map) != null && nearby.findViewById(R.id.baidu_map).isShown());
		MapView map = (MapView) nearby.findViewById(R.id.baidu_map);
		Seed.School school = store().school(2);
		// The map's projection turns school 2's coordinates into a screen point, and the tap lands
		// 5 px above it.
		Point at = map.getMap().getProjection().toScreenLocation(new LatLng((float) school.lat, (float) school.lng));
		tap(map, at.x, at.y - 5);
		// The marker's window shows the school's address, and tapping the address opens the
		// school.
		AppStart.waitForText(nearby, school.address);
		AppStart.click(nearby, school.address);
		AppStart.waitForText(AppStart.next(SchoolDetailActivity.class), "Java全栈工程师（全日制）");
	}

	/** C5: the school's address on the map; navigation in Baidu Maps once it is installed, none before. */
	@Test
	public void placeOnTheMapAndNavigation() {
		SchoolDetailActivity detail = openNearbySchool(0);
		AppStart.click(detail, "北京市东城区王府井大街88号");
		MapActivity map = AppStart.next(MapActivity.class);
		AppStart.waitForText(map, "华文设计学院");
		AppStart.click(map, "到这去");
		// With no navigation app installed, the tap starts nothing.
		assertNull("no map app, no navigation", nextStarted());

		AppStart.installApp("com.baidu.BaiduMap");
		// After the package is installed, the same tap starts an intent aimed at it.
		AppStart.click(map, "到这去");
		Intent navi = AppStart.nextIntent();
		assertEquals("com.baidu.BaiduMap", navi.getPackage());
		String uri = navi.getData().toString();
		// Only the origin's prefix is checked, not its coordinates; the destination is checked
		// exactly, six decimals each.
		assertTrue(uri, uri.startsWith("baidumap://map/direction?origin=latlng:"));
		assertTrue(uri, uri.contains("destination=latlng:39.905000,116.411000"));
	}

	/** C6: the school's phone, confirmed in the dialog, goes to the dialer. */
	@Test
	public void callASchool() {
		SchoolDetailActivity detail = openNearbySchool(0);
		AppStart.click(detail, "010-65001004");
		// The dialog's confirm button carries the number itself.
		AppStart.clickInDialog("010-65001004");
		Intent dial = AppStart.nextIntent();
		// ACTION_DIAL opens the dialer with the number filled in, without placing the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:010-65001004"), dial.getData());
	}

	/** The image code the server sent this client, read once the screen shows its picture, as the user reads it. */
	private static String imageCode(EnrollActivity enroll) {
		// The picture is the first ImageView inside the image-code item.
		ImageView picture = AppStart.views(enroll.findViewById(R.id.item_imgverify), ImageView.class).get(0);
		// Waits for both the picture and exactly one stored captcha, so the single value read
		// below is this screen's code; with two captchas stored the wait cannot succeed.
		AppStart.waitUntil(AppStart.WAIT, () -> picture.getDrawable() != null && store().captchas.size() == 1);
		return store().captchas.values().iterator().next();
	}

	private static void type(Activity screen, int id, String text) {
		// The ids name compound items, so the text goes into the first EditText inside each.
		EditText edit = AppStart.views(screen.findViewById(id), EditText.class).get(0);
		edit.setText(text);
	}

	/** C7: from a course's detail, a trial lesson booked with the image code and the SMS code the server sent. */
	@Test
	public void enrolInATrialLesson() {
		Store.User me = logIn("13900001111", "小林");
		Activity main = launch();
		CourseDetailsActivity course = openHomeCourse(main, "小学数学思维培优");
		AppStart.click(course, "预约试听");
		EnrollActivity enroll = AppStart.next(EnrollActivity.class);
		// The logged-in user's phone shows on the form before anything is typed.
		AppStart.waitForText(enroll, "13900001111");
		// The image code must be typed before the SMS code is requested.
		type(enroll, R.id.item_imgverify, imageCode(enroll));
		enroll.findViewById(R.id.textView_enroll_sendCode).performClick();
		AppStart.waitUntil(AppStart.WAIT, () -> "发送成功！".equals(AppStart.toast()));
		// smsCodes maps a phone to the code sent to it, read here as the user would read the SMS.
		type(enroll, R.id.editText_enroll_code, store().smsCodes.get("13900001111"));
		enroll.findViewById(R.id.btn_enroll).performClick();
		AppStart.waitUntil(AppStart.WAIT, () -> enroll.isFinishing());
		AppStart.waitForToast("预约试听成功");
		assertEquals(1, store().enrolments.size());
		Store.Enrolment e = store().enrolments.get(0);
		assertEquals(me.id, e.uid);
		// 11 is the id of the course opened; type 2 is what this trial path records.
		assertEquals(11, e.cid);
		assertEquals(2, e.type);
		// among my trial lessons (P12)
		main.findViewById(R.id.rela_btn_forth).performClick();
		// My enrolments opens on a tab that is empty here; its trial tab lists the course.
		AppStart.click(main, "我的报名");
		MyApplyInfoActivity mine = AppStart.next(MyApplyInfoActivity.class);
		AppStart.waitForText(mine, "暂无报名记录");
		AppStart.click(mine, "试听");
		AppStart.waitForText(mine, "小学数学思维培优");
	}

	/**
	 * C8: a school rated four stars and commented on with two photos from the album and one from
	 * the camera; the comment with its score and photos shows on the school's page.
	 */
	@Test
	public void rateAndCommentWithPhotos() throws Exception {
		logIn("13900002222", "小周");
		AppStart.addToAlbum("a.jpg", AppStart.picture(Color.RED));
		AppStart.addToAlbum("b.jpg", AppStart.picture(Color.BLUE));
		// The camera permission is granted before the camera is chosen below.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
		SchoolDetailActivity detail = openNearbySchool(0);
		AppStart.click(detail, "写评价");
		PublishActivity publish = AppStart.next(PublishActivity.class);

		pickBothAlbumPhotos(publish);

		// The same photo button is used again, now for the camera.
		publish.findViewById(R.id.img_photo).performClick();
		AppStart.clickInDialog("拍照");
		// AppStart supplies a green picture as the camera's result.
		AppStart.takePicture(publish, Color.GREEN);
		// The third slot becoming visible means three photos are attached.
		AppStart.waitUntil(AppStart.WAIT, () -> publish.findViewById(R.id.img_third).getVisibility() == View.VISIBLE);

		PublishStarView stars = (PublishStarView) publish.findViewById(R.id.start_view);
		// getLeft is relative to the star's parent, so left + 1 lands in the fourth star when the
		// stars are direct children of the star view; the vertical centre keeps the tap inside.
		tap(stars, publish.findViewById(R.id.img_star_forth).getLeft() + 1, stars.getHeight() / 2f);
		type(publish, R.id.edit_content, "环境很好，老师讲解耐心细致，作品集指导很有帮助。");
		AppStart.click(publish, "发送");
		AppStart.waitUntil(AppStart.WAIT, () -> publish.isFinishing());
		// The publish screen's result goes back to the school page before the page is scrolled.
		AppStart.returnResult(detail, publish);

		scrollTo(detail, "环境很好，老师讲解耐心细致，作品集指导很有帮助。");
		// Four stars show as 4.0.
		assertTrue(AppStart.texts(detail).contains("4.0分"));
		// The store held no comments before, so the new one is at index 0.
		Store.Comment c = store().comments.get(0);
		assertEquals(4, c.score);
		assertEquals(3, c.pictures.size());
		CommentPicView photos = AppStart.views(detail.getWindow().getDecorView(), CommentPicView.class).get(0);
		// Only shown image views count, so hidden photo slots do not.
		assertEquals(3, AppStart.views(photos, ImageView.class).stream().filter(View::isShown).count());
	}

	/**
	 * Builds a comment straight into the store, outside the app: score 5, dated one hour
	 * (3,600,000 ms) before now, with an id from the store.
	 */
	private static Store.Comment comment(Store.User by, int otype, long oid, String content) {
		Store.Comment c = new Store.Comment();
		c.id = store().newId();
		c.uid = by.id;
		c.otype = otype;
		c.oid = oid;
		c.score = 5;
		c.content = content;
		c.time = System.currentTimeMillis() - 3600_000;
		store().comments.add(c);
		return c;
	}

	/** C9: all comments of a school, from its page, and a reply that reaches the comment's author. */
	@Test
	public void allCommentsAndAReply() {
		Store.User author = store().addUser("13900003333", null, "李老师", null);
		// oid 4 is the nearest school, the page openNearbySchool(0) opens, so the comment shows
		// there.
		Store.Comment c = comment(author, Store.OTYPE_SCHOOL, 4, "作品集指导非常专业");
		// The author is stored without logging in; the reader logs in afterwards.
		Store.User me = logIn("13900004444", "小明");
		SchoolDetailActivity detail = openNearbySchool(0);
		AppStart.click(detail, "学员评价");
		CommentCourseActivity all = AppStart.next(CommentCourseActivity.class);
		// Tapping the comment switches the input to a reply to its author, as the hint shows.
		AppStart.click(all, "作品集指导非常专业");
		EditText edit = (EditText) all.findViewById(R.id.edit_reply);
		assertEquals("回复@李老师：", edit.getHint().toString());
		edit.setText("谢谢推荐");
		AppStart.click(all, "发送");
		// The reply shows under the comment as the reader replying to the author.
		AppStart.waitForText(all, "小明回复李老师:谢谢推荐");
		assertEquals(1, c.replies.size());
		// The author receives a comment message sent from the reader.
		Store.Message m = store().messagesOf(author).get(0);
		assertEquals(Store.MSG_COMMENT, m.type);
		assertEquals(me.id, m.from_uid);
	}

	/** C7 (quick apply, which the finance tab of an older version opened): a course found by its number, applied for. */
	@Test
	public void quickApplyForACourseByItsNumber() {
		logIn("13900005555", "小吴");
		Activity main = launch();
		// The quick-apply screen is started directly rather than from a tab.
		IntentUtils.startQuickApplyActivity(main, 1);
		QuickApplyActivity quick = AppStart.next(QuickApplyActivity.class);
		((EditText) quick.findViewById(R.id.edit_find)).setText("3");
		// The search button looks up the typed course number; 3 is the Java course.
		quick.findViewById(R.id.img_ic_find).performClick();
		AppStart.waitForText(quick, "Java全栈工程师（全日制）");
		assertTrue(AppStart.texts(quick).containsAll(List.of("达内IT教育", "借款总额:19800元")));
		// OK starts the loan screen with the course number as a string extra; only the intent is
		// checked.
		quick.findViewById(R.id.btn_ok).performClick();
		Intent loan = AppStart.nextIntent();
		assertEquals("com.bridenia.activity.LoanApplyTransferNewActivity", loan.getComponent().getClassName());
		assertEquals("3", loan.getStringExtra("key_cid"));
	}

	// ---------------------------------------------------------------- error paths

	/** The school page while the server is down, then after retry. */
	@Test
	public void schoolPageShowsAnErrorWhileTheServerIsDownAndLoadsOnRetry() {
		// The Home rows load before the server goes down, so only the school page fails.
		List<HomeSchoolItemView> schools = nearbyOnHome(launch());
		backend.server().setDown(true);
		schools.get(0).findViewById(R.id.rela_main).performClick();
		SchoolDetailActivity detail = AppStart.next(SchoolDetailActivity.class);
		AppStart.waitUntil(AppStart.WAIT, () -> detail.findViewById(R.id.blank_retry_btn).isShown());
		backend.server().setDown(false);
		detail.findViewById(R.id.blank_retry_btn).performClick();
		AppStart.waitForText(detail, "UI设计师就业班");
	}

	/** Enrolment: a wrong image code sends no SMS; a wrong SMS code enrols no one. */
	@Test
	public void enrolmentRefusesAWrongImageCodeAndAWrongSmsCode() {
		logIn("13900006666", "小郑");
		CourseDetailsActivity course = openHomeCourse(launch(), "高考英语冲刺");
		AppStart.click(course, "立即报名");
		EnrollActivity enroll = AppStart.next(EnrollActivity.class);
		String shown = imageCode(enroll);
		// The typed code always differs from the real one: 1111 if the shown code is 0000,
		// otherwise 0000.
		type(enroll, R.id.item_imgverify, shown.equals("0000") ? "1111" : "0000");
		enroll.findViewById(R.id.textView_enroll_sendCode).performClick();
		AppStart.waitUntil(AppStart.WAIT, () -> "图形验证码错误".equals(AppStart.toast()));
		// No SMS code is stored, so the wrong image code stopped the send.
		assertTrue(store().smsCodes.isEmpty());

		// the button counts down before it sends again
		AppStart.waitForText(enroll, "重新发送");
		// A fresh read of the image code; imageCode still needs exactly one stored captcha.
		type(enroll, R.id.item_imgverify, imageCode(enroll));
		enroll.findViewById(R.id.textView_enroll_sendCode).performClick();
		AppStart.waitUntil(AppStart.WAIT, () -> "发送成功！".equals(AppStart.toast()));
		String sent = store().smsCodes.get("13900006666");
		// The same choice of a wrong code, with six digits.
		type(enroll, R.id.editText_enroll_code, sent.equals("000000") ? "111111" : "000000");
		enroll.findViewById(R.id.btn_enroll).performClick();
		AppStart.waitUntil(AppStart.WAIT, () -> "验证码错误！".equals(AppStart.toast()));
		// The screen stays open and no enrolment is stored.
		assertFalse(enroll.isFinishing());
		assertTrue(store().enrolments.isEmpty());
	}

	/** Quick apply: an unknown number gets the server's answer; a course whose school does not lend, the tip. */
	@Test
	public void quickApplyRefusesAnUnknownNumberAndACourseWithoutLoans() {
		logIn("13900007777", "小钱");
		Activity main = launch();
		IntentUtils.startQuickApplyActivity(main, 1);
		QuickApplyActivity quick = AppStart.next(QuickApplyActivity.class);
		EditText number = (EditText) quick.findViewById(R.id.edit_find);
		// An unknown number shows the server's message.
		number.setText("999");
		quick.findViewById(R.id.img_ic_find).performClick();
		AppStart.waitForText(quick, "没有找到该课程，请核对课程编号");
		// Course 9 belongs to a school that does not lend.
		number.setText("9");
		quick.findViewById(R.id.img_ic_find).performClick();
		AppStart.waitForText(quick, "UI设计师就业班");
		quick.findViewById(R.id.btn_ok).performClick();
		// The tip shows and no loan screen is started.
		assertEquals("该课程暂不支持分期申请", AppStart.toast());
		assertNull(nextStarted());
	}

	/** A comment needs a score and at least 15 characters; nothing is sent before. */
	@Test
	public void aCommentNeedsAScoreAndFifteenCharacters() {
		logIn("13900008888", "小孙");
		SchoolDetailActivity detail = openNearbySchool(0);
		AppStart.click(detail, "写评价");
		PublishActivity publish = AppStart.next(PublishActivity.class);
		type(publish, R.id.edit_content, "老师很好");
		AppStart.click(publish, "发送");
		// The score is checked before the length.
		assertEquals("请为课程打分", AppStart.toast());
		PublishStarView stars = (PublishStarView) publish.findViewById(R.id.start_view);
		// With three stars the score passes; four characters still fail the 15-character minimum.
		tap(stars, publish.findViewById(R.id.img_star_third).getLeft() + 1, stars.getHeight() / 2f);
		AppStart.click(publish, "发送");
		assertEquals("评价内容至少15个字", AppStart.toast());
		assertFalse(publish.isFinishing());
		// The screen stays open and nothing is stored.
		assertTrue(store().comments.isEmpty());
	}

	/** A photo deleted in the picture viewer before sending is not sent. */
	@Test
	public void aPhotoDeletedInTheViewerIsNotSent() throws Exception {
		logIn("13900009999", "小冯");
		AppStart.addToAlbum("c.jpg", AppStart.picture(Color.YELLOW));
		AppStart.addToAlbum("d.jpg", AppStart.picture(Color.CYAN));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
		// Index 1: the second nearest school.
		SchoolDetailActivity detail = openNearbySchool(1);
		AppStart.click(detail, "写评价");
		PublishActivity publish = AppStart.next(PublishActivity.class);
		pickBothAlbumPhotos(publish);

		// Tapping the first photo opens the viewer on it, counting 1 of 2.
		publish.findViewById(R.id.img_first).performClick();
		PicScanActivity viewer = AppStart.next(PicScanActivity.class);
		AppStart.waitForText(viewer, "1/2");
		// The viewer's header right button offers deletion; the counter then reads 1/1.
		viewer.findViewById(R.id.header).findViewById(R.id.rela_right).performClick();
		AppStart.clickInDialog("删除");
		AppStart.waitForText(viewer, "1/1");
		AppStart.click(viewer, "返回");
		// The viewer's result goes back to the publish screen, which hides the second slot as
		// INVISIBLE, not GONE.
		AppStart.returnResult(publish, viewer);
		assertEquals(View.INVISIBLE, publish.findViewById(R.id.img_second).getVisibility());

		PublishStarView stars = (PublishStarView) publish.findViewById(R.id.start_view);
		tap(stars, publish.findViewById(R.id.img_star_fifth).getLeft() + 1, stars.getHeight() / 2f);
		type(publish, R.id.edit_content, "琴房安静整洁，老师很有耐心，孩子很喜欢上课。");
		AppStart.click(publish, "发送");
		AppStart.waitUntil(AppStart.WAIT, () -> publish.isFinishing());
		// Only the remaining photo is sent.
		assertEquals(1, store().comments.get(0).pictures.size());
	}

	/** A reply: an empty one is refused; one to a comment its author deleted gets the server's answer. */
	@Test
	public void aReplyMustHaveTextAndItsComment() {
		Store.User author = store().addUser("13900003330", null, "王同学", null);
		Store.Comment c = comment(author, Store.OTYPE_SCHOOL, 4, "周末班的时间很合适");
		logIn("13900004440", "小黄");
		SchoolDetailActivity detail = openNearbySchool(0);
		AppStart.click(detail, "学员评价");
		CommentCourseActivity all = AppStart.next(CommentCourseActivity.class);
		AppStart.click(all, "周末班的时间很合适");
		// Sending with the input left empty is refused.
		AppStart.click(all, "发送");
		assertEquals("回复内容不能为空", AppStart.toast());

		// The comment is removed from the store while the screen still shows it, so the server no
		// longer finds it.
		store().comments.remove(c);
		((EditText) all.findViewById(R.id.edit_reply)).setText("请问有试听吗");
		AppStart.click(all, "发送");
		AppStart.waitUntil(AppStart.WAIT, () -> "评论不存在或已删除".equals(AppStart.toast()));
		// The reply bar stays open after the refusal, and no message reaches anyone.
		assertTrue(all.findViewById(R.id.linear_reply).isShown());
		assertTrue(store().messages.isEmpty());
	}

	/** Both pictures of the album picked from the comment screen's photo button. */
	private static void pickBothAlbumPhotos(PublishActivity publish) {
		publish.findViewById(R.id.img_photo).performClick();
		AppStart.clickInDialog("从相册选择");
		PhotoAlblumActivity album = AppStart.next(PhotoAlblumActivity.class);
		// Waits until the album shows exactly its two items, then selects each.
		AppStart.waitUntil(AppStart.WAIT, () -> AppStart.views(album.getWindow().getDecorView(), AblumeItem.class).size() == 2);
		for (AblumeItem item : AppStart.views(album.getWindow().getDecorView(), AblumeItem.class)) {
			item.findViewById(R.id.img_select).performClick();
		}
		AppStart.click(album, "完成(2)");
		// The album's result goes back by hand; the second slot becoming visible means both photos
		// are attached.
		AppStart.returnResult(publish, album);
		AppStart.waitUntil(AppStart.WAIT, () -> publish.findViewById(R.id.img_second).getVisibility() == View.VISIBLE);
	}
}
