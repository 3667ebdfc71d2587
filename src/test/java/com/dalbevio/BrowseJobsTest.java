package com.dalbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.dalbevio.testing.AppStart;
import com.dalbevio.testing.BackendRule;
import com.veldato.activity.CourseListActivity;
import com.veldato.controller.LoginController;
import com.veldato.msglist.MsgPage;

import backend.Seed;

import java.util.List;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Jobs B1-B11 from the app's start (KeZhanApp, SplashActivity) against the backend replacement,
 * then the error paths they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrowseJobsTest {

	@ClassRule
	public static final BackendRule backend = new BackendRule();

	private static final long WAIT = AppStart.WAIT;

	@After
	public void reset() throws Exception {
		backend.server().setDown(false);
		backend.server().reset();
		LoginController.getInstance().clearLoginInfo();
	}

	/** Steps until the screen shows first above second. */
	private static void waitForOrder(Activity screen, String first, String second) {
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
		c.tuition = c.o_tuition = tuition;
		c.score = "4.0";
		backend.store().seed.courses.add(c);
	}

	/** B1: Home's category cell lists its courses, most followed first; sort, filter, all categories and their next page. */
	@Test
	public void coursesOfACategorySortedAndFiltered() {
		Activity main = new AppStart().launch(WAIT);
		AppStart.click(main, "英语");
		CourseListActivity list = AppStart.next(CourseListActivity.class);
		waitForOrder(list, "雅思7分冲刺班", "成人英语口语提升");

		AppStart.click(list, "默认排序");
		AppStart.click(AppStart.popup(), "价格从低到高");
		waitForOrder(list, "成人英语口语提升", "雅思7分冲刺班");

		AppStart.click(list, "筛选");
		AppStart.click(AppStart.popup(), "价格最低");
		AppStart.click(AppStart.popup(), "3200元以下");
		AppStart.click(AppStart.popup(), "确定");
		AppStart.waitUntil(WAIT, () -> !AppStart.texts(list).contains("雅思7分冲刺班"));
		assertTrue(AppStart.texts(list).contains("成人英语口语提升"));

		// three new courses make Beijing's list longer than a page: they come on the second
		addCourse(901, "英语语法精讲", 900);
		addCourse(902, "英语写作入门", 800);
		addCourse(903, "英语听力速成", 700);
		AppStart.click(list, "全部分类");
		AppStart.click(AppStart.popup(), "全部");
		AppStart.waitForText(list, "小学数学思维培优");
		ListView rows = ((MsgPage) list.findViewById(R.id.msgpage)).getListView();
		AppStart.waitUntil(WAIT, () -> {
			rows.setSelection(rows.getCount() - 1);
			return AppStart.texts(list).contains("英语听力速成");
		});
		assertEquals(18, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() - 1);
	}
}
