/*
 * Holds process-wide app state: the application Context, channel and version code, a background
 * worker thread with its Handler, a main-thread Handler and a single visible toast. Loading the
 * class starts the worker thread and creates the main-thread Handler. init(Context) must then run
 * before anything that reads the context, such as readChannel or showToast. Work goes onto the
 * worker Looper through postDelay and onto the main Looper through post2UI, and removeDelay clears
 * a Runnable from both.
 */
package com.bridenia.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbevio.R;
import com.bridenia.entity.LoanDevType;
import com.bridenia.http.HttpConfig;
import com.bridenia.manager.LoanController;
import com.bridenia.manager.LocationManager;
import com.bridenia.util.DeviceInfo;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class AppGlobals {

	private static Toast toast;

	private static HandlerThread workThread;

	private static Looper workLooper = null;

	private static Handler workHandler = null;

	private static Handler uiHandler = null;

	private static String kzUaInfo = null;

	public static int versionCode = 0;
	
	public static String channel = "";

	public volatile static boolean initialized = false;
	
	public static Context context;

	private static final void initWorkThread() {
		// HandlerThread.getLooper blocks until the thread has set up its Looper, and returns null
		// if the thread is not alive, so start must come first.
		workThread = new HandlerThread("GlobalLoan", Process.THREAD_PRIORITY_BACKGROUND);
		workThread.start();
		workLooper = workThread.getLooper();
		workHandler = new Handler(workLooper);
	}

	static{
		// Runs once when the class loads, so the worker and both Handlers exist before any static
		// method is called. initialized only reports that this step finished, not that
		// init(Context) ran.
		initWorkThread();
		uiHandler = new Handler(Looper.getMainLooper());
		initialized = true;
	}
	
	private static final String readChannel(){
		Context context = AppGlobals.getContext();
		String channel = "";
		try {
			// GET_META_DATA is needed for metaData to be filled. If the key is absent,
			// Bundle.getString returns null, so channel can be null rather than "". A
			// NameNotFoundException is logged and leaves "".
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if( info != null && info.metaData != null){
				channel = info.metaData.getString("UMENG_CHANNEL");
			}
		} catch (PackageManager.NameNotFoundException e) {
			DebugLog.error("GlobalLoan", e);
		}
		return channel;
	}
	
	/**
	 * Starts at 1000, and incrementAndGet returns the new value. The first getSeqNo call gives
	 * 1001, the next 1002, and each value is distinct even across threads.
	 */
	private static AtomicInteger seqNo = new AtomicInteger(1000);

	public static final Context getContext() {
		return context;
	}
	
	public static final String getKZUAInfo(){
		
		// Rebuilt while the string is empty or while versionCode is still 0 or less, that is,
		// before init has set it; after that the first built string is cached. Eleven fields are
		// joined with "||": the screen size appears as, for example, "w=1080;h=1920", and the last
		// field is a fixed 0.
		if(TextUtils.isEmpty(kzUaInfo) || versionCode <= 0){
			kzUaInfo = channel+"||"+versionCode+"||"+
					DeviceInfo.getAndroidID()+"||"+
					DeviceInfo.getAndroidSDKVersion()+"||"+
					"w="+DeviceInfo.screenWidth+";h="+DeviceInfo.screenHeight+"||"+
					DeviceInfo.getIMEI()+"||"+
					DeviceInfo.getMacAdd()+"||"+
					DeviceInfo.getDeviceModel()+"||"+
					DeviceInfo.getDeviceProduct()+"||"+
					DeviceInfo.getDeviceRelease()+"||0";
		}
		
		if(DebugLog.isDebugable()) DebugLog.debug("GlobalLoan", "[getKZUAInfo] "+kzUaInfo);
		return kzUaInfo;
	}

	public static Looper getLooper() {
		return workLooper;
	}
	
	public static final ArrayList<String> getRelaDefault2List(){
		// Builds a new list on each call, so callers can change it without affecting later calls.
		final ArrayList<String> list = new ArrayList<String>();
		list.add("父母");
		list.add("亲属");
		list.add("老师");
		list.add("同学");
		return list;
	}
	
	public static final ArrayList<String> getRelaDefaultList(){
		final ArrayList<String> list = new ArrayList<String>();
		list.add("父母");
		list.add("配偶");
		list.add("子女");
		list.add("兄弟");
		list.add("姐妹");
		list.add("兄弟姐妹");
		return list;
	}

	public static final int getSeqNo() {
		return seqNo.incrementAndGet();
	}

	public static final void hideToast() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}

	/**
	 * The context must be stored first, because readChannel and the version lookup both read it
	 * through getContext. The LoanController and LocationManager loads then run in this order on
	 * the calling thread.
	 */
	public static void init(Context context) {
		AppGlobals.context = context;
		channel = readChannel();
		versionCode = DeviceInfo.getVersionCode(getContext());
		LoanController.getInstance().loadCookieInfo();
		LoanController.getInstance().loadLBSInfo();
		LoanController.getInstance().loanAreaId();
		LocationManager.getInstance().loanLBSInfo();
	}

	public static final boolean isDebug() {
		// Any dev code other than 0 counts as debug; setDevType maps only OFFICIAL to 0.
		return HttpConfig.getInstance().getDevType() != 0;
	}

	public static final void post2UI(Runnable r) {
		uiHandler.post(r);
	}

	public static final void post2UIDelay(Runnable r, long delayMillis) {
		uiHandler.postDelayed(r, delayMillis);
	}

	public static final void postDelay(Runnable runnable) {
		postDelay(runnable, 0);
	}

	public static final void postDelay(Runnable runnable, long delayMillis) {
		// If the worker thread has died, a new thread, Looper and Handler replace the old ones
		// before posting. A null Runnable is ignored. postDelay(r) does the same with zero delay.
		if (workThread != null && !workThread.isAlive()) {
			initWorkThread();
		}

		if (runnable != null) {
			workHandler.postDelayed(runnable, delayMillis);
		}
	}

	public static final void removeDelay(Runnable runnable) {
		// Removes the Runnable from both queues, so it works whichever of post2UI or postDelay
		// scheduled it. A task that is already running is not stopped.
		uiHandler.removeCallbacks(runnable);
		workHandler.removeCallbacks(runnable);
	}

	public static final void setDebugModel(boolean debugEnabled) {
		DebugLog.debugEnabled = debugEnabled;
	}

	public static final void setDevType(LoanDevType devType) {
		// OFFICIAL maps to 0, DEV2 to 1, TEST to 2 and PRE to 5. Any other value, including null,
		// stays 0 and so selects the same code as OFFICIAL.
		int dev = 0;

		if(devType == LoanDevType.OFFICIAL){
			dev = 0;
		}else if(devType == LoanDevType.DEV2){
			dev = 1;
		}else if(devType == LoanDevType.TEST){
			dev = 2;
		}else if(devType == LoanDevType.PRE){
			dev = 5;
		}
		HttpConfig.getInstance().changeDev(dev);
	}
 
	public static void showToast(String hint) {
		if (!TextUtils.isEmpty(hint) ) {
			// Only one toast is kept: the previous one is cancelled before a new one is built. A
			// null or empty hint shows nothing and leaves any current toast in place.
			hideToast();

			Context context = getContext();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			toast = new Toast(context);

			View layout = inflater.inflate(R.layout.loan_toast, null);
			((TextView) layout.findViewById(R.id.text)).setText(hint);
			toast.setView(layout);
			toast.setDuration(Toast.LENGTH_SHORT);
			// Placed near the top, at a quarter of the screen height plus 20; for a screen height
			// of 1920, y is 500.
			toast.setGravity(Gravity.TOP, 0, DeviceInfo.screenHeight / 4 + 20);
			toast.show();
		}
	}
}
