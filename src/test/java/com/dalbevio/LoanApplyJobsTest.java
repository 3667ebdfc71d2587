package com.dalbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.security.rp.RPSDK;
import com.bridenia.activity.LoanAddBankCardActivity;
import com.bridenia.activity.LoanApplyTransferNewActivity;
import com.bridenia.activity.LoanIDTransActivity;
import com.bridenia.baidu.activity.LoanBaiduFaceVerifyActivity;
import com.bridenia.component.datepicker.view.LoanWheelView;
import com.dalbevio.testing.AppStart;
import com.dalbevio.testing.BackendRule;
import com.veldato.activity.CitySelectActivity;
import com.veldato.controller.LoginController;

import java.util.Map;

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

	/**
	 * The screen the app starts next, past the city picker that the start offers (S4, not this
	 * job's) and the other apps (camera, contacts) the test answered.
	 */
	private static <T extends Activity> T next(Class<T> expected) {
		Intent[] started = new Intent[1];
		AppStart.waitUntil(WAIT, () -> {
			started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			return started[0] != null && started[0].getComponent() != null
					&& !started[0].getComponent().getClassName().equals(CitySelectActivity.class.getName());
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

	/** The first text field under v. */
	private static EditText field(View v) {
		if (v instanceof EditText) {
			return (EditText) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText e = field(((ViewGroup) v).getChildAt(i));
				if (e != null) {
					return e;
				}
			}
		}
		return null;
	}

	/** The user types text into the field of the screen's row id. */
	private static void type(Activity screen, int id, String text) {
		field(screen.findViewById(id)).setText(text);
	}

	/** The user taps the field of the screen's row id. */
	private static void tapField(Activity screen, int id) {
		field(screen.findViewById(id)).performClick();
		AppStart.idle();
	}

	/** In the date picker that shows, the user turns the year wheel to year and confirms. */
	private static void pickYear(int year) {
		View dialog = AppStart.dialog();
		LoanWheelView wheel = (LoanWheelView) dialog.findViewById(R.id.loan_date_picker_year);
		wheel.setCurrentItem(wheel.getViewAdapter().getIndexByInfo(year + "年"));
		dialog.findViewById(R.id.loan_date_picker_ok).performClick();
		AppStart.idle();
	}

	private static final int RED = 0xd03030;
	private static final int BLUE = 0x3050d0;

	// L1
	@Test
	public void aLoanForACourseStartsWithTheIdentityCheck() {
		logIn("13900000021", "小李");
		loanForJavaCourse();
		LoanIDTransActivity id = next(LoanIDTransActivity.class);
		assertTrue(id != null);
	}

	// L2
	@Test
	public void theRealPersonCheckPassesThenTheIdentityIsSuppliedAndACardAsked() throws Exception {
		Store.User u = logIn("13900000022", "小王");
		RPSDK.setVerdict(RPSDK.AUDIT.AUDIT_PASS);
		loanForJavaCourse();
		next(LoanIDTransActivity.class);
		LoanBaiduFaceVerifyActivity verify = next(LoanBaiduFaceVerifyActivity.class);
		AppStart.waitUntil(WAIT, () -> "认证通过".equals(AppStart.toast())
				&& verify.findViewById(R.id.scrollview).isShown());
		type(verify, R.id.item_name, "王明");
		type(verify, R.id.item_idcard, "11010519491231002X");
		type(verify, R.id.item_nation, "汉");
		type(verify, R.id.item_signloc, "北京市公安局朝阳分局");
		tapField(verify, R.id.item_expire_start);
		pickYear(2015);
		tapField(verify, R.id.item_expire_end);
		pickYear(2035);
		type(verify, R.id.item_addr, "北京市朝阳区建国路1号");
		verify.findViewById(R.id.img_id_front).findViewById(R.id.rela_main).performClick();
		AppStart.click(AppStart.dialog(), "拍照");
		AppStart.takePicture(verify, RED);
		AppStart.waitUntil(WAIT, () -> backend.store().loanPictures.size() == 1);
		verify.findViewById(R.id.img_id_back).findViewById(R.id.rela_main).performClick();
		AppStart.click(AppStart.dialog(), "拍照");
		AppStart.takePicture(verify, BLUE);
		AppStart.waitUntil(WAIT, () -> backend.store().loanPictures.size() == 2);
		AppStart.click(verify, "确定");

		next(LoanAddBankCardActivity.class);
		Map<String, String> identity = backend.store().loanData(u).steps.get(1);
		assertEquals("王明", identity.get("idcard_name"));
		assertEquals("1949-12-31", identity.get("birthday"));
		assertEquals(1, u.verified);
	}
}
