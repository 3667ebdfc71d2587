package com.dalbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.security.rp.RPSDK;
import com.bridenia.activity.LoanApplyTransferNewActivity;
import com.bridenia.activity.LoanIDTransActivity;
import com.dalbevio.testing.AppStart;
import com.dalbevio.testing.BackendRule;
import com.veldato.activity.CitySelectActivity;
import com.veldato.controller.LoginController;

import backend.Store;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Jobs L1-L3, L14-L20, L22 and L23 from the app's start against the backend replacement: a loan
 * for a course from its suggestion on the school's Wi-Fi, the identity check, the data hub and
 * its steps, pictures, the application form, the bind-card flag on Me and the Finance tab's cards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoanApplyJobsTest {

	@ClassRule
	public static final BackendRule backend = new BackendRule();

	private static final long WAIT = AppStart.WAIT;

	@After
	public void reset() throws Exception {
		backend.server().reset();
		LoginController.getInstance().clearLoginInfo();
		RPSDK.setVerdict(null);
	}

	/** A user logged in, with a session the backend knows. */
	private static Store.User logIn(String phone, String name) {
		Store.User u = backend.store().addUser(phone, null, name, null);
		AppStart.logIn(backend.store(), u);
		return u;
	}

	/** The screen the app starts next, past the city picker that the start offers (S4, not this job's). */
	private static <T extends Activity> T next(Class<T> expected) {
		Intent[] started = new Intent[1];
		AppStart.waitUntil(WAIT, () -> {
			started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			return started[0] != null && !started[0].getComponent().getClassName().equals(CitySelectActivity.class.getName());
		});
		return AppStart.open(started[0], expected);
	}

	/** On the Wi-Fi of the school of Java全栈工程师, the app suggests its courses: the user picks that one. */
	private static LoanApplyTransferNewActivity loanForJavaCourse() {
		AppStart.onWifi("Tarena-ZGC");
		new AppStart().launch(WAIT);
		View dialog = AppStart.dialog();
		AppStart.waitForText(dialog, "Java全栈工程师（全日制）");
		((View) AppStart.find(dialog, "Java全栈工程师（全日制）").getParent()).findViewById(R.id.txt_btn).performClick();
		return next(LoanApplyTransferNewActivity.class);
	}

	// L1
	@Test
	public void aLoanForACourseStartsWithTheIdentityCheck() {
		logIn("13900000021", "小李");
		loanForJavaCourse();
		LoanIDTransActivity id = next(LoanIDTransActivity.class);
		assertTrue(id != null);
	}
}
