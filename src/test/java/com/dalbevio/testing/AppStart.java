/*
 * Drives the app's screens under Robolectric for tests: launching it, stepping time, finding and
 * tapping text, and answering permission, camera, album and other-app requests. It also resets the
 * app between tests. All waiting goes through waitUntil, which alternates a condition check with
 * idle: a real 20 ms sleep for worker threads, then 100 ms of main-looper clock. Helpers that wait
 * fail with what the screen shows instead. Every activity started by launch or open goes into one
 * shared static list, so closeScreens can end them all. newInstall runs closeScreens and then
 * clears the app's singletons, so a later launch starts without the state an earlier test left.
 */
package com.dalbevio.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.content.FileProvider;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import com.bridenia.cache.sqlite.CacheDbHelper;
import com.bridenia.manager.LoanApplyState;
import com.bridenia.manager.LoanController;
import com.bridenia.manager.NetInfoManager;
import com.bridenia.manager.PicUploadManager;
import com.bridenia.manager.SecurityCheckManager;
import com.bridenia.manager.ShowFlagManager;
import com.bridenia.manager.UserSession;
import com.common.db.CacheDatabaseHelper;
import com.common.env.DevEnvironment;
import com.common.task.JobScheduler;
import com.veldato.async.AppContext;
import com.veldato.controller.CityListController;
import com.veldato.controller.LocationController;
import com.veldato.controller.LoginController;
import com.veldato.controller.MemCacheController;
import com.veldato.controller.NumController;
import com.veldato.entity.PHotCityEntity;
import com.veldato.entity.PLoginInfoEntity;
import com.weltaro.http.okhttputils.HttpManager;

