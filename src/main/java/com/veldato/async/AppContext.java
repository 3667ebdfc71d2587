/*
 * Holds process-wide static state and two handlers: a background HandlerThread, started lazily,
 * for postDelay, and a main-looper handler for post2UI and toast. The version, name and channel
 * fields start as −1 or empty and are filled by init and loadChannelInfo; anything read before
 * those calls returns the defaults. removeDelay and releaseAll clear queued work. The static toast
 * is touched only on the main thread, where each new message cancels the previous one.
 */
package com.veldato.async;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.util.AppInfoUtils;
import com.veldato.controller.MemCacheController;
import com.veldato.util.Logger;

/**
 * 应用全局上下文: the application context, one background work thread (FIFO, so tasks posted in
 * order run in order), a main-thread handler, and the app's version, channel and push ids.
 * KeZhanApp sets context in onCreate; init() fills the version fields later on the work thread.
 * com.bridenia.app.AppGlobals is the loan module's twin.
 */
public class AppContext {

	private static final String TAG = "AppContext";

	/** The application context, set by KeZhanApp.onCreate together with instance and appContext (the same object). */
	public static Context context;

	public static Context instance;

	public static Context appContext;

	/** JPush registration id: loaded from JPushPrefs at start, replaced when MyReceiver gets a new one. */
	public static String jpushId;

	/** Sent with every request as "version" once it is 0 or more; -1 until init. */
	public static int versionCode = -1;

	public static String versionName = "";

	public static String appName = "";

	/** UMENG_CHANNEL meta-data of the manifest. */
	public static String channel = "";

	/** Set when the splash screen shows, so pushes know the UI has started. */
	public static volatile boolean appReady = false;

	/** Set once a "loansure" push has been routed through the main screen. */
	public static volatile boolean pendingLoanSure = false;

	private static HandlerThread workThread;

	private static Handler workHandler;

	private static final Handler uiHandler = new Handler(Looper.getMainLooper());

	private static Toast toast;

	/**
	 * Synchronized so that concurrent first callers start only one thread. If the thread has died,
	 * a new thread and handler replace it, so callers never get a handler on a dead thread.
	 */
	private static synchronized Handler workHandler() {
		if (workThread == null || !workThread.isAlive()) {
			workThread = new HandlerThread("KeZhanWork", Process.THREAD_PRIORITY_BACKGROUND);
			workThread.start();
			workHandler = new Handler(workThread.getLooper());
		}
		return workHandler;
	}

	public static final Context getContext() {
		return context;
	}

	/**
	 * Reads the version and the application label. Runs on the work thread from KeZhanApp.
	 */
	public static void init() {
		// Called before the context is set, it returns and leaves the defaults.
		if (context == null) {
			return;
		}
		versionCode = AppInfoUtils.getVersionCode(context);
		versionName = AppInfoUtils.getVersionName();
		CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
		// A null label becomes the empty string, so appName is never null.
		appName = label == null ? "" : label.toString();
	}

	public static void loadChannelInfo() {
		try {
			// An exception, including one from a missing context, is logged, and channel keeps its
			// previous value.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (info != null && info.metaData != null) {
				String value = info.metaData.getString("UMENG_CHANNEL");
				// A missing key gives "" rather than null.
				channel = value == null ? "" : value;
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	public static final void postDelay(Runnable runnable) {
		// A delay of 0 still runs on the work thread, after the tasks already queued.
		postDelay(runnable, 0);
	}

	public static final void postDelay(Runnable runnable, long delayMillis) {
		if (runnable != null) {
			workHandler().postDelayed(runnable, delayMillis);
		}
	}

	/** Removes the runnable from both the work queue and the main-thread queue. */
	public static final void removeDelay(Runnable runnable) {
		if (runnable == null) {
			return;
		}
		// The same Runnable may have been posted to either queue, so both are cleared; removing
		// from a queue that lacks it does nothing.
		uiHandler.removeCallbacks(runnable);
		workHandler().removeCallbacks(runnable);
	}

	public static final void post2UI(Runnable runnable) {
		if (runnable != null) {
			uiHandler.post(runnable);
		}
	}

	/** A short toast; callable from any thread. */
	public static final void toast(final String msg) {
		// Empty messages are ignored, as are calls made before the context is set.
		if (TextUtils.isEmpty(msg) || context == null) {
			return;
		}
		post2UI(new Runnable() {
			@Override
			public void run() {
				// The toast field is read and written only inside this main-thread runnable, so
				// replacing the previous toast needs no lock.
				if (toast != null) {
					toast.cancel();
				}
				toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
				toast.show();
			}
		});
	}

	/**
	 * Before the process exits: drops queued work, the shown toast and the memory caches.
	 */
	public static void releaseAll() {
		// A null token removes every pending runnable and message from the work queue.
		workHandler().removeCallbacksAndMessages(null);
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
		MemCacheController.getInstance().clearCourseCache();
		MemCacheController.getInstance().clearSchoolCache();
	}
}
