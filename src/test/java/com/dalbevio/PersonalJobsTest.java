/*
 * Drives the personal-centre jobs under Robolectric against the backend replacement. Each test
 * adds a user to BackendRule's Store, logs them in through AppStart.logIn, starts the app and
 * reaches a screen from the Me tab or Home. It works that screen as a user would, then asserts on
 * both the screen and the Store objects the server changed in place. Helpers seed the store
 * (follow, enrolment, inAClass) and reach screens (me, profile, myClasses, scanner). They also
 * stand in for what lives outside the app: a camera writing its photo, picking in the album,
 * WeChat's answer, a school's QR sign-in code, and the user reading image and SMS codes off the
 * server's Store.
 */
package com.dalbevio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.common.util.Md5Util;
import com.dalbevio.testing.AppStart;
import com.dalbevio.testing.BackendRule;
import com.dalbevio.wxapi.WXEntryActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.veldato.activity.BoundTelActivity;
import com.veldato.activity.ClassDetailActivity;
import com.veldato.activity.CourseDetailsActivity;
import com.veldato.activity.ModifyInfoActivity;
import com.veldato.activity.ModifyNickNameActivity;
import com.veldato.activity.ModifyPwdActivity;
import com.veldato.activity.ModifyTelActivity;
import com.veldato.activity.MyApplyInfoActivity;
import com.veldato.activity.MyClassActivity;
import com.veldato.activity.MyCommentActivity;
import com.veldato.activity.MyFavActivity;
import com.veldato.activity.MyQaActivity;
import com.veldato.activity.PhotoAlblumActivity;
import com.veldato.activity.PicScanActivity;
import com.veldato.activity.SignInRecordActivity;
import com.veldato.activity.SignInSucessActivity;
import com.veldato.activity.UserInfoActivity;
import com.veldato.activity.WebViewActivity;
import com.veldato.component.AnimationImageView;
import com.veldato.component.ExtendEditText;
import com.veldato.controller.LoginController;
import com.veldato.controller.WeChatLoginController;
import com.veldato.entity.VAblumItemEntity;
import com.veldato.util.IntentUtils;
import com.veldato.zxing.activity.CaptureActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.Arrays;

