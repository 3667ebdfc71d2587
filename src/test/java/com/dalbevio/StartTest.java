/*
 * Drives the app from its launcher through four end-to-end checks against the backend that the
 * shared rule runs: launch reaches the Home tab, a pull-down refreshes Home after the store
 * changes, Home's error state clears after a retry, and the Find, Finance and Me tabs show their
 * data. Each test builds its screens through AppStart. It then steps the main looper and real time
 * until the text or view it expects appears, so a failure is a timeout that names what the window
 * shows instead. Tests that change data reach the store and server through the static rule, before
 * or after launch.
 */
package com.dalbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dalbevio.testing.AppStart;
import com.dalbevio.testing.BackendRule;
import com.veldato.msglist.MsgPage;

import backend.Bills;
import backend.Seed;
import backend.Store;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Jobs S1-S3 from the app's start (KeZhanApp, SplashActivity) against the backend replacement:
 * the main screen's Home tab with the server's courses; Home's error state while the server does
 * not answer and its data after retry; Find, Finance and Me showing their data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

	/**
	 * One static instance serves as both the class rule and the per-test rule. It must be static
	 * because the static helpers below read its store().
	 */
	@ClassRule
	@Rule
	public static final BackendRule backend = new BackendRule();

	/**
	 * Every wait here shares AppStart's real-time limit, so a step that never completes fails
	 * after that many milliseconds instead of hanging.
	 */
	private static final long WAIT = AppStart.WAIT;

	/** Whether the tab shown now shows the view id (a tab's views are in its own window). */
	private static boolean shown(Activity main, int id) {
		// The lookup goes through AppStart.shown because a TabActivity's tab content lives in a
		// child activity's window, and main's own window would not hold it. isShown also needs
		// every ancestor to be visible, so a view that is present but hidden counts as not shown.
		View v = AppStart.shown(main).findViewById(id);
		return v != null && v.isShown();
	}

	@Test
	public void startReachesTheHomeTabWithTheServersCourses() {
		// launch returns the screen the launcher started, after the permissions are granted and
		// one step has run.
		Activity main = new AppStart().launch(WAIT);
		assertTrue(main instanceof TabActivity);
		// Tab 0 is the first tab and is expected to be Home.
		assertEquals(0, ((TabActivity) main).getTabHost().getCurrentTab());
		Activity home = AppStart.shown(main);
		assertEquals("HomeActivity", home.getClass().getSimpleName());
		// This title comes only from the server's data, so seeing it means the first load has
		// finished.
		AppStart.waitForText(main, "雅思备考：三个月从6分到7分的复习计划");
		// the courses are below the header: scroll down to the course most followed in the first
		// city, with its school
		ListView list = ((MsgPage) home.findViewById(R.id.msgpage)).getListView();
		// Each step scrolls 300 px further and reads the texts again. texts only collects views on
		// screen, so a course row becomes readable only once it is scrolled into view.
		AppStart.waitUntil(WAIT, () -> {
			list.scrollListBy(300);
			return AppStart.texts(main).contains("小学数学思维培优");
		});
		// The school is checked at the list position where the course row appeared, since nothing
		// scrolls after the loop.
		assertTrue(AppStart.texts(main).contains("学而思培优"));
	}

	/** The first of the seed's course names that the screen shows. */
	private static String firstCourseShown(Activity main) {
		// Screen texts come in drawing order, so the topmost visible course wins when several
		// show. Returns null while none of the seed's course names is visible.
		for (String t : AppStart.texts(main)) {
			for (Seed.Course c : backend.store().seed.courses) {
				if (c.name.equals(t)) {
					return t;
				}
			}
		}
		return null;
	}

	/** Scrolls the Home list down until a course row shows; returns its name. */
	private static String scrollToCourses(Activity main, ListView list) {
		// Scrolls 300 px per step until some seed course is visible. The name is then read again
		// without scrolling, so it matches what ended the wait.
		AppStart.waitUntil(WAIT, () -> {
			list.scrollListBy(300);
			return firstCourseShown(main) != null;
		});
		return firstCourseShown(main);
	}

	/** A finger on the screen dragging the list down from its upper third, 600 px, and letting go. */
	private static void pullDown(Activity screen, ListView list) {
		// The finger starts in window coordinates at the list's horizontal centre, one third of
		// the way down. For example, a list at y=100 that is 900 px tall starts the touch at
		// y=400.
		int[] at = new int[2];
		list.getLocationInWindow(at);
		float x = at[0] + list.getWidth() / 2f;
		float y = at[1] + list.getHeight() / 3f;
		long t = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Twelve moves, 50 px and 16 ms of event time apart, bring the finger to y+600 before the
		// up event at t+200. This makes a steady drag rather than a single jump.
		for (int i = 1; i <= 12; i++) {
			screen.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + i * 50, 0));
		}
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + 600, 0));
	}

	@Test
	public void homePullsToRefreshTheServersNewData() {
		Activity main = new AppStart().launch(WAIT);
		Activity home = AppStart.shown(main);
		ListView list = ((MsgPage) home.findViewById(R.id.msgpage)).getListView();
		// Before any change, the first course reached is the city's most followed one.
		assertEquals("小学数学思维培优", scrollToCourses(main, list));
		// 60 new followers make the Java course the most followed of the city
		for (int i = 0; i < 60; i++) {
			Store.Favourite f = new Store.Favourite();
			// Each favourite gets its own uid (0, -1, ... -59), so the 60 count as separate
			// followers.
			f.uid = -i;
			f.otype = Store.OTYPE_COURSE;
			f.oid = 3;
			backend.store().favourites.add(f);
		}
		// Returns the list to its first row and lets layout run, so the drag starts from the top
		// of the list.
		list.setSelection(0);
		AppStart.idle();
		pullDown(main, list);
		// Each attempt goes back to the top and scrolls down again, because the refresh may reload
		// and reposition the rows. The wait ends once the first course reached is the Java course.
		AppStart.waitUntil(WAIT, () -> {
			list.setSelection(0);
			return "Java全栈工程师（全日制）".equals(scrollToCourses(main, list));
		});
	}

	@Test
	public void homeShowsAnErrorWhileTheServerIsDownAndItsDataAfterRetry() {
		// With the server down from before launch, Home's first load fails, so the error layout
		// must appear.
		backend.server().setDown(true);
		Activity main = new AppStart().launch(WAIT);
		AppStart.waitUntil(WAIT, () -> shown(main, R.id.blank_error_layout));
		backend.server().setDown(false);
		// The retry button is found in the current tab's window, the same window that holds the
		// error layout.
		AppStart.shown(main).findViewById(R.id.blank_retry_btn).performClick();
		AppStart.waitForText(main, "雅思备考：三个月从6分到7分的复习计划");
		// This is checked only after the text arrives, so the error layout has had those same
		// steps in which to hide.
		assertFalse(shown(main, R.id.blank_error_layout));
	}

	@Test
	public void findFinanceAndMeShowTheirData() {
		Store store = backend.store();
		// This user's name is what the Me tab must show at the end.
		Store.User u = store.addUser("13900000009", null, "小周", null);
		Store.Loan loan = new Store.Loan();
		loan.id = store.newId();
		loan.uid = u.id;
		loan.cid = 3;
		loan.amount = 19800;
		loan.months = 12;
		loan.month_rate = 0.005;
		loan.status = Store.LOAN_REPAYING;
		// The loan was applied for and granted 40 days ago. The 40L keeps the product in long,
		// because 3 456 000 000 ms is beyond int's range.
		loan.apply_time = loan.grant_time = System.currentTimeMillis() - 40L * 24 * 3600 * 1000;
		loan.paid.add(1);
		store.loans.add(loan);
		// The login is stored before launch, so the app starts as this user.
		AppStart.logIn(store, u);

		Activity main = new AppStart().launch(WAIT);
		main.findViewById(R.id.rela_btn_second).performClick();
		// Find opens on the hottest question of the seed
		AppStart.waitForText(main, "Java培训四个月能找到工作吗？");

		main.findViewById(R.id.rela_btn_third).performClick();
		// The expected heading is worked out with Bills.next for the same loan and the current
		// time, so it holds on any day. Calendar.MONTH counts from zero, hence the +1.
		Bills.Bill next = Bills.next(loan, System.currentTimeMillis());
		java.util.Calendar due = java.util.Calendar.getInstance();
		due.setTimeInMillis(next.due);
		AppStart.waitForText(main, due.get(java.util.Calendar.YEAR) + "年" + (due.get(java.util.Calendar.MONTH) + 1) + "月");

		// Me shows the name given to addUser.
		main.findViewById(R.id.rela_btn_forth).performClick();
		AppStart.waitForText(main, "小周");
	}
}
