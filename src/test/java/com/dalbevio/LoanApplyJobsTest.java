package com.dalbevio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.security.rp.RPSDK;
import com.bridenia.activity.LoanAddBankCardActivity;
import com.bridenia.activity.LoanApplyActivity;
import com.bridenia.activity.LoanApplyContactListActivity;
import com.bridenia.activity.LoanApplyResultActivity;
import com.bridenia.activity.LoanApplyTransferNewActivity;
import com.bridenia.activity.LoanContactListActivity;
import com.bridenia.activity.LoanContactWayActivity;
import com.bridenia.activity.LoanContractWebViewActivity;
import com.bridenia.activity.LoanDataCheckActivity;
import com.bridenia.activity.LoanDegreeActivity;
import com.bridenia.activity.LoanIDActivity;
import com.bridenia.activity.LoanIDTransActivity;
import com.bridenia.activity.LoanInstalmentOrderInfoActivity;
import com.bridenia.activity.LoanPicScanActivity;
import com.bridenia.activity.LoanWebViewActivity;
import com.bridenia.baidu.activity.LoanBaiduFaceVerifyActivity;
import com.bridenia.baidu.component.LoanBaiduImgCard;
import com.bridenia.cache.UrlCache;
import com.bridenia.component.CashDataCheckItemView;
import com.bridenia.component.LoanBindCardPhotoView;
import com.bridenia.component.datepicker.view.LoanWheelView;
import com.bridenia.entity.LoanEPayRechargeParaEntity;
import com.bridenia.photo.activity.LoanPhotoAlblumActivity;
import com.dalbevio.testing.AppStart;
import com.dalbevio.testing.BackendRule;
import com.veldato.activity.CitySelectActivity;
import com.veldato.activity.CourseDetailsActivity;
import com.veldato.activity.LoginActivity;
import com.veldato.component.ExtendEditText;
import com.veldato.msglist.MsgPage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Bills;
import backend.Store;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs L1-L3, L12, L14-L20, L22 and L23 from the app's start against the backend replacement: a
 * loan for a course from its suggestion on the school's Wi-Fi, the identity check, the data hub
 * and its steps, pictures, the application form and its result, the bind-card flag on Me and the
 * Finance tab's cards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoanApplyJobsTest {

	@ClassRule
	@Rule
	public static final BackendRule backend = new BackendRule();

	private static final long WAIT = AppStart.WAIT;

	@After
	public void reset() {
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

	/** The main screen of the app's last start in a test. */
	private static Activity main;

	/** On the Wi-Fi of the school of Java全栈工程师, the app suggests its courses: the user picks that one. */
	private static LoanApplyTransferNewActivity loanForJavaCourse() {
		AppStart.onWifi("Tarena-ZGC");
		main = new AppStart().launch(WAIT);
		View dialog = AppStart.dialog("Java全栈工程师（全日制）").getWindow().getDecorView();
		((View) AppStart.find(dialog, "Java全栈工程师（全日制）").getParent()).findViewById(R.id.txt_btn).performClick();
		return next(LoanApplyTransferNewActivity.class);
	}

	/** Waits while the screen's loading dialog shows (until what it asked for has come). */
	private static void loaded() {
		AppStart.waitUntil(WAIT, () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * The screen made again as the system does on a configuration change (its state saved, the
	 * screen destroyed, a new one created from that state); returns the new one.
	 */
	private static <T extends Activity> T recreate(T screen) {
		ActivityController<T> screens = ReflectionHelpers.getField(shadowOf(screen), "controller");
		screen.recreate();
		AppStart.idle();
		return screens.get();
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

	/** In the picker dialog that shows, the user turns the wheel to item and confirms. */
	private static void spin(int wheelId, String item, int okId) {
		AppStart.waitUntil(WAIT, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(wheelId) != null);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		LoanWheelView wheel = (LoanWheelView) dialog.findViewById(wheelId);
		int index = wheel.getViewAdapter().getIndexByInfo(item);
		assertTrue(item + " offered", index >= 0);
		wheel.setCurrentItem(index);
		dialog.findViewById(okId).performClick();
		AppStart.idle();
	}

	/** In the date picker that shows, the user turns the year wheel to year and confirms. */
	private static void pickYear(int year) {
		spin(R.id.loan_date_picker_year, year + "年", R.id.loan_date_picker_ok);
	}

	/** In the list picker that shows, the user turns the wheel to item and confirms. */
	private static void choose(String item) {
		spin(R.id.wheel_first, item, R.id.text_ok);
	}

	private static final int RED = 0xd03030;
	private static final int BLUE = 0x3050d0;

	/** The Finance tab's "个人资料": the data hub, to review and change the loan data. */
	private static LoanDataCheckActivity dataHub() {
		main = new AppStart().launch(WAIT);
		main.findViewById(R.id.rela_btn_third).performClick();
		AppStart.idle();
		AppStart.click(AppStart.shown(main), "个人资料");
		return next(LoanDataCheckActivity.class);
	}

	/** The state the hub's row of a step shows (已完成 / 待认证). */
	private static String rowState(LoanDataCheckActivity hub, String title) {
		AppStart.waitForText(hub, title);
		View row = AppStart.find(hub.getWindow().getDecorView(), title);
		while (!(row instanceof CashDataCheckItemView)) {
			row = (View) row.getParent();
		}
		return ((TextView) row.findViewById(R.id.cash_data_checking_tail)).getText().toString();
	}

	/** The hub reads the steps again after a step's screen saved; waits for the row's state. */
	private static void waitForRow(LoanDataCheckActivity hub, String title, String state) {
		AppStart.waitUntil(WAIT, () -> AppStart.texts(hub).contains(title) && state.equals(rowState(hub, title)));
	}

	/**
	 * In the album the caller opened, the user ticks the newest pictures (the album lists the
	 * newest first), then 完成; the album's answer goes back to the caller.
	 */
	private static void pickFromAlbum(Activity caller, int count) {
		LoanPhotoAlblumActivity album = next(LoanPhotoAlblumActivity.class);
		GridView grid = (GridView) album.findViewById(R.id.grid_view);
		AppStart.waitUntil(WAIT, () -> grid.getChildCount() >= count);
		for (int i = 0; i < count; i++) {
			grid.getChildAt(i).findViewById(R.id.img_select).performClick();
		}
		AppStart.click(album, "完成(" + count + ")");
		AppStart.returnResult(caller, album);
	}

	/** The contacts app's rows: one person with one phone number. */
	public static class Contacts extends ContentProvider {
		static String name;
		static String number;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts.DISPLAY_NAME, Phone.NUMBER });
			c.addRow(new Object[] { name, number });
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return Phone.CONTENT_ITEM_TYPE;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * The contacts app's part: the screen asked it to pick a phone number (ACTION_PICK of phone
	 * rows); the user picks the person's number and the app answers that row's address.
	 */
	private static void pickContact(Activity screen, String name, String number) {
		ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
		AppStart.waitUntil(WAIT, () -> (asked[0] = shadowOf(screen).getNextStartedActivityForResult()) != null);
		assertEquals(Intent.ACTION_PICK, asked[0].intent.getAction());
		assertEquals(Phone.CONTENT_TYPE, asked[0].intent.getType());
		Contacts.name = name;
		Contacts.number = number;
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		shadowOf(screen).receiveResult(asked[0].intent, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(Phone.CONTENT_URI, 1)));
		AppStart.idle();
	}

	/** The page's answer to a request the WebView sends it (GET, or POST of a url-encoded form). */
	private static String load(String url, String form) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The user's loan data is complete: every step supplied before, and a card bound. */
	private static void completeLoanData(Store.User u) {
		Store.LoanData data = backend.store().loanData(u);
		for (int step : new int[] { 1, 2, 4, 5, 6 }) {
			Map<String, String> f = new HashMap<>();
			f.put("idcard_name", u.name);
			data.steps.put(step, f);
		}
		Store.Card card = new Store.Card();
		card.uid = u.id;
		card.bank = "中国工商银行";
		card.number = "6222020200112233445";
		card.main = true;
		backend.store().cards.add(card);
	}

	// L1
	@Test
	public void aLoanForACourseStartsWithTheIdentityCheck() {
		logIn("13900000021", "小李");
		loanForJavaCourse();
		LoanIDTransActivity id = next(LoanIDTransActivity.class);
		assertEquals("3", id.getIntent().getStringExtra("key_cid"));
	}

	// L1 from a course's page: a guest logs in first, then the loan starts for that course
	@Test
	public void aGuestAskingForALoanOnACoursesPageLogsInFirst() {
		// password abc123, as the app sends it (MD5)
		backend.store().addUser("13900000044", null, "小郭", "e99a18c428cb38d5f260853678922e03");
		AppStart.chooseCity(backend.store().city("1"));
		main = new AppStart().launch(WAIT);
		AppStart.scrollTo(main, ((MsgPage) AppStart.shown(main).findViewById(R.id.msgpage)).getListView(), "Java全栈工程师（全日制）");
		AppStart.click(main, "Java全栈工程师（全日制）");
		CourseDetailsActivity course = next(CourseDetailsActivity.class);
		AppStart.click(course, "申请分期");
		LoginActivity login = next(LoginActivity.class);
		((ExtendEditText) login.findViewById(R.id.editText_login_username)).setText("13900000044");
		((ExtendEditText) login.findViewById(R.id.editText_login_pwd)).setText("abc123");
		login.findViewById(R.id.btn_login).performClick();
		AppStart.waitUntil(WAIT, login::isFinishing);
		AppStart.returnResult(course, login);
		next(LoanApplyTransferNewActivity.class);
		assertEquals("3", next(LoanIDTransActivity.class).getIntent().getStringExtra("key_cid"));
	}

	// L2
	@Test
	public void theRealPersonCheckPassesThenTheIdentityIsSuppliedAndACardAsked() throws Exception {
		Store.User u = logIn("13900000022", "小王");
		RPSDK.setVerdict(RPSDK.AUDIT.AUDIT_PASS);
		loanForJavaCourse();
		next(LoanIDTransActivity.class);
		LoanBaiduFaceVerifyActivity verify = next(LoanBaiduFaceVerifyActivity.class);
		AppStart.waitForToast("认证通过");
		// the check's result read from the server fills the form
		AppStart.waitForText(verify, "人脸认证通过");
		type(verify, R.id.item_name, "王明");
		type(verify, R.id.item_idcard, "11010519491231002X");
		type(verify, R.id.item_signloc, "北京市公安局朝阳分局");
		tapField(verify, R.id.item_expire_start);
		pickYear(2015);
		tapField(verify, R.id.item_expire_end);
		pickYear(2035);
		type(verify, R.id.item_addr, "北京市朝阳区建国路1号");
		verify.findViewById(R.id.img_id_front).findViewById(R.id.rela_main).performClick();
		AppStart.clickInDialog("拍照");
		AppStart.takePicture(verify, RED);
		AppStart.waitUntil(WAIT, () -> ((LoanBaiduImgCard) verify.findViewById(R.id.img_id_front)).getLoanPicEntity() != null);
		verify.findViewById(R.id.img_id_back).findViewById(R.id.rela_main).performClick();
		AppStart.clickInDialog("拍照");
		AppStart.takePicture(verify, BLUE);
		AppStart.waitUntil(WAIT, () -> ((LoanBaiduImgCard) verify.findViewById(R.id.img_id_back)).getLoanPicEntity() != null);
		// the nation is asked for before anything is sent
		AppStart.click(verify, "确定");
		assertEquals("请输入民族", AppStart.toast());
		assertTrue(backend.store().loanData(u).steps.isEmpty());
		type(verify, R.id.item_nation, "汉");
		AppStart.click(verify, "确定");

		next(LoanAddBankCardActivity.class);
		Map<String, String> identity = backend.store().loanData(u).steps.get(1);
		assertEquals("王明", identity.get("idcard_name"));
		assertEquals("1949-12-31", identity.get("birthday"));
		assertEquals(1, u.verified);
	}

	// L14
	@Test
	public void theDataHubShowsEachStepAsTheServerHasIt() {
		Store.User u = logIn("13900000023", "小赵");
		Store.Card card = new Store.Card();
		card.uid = u.id;
		card.bank = "招商银行";
		card.number = "6225880212345678";
		backend.store().cards.add(card);
		LoanDataCheckActivity hub = dataHub();
		assertEquals("已完成", rowState(hub, "银行卡"));
		assertEquals("待认证", rowState(hub, "身份信息"));
		assertEquals("待认证", rowState(hub, "运营商授权"));
		AppStart.click(hub, "完成");
		assertTrue(hub.isFinishing());
	}

	// L3
	@Test
	public void theIdentityIsEnteredByHandWithPicturesFromTheAlbum() throws Exception {
		Store.User u = logIn("13900000024", "小孙");
		AppStart.addToAlbum("front.jpg", AppStart.picture(RED));
		AppStart.addToAlbum("back.jpg", AppStart.picture(BLUE));
		LoanDataCheckActivity hub = dataHub();
		AppStart.click(hub, "身份信息");
		LoanIDActivity id = next(LoanIDActivity.class);
		AppStart.waitUntil(WAIT, () -> id.findViewById(R.id.scrollview).isShown());
		// 重新识别 asks for a new check's token; its answer closes the loading dialog
		int checks = backend.store().loanData(u).checks.size();
		AppStart.click(id, "重新识别");
		AppStart.waitUntil(WAIT, () -> backend.store().loanData(u).checks.size() == checks + 1 && !ShadowDialog.getLatestDialog().isShowing());
		type(id, R.id.item_name, "孙丽");
		type(id, R.id.item_idnumber, "11010519491231002X");
		assertEquals("1949-12-31", field(id.findViewById(R.id.item_birth)).getText().toString());
		tapField(id, R.id.item_start);
		pickYear(2016);
		tapField(id, R.id.item_end);
		pickYear(2036);
		type(id, R.id.item_addr, "北京市海淀区中关村大街1号");
		id.findViewById(R.id.img_id_front).findViewById(R.id.loan_photo_view_img).performClick();
		AppStart.clickInDialog("从相册选择");
		pickFromAlbum(id, 1);
		AppStart.waitUntil(WAIT, () -> ((LoanBindCardPhotoView) id.findViewById(R.id.img_id_front)).getUrl() != null);
		id.findViewById(R.id.img_id_back).findViewById(R.id.loan_photo_view_img).performClick();
		AppStart.clickInDialog("从相册选择");
		pickFromAlbum(id, 1);
		AppStart.waitUntil(WAIT, () -> ((LoanBindCardPhotoView) id.findViewById(R.id.img_id_back)).getUrl() != null);
		id.findViewById(R.id.btn_okay).performClick();

		AppStart.waitUntil(WAIT, id::isFinishing);
		AppStart.returnResult(hub, id);
		waitForRow(hub, "身份信息", "已完成");
		assertEquals("孙丽", backend.store().loanData(u).steps.get(1).get("idcard_name"));
	}

	// L15
	@Test
	public void theContactDetailsAndHomeAddressAreSaved() {
		Store.User u = logIn("13900000025", "小周");
		LoanDataCheckActivity hub = dataHub();
		AppStart.click(hub, "联系方式");
		LoanContactWayActivity way = next(LoanContactWayActivity.class);
		AppStart.waitUntil(WAIT, () -> way.findViewById(R.id.scrollview).isShown());
		tapField(way, R.id.loan_apply_contactway_house_status);
		choose("租房");
		tapField(way, R.id.loan_apply_contactway_loc_select);
		AppStart.clickInDialog("广东省");
		AppStart.clickInDialog("深圳市");
		AppStart.clickInDialog("南山区");
		type(way, R.id.loan_apply_contactway_loc_addr, "科技园南区1栋");
		type(way, R.id.loan_apply_contactway_mail, "zhou@example.com");
		way.findViewById(R.id.btn_ok).performClick();

		AppStart.waitUntil(WAIT, way::isFinishing);
		AppStart.returnResult(hub, way);
		waitForRow(hub, "联系方式", "已完成");
		Map<String, String> home = backend.store().loanData(u).steps.get(2);
		assertEquals("广东省,深圳市,南山区", home.get("home_area_name"));
		assertEquals("2", home.get("house_status"));
	}

	// L16
	@Test
	public void theEmergencyContactIsPickedFromTheContacts() {
		Store.User u = logIn("13900000026", "小吴");
		LoanDataCheckActivity hub = dataHub();
		AppStart.click(hub, "紧急联系人");
		LoanContactListActivity contacts = next(LoanContactListActivity.class);
		loaded();
		tapField(contacts, R.id.loan_contactlist_marriage);
		choose("未婚");
		tapField(contacts, R.id.loan_contactlist_item_rela_first);
		choose("父母");
		type(contacts, R.id.loan_contactlist_item_name_first, "吴建国");
		AppStart.click(contacts, "通讯录");
		pickContact(contacts, "爸爸", "138 0013-8000");
		AppStart.waitUntil(WAIT, () -> "13800138000".equals(field(contacts.findViewById(R.id.loan_contactlist_item_tel_first)).getText().toString()));
		contacts.findViewById(R.id.btn_ok).performClick();

		AppStart.waitUntil(WAIT, contacts::isFinishing);
		AppStart.returnResult(hub, contacts);
		waitForRow(hub, "紧急联系人", "已完成");
		Map<String, String> contact = backend.store().loanData(u).steps.get(4);
		assertEquals("13800138000", contact.get("contact1_phone"));
		assertEquals("1", contact.get("marriage_status"));
	}

	/**
	 * The user takes the photo of the student card; its thumbnail replaces the card's "add"
	 * picture once it is uploaded.
	 */
	private static void studentCardPhoto(LoanDegreeActivity degree) throws IOException {
		ImageView card = (ImageView) degree.findViewById(R.id.second_stu_stuidcard).findViewById(R.id.imgview);
		Drawable add = card.getDrawable();
		card.performClick();
		AppStart.clickInDialog("拍照");
		AppStart.takePicture(degree, BLUE);
		AppStart.waitUntil(WAIT, () -> card.getDrawable() != add);
	}

	// L17
	@Test
	public void aStudentsEducationIsSavedWithTheUniversityPickedFromTheLists() throws Exception {
		Store.User u = logIn("13900000027", "小郑");
		LoanDataCheckActivity hub = dataHub();
		AppStart.click(hub, "学历职业");
		LoanDegreeActivity degree = next(LoanDegreeActivity.class);
		AppStart.waitUntil(WAIT, () -> degree.findViewById(R.id.scrollview).isShown());
		tapField(degree, R.id.item_degree);
		choose("本科");
		tapField(degree, R.id.item_occupation);
		choose("学生");
		AppStart.waitUntil(WAIT, () -> degree.findViewById(R.id.second_stu_school_name).isShown());
		tapField(degree, R.id.second_stu_school_name);
		AppStart.clickInDialog("广东省");
		AppStart.clickInDialog("广州市");
		AppStart.clickInDialog("中山大学");
		AppStart.clickInDialog("南校区");
		assertEquals("中山大学南校区", field(degree.findViewById(R.id.second_stu_school_name)).getText().toString());
		assertEquals("广东省广州市", field(degree.findViewById(R.id.second_stu_school_addr)).getText().toString());
		type(degree, R.id.second_stu_school_tel, "02084112233");
		type(degree, R.id.second_stu_school_major, "计算机科学");
		tapField(degree, R.id.second_stu_school_enroll_year);
		pickYear(2016);
		type(degree, R.id.second_stu_school_length, "4");
		studentCardPhoto(degree);

		// the screen made again (the phone turned, say) shows the student's form as filled; the
		// photo, which it does not keep, is taken again
		LoanDegreeActivity again = recreate(degree);
		assertTrue("the student's form is shown", again.findViewById(R.id.second_stu_school_name).isShown());
		EditText name = field(again.findViewById(R.id.second_stu_school_name));
		AppStart.waitUntil(WAIT, () -> "中山大学南校区".equals(name.getText().toString()));
		assertEquals("02084112233", field(again.findViewById(R.id.second_stu_school_tel)).getText().toString());
		studentCardPhoto(again);
		loaded();
		again.findViewById(R.id.btn_ok).performClick();

		AppStart.waitUntil(WAIT, again::isFinishing);
		AppStart.returnResult(hub, again);
		waitForRow(hub, "学历职业", "已完成");
		Map<String, String> school = backend.store().loanData(u).steps.get(5);
		assertEquals("10558", school.get("university_id"));
		assertEquals("2", school.get("work_type"));
	}

	// L18
	@Test
	public void theCarrierPageAuthorisesTheCallRecordsAndTellsTheApp() throws Exception {
		Store.User u = logIn("13900000028", "小冯");
		LoanDataCheckActivity hub = dataHub();
		AppStart.click(hub, "运营商授权");
		LoanApplyContactListActivity carrier = next(LoanApplyContactListActivity.class);
		LoanWebViewActivity web = next(LoanWebViewActivity.class);
		WebView page = (WebView) web.findViewById(R.id.webview);
		String url = shadowOf(page).getLastLoadedUrl();
		// the WebView's part: the page, its form sent with the phone's service password, and the
		// answer's script calling the app's bridge
		assertTrue(load(url, null).contains(u.phone));
		assertTrue(load(url, "password=").contains("服务密码不正确"));
		assertTrue(load(url, "password=135790").contains("Android.getCallRecordsFinish()"));
		Object bridge = shadowOf(page).getJavascriptInterface("Android");
		Method finish = bridge.getClass().getMethod("getCallRecordsFinish");
		finish.setAccessible(true);
		finish.invoke(bridge);

		AppStart.returnResult(carrier, web);
		assertTrue(carrier.isFinishing());
		AppStart.returnResult(hub, carrier);
		waitForRow(hub, "运营商授权", "已完成");
	}

	// L19, then L12
	@Test
	public void theApplicationFormIsSubmittedAndItsResultShowsTheLoanAwaitingReview() throws Exception {
		Store.User u = logIn("13900000029", "小陈");
		completeLoanData(u);
		AppStart.addToAlbum("contract.jpg", AppStart.picture(RED));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		LoanApplyTransferNewActivity router = loanForJavaCourse();
		LoanDataCheckActivity hub = next(LoanDataCheckActivity.class);
		AppStart.click(hub, "下一步");
		LoanApplyActivity form = next(LoanApplyActivity.class);
		AppStart.waitForText(form, "Java全栈工程师（全日制）");
		((EditText) form.findViewById(R.id.loan_apply_tution_edittxt)).setText("15000");
		form.findViewById(R.id.loan_apply_product_select).performClick();
		choose("12期分期");
		GridView contracts = (GridView) ((ViewGroup) form.findViewById(R.id.loan_apply_img_pro_first)).getChildAt(1);
		contracts.performItemClick(contracts.getChildAt(0), 0, 0);
		AppStart.clickInDialog("从相册选择");
		pickFromAlbum(form, 1);
		AppStart.waitUntil(WAIT, () -> contracts.getAdapter().getCount() == 2);
		form.findViewById(R.id.item_pro).findViewById(R.id.loan_pro_img_flag).performClick();
		form.findViewById(R.id.item_pro_responsibility).findViewById(R.id.loan_pro_img_flag).performClick();
		form.findViewById(R.id.btn_next).performClick();

		AppStart.waitUntil(WAIT, form::isFinishing);
		AppStart.returnResult(hub, form);
		AppStart.returnResult(router, hub);
		Store.Loan loan = backend.store().loansOf(u).get(0);
		assertEquals(15000, loan.amount, 0.001);
		assertEquals(Store.LOAN_REVIEW, loan.status);
		assertEquals(12, loan.months);

		// L12: the router, handed the application by the hub, shows its result: the sum, the
		// product, the card it is paid to and the lender
		LoanApplyResultActivity result = next(LoanApplyResultActivity.class);
		AppStart.waitForText(result, "12期分期");
		assertTrue(AppStart.texts(result).containsAll(List.of("¥15000", "¥1325.00", "6222 0202 0011 2233 445", "中国工商银行",
				"资金方：课栈金融")));
		// its details, from the main screen that started the application
		result.findViewById(R.id.btn_detail).performClick();
		AppStart.returnResult(router, result);
		AppStart.returnResult(main, router);
		LoanInstalmentOrderInfoActivity detail = next(LoanInstalmentOrderInfoActivity.class);
		assertEquals(String.valueOf(loan.id), detail.getIntent().getStringExtra("key_public"));
	}

	// L20
	@Test
	public void aPictureIsPickedInTheAlbumAfterItsPreviewOrTakenWithTheCamera() throws Exception {
		logIn("13900000030", "小蒋");
		File older = AppStart.addToAlbum("older.jpg", AppStart.picture(RED));
		AppStart.addToAlbum("newer.jpg", AppStart.picture(BLUE));
		LoanDataCheckActivity hub = dataHub();
		AppStart.click(hub, "身份信息");
		LoanIDActivity id = next(LoanIDActivity.class);
		AppStart.waitUntil(WAIT, () -> id.findViewById(R.id.scrollview).isShown());
		id.findViewById(R.id.img_id_front).findViewById(R.id.loan_photo_view_img).performClick();
		AppStart.clickInDialog("从相册选择");

		LoanPhotoAlblumActivity album = next(LoanPhotoAlblumActivity.class);
		GridView grid = (GridView) album.findViewById(R.id.grid_view);
		AppStart.waitUntil(WAIT, () -> grid.getChildCount() == 2);
		grid.getChildAt(0).findViewById(R.id.img_select).performClick();
		grid.getChildAt(1).findViewById(R.id.img_select).performClick();
		assertEquals("最多只能选择1张图片", AppStart.toast());
		AppStart.click(album, "预览");
		LoanPicScanActivity preview = next(LoanPicScanActivity.class);
		AppStart.waitForText(preview, "1/1");
		AppStart.click(preview, "取消选中");
		assertFalse(preview.findViewById(R.id.loan_pic_scan_confirm).isEnabled());
		preview.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppStart.returnResult(album, preview);
		AppStart.waitForText(album, "完成");
		grid.getChildAt(1).findViewById(R.id.img_select).performClick();
		AppStart.click(album, "完成(1)");
		AppStart.returnResult(id, album);
		LoanBindCardPhotoView front = (LoanBindCardPhotoView) id.findViewById(R.id.img_id_front);
		AppStart.waitUntil(WAIT, () -> front.getUrl() != null);
		assertArrayEquals(Files.readAllBytes(older.toPath()),
				backend.store().uploads.get(new URL(front.getUrl()).getPath()));

		id.findViewById(R.id.img_id_back).findViewById(R.id.loan_photo_view_img).performClick();
		AppStart.clickInDialog("拍照");
		AppStart.takePicture(id, BLUE);
		LoanBindCardPhotoView back = (LoanBindCardPhotoView) id.findViewById(R.id.img_id_back);
		AppStart.waitUntil(WAIT, () -> back.getUrl() != null);
		assertEquals(2, backend.store().uploads.size());
	}

	// L22
	@Test
	public void meAsksToBindACardAgainUntilOneIsBound() {
		Store.User u = logIn("13900000031", "小韩");
		Store.Card old = new Store.Card();
		old.uid = u.id;
		old.bank = "中国银行";
		old.number = "6217850100012345678";
		old.valid = false;
		backend.store().cards.add(old);
		main = new AppStart().launch(WAIT);
		main.findViewById(R.id.rela_btn_forth).performClick();
		Activity me = AppStart.shown(main);
		AppStart.waitForText(me, "请重新绑定银行卡");

		// a card bound since: the app asks again at the next login
		Store.Card card = new Store.Card();
		card.uid = u.id;
		card.bank = "招商银行";
		card.number = "6225880212345678";
		backend.store().cards.add(card);
		AppStart.logIn(backend.store(), u);
		AppStart.waitUntil(WAIT, () -> !AppStart.texts(me).contains("请重新绑定银行卡"));
		assertTrue(AppStart.texts(me).contains("我的借款"));
	}

	// L23
	@Test
	public void theFinanceTabShowsTheLoanUnderReviewThenItsInstalments() {
		Store.User u = logIn("13900000032", "小杨");
		Store.Loan loan = new Store.Loan();
		loan.id = backend.store().newId();
		loan.uid = u.id;
		loan.cid = 3;
		loan.amount = 15000;
		loan.months = 12;
		loan.month_rate = 0.005;
		loan.status = Store.LOAN_REVIEW;
		loan.apply_time = System.currentTimeMillis() - 40L * 24 * 3600 * 1000;
		loan.steps.add(new String[] { "2017-03-01 10:00", "申请已提交，等待审核" });
		loan.need_sure_contract = true;
		backend.store().loans.add(loan);
		main = new AppStart().launch(WAIT);
		main.findViewById(R.id.rela_btn_third).performClick();
		Activity finance = AppStart.shown(main);
		AppStart.waitForText(finance, "申请已提交，等待审核");
		AppStart.click(finance, "Java全栈工程师（全日制）");
		LoanContractWebViewActivity contract = next(LoanContractWebViewActivity.class);
		assertEquals(String.valueOf(loan.id), contract.getIntent().getStringExtra("key_lid"));

		// granted: back on the tab, a page per instalment, opened on the next one to pay
		loan.status = Store.LOAN_REPAYING;
		loan.grant_time = loan.apply_time;
		main.findViewById(R.id.rela_btn_first).performClick();
		main.findViewById(R.id.rela_btn_third).performClick();
		Calendar due = Calendar.getInstance();
		due.setTimeInMillis(Bills.next(loan, System.currentTimeMillis()).due);
		String month = due.get(Calendar.YEAR) + "年" + (due.get(Calendar.MONTH) + 1) + "月";
		AppStart.waitForText(finance, month);
		// the bill of 1250.00 + 75.00, overdue
		View bill = AppStart.views(finance.getWindow().getDecorView(), TextView.class).stream()
				.filter(t -> t.getId() == R.id.tv_title_center && month.equals(t.getText().toString())).findFirst().get();
		while (bill.findViewById(R.id.tv_installment) == null) {
			bill = (View) bill.getParent();
		}
		assertEquals("1250.00", ((TextView) bill.findViewById(R.id.tv_installment)).getText().toString());
		assertEquals("0.00", ((TextView) bill.findViewById(R.id.tv_now)).getText().toString());
		AppStart.click(finance, "还款记录");
		LoanInstalmentOrderInfoActivity detail = next(LoanInstalmentOrderInfoActivity.class);
		assertEquals(String.valueOf(loan.id), detail.getIntent().getStringExtra("key_public"));
	}

	// ---------------------------------------------------------------- rules and error paths

	// L14: completing an application, the hub leads through the steps still needed
	@Test
	public void theHubLeadsThroughTheStepsStillNeededOneAfterTheOther() {
		Store.User u = logIn("13900000047", "小谢");
		completeLoanData(u);
		backend.store().loanData(u).steps.remove(5);
		backend.store().loanData(u).steps.remove(6);
		loanForJavaCourse();
		LoanDataCheckActivity hub = next(LoanDataCheckActivity.class);
		AppStart.click(hub, "继续完善资料");
		LoanDegreeActivity degree = next(LoanDegreeActivity.class);
		AppStart.waitUntil(WAIT, () -> degree.findViewById(R.id.scrollview).isShown());
		tapField(degree, R.id.item_degree);
		choose("高中");
		tapField(degree, R.id.item_occupation);
		choose("其他");
		AppStart.waitUntil(WAIT, () -> degree.findViewById(R.id.second_unemployee_school_tel).isShown());
		type(degree, R.id.second_unemployee_school_tel, "01062345678");
		degree.findViewById(R.id.btn_ok).performClick();
		AppStart.waitUntil(WAIT, degree::isFinishing);
		AppStart.returnResult(hub, degree);
		// saved: the hub reads the steps again and opens the next one by itself
		next(LoanApplyContactListActivity.class);
		assertEquals("3", backend.store().loanData(u).steps.get(5).get("work_type"));
		assertEquals("已完成", rowState(hub, "学历职业"));
	}

	// L1: the step still needed decides the screen
	@Test
	public void aUserWhoseIdentityIsKnownIsAskedForACardFirst() {
		Store.User u = logIn("13900000041", "小林");
		backend.store().loanData(u).steps.put(1, new HashMap<>(Map.of("idcard_name", "林一")));
		loanForJavaCourse();
		LoanAddBankCardActivity card = next(LoanAddBankCardActivity.class);
		assertEquals("林一", ((LoanEPayRechargeParaEntity) card.getIntent().getSerializableExtra("key_data")).idCardName);
	}

	// L2: the identity checks stop where their services refuse
	@Test
	public void theRealPersonCheckThatFailsAndTheUnlicensedOcrStopTheIdentityCheck() {
		Store.User u = logIn("13900000042", "小何");
		main = new AppStart().launch(WAIT);
		main.findViewById(R.id.rela_btn_third).performClick();
		Activity finance = AppStart.shown(main);
		AppStart.click(finance, "身份认证");
		next(LoanIDTransActivity.class);
		LoanBaiduFaceVerifyActivity failed = next(LoanBaiduFaceVerifyActivity.class);
		AppStart.waitForToast("认证不通过");
		failed.finish();

		backend.store().seed.loan.identity_sdk = 2;
		AppStart.click(finance, "身份认证");
		next(LoanIDTransActivity.class);
		next(LoanBaiduFaceVerifyActivity.class);
		AppStart.waitUntil(WAIT, () -> String.valueOf(AppStart.toast()).startsWith("获取认证凭证失败：license file not found"));
		assertTrue(backend.store().loanData(u).steps.isEmpty());
	}

	/** The identity screen from the hub, with name, dates, address and both pictures but no ID number. */
	private static LoanIDActivity identityWithoutNumber(LoanDataCheckActivity hub) throws Exception {
		AppStart.click(hub, "身份信息");
		LoanIDActivity id = next(LoanIDActivity.class);
		AppStart.waitUntil(WAIT, () -> id.findViewById(R.id.scrollview).isShown());
		tapField(id, R.id.item_start);
		pickYear(2016);
		tapField(id, R.id.item_end);
		pickYear(2036);
		type(id, R.id.item_addr, "北京市东城区东长安街1号");
		for (int side : new int[] { R.id.img_id_front, R.id.img_id_back }) {
			id.findViewById(side).findViewById(R.id.loan_photo_view_img).performClick();
			AppStart.clickInDialog("拍照");
			AppStart.takePicture(id, RED);
			AppStart.waitUntil(WAIT, () -> ((LoanBindCardPhotoView) id.findViewById(side)).getUrl() != null);
		}
		return id;
	}

	// L3: what the screen checks, then what the server checks
	@Test
	public void anIdentityWithoutNameOrWithAWrongNumberIsRefused() throws Exception {
		Store.User u = logIn("13900000043", "小高");
		LoanIDActivity id = identityWithoutNumber(dataHub());
		id.findViewById(R.id.btn_okay).performClick();
		assertEquals("请输入正确的姓名", AppStart.toast());
		type(id, R.id.item_name, "高飞");
		// the last character is not the number's check character
		type(id, R.id.item_idnumber, "110105194912310021");
		id.findViewById(R.id.btn_okay).performClick();
		AppStart.waitForToast("身份证号码不正确");
		assertTrue(backend.store().loanData(u).steps.isEmpty());
		assertFalse(id.isFinishing());
	}

	// L16: the server's rule on the contact
	@Test
	public void theUsersOwnPhoneIsRefusedAsEmergencyContact() {
		Store.User u = logIn("13900000044", "小罗");
		LoanDataCheckActivity hub = dataHub();
		AppStart.click(hub, "紧急联系人");
		LoanContactListActivity contacts = next(LoanContactListActivity.class);
		loaded();
		tapField(contacts, R.id.loan_contactlist_marriage);
		choose("已婚");
		tapField(contacts, R.id.loan_contactlist_item_rela_first);
		choose("配偶");
		type(contacts, R.id.loan_contactlist_item_name_first, "罗琳");
		type(contacts, R.id.loan_contactlist_item_tel_first, u.phone);
		contacts.findViewById(R.id.btn_ok).performClick();
		AppStart.waitForToast("紧急联系人不能是本人");
		assertTrue(backend.store().loanData(u).steps.isEmpty());
	}

	/** The application form of the Java course for a user whose data is complete. */
	private static LoanApplyActivity applicationForm(String phone) {
		completeLoanData(logIn(phone, "小梁"));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		loanForJavaCourse();
		AppStart.click(next(LoanDataCheckActivity.class), "下一步");
		return next(LoanApplyActivity.class);
	}

	// L19: what the form asks, then the product's limit
	@Test
	public void anApplicationWithoutContractOrAboveTheProductsLimitIsRefused() throws Exception {
		LoanApplyActivity form = applicationForm("13900000045");
		AppStart.waitForText(form, "Java全栈工程师（全日制）");
		((EditText) form.findViewById(R.id.loan_apply_tution_edittxt)).setText("15000");
		form.findViewById(R.id.loan_apply_product_select).performClick();
		choose("6期免息");
		form.findViewById(R.id.item_pro).findViewById(R.id.loan_pro_img_flag).performClick();
		form.findViewById(R.id.item_pro_responsibility).findViewById(R.id.loan_pro_img_flag).performClick();
		form.findViewById(R.id.btn_next).performClick();
		assertEquals("请上传培训协议照片", AppStart.toast());

		GridView contracts = (GridView) ((ViewGroup) form.findViewById(R.id.loan_apply_img_pro_first)).getChildAt(1);
		contracts.performItemClick(contracts.getChildAt(0), 0, 0);
		AppStart.clickInDialog("拍照");
		AppStart.takePicture(form, BLUE);
		AppStart.waitUntil(WAIT, () -> contracts.getAdapter().getCount() == 2);
		// a second picture, then the first replaced: another course's cached pictures stay
		UrlCache urls = new UrlCache();
		urls.appendUrl("http://other.example/contract.jpg", "", "other-course");
		contracts.performItemClick(contracts.getChildAt(1), 1, 0);
		AppStart.clickInDialog("拍照");
		AppStart.takePicture(form, RED);
		AppStart.waitUntil(WAIT, () -> contracts.getAdapter().getCount() == 3);
		String course = form.getIntent().getStringExtra("key_public");
		List<String> before = urls.loadUrls("", course);
		contracts.performItemClick(contracts.getChildAt(1), 1, 0);
		AppStart.clickInDialog("拍照");
		AppStart.takePicture(form, 0x30a050);
		AppStart.waitUntil(WAIT, () -> !urls.loadUrls("", course).equals(before));
		assertEquals(List.of("http://other.example/contract.jpg"), urls.loadUrls("", "other-course"));
		form.findViewById(R.id.btn_next).performClick();
		// 6期免息 lends 70% of the tuition of 19800
		AppStart.waitForToast("申请金额需在1000.00至13860.00元之间");
		assertTrue(backend.store().loans.isEmpty());
	}

	// L19: the server's rule on the course
	@Test
	public void aCourseOfASchoolThatDoesNotLendIsRefused() {
		completeLoanData(logIn("13900000046", "小宋"));
		AppStart.onWifi("HW-Design");
		new AppStart().launch(WAIT);
		View dialog = AppStart.dialog("UI设计师就业班").getWindow().getDecorView();
		((View) AppStart.find(dialog, "UI设计师就业班").getParent()).findViewById(R.id.txt_btn).performClick();
		next(LoanApplyTransferNewActivity.class);
		AppStart.click(next(LoanDataCheckActivity.class), "下一步");
		next(LoanApplyActivity.class);
		AppStart.dialog("借款确认失败：该课程暂不支持分期");
	}
}