import backend.PersonalHandlers;
import backend.Shapes;
import backend.Store;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs P1-P16, the personal centre, from the app's start (the Me tab, a user logged in with a
 * session the backend knows) against the backend replacement; then the error paths they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonalJobsTest {

	/**
	 * One static instance is registered as both class rule and test rule; store() and
	 * backend.url() reach it through this field.
	 */
	@ClassRule
	@Rule
	public static final BackendRule backend = new BackendRule();

	private static final long WAIT = AppStart.WAIT;

	private static Store store() {
		return backend.store();
	}

	/** The user 小周 (phone 13900000009, password kz123456) on the server. */
	private static Store.User user() {
		// The password is stored as its MD5 hash, the form the password tests compare u.pwd
		// against.
		return store().addUser("13900000009", null, "小周", Md5Util.getMd5("kz123456"));
	}

	/** The app started with the user logged in, on the Me tab once it shows the user's name. */
	private static Activity me(Store.User u) {
		// The session is planted before launch, so the app starts logged in without showing the
		// login screen.
		AppStart.logIn(store(), u);
		AppStart.chooseCity(store().seed.cities.get(0));
		Activity main = new AppStart().launch(WAIT);
		// Opens the Me tab. Waiting for the user's name means Me has the server's user data, which
		// the later taps on its rows rely on.
		main.findViewById(R.id.rela_btn_forth).performClick();
		AppStart.waitForText(main, u.name);
		return main;
	}

	/** Me, then a tap on the user's header: the profile screen. */
	private static ModifyInfoActivity profile(Activity main) {
		// Taps the header on the screen now showing; the profile screen it starts is returned for
		// the edits.
		AppStart.shown(main).findViewById(R.id.user_header).performClick();
		return AppStart.next(ModifyInfoActivity.class);
	}

	private static void type(Activity screen, int id, String text) {
		((ExtendEditText) screen.findViewById(id)).setText(text);
		// Runs pending work, so the screen has seen the text before the next tap.
		AppStart.idle();
	}

	private static void follow(Store.User u, int otype, long oid) {
		// A favourite of kind otype (course, school or question) with id oid, written straight
		// into the server's list; the counters and the favourites screen read from it.
		Store.Favourite f = new Store.Favourite();
		f.uid = u.id;
		f.otype = otype;
		f.oid = oid;
		f.time = System.currentTimeMillis();
		store().favourites.add(f);
	}

	private static Store.Enrolment enrolment(Store.User u, long cid, int type) {
		// An enrolment written straight to the store, with the user's name and phone as a form
		// would send them. The tests use type 1 for an enrolment and type 2 for a trial lesson.
		Store.Enrolment e = new Store.Enrolment();
		e.id = store().newId();
		e.uid = u.id;
		e.cid = cid;
		e.type = type;
		e.name = u.name;
		e.phone = u.phone;
		e.time = System.currentTimeMillis();
		store().enrolments.add(e);
		return e;
	}

	/** P1: Me shows the user and whether the identity is checked; the counters show in the user page. */
	@Test
	public void myProfileAndCounters() {
		Store.User u = user();
		// Two favourites and one enrolment, so the user page must show 2, 1 and no comments.
		follow(u, Store.OTYPE_COURSE, 1);
		follow(u, Store.OTYPE_COURSE, 3);
		enrolment(u, 3, 1);
		Activity main = me(u);
		// A fresh user's identity row shows as unchecked.
		AppStart.waitForText(main, "未认证");

		// the older user page, which nothing in the app opens, shows the counters
		IntentUtils.startUserInfoActivity(AppStart.shown(main));
		UserInfoActivity page = AppStart.next(UserInfoActivity.class);
		AppStart.waitForText(page, "关注 2");
		AppStart.waitForText(page, "报名 1");
		AppStart.waitForText(page, "评论 0");
	}

	/** P2: a tap on my avatar shows the full-size picture from the server. */
	@Test
	public void myAvatarFullSize() {
		Store.User u = user();
		Activity main = me(u);
		AppStart.shown(main).findViewById(R.id.imageView_header_icon).performClick();
		PicScanActivity scan = AppStart.next(PicScanActivity.class);
		// The scan screen gets the avatar's address on the backend, built from the user's id.
		assertEquals(backend.url() + "/img/user/" + u.id + ".png", scan.getIntent().getStringArrayListExtra("key_public").get(0));
		AnimationImageView picture = (AnimationImageView) scan.findViewById(R.id.img_view);
		AppStart.waitUntil(WAIT, () -> picture.getBitmap() != null);
		// The server's avatar is 96 pixels wide, so this width proves the full picture was loaded.
		assertEquals(96, picture.getBitmap().getWidth());
	}

	/** A JPEG photo of one colour, as the camera or the album holds it. */
	private static byte[] photo(int color) {
		// A 320 by 240 image of one colour, compressed at quality 90. The avatar test compares
		// these exact bytes with what the server stored, so the upload must carry the file
		// unchanged.
		Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		return jpeg.toByteArray();
	}

	/** Blue at its middle, as the album's photo (the server's placeholders are lighter, no channel under 90). */
	private static boolean isBlue(Bitmap b) {
		// Reads the middle pixel; for 320 by 240 that is (160, 120). A JPEG blue stays near (0, 0,
		// 255) and passes red under 60 and blue over 200. The red photo fails on blue, and the
		// placeholders fail on red.
		int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		return Color.red(p) < 60 && Color.blue(p) > 200;
	}

	/** The album the screen opened: the picture chosen, "完成(1)", handed back to the screen. */
	private static void pickInAlbum(Activity caller, File picture) {
		PhotoAlblumActivity album = AppStart.next(PhotoAlblumActivity.class);
		GridView grid = (GridView) album.findViewById(R.id.grid_view);
		// Waits until the grid has laid out a child for every item; otherwise getChildAt below
		// would miss pictures not yet shown.
		AppStart.waitUntil(WAIT, () -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getCount());
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Matches each item's url against the file's path and ticks only that one, so the
			// button reads "完成(1)".
			if (picture.getPath().equals(((VAblumItemEntity) grid.getAdapter().getItem(i)).url)) {
				grid.getChildAt(i).findViewById(R.id.img_select).performClick();
			}
		}
		AppStart.click(album, "完成(1)");
		// Delivers the album's result to the screen that opened it, as the system would when the
		// album returns.
		AppStart.returnResult(caller, album);
	}

	/**
	 * P3: a new avatar from the camera (the camera app writes its photo to the file the app names),
	 * then one from the album; each uploaded, and the last shown on Me.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void changeMyAvatarFromTheCameraOrTheAlbum() throws Exception {
		// NATIVE graphics give bitmaps real pixels, which are needed to write the JPEGs and to
		// read the shown avatar's colour.
		Store.User u = user();
		Activity main = me(u);
		ModifyInfoActivity profile = profile(main);
		AppStart.click(profile, "头像");
		AppStart.clickInDialog("拍照");
		// No camera app runs: the test takes the intent the screen started and acts in the
		// camera's place.
		Intent camera = AppStart.nextIntent();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		byte[] shot = photo(Color.RED);
		// Writes the photo to the output Uri the app named, as a camera app does.
		try (OutputStream out = profile.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
			out.write(shot);
		}
		// RESULT_OK with no data, so the app must read the photo from its own file.
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
		AppStart.waitForToast("头像修改成功");
		// head_pic names the upload the server stored for the avatar.
		assertArrayEquals(shot, store().uploads.get(u.head_pic));

		byte[] chosen = photo(Color.BLUE);
		File picture = AppStart.addToAlbum("me.jpg", chosen);
		AppStart.click(profile, "头像");
		AppStart.clickInDialog("从相册选择");
		pickInAlbum(profile, picture);
		// The same head_pic key must now hold the album photo's bytes; the test waits until the
		// server has them.
		AppStart.waitUntil(WAIT, () -> Arrays.equals(chosen, store().uploads.get(u.head_pic)));

		AppStart.click(profile, "返回");
		// Hands the profile screen's result to Me. The icon must then show the album's blue photo,
		// the newer of the two.
		AppStart.returnResult(AppStart.shown(main), profile);
		ImageView icon = (ImageView) AppStart.shown(main).findViewById(R.id.imageView_header_icon);
		AppStart.waitUntil(WAIT, () -> icon.getDrawable() instanceof BitmapDrawable && isBlue(((BitmapDrawable) icon.getDrawable()).getBitmap()));
	}

	/** P4: the nickname changed from the profile screen, then the gender. */
	@Test
	public void editNicknameAndGender() {
		Store.User u = user();
		ModifyInfoActivity profile = profile(me(u));
		// The row showing the current nickname opens the nickname screen.
		AppStart.click(profile, "小周");
		ModifyNickNameActivity nick = AppStart.next(ModifyNickNameActivity.class);
		type(nick, R.id.editText_modifyNick_nickName, "周同学");
		AppStart.click(nick, "保存");
		AppStart.waitUntil(WAIT, nick::isFinishing);
		// The server changes the same User object the test holds, so its fields can be asserted
		// directly; the other tests rely on this too.
		assertEquals("周同学", u.name);
		AppStart.returnResult(profile, nick);
		AppStart.waitForText(profile, "周同学");

		// "保密" is the gender row's text while no gender is set.
		AppStart.click(profile, "保密");
		AppStart.clickInDialog("男");
		AppStart.waitForToast("修改成功");
		// Gender 1 stands for the "男" that was picked.
		assertEquals(1, u.gender);
		AppStart.waitForText(profile, "男");
	}

	/** Types the image code the screen shows, as its user reads it off the picture (the server's). */
	private static void typeImageCode(Activity screen) {
		ViewGroup item = (ViewGroup) screen.findViewById(R.id.item_imgverify);
		// The picture is the item's third child and the input its second. The picture showing
		// means the server has made its captcha; only one captcha exists, so the store's first is
		// the one shown.
		AppStart.waitUntil(WAIT, () -> ((ImageView) item.getChildAt(2)).getDrawable() != null);
		((EditText) item.getChildAt(1)).setText(store().captchas.values().iterator().next());
	}

	/**
	 * Asks for an SMS code to phone and, once the screen has the server's answer (its toast), types
	 * the code as its user reads the SMS (the server's).
	 */
	private static void typeSmsCode(Activity screen, String phone) {
		// Cleared first, so the containsKey below proves that this tap made a new code.
		store().smsCodes.remove(phone);
		// The toast count before the tap; a new toast marks the server's answer to the send.
		int toasts = ShadowToast.shownToastCount();
		screen.findViewById(R.id.textView_modify_sendCode).performClick();
		AppStart.waitUntil(WAIT, () -> ShadowToast.shownToastCount() > toasts);
		// On failure, the message shows the toast the screen gave.
		assertTrue(AppStart.toast(), store().smsCodes.containsKey(phone));
		type(screen, R.id.editText_modify_code, store().smsCodes.get(phone));
	}

	/** P5: the password changed with the old one; the app keeps the session the server renewed. */
	@Test
	public void changePassword() {
		Store.User u = user();
		ModifyInfoActivity profile = profile(me(u));
		AppStart.click(profile, "修改密码");
		ModifyPwdActivity pwd = AppStart.next(ModifyPwdActivity.class);
		type(pwd, R.id.editText_pwd, "kz123456");
		type(pwd, R.id.editText_new_pwd, "kz654321");
		type(pwd, R.id.editText_check_pwd, "kz654321");
		AppStart.click(pwd, "提交");
		AppStart.waitForToast("密码修改成功");
		assertTrue(pwd.isFinishing());
		assertEquals(Md5Util.getMd5("kz654321"), u.pwd);
		// The app's session (bx_user) still resolves to the same user after the server renewed it
		// with the new password.
		assertEquals(u, store().userOfSession(LoginController.getInstance().getLoginInfo().bx_user));
	}

	/** P6: the phone changed: the current phone's code first, then the new phone's. */
	@Test
	public void changePhone() {
		Store.User u = user();
		ModifyInfoActivity profile = profile(me(u));
		AppStart.click(profile, "手机号");
		ModifyTelActivity tel = AppStart.next(ModifyTelActivity.class);
		typeImageCode(tel);
		// The current phone's code comes first; the new phone comes after that check.
		typeSmsCode(tel, "13900000009");
		// the send button counts down, and is free again for the new phone once the check passes
		TextView send = (TextView) tel.findViewById(R.id.textView_modify_sendCode);
		// The button is counting down after the send, so it is disabled; its text is shown if the
		// assertion fails.
		assertFalse(send.getText().toString(), send.isEnabled());
		AppStart.click(tel, "提交");
		AppStart.waitForToast("验证成功");
		// The passed check frees the button and resets its label, so a code can go to the new
		// phone at once.
		assertTrue(send.getText().toString(), send.isEnabled());
		assertEquals("获取验证码", send.getText().toString());
		type(tel, R.id.editText_modify_tel, "13700000001");
		typeSmsCode(tel, "13700000001");
		AppStart.click(tel, "提交");
		AppStart.waitForToast("手机号修改成功");
		assertEquals("13700000001", u.phone);
		AppStart.returnResult(profile, tel);
		AppStart.waitForText(profile, "13700000001");
	}

	/** P7: a phone bound to an account that has none (an e-mail account). */
	@Test
	public void bindAPhone() {
		// The user has no phone, only an e-mail, so the profile's phone row shows "未设置".
		Store.User u = store().addUser(null, "zhou@example.com", "小周", Md5Util.getMd5("kz123456"));
		ModifyInfoActivity profile = profile(me(u));
		AppStart.click(profile, "未设置");
		BoundTelActivity bind = AppStart.next(BoundTelActivity.class);
		typeImageCode(bind);
		type(bind, R.id.editText_modify_tel, "13700000001");
		typeSmsCode(bind, "13700000001");
		// This screen's submit button is found by id, not by its text.
		bind.findViewById(R.id.btn).performClick();
		AppStart.waitForToast("绑定成功");
		assertEquals("13700000001", u.phone);
		AppStart.returnResult(profile, bind);
		AppStart.waitForText(profile, "13700000001");
	}

	/** P8: WeChat bound to the account: the app asks WeChat for a code, WeChat answers, the server binds its account. */
	@Test
	public void bindWeChat() {
		// Installed so the app finds WeChat and sends its request there.
		AppStart.installApp("com.tencent.mm");
		Store.User u = user();
		ModifyInfoActivity profile = profile(me(u));
		AppStart.click(profile, "微信");
		Intent toWeChat = AppStart.nextIntent();
		assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
		// The request is read back from the intent's extras, so the answer can carry its state and
		// transaction.
		SendAuth.Req req = new SendAuth.Req(toWeChat.getExtras());
		Store.WxUser w = new Store.WxUser();
		w.openid = "o-9";
		w.unionid = "u-9";
		w.nickname = "微信小周";
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		// The code comes from the store, which maps it to w when the server trades it for WeChat's
		// account.
		resp.code = store().wxAuthorize(w);
		// State and transaction are echoed, as WeChat does, so the app can match the answer to its
		// request.
		resp.state = req.state;
		resp.transaction = req.transaction;
		// Opens WXEntryActivity with the intent WeChat would send, carrying the app's WeChat id.
		AppStart.open(AppStart.fromWeChat(resp, WeChatLoginController.APP_ID), WXEntryActivity.class);
		AppStart.waitForToast("微信绑定成功");
		assertEquals("u-9", u.unionid);
		// The bind sets both the unionid and the flag on the user.
		assertTrue(u.bindWX);
		AppStart.waitForText(profile, "已绑定");
	}

	/** P9: my favourite courses, schools and questions; a course unfollowed from its page leaves the list. */
	@Test
	public void myFavouritesAndUnfollow() {
		Store.User u = user();
		Store.Question q = store().questions.get(0);
		// One favourite of each kind; course 3 and school 2 are seed entries whose names are
		// awaited below.
		follow(u, Store.OTYPE_COURSE, 3);
		follow(u, Store.OTYPE_SCHOOL, 2);
		follow(u, Store.OTYPE_QUESTION, q.id);
		Activity main = me(u);
		AppStart.click(main, "我的收藏");
		MyFavActivity fav = AppStart.next(MyFavActivity.class);
		AppStart.waitForText(fav, "Java全栈工程师（全日制）");
		// 机构 and straight back to 课程, with no step between: the schools' answer comes after both taps
		AppStart.find(fav.getWindow().getDecorView(), "机构").performClick();
		AppStart.find(fav.getWindow().getDecorView(), "课程").performClick();
		// Lets every pending answer arrive; the course list must still show, so the schools' late
		// answer did not replace it.
		AppStart.settle();
		AppStart.waitForText(fav, "Java全栈工程师（全日制）");
		AppStart.click(fav, "机构");
		AppStart.waitForText(fav, "达内IT教育");
		AppStart.click(fav, "问答");
		AppStart.waitForText(fav, q.title);

		AppStart.click(fav, "课程");
		AppStart.click(fav, "Java全栈工程师（全日制）");
		CourseDetailsActivity detail = AppStart.next(CourseDetailsActivity.class);
		AppStart.click(detail, "已关注");
		AppStart.waitForToast("已取消关注");
		// Confirms that the unfollow reached the server.
		assertFalse(store().isFavourite(u, Store.OTYPE_COURSE, 3));
		// back from the course: the system restarts the favourites screen
		detail.finish();
		// The restart makes the screen load its list again, now without the unfollowed course.
		InstrumentationRegistry.getInstrumentation().callActivityOnRestart(fav);
		AppStart.waitUntil(WAIT, () -> !AppStart.texts(fav).contains("Java全栈工程师（全日制）"));
	}

	/** P10: my comments listed; one deleted (a tap on it offers to), on the server too. */
	@Test
	public void myCommentsListAndDelete() {
		Store.User u = user();
		Store.Comment c = new Store.Comment();
		c.id = store().newId();
		c.uid = u.id;
		c.otype = Store.OTYPE_COURSE;
		c.oid = 3;
		c.score = 5;
		c.content = "老师讲得很细，项目实战多";
		c.time = System.currentTimeMillis();
		// Written straight to the server's list and owned by the user, so "我的评论" lists it by its
		// content.
		store().comments.add(c);
		Activity main = me(u);
		AppStart.click(main, "我的评论");
		MyCommentActivity mine = AppStart.next(MyCommentActivity.class);
		// A tap on the comment's text opens the dialog that offers deletion.
		AppStart.click(mine, c.content);
		AppStart.clickInDialog("删除");
		AppStart.waitUntil(WAIT, () -> !AppStart.texts(mine).contains(c.content));
		// The store is checked too, so the delete is known to have reached the server and not only
		// the list.
		AppStart.waitUntil(WAIT, () -> !store().comments.contains(c));
	}

	/** P11: my questions and answers listed; a question deleted. */
	@Test
	public void myQuestionsAndAnswersDelete() {
		Store.User u = user();
		Store.Question q = new Store.Question();
		q.id = store().newId();
		q.uid = u.id;
		q.title = "Java全栈班的就业情况怎么样？";
		q.content = "想了解一下";
		q.time = System.currentTimeMillis();
		store().questions.add(q);
		Activity main = me(u);
		AppStart.click(main, "我的问答");
		MyQaActivity qa = AppStart.next(MyQaActivity.class);
		AppStart.waitForText(qa, q.title);
		// First the row's delete button, then the dialog's.
		AppStart.click(qa, "删除");
		AppStart.clickInDialog("删除");
		AppStart.waitUntil(WAIT, () -> !store().questions.contains(q));
		AppStart.waitUntil(WAIT, () -> !AppStart.texts(qa).contains(q.title));
	}

	/** P12: my enrolments, my trial lessons, and a trial cancelled. */
	@Test
	public void myEnrolmentsAndTrialsCancelATrial() {
		Store.User u = user();
		enrolment(u, 3, 1);
		// Type 2, a trial lesson of course 1, beside the type 1 enrolment in course 3.
		Store.Enrolment trial = enrolment(u, 1, 2);
		Activity main = me(u);
		AppStart.click(main, "我的报名");
		MyApplyInfoActivity apply = AppStart.next(MyApplyInfoActivity.class);
		AppStart.waitForText(apply, "Java全栈工程师（全日制）");
		AppStart.waitForText(apply, "已报名");
		// 试听 and straight back to 报名, with no step between: the trials' answer comes after both taps
		AppStart.find(apply.getWindow().getDecorView(), "试听").performClick();
		AppStart.find(apply.getWindow().getDecorView(), "报名").performClick();
		AppStart.settle();
		// Right after the taps only the enrolments may show; the trials' late answer must not fill
		// the enrolment tab.
		assertFalse(AppStart.texts(apply).toString(), AppStart.texts(apply).contains("雅思7分冲刺班"));
		AppStart.waitForText(apply, "Java全栈工程师（全日制）");
		AppStart.click(apply, "试听");
		AppStart.waitForText(apply, "雅思7分冲刺班");
		AppStart.click(apply, "取消试听");
		AppStart.clickInDialog("确定");
		// Status 3 is what the server sets on a cancelled trial.
		AppStart.waitUntil(WAIT, () -> trial.status == 3);
		// the list drops the row at its next layout (the server may have answered before it)
		AppStart.waitUntil(WAIT, () -> !AppStart.texts(apply).contains("雅思7分冲刺班"));
	}

	/** The school accepted the user's enrolment in course 3: its class has eight weekly lessons, the first begun ten minutes ago. */
	private static Store.SchoolClass inAClass(Store.User u) {
		// The first lesson began 10 × 60 × 1000 = 600000 ms ago, so it is open now, while the
		// second, a week on, has not begun. The sign-ins below that pass and are refused rest on
		// this.
		return store().accept(enrolment(u, 3, 1), System.currentTimeMillis() - 10 * 60 * 1000, 8);
	}

	/** Nothing in the app lists the classes (Me has no row of them): their screen opens from its IntentUtils method. */
	private static MyClassActivity myClasses(Activity main, int flag) {
		// flag picks the first tab: 2 shows this week's schedule, and 1 the class list, where the
		// other test taps the class straight away.
		IntentUtils.startMyClassActivity(AppStart.shown(main), flag);
		return AppStart.next(MyClassActivity.class);
	}

	/** P13: this week's schedule shows the lesson open now; the class list shows the class. */
	@Test
	public void myClassesAndWeeklySchedule() {
		Store.User u = user();
		Store.SchoolClass k = inAClass(u);
		MyClassActivity classes = myClasses(me(u), 2);
		AppStart.waitForText(classes, "Java全栈工程师（全日制）");
		// The open lesson is waiting for sign-in.
		AppStart.waitForText(classes, "待签到");
		AppStart.click(classes, "我的班级");
		AppStart.waitForText(classes, k.name);
		// The new class has one student, the user.
		AppStart.waitForText(classes, "1名学员");
		AppStart.waitForText(classes, "去签到");
	}

	/** P14: a class's info (its course, school, lessons counted) and its timetable. */
	@Test
	public void aClassesInfoAndTimetable() {
		Store.User u = user();
		Store.SchoolClass k = inAClass(u);
		MyClassActivity classes = myClasses(me(u), 1);
		AppStart.click(classes, k.name);
		ClassDetailActivity detail = AppStart.next(ClassDetailActivity.class);
		AppStart.waitForText(detail, "达内IT教育");
		AppStart.waitForText(detail, "已开课");
		// Eight lessons, as inAClass made them.
		AppStart.waitForText(detail, "8课时");
		AppStart.click(detail, "课程表");
		Store.Lesson second = store().lessons.get(1);
		// The timetable's label for the second lesson, built with the server's own date and
		// weekday helpers so the text matches.
		AppStart.waitForText(detail, Shapes.date(second.start) + " " + PersonalHandlers.weekday(second.start));
		AppStart.waitForText(detail, "待签到");
		// Lessons after the open one have not begun.
		AppStart.waitForText(detail, "未开始");
	}

	/** A PNG of a QR code of the text, as the school shows a sign-in code. */
	private static byte[] qrCode(String text) throws Exception {
		// A 360 by 360 module matrix, drawn one pixel per cell in black and white.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 360, 360);
		Bitmap bitmap = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				bitmap.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// PNG is lossless, so the scanner reads the exact modules; the quality value has no effect
		// on PNG.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		return png.toByteArray();
	}

	/** The sign-in code of a lesson, as the school shows it (what SignCode reads). */
	private static String signCode(Store.SchoolClass k, Store.Lesson l) {
		// Carries the lesson's id and its class's id, the two values the sign-in needs.
		return "https://kz.eduapp.example/course/sign?signid=" + l.id + "&classid=" + k.id;
	}

	/** Home's scan icon: the scanner. */
	private static CaptureActivity scanner(Activity main) {
		// The icon in Home's header; the app starts on Home.
		AppStart.shown(main).findViewById(R.id.home_header_img_scan).performClick();
		return AppStart.next(CaptureActivity.class);
	}

	/** "相册" in the scanner, the picture chosen in the album and handed back. */
	private static void scanFromAlbum(CaptureActivity scanner, File picture) {
		AppStart.click(scanner, "相册");
		pickInAlbum(scanner, picture);
	}

	/**
	 * P15: the lesson's sign-in code, a picture in the album, scanned from Home: the user is signed
	 * in, the confirmation shows the student and the time, and the sign-in records list it.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void signInByScanningTheLessonsCodeAndMyRecords() throws Exception {
		Store.User u = user();
		Store.SchoolClass k = inAClass(u);
		// The first lesson, the one open now.
		Store.Lesson first = store().lessons.get(0);
		File code = AppStart.addToAlbum("sign.png", qrCode(signCode(k, first)));
		// Logged in directly rather than through me, since this test starts from Home and not from
		// the Me tab.
		AppStart.logIn(store(), u);
		AppStart.chooseCity(store().seed.cities.get(0));
		scanFromAlbum(scanner(new AppStart().launch(WAIT)), code);
		SignInSucessActivity done = AppStart.next(SignInSucessActivity.class);
		AppStart.waitForText(done, "学员：小周");
		AppStart.waitForText(done, "Java全栈工程师（全日制）");
		// The date and the lesson's hours, formatted with the server's helpers.
		AppStart.waitForText(done, Shapes.date(first.start) + " " + PersonalHandlers.hours(first));
		assertEquals(1, store().signIns.size());
		// Exactly one sign-in, for the first lesson.
		assertEquals(first.id, store().signIns.get(0).lessonId);

		AppStart.click(done, "查看签到记录");
		SignInRecordActivity records = AppStart.next(SignInRecordActivity.class);
		// The record shows the date of the sign-in time the server kept.
		AppStart.waitForText(records, Shapes.date(store().signIns.get(0).time));
		AppStart.waitForText(records, "Java全栈工程师（全日制）");
		AppStart.waitForText(records, "学员签到");
	}

	/** P16: the help page opens in the app's web view from the backend. */
	@Test
	public void helpPage() throws Exception {
		Activity main = me(user());
		AppStart.click(main, "新手指南");
		WebViewActivity web = AppStart.next(WebViewActivity.class);
		AppStart.waitForText(web, "常见问题");
		// The first WebView in the screen's tree.
		android.webkit.WebView view = AppStart.views(web.getWindow().getDecorView(), android.webkit.WebView.class).get(0);
		String url = shadowOf(view).getLastLoadedUrl();
		assertEquals(backend.url() + "/app/apploan/question", url);
		// The page the backend serves holds the seed's first question.
		assertTrue(AppStart.fetch(url).contains(store().seed.faq.get(0).q));
	}

	// ---------------------------------------------------------------- error paths

	/** P4, P5: a nickname another user has, and a wrong current password, are refused with the server's word. */
	@Test
	public void profileChangesTheServerRefuses() {
		// Another user already holds the nickname tried below.
		store().addUser("13900000001", null, "小林", null);
		Store.User u = user();
		ModifyInfoActivity profile = profile(me(u));
		AppStart.click(profile, "小周");
		ModifyNickNameActivity nick = AppStart.next(ModifyNickNameActivity.class);
		type(nick, R.id.editText_modifyNick_nickName, "小林");
		AppStart.click(nick, "保存");
		AppStart.waitForToast("该昵称已被使用");
		// The screen stays open and the user keeps the old name.
		assertFalse(nick.isFinishing());
		assertEquals("小周", u.name);

		AppStart.click(profile, "修改密码");
		ModifyPwdActivity pwd = AppStart.next(ModifyPwdActivity.class);
		type(pwd, R.id.editText_pwd, "kz000000");
		type(pwd, R.id.editText_new_pwd, "kz654321");
		type(pwd, R.id.editText_check_pwd, "kz654321");
		AppStart.click(pwd, "提交");
		AppStart.waitForToast("原密码错误");
		assertFalse(pwd.isFinishing());
		// The stored hash is unchanged.
		assertEquals(Md5Util.getMd5("kz123456"), u.pwd);
	}

	/** P6: a wrong image code, a wrong SMS code, and a new phone that another account has, are refused. */
	@Test
	public void phoneChangesTheServerRefuses() {
		// The new phone tried below already belongs to this other user.
		store().addUser("13700000001", null, "小林", null);
		Store.User u = user();
		ModifyInfoActivity profile = profile(me(u));
		AppStart.click(profile, "手机号");
		ModifyTelActivity tel = AppStart.next(ModifyTelActivity.class);
		typeImageCode(tel);
		ViewGroup item = (ViewGroup) tel.findViewById(R.id.item_imgverify);
		String right = ((EditText) item.getChildAt(1)).getText().toString();
		((EditText) item.getChildAt(1)).setText(right.equals("0000") ? "1111" : "0000");
		tel.findViewById(R.id.textView_modify_sendCode).performClick();
		AppStart.waitForToast("图形验证码错误");
		// The refused image code made no SMS code.
		assertFalse(store().smsCodes.containsKey("13900000009"));

		((EditText) item.getChildAt(1)).setText(right);
		typeSmsCode(tel, "13900000009");
		// The same approach for the SMS code: a six-digit code other than the right one.
		type(tel, R.id.editText_modify_code, "000000".equals(store().smsCodes.get("13900000009")) ? "111111" : "000000");
		AppStart.click(tel, "提交");
		AppStart.waitForToast("验证失败");

		// The right code now; the check passes and the new phone is tried.
		type(tel, R.id.editText_modify_code, store().smsCodes.get("13900000009"));
		AppStart.click(tel, "提交");
		AppStart.waitForToast("验证成功");
		type(tel, R.id.editText_modify_tel, "13700000001");
		typeSmsCode(tel, "13700000001");
		AppStart.click(tel, "提交");
		AppStart.waitForToast("该手机号已被其他账号使用");
		// The phone stays the old one.
		assertEquals("13900000009", u.phone);
	}

	/**
	 * P15: a picture of a code that is not the app's is refused before anything is sent; a lesson
	 * not yet open, and a lesson signed in already, are refused with the server's word.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void signInsTheServerRefuses() throws Exception {
		Store.User u = user();
		Store.SchoolClass k = inAClass(u);
		// A code that is not one of the app's sign-in codes.
		File other = AppStart.addToAlbum("article.png", qrCode("https://www.example.com/article/12"));
		// The second lesson, which has not begun; the third file is the open lesson.
		File later = AppStart.addToAlbum("next.png", qrCode(signCode(k, store().lessons.get(1))));
		File now = AppStart.addToAlbum("now.png", qrCode(signCode(k, store().lessons.get(0))));
		AppStart.logIn(store(), u);
		AppStart.chooseCity(store().seed.cities.get(0));
		Activity main = new AppStart().launch(WAIT);
		CaptureActivity scanner = scanner(main);
		scanFromAlbum(scanner, other);
		AppStart.clickInDialog("无法识别该二维码");
		// Cancel closes the scanner.
		AppStart.clickInDialog("取消");
		assertTrue(scanner.isFinishing());

		scanner = scanner(main);
		scanFromAlbum(scanner, later);
		AppStart.clickInDialog("签到失败，课程尚未开始");
		// After "知道了" the scanner stays open and is used again below.
		AppStart.clickInDialog("知道了");
		assertTrue(store().signIns.isEmpty());

		scanFromAlbum(scanner, now);
		// The success screen's result goes back to the scanner.
		AppStart.returnResult(scanner, AppStart.next(SignInSucessActivity.class));
		assertEquals(1, store().signIns.size());
		// A fresh scanner with the same code: it is refused as already signed, and there is still
		// one record.
		scanFromAlbum(scanner(main), now);
		AppStart.clickInDialog("您已签到");
		assertEquals(1, store().signIns.size());
	}
}