import backend.Store;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as its user does, under Robolectric: the Application of the manifest is already
 * created; this opens the manifest's launcher activity, grants the permissions it asks for as a
 * user tapping "allow" would, and lets time pass (the main looper's clock, with real time for the
 * app's worker threads and the backend) until the launcher starts the next screen, which it then
 * opens. Also reads what a screen shows and draws it into a PNG.
 */
public final class AppStart {

	/** Real milliseconds per step; each step also moves the app's clock by STEP_CLOCK. */
	private static final long STEP_REAL = 20;
	/**
	 * The looper clock moves five times faster than real time (100 ms against 20 ms), so delayed
	 * main-thread work comes due quickly while worker threads still get real time.
	 */
	private static final Duration STEP_CLOCK = Duration.ofMillis(100);
	/** How long a step of a job may take, in real milliseconds. */
	public static final long WAIT = 60_000;

	/**
	 * This is read when the object is built, so each AppStart uses the Application of the test
	 * that created it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/** The screens launch and open started, which closeScreens ends. */
	private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
	/**
	 * These hold the controllers of this object's launch; mainController returns main, which is
	 * null until launch has run.
	 */
	private ActivityController<? extends Activity> launcher;
	private ActivityController<? extends Activity> main;

	/** The launcher, through its permission step, until the screen it starts is up; returns that screen. */
	public Activity launch(long timeoutMs) {
		// a phone's shared storage is mounted (the app keeps downloaded pictures there)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// setup runs create, start, postCreate, resume and visible. A permission request made in
		// those callbacks is therefore already recorded when it is checked below.
		launcher = Robolectric.buildActivity(activityClass(intent), intent).setup();
		opened.add(launcher);
		ShadowActivity shadow = shadowOf(launcher.get());
		// This is null when the launcher asked for nothing, and then the grant step is skipped.
		ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
		if (asked != null) {
			// Permissions are granted on the application shadow before the callback runs, so any
			// permission check inside the callback sees them as granted.
			shadowOf(app).grantPermissions(asked.requestedPermissions);
			int[] granted = new int[asked.requestedPermissions.length];
			Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
			launcher.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
		}
		// A one-element array lets the lambda hand the intent it found out to this method.
		Intent[] next = new Intent[1];
		// The system's permission dialog, answered above, is not the next screen.
		waitUntil(timeoutMs, () -> (next[0] = shadow.getNextStartedActivity()) != null
				&& !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction()));
		// The next screen's class comes from the intent's component, or from resolving the intent
		// when it names none.
		main = Robolectric.buildActivity(activityClass(next[0]), next[0]).setup();
		opened.add(main);
		// A launcher that finished itself is taken through pause, stop and destroy. One that did
		// not finish stays in opened until closeScreens ends it.
		if (launcher.get().isFinishing()) {
			launcher.pause().stop().destroy();
		}
		// One step lets the main screen's posted startup work run before it is returned.
		idle();
		return main.get();
	}

	/**
	 * Steps until the app's background work has ended: no request or job running or queued on its
	 * worker pools (the course app's requests, the loan module's, the screens' jobs) or on the
	 * partner SDK's client, three times in a row (a request asked for on the main thread starts at
	 * its next step); so the answers reach the main thread within the test that asked for them, not
	 * in the next one.
	 */
	public static void settle() {
		// quiet counts idle checks in a row, and any busy check resets it to 0. For example, idle,
		// busy, idle, idle, idle ends only at the fifth check.
		int[] quiet = { 0 };
		waitUntil(WAIT, () -> {
			// The pools and the SDK client are private fields reached by reflection. The client's
			// OkHttp dispatcher gives its running and queued call counts, and their sum must be 0.
			OkHttpClient sdk = ReflectionHelpers.getField(HttpManager.getInstance(), "client");
			boolean idle = ended(ReflectionHelpers.getField(DevEnvironment.getInstance(), "workers"))
					&& ended(ReflectionHelpers.getField(com.bridenia.http.ProtocolManager.getInstance(), "workers"))
					&& ended(ReflectionHelpers.getField(JobScheduler.getInstance(), "executor"))
					&& sdk.dispatcher().runningCallsCount() + sdk.dispatcher().queuedCallsCount() == 0;
			quiet[0] = idle ? quiet[0] + 1 : 0;
			return quiet[0] >= 3;
		});
	}

	/**
	 * A field that is null or not a ThreadPoolExecutor counts as ended, so a pool that was never
	 * created does not hold up settle. A real pool must have no active thread and an empty queue.
	 */
	private static boolean ended(Object pool) {
		return !(pool instanceof ThreadPoolExecutor)
				|| ((ThreadPoolExecutor) pool).getActiveCount() == 0 && ((ThreadPoolExecutor) pool).getQueue().isEmpty();
	}

	/**
	 * The app as newly installed: the screens opened so far are ended, and what the app keeps in
	 * its singletons, which outlive a test's Application in the test JVM, is dropped, as a new
	 * process of the app would start without it: the login, cities chosen and located, risk-check
	 * flags, network state, the memory and database caches (open on an earlier test's files), the
	 * loan module's state, uploads and cookie; and the FileProvider's roots, which name an earlier
	 * test's folders.
	 */
	public static void newInstall() {
		// Robolectric's native runtime fills its table of JNI classes on first use with the JNIEnv
		// of the thread that came last: two threads there at once abort the JVM ("JniConstants:
		// Class not found"). One use here, on the main thread before the app's threads, fills it.
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
		// Screens end before the singletons are dropped, so their onDestroy still runs against the
		// instances they used.
		closeScreens();
		for (Class<?> singleton : new Class<?>[] { LoginController.class, CityListController.class, LocationController.class,
				SecurityCheckManager.class, NetInfoManager.class, MemCacheController.class, CacheDatabaseHelper.class,
				CacheDbHelper.class, LoanController.class, ShowFlagManager.class, LoanApplyState.class, UserSession.class,
				PicUploadManager.class, NumController.class }) {
			// Each listed class must keep its singleton in a static field named instance.
			// ReflectionHelpers fails when a class has no such field.
			ReflectionHelpers.setStaticField(singleton, "instance", null);
		}
		((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
		// This static flag goes back to false, as it would be in a new process.
		AppContext.pendingLoanSure = false;
	}

	/**
	 * Ends the screens that launch, next and open started, newest first, as leaving the app does
	 * (their dialogs dismissed, finished, then destroyed), so none takes the answers that later
	 * requests get.
	 */
	public static void closeScreens() {
		// Showing dialogs are dismissed first, so none is left on the window of an activity being
		// finished.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				d.dismiss();
			}
		}
		// opened grows in start order, so walking it backwards ends a screen before the screen
		// that started it.
		for (int i = opened.size() - 1; i >= 0; i--) {
			Activity screen = opened.get(i).get();
			// Screens already destroyed, such as a launcher that launch ended, are skipped, so
			// none gets onDestroy twice.
			if (!screen.isDestroyed()) {
				screen.finish();
				// onDestroy only: Robolectric's removal of the window can trip over a frame it had scheduled
				InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
			}
		}
		// The list is emptied, so the next test's screens start a new one.
		opened.clear();
	}

	public ActivityController<? extends Activity> mainController() {
		return main;
	}

	/** The activity a tab screen (an ActivityGroup such as a TabActivity) shows now, else the screen itself. */
	public static Activity shown(Activity screen) {
		// A group with no current child activity falls back to the group itself.
		if (screen instanceof ActivityGroup) {
			Activity current = ((ActivityGroup) screen).getLocalActivityManager().getCurrentActivity();
			if (current != null) {
				return current;
			}
		}
		return screen;
	}

	@SuppressWarnings("unchecked")
	private Class<? extends Activity> activityClass(Intent intent) {
		// An explicit component wins. Otherwise the package manager picks the activity, and an
		// intent that nothing answers fails here rather than later.
		String name;
		if (intent.getComponent() != null) {
			name = intent.getComponent().getClassName();
		} else {
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			if (info == null) {
				throw new IllegalStateException("no activity for " + intent);
			}
			name = info.activityInfo.name;
		}
		try {
			// The class is loaded through the application's loader with its static initializers
			// run.
			return (Class<? extends Activity>) Class.forName(name, true, app.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** One step: real time for the worker threads, then the main looper's clock and queue. */
	public static void idle() {
		// Worker threads run during the real sleep. The looper then runs everything due within the
		// next 100 ms of its clock. An interrupt ends the sleep early and sets the thread's
		// interrupted flag again.
		try {
			Thread.sleep(STEP_REAL);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idleFor(STEP_CLOCK);
	}

	/** Steps until the condition holds; fails after timeoutMs of real time. */
	public static void waitUntil(long timeoutMs, BooleanSupplier condition) {
		// The limit is wall-clock time, not looper time. 60 000 ms allows at most about 3 000
		// steps of 20 ms, fewer once the checks and looper work take their share.
		long end = System.currentTimeMillis() + timeoutMs;
		// The condition is checked before any step, so one that already holds returns without
		// moving time. The deadline is checked only after a false result, so a condition that
		// holds on the last check still passes.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out after " + timeoutMs + " ms");
			}
			idle();
		}
	}

	/** Texts the screen's window shows. */
	public static List<String> texts(Activity screen) {
		return texts(screen.getWindow().getDecorView());
	}

	/** Steps until the screen shows the text; fails with what it shows instead. */
	public static void waitForText(Activity screen, String text) {
		waitForText(screen.getWindow().getDecorView(), text);
	}

	/** Steps until the window of root shows the text; fails with what it shows instead. */
	public static void waitForText(View root, String text) {
		try {
			// The texts are read again at each step. On timeout the message lists what the window
			// shows at that moment.
			waitUntil(WAIT, () -> texts(root).contains(text));
		} catch (AssertionError e) {
			throw new AssertionError("\"" + text + "\" not shown; the window shows " + texts(root), e);
		}
	}

	/** A tap on the view that shows the text (or its nearest clickable parent, or its row of a list). */
	public static void click(Activity screen, String text) {
		waitForText(screen, text);
		click(screen.getWindow().getDecorView(), text);
	}

	/** A tap on the view under root (a dialog's window, say) that shows the text. */
	public static void click(View root, String text) {
		View[] found = new View[1];
		try {
			waitUntil(WAIT, () -> (found[0] = find(root, text)) != null);
		} catch (AssertionError e) {
			throw new AssertionError("\"" + text + "\" not shown; shown: " + texts(root), e);
		}
		View v = found[0];
		// Walks up from the view with the text to its first clickable ancestor. If an AdapterView
		// parent comes first, the tap goes to that row through performItemClick with the row's
		// position and id. A view with no clickable ancestor gets performClick itself.
		while (!v.isClickable() && v.getParent() instanceof View) {
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				idle();
				return;
			}
			v = (View) v.getParent();
		}
		v.performClick();
		// One step lets the work the click posted run.
		idle();
	}

	/**
	 * Steps until the texts the screen shows pass the check, drawing it each step as the display
	 * does (a pager's scroll moves as it is drawn).
	 */
	public static void waitUntilShown(Activity screen, Predicate<List<String>> check) {
		View decor = screen.getWindow().getDecorView();
		// Each side is at least 1 px, because createBitmap rejects a zero width or height before
		// the window is laid out.
		Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
		try {
			waitUntil(WAIT, () -> {
				// Drawing at each step runs draw-time work, so a scroll that advances as it is
				// drawn keeps moving.
				decor.draw(canvas);
				return check.test(texts(screen));
			});
		} catch (AssertionError e) {
			throw new AssertionError("the screen shows " + texts(screen), e);
		}
	}

	/** The dialog shown last, once it shows the text. */
	public static Dialog dialog(String text) {
		Dialog[] shown = new Dialog[1];
		try {
			// Only the latest dialog is checked; an earlier dialog that still shows the text does
			// not match.
			waitUntil(WAIT, () -> (shown[0] = ShadowDialog.getLatestDialog()) != null && shown[0].isShowing()
					&& find(shown[0].getWindow().getDecorView(), text) != null);
		} catch (AssertionError e) {
			Dialog last = ShadowDialog.getLatestDialog();
			throw new AssertionError("no dialog shows \"" + text + "\"; the latest shows "
					+ (last == null ? "nothing" : texts(last.getWindow().getDecorView())), e);
		}
		return shown[0];
	}

	/** A tap on the view of the dialog shown last that shows the text. */
	public static void clickInDialog(String text) {
		click(dialog(text).getWindow().getDecorView(), text);
	}

	/** The text of the toast shown last (its own text, or the texts of its custom view), or null. */
	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null) {
			return null;
		}
		// A toast with a custom view is read from that view's texts, joined with spaces.
		if (t.getView() == null) {
			return ShadowToast.getTextOfLatestToast();
		}
		List<String> out = new ArrayList<>();
		collectAll(t.getView(), out);
		return String.join(" ", out);
	}

	private static void collectAll(View v, List<String> out) {
		// Unlike collect, this ignores visibility, size and on-screen position, and does not trim
		// the text.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectAll(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** The list row under root that shows the text. */
	public static View row(View root, String text) {
		waitForText(root, text);
		// find returns the view whose trimmed text matches exactly. The walk up stops at the child
		// whose parent is an AdapterView, which is the row itself.
		View v = find(root, text);
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** JPush hands the app the opening of a notification that carries these extras. */
	public static void pushOpened(String extras) {
		// The broadcast is limited to the app's package, so only its own receivers get it. The
		// extras string travels under the notification extras key.
		Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(RuntimeEnvironment.getApplication().getPackageName());
		opened.putExtra("cn.jpush.android.EXTRA", extras);
		RuntimeEnvironment.getApplication().sendBroadcast(opened);
		idle();
	}

	/**
	 * The device joins the Wi-Fi network ssid: the system's connectivity change goes to the app.
	 * The requests started so far end first: one may be making the app's network state, which
	 * reads the network before its receiver is registered, and would miss the change (a phone's
	 * sticky connectivity broadcast reaches a receiver registered late; Robolectric's does not).
	 */
	public static void onWifi(String ssid) {
		settle();
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		// The active network becomes a connected Wi-Fi network before the broadcast, so a receiver
		// that reads ConnectivityManager sees it.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		// The SSID is set on the WifiManager's connection info, where the app reads the network's
		// name.
		shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
	}

	/** The content of the popup window shown last (a list's sort or filter popup, say). */
	public static View popup() {
		// Takes the application shadow's latest popup window, whichever screen opened it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/**
	 * Brings the list's rows to its top one by one, from the first, until the screen shows the
	 * text (a list that keeps a selected row would undo a plain scroll).
	 */
	public static void scrollTo(Activity screen, ListView list, String text) {
		int[] row = { 0 };
		waitUntil(WAIT, () -> {
			if (texts(screen).contains(text)) {
				return true;
			}
			// row cycles modulo the item count. With 5 rows it selects 0, 1, 2, 3, 4, 0 and so on
			// until timeout, and max(1, ...) keeps an empty list from dividing by zero.
			list.setSelection(row[0]++ % Math.max(1, list.getCount()));
			return false;
		});
	}

	/** The page at the address, as a web view gets it. */
	public static String fetch(String url) throws IOException {
		// The whole body is read and decoded as UTF-8, whatever charset the response declares.
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	/** The visible view under v that shows the text, or null. */
	public static View find(View v, String text) {
		// Visibility is checked on the way down, so a match inside a hidden group is skipped.
		// Unlike collect, views of zero size or off screen still count.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The view's text is trimmed before the exact comparison; the text searched for is not.
		if (v instanceof TextView && ((TextView) v).getText() != null && text.equals(((TextView) v).getText().toString().trim())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The screen that the app starts next, opened as the system would (created, started, resumed);
	 * waits for the start. Throws when it is not of the class expected.
	 */
	public static <T extends Activity> T next(Class<T> expected) {
		Intent started;
		try {
			// Reads the application-wide record of started activities, so a start from any screen
			// counts.
			started = nextIntent();
		} catch (AssertionError e) {
			throw new AssertionError("no screen started; expected " + expected.getSimpleName(), e);
		}
		return expected.cast(open(started, expected));
	}

	/** The next activity intent that the app starts (its own screen or another app's); waits for it. */
	public static Intent nextIntent() {
		Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each call consumes one started
		// activity.
		waitUntil(WAIT, () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Another app (e.g. com.tencent.mm, WeChat) shown as installed. */
	public static void installApp(String packageName) {
		// A PackageInfo holding only the package names is enough for the package manager to list
		// the app as installed.
		android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/**
	 * The intent by which WeChat hands its answer (e.g. a SendAuth.Resp) back to the app's
	 * WXEntryActivity, sent through the OpenSDK's own channel as the WeChat app sends it.
	 */
	public static Intent fromWeChat(com.tencent.mm.opensdk.modelbase.BaseResp resp, String appId) {
		android.os.Bundle bundle = new android.os.Bundle();
		// The response writes its fields into the bundle, which also carries a fixed token key.
		resp.toBundle(bundle);
		bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
		com.tencent.mm.opensdk.channel.MMessageActV2.Args args = new com.tencent.mm.opensdk.channel.MMessageActV2.Args();
		Application app = RuntimeEnvironment.getApplication();
		args.targetPkgName = app.getPackageName();
		args.targetClassName = app.getPackageName() + ".wxapi.WXEntryActivity";
		args.content = "weixin://sendresp?appid=" + appId;
		args.bundle = bundle;
		// The wrapper reports the WeChat package as its own, so the message appears to come from
		// WeChat. Its starts go through the application, which is why nextIntent then finds the
		// intent for the app's entry activity.
		com.tencent.mm.opensdk.channel.MMessageActV2.send(new android.content.ContextWrapper(app) {
			@Override
			public String getPackageName() {
				return "com.tencent.mm";
			}
		}, args);
		return nextIntent();
	}

	/** Opens a screen for an intent as the system would, and returns it. */
	public static <T extends Activity> T open(Intent intent, Class<T> expected) {
		// A new AppStart is built only to call activityClass, which uses the current Application.
		Class<? extends Activity> type = new AppStart().activityClass(intent);
		// The started class may be expected itself or one of its subclasses.
		if (!expected.isAssignableFrom(type)) {
			throw new AssertionError("started " + type.getName() + ", expected " + expected.getName() + ": " + intent);
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		// Recorded here so that closeScreens ends this screen too.
		opened.add(controller);
		Activity screen = controller.get();
		idle();
		return expected.cast(screen);
	}

	/** Hands the result that a finished screen set back to the screen that started it for a result. */
	public static void returnResult(Activity caller, Activity finished) {
		ShadowActivity done = shadowOf(finished);
		// The finished screen's own intent stands for the request that started it, with the result
		// code and data it set before finishing.
		shadowOf(caller).receiveResult(finished.getIntent(), done.getResultCode(), done.getResultIntent());
		idle();
	}

	/** A JPEG picture of one colour (written on the JVM, so the app reads real picture bytes). */
	public static byte[] picture(int rgb) throws IOException {
		// A 64×40 picture: the top 20 rows are in rgb and the bottom 20 are white.
		java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(64, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 40; y++) {
				picture.setRGB(x, y, y < 20 ? rgb : 0xffffff);
			}
		}
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		// The image is TYPE_INT_RGB and has no alpha, which the JPEG writer needs.
		javax.imageio.ImageIO.write(picture, "jpg", out);
		return out.toByteArray();
	}

	/**
	 * The camera's part: the screen asked the camera for a picture (ACTION_IMAGE_CAPTURE with the
	 * file to write as EXTRA_OUTPUT, a content:// address of the app's FileProvider); the camera
	 * writes a picture there and answers RESULT_OK.
	 */
	public static void takePicture(Activity screen, int rgb) throws IOException {
		ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
		// Waits for the screen's own next startActivityForResult and consumes it.
		waitUntil(WAIT, () -> (asked[0] = shadowOf(screen).getNextStartedActivityForResult()) != null);
		if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(asked[0].intent.getAction())) {
			throw new AssertionError("not the camera: " + asked[0].intent);
		}
		Uri out = asked[0].intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		if (out == null || !"content".equals(out.getScheme())) {
			throw new AssertionError("no content:// file for the camera: " + out);
		}
		try (OutputStream o = screen.getContentResolver().openOutputStream(out)) {
			o.write(picture(rgb));
		}
		// The answer carries no data intent, because the picture is already in the file the screen
		// named.
		shadowOf(screen).receiveResult(asked[0].intent, Activity.RESULT_OK, null);
		idle();
	}

	/**
	 * A picture (a JPEG or PNG file's bytes) that the camera app saved to the device's album: the
	 * media store (Robolectric's media provider) lists it to the album screens that query it,
	 * dated a second after the pictures saved before it. Returns its file.
	 */
	public static File addToAlbum(String name, byte[] picture) throws IOException {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		// The MIME type is guessed from the name's extension, for example image/jpeg for
		// photo.jpg.
		values.put(MediaStore.Images.Media.MIME_TYPE, URLConnection.guessContentTypeFromName(name));
		try (Cursor saved = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
			// DATE_MODIFIED is in seconds, plus the count of pictures already stored. With two
			// stored, the new one is dated now + 2 s, so each addition sorts newer even within one
			// second.
			values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000 + saved.getCount());
		}
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try (OutputStream out = resolver.openOutputStream(uri)) {
			out.write(picture);
		}
		// The DATA column gives the file path that the provider chose for the inserted row.
		try (Cursor c = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			c.moveToFirst();
			return new File(c.getString(0));
		}
	}

	/** Logs the user in as the app keeps a login, with a session that the backend knows. */
	public static void logIn(Store store, Store.User user) {
		PLoginInfoEntity info = new PLoginInfoEntity();
		info.id = user.id;
		info.username = user.name;
		info.authmobile = user.phone;
		info.email = user.email;
		info.isLogin = true;
		// isPwd is true only when the store's user has a password.
		info.isPwd = user.pwd != null;
		// openSession gives a session that the backend will accept for this user.
		info.bx_user = store.openSession(user);
		LoginController.getInstance().loginSucc(info);
	}

	/**
	 * The city the user chose on an earlier visit: the app then offers no city picker when it
	 * locates the phone in that city.
	 */
	public static void chooseCity(backend.Seed.City city) {
		PHotCityEntity chosen = new PHotCityEntity();
		chosen.areaid = city.areaid;
		chosen.name = city.name;
		chosen.py = city.py;
		// The second argument is passed as true, as a city the user chose.
		CityListController.getInstance().updateCurCityItemEntity(chosen, true);
	}

	/** Answers the permission request that the screen made last as its user tapping "allow" would. */
	public static void allow(Activity screen) {
		ShadowActivity shadow = shadowOf(screen);
		ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
		if (asked == null) {
			return;
		}
		// A permission request also starts the system's permission activity. That intent is
		// removed when it comes next, so a later nextIntent sees the screen's real start.
		Intent dialog = shadow.peekNextStartedActivity();
		if (dialog != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(dialog.getAction())) {
			shadow.getNextStartedActivity();
		}
		// The grant comes before the callback, just as in launch, so checks inside
		// onRequestPermissionsResult see it.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
		int[] granted = new int[asked.requestedPermissions.length];
		Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
		screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
		idle();
	}

	/** Steps until the latest toast says text; fails with what it says instead. */
	public static void waitForToast(String text) {
		try {
			// Only the latest toast is compared, and it must match exactly.
			waitUntil(WAIT, () -> text.equals(toast()));
		} catch (AssertionError e) {
			throw new AssertionError("toast \"" + text + "\" not shown; the latest says " + toast(), e);
		}
	}

	/** The views of a type under root, in drawing order. */
	public static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> out = new ArrayList<>();
		// root counts before its children, and each subtree is taken depth first, so the result is
		// in pre-order.
		if (type.isInstance(root)) {
			out.add(type.cast(root));
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			out.addAll(views(((ViewGroup) root).getChildAt(i), type));
		}
		return out;
	}

	/** Texts of the TextViews shown under root (visible, on screen, not empty), in drawing order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// Views that are not visible, or that have zero size because they are not laid out, are
		// skipped along with their whole subtree.
		if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0 || v.getHeight() == 0) {
			return;
		}
		// getGlobalVisibleRect returns false for a view clipped out entirely, such as a list row
		// scrolled off the screen.
		if (v instanceof TextView && v.getGlobalVisibleRect(new Rect())) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				out.add(t.toString().trim());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** Draws the screen's window (decor view) into a PNG file. */
	public static File savePicture(Activity screen, File file) throws IOException {
		View decor = screen.getWindow().getDecorView();
		// This needs a laid-out window, since createBitmap rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// mkdirs' result is not checked, so a folder that cannot be made shows up as a failure to
		// open the stream.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The quality of 100 has no effect on PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
