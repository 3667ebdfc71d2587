/*
 * Hosts four child activities in a TabHost and drives it from four custom bottom-bar buttons via
 * selectTab. Startup builds the tabs, forwards any push payload to the main-looper handler after a
 * delay, registers event and UI listeners, then posts delayed background requests whose ids go
 * into pendingRequestIds. Responses arriving through receiverListener or courseRecCallback count
 * only if their id is in that list; accepted results are shown on the main thread as an upgrade
 * dialog, a red dot or a course recommendation dialog. Choosing a course leads to login or to a
 * loan application activity, and their outcomes come back through onActivityResult by request
 * code. onDestroy dismisses the dialogs and unregisters every listener registered during startup.
 */
package com.veldato.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.common.dialog.PicCacheDialog;
import com.veldato.activity.dialog.CourseRecDialog;
import com.veldato.activity.dialog.ExitConfirmDialog;
import com.veldato.activity.dialog.UpgradeDialog;
import com.veldato.async.AppContext;
import com.veldato.controller.CatController;
import com.veldato.controller.CityListController;
import com.veldato.controller.EventController;
import com.veldato.controller.LocationController;
import com.veldato.controller.LoginController;
import com.veldato.controller.ReportController;
import com.veldato.controller.ResourceController;
import com.veldato.controller.UiNotifyController;
import com.veldato.entity.BPushInfoEntity;
import com.veldato.entity.PDialogCourseRecEntity;
import com.veldato.entity.PHotCityEntity;
import com.veldato.entity.PLocateItemEntity;
import com.veldato.entity.PSchCourSimpleEntity;
import com.veldato.http.ProtocolManager;
import com.veldato.http.RequestManager;
import com.veldato.http.callback.ResponseCallback;
import com.veldato.http.rsp.RspCourseRecEntity;
import com.veldato.http.rsp.RspRedEntity;
import com.veldato.http.rsp.RspUpgradeEntity;
import com.veldato.listener.ConfirmDialogAdapter;
import com.veldato.listener.LocationCallbackAdapter;
import com.veldato.listener.MessageClickAdapter;
import com.veldato.listener.MessageReceiver;
import com.veldato.listener.ObjectItemClickListener;
import com.veldato.pref.CourseRecordPrefs;
import com.veldato.util.CommonUtil;
import com.veldato.util.IntentUtils;
import com.veldato.util.Logger;
import com.dalbevio.R;
import com.bridenia.entity.LoanVApplyResultEntity;
import com.bridenia.manager.NetInfoManager;
import com.bridenia.manager.SecurityCheckManager;
import com.bridenia.manager.ShowFlagManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity implements View.OnClickListener{
	/**
	 * Log tag passed to every Logger call in this activity.
	 */
	private final String tag = "MainActivity";
	
	/**
	 * Each string is used both as the TabSpec tag and as its indicator text in initTabs.
	 */
	private final String tab1Tag = "tab_1";
	private final String tab2Tag = "tab_2";
	private final String tab3Tag = "tab_3";
	private final String tab4Tag = "tab_4";
	
	/**
	 * Values of Message.what read by handler: receiverListener posts the upgrade and red-dot
	 * results, and handlePushIntent posts the push payload.
	 */
	private final int MSG_UPGRADE = 256;// 升级
	private final int MSG_RED 	  = 257;// 任务中心红点
	private final int MSG_PUSH = 258;// 推送推送消息
	
	/**
	 * Ids of started requests; any answer whose id is missing here is dropped. Every access
	 * synchronizes on the list itself, because ids are added inside postDelay runnables and
	 * checked inside response callbacks.
	 */
	private List<Integer> pendingRequestIds = new ArrayList<Integer>();// 待发起请求

	
	/**
	 * Both arrays hold four entries in the same order as the tab specs, so an index passed to
	 * selectTab addresses the matching TabHost tab.
	 */
	private TextView[] tabTexts;
	private ImageView[] tabIcons;
	
	private RelativeLayout firstTab;
	private RelativeLayout secondTab;
	private RelativeLayout thirdTab;
	private RelativeLayout forthTab;

	
	/**
	 * Each show method dismisses the previous dialog of its kind first, so a field refers to at
	 * most one dialog.
	 */
	private ExitConfirmDialog exitDialog;
	private UpgradeDialog upgradeDialog;
	private PicCacheDialog loanDialog;
	private CourseRecDialog courseRecDialog;
	
	private ImageView redDot;
	
	/**
	 * Saved under "mIndex" in onSaveInstanceState and restored through selectTab.
	 */
	private int currentIndex;
	/**
	 * Zero means no back press has been seen yet; see dispatchKeyEvent.
	 */
	private long lastBackTime;

	
	
	/**
	 * Request codes matched in onActivityResult; results are read only when the result code is
	 * RESULT_OK.
	 */
	private final int REQ_CITY = 1536;// 选择城市
	private final int REQ_ACTIVITY_RESULT = 1537;
	private final int REQ_LOGIN = 1538;
	private final int REQ_LOAN_APPLY = 1539;
	private final int REQ_LOAN_ORDER = 1540;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pans the window instead of resizing it when the soft keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(LayoutInflater.from(this).inflate(R.layout.activity_main_one, null));
		// Must run before anything calls selectTab, since it fills tabTexts and tabIcons; it
		// finishes by selecting tab 0.
		initTabs();
		initState();
		handlePushIntent();
		// Type 223 carries upgrade answers and 226 carries red-dot answers, as dispatched in
		// receiverListener; onDestroy unregisters the receiver.
		EventController.getInstance().registerReceiver(receiverListener, 223);
		EventController.getInstance().registerReceiver(receiverListener, 226);
		UiNotifyController.getInstance().registerUiListener(courseClickListener, 602); 
		UiNotifyController.getInstance().registerUiListener(homeClickListener, 603); 
		// Runs after the registrations above, so the receivers are in place before any of these
		// requests can answer.
		scheduleDelayedRequests();
	}

	/**
	 * 处理桌面消息推送
	 */
	private void handlePushIntent(){
		Intent pushIntent = getIntent();
		// Returns silently without the extra; an extra whose object is null also sends nothing.
		if (!pushIntent.hasExtra("key_push_info")) return;
		BPushInfoEntity bPushInfoEntity = (BPushInfoEntity) pushIntent.getSerializableExtra("key_push_info");
		if(bPushInfoEntity != null){
			Message msg = Message.obtain();
			msg.what = MSG_PUSH;
			msg.obj = bPushInfoEntity;
			// The 2000 ms delay gives the tabs time to come up; handler drops the message if the
			// activity is finishing, and onDestroy removes it if still pending.
			handler.sendMessageDelayed(msg, 2000);
		}
	}
	
	/**
	 * 切换TAB
	 */
	private void selectTab(int index){
		// Stored even when the tab is already current, so saved state always reflects the last
		// choice.
		this.currentIndex = index;
		Resources res = getResources();
		int normalColor = res.getColor(R.color.tab_txt_color_grey);
		int selectedColor = res.getColor(R.color.tab_txt_color_blue);
		// Example: index 2 turns the third label to the blue colour and the other three grey, and
		// only the third icon is marked selected.
		for (int i = 0;i < tabTexts.length;i++) {
			TextView view = tabTexts[i];
			if(i == index){
				view.setTextColor(selectedColor);
			}else{
				view.setTextColor(normalColor);
			}
		}
		for (int i = 0; i < tabIcons.length; i ++) {
			ImageView img = tabIcons[i];
			if(i == index){
				img.setSelected(true);
			}else{
				img.setSelected(false);
			}
		}
		TabHost tabHost = getTabHost();
		// TabHost already shows tab 0 after the first addTab, so the initial call from initTabs
		// stops here.
		if(tabHost.getCurrentTab() == index) return;
		tabHost.setCurrentTab(index);	
	}
	
	/**
	 * 课程推荐
	 */
	private void showCourseRecDialog(PDialogCourseRecEntity entity){
		// Replaces any recommendation dialog that is still open.
		dismissCourseRecDialog();
		courseRecDialog = new CourseRecDialog(this,R.style.MyDialogBg);
		courseRecDialog.show();
		courseRecDialog.setListener(new ObjectItemClickListener(){
			@Override
			public void onItemClick(Object v, int index) {
				// Listener index 1 means a course was picked, 2 means the guess was wrong, and 3
				// means the dialog was closed.
				if (index == 1) {
					if (!(v instanceof PSchCourSimpleEntity)) {
						return;
					}
					PSchCourSimpleEntity itemEntity = (PSchCourSimpleEntity)v;
					// Kept so the REQ_LOGIN result can resume the loan application with the same
					// course; the dialog stays open here.
					selectedCourse = itemEntity;					
					if (LoginController.getInstance().isLogin()) {						
						startLoanSdk(selectedCourse);
					}else {
						IntentUtils.startLoginActivity(MainActivity.this, REQ_LOGIN);
					}	
					ReportController.getInstance().onEvent("ecourse_rec_click");
				}else if (index == 2) {
					IntentUtils.startSearchActivity(MainActivity.this,null);
					// saveFlag(true) is read by scheduleDelayedRequests through getFlag, so later
					// launches skip the recommendation request.
					CourseRecordPrefs pref = new CourseRecordPrefs();
					pref.saveFlag(true);
					dismissCourseRecDialog();
					ReportController.getInstance().onEvent("ecourse_rec_guesswrong");
				}else if (index == 3) {
					CourseRecordPrefs pref = new CourseRecordPrefs();
					pref.saveFlag(true);
					dismissCourseRecDialog();
					ReportController.getInstance().onEvent("ecourse_rec_close");
				}
			}
		});
		
		// Info is set after show and after the listener is attached.
		courseRecDialog.setInfo(entity);
	}
	
	
	/**
	 * Persisted under "key" by the PersistableBundle save and restore overrides.
	 */
	private PSchCourSimpleEntity selectedCourse;
	
	private void startLoanSdk(PSchCourSimpleEntity entity) {
		Logger.debug(tag, "[startLoanSDK]...");
		// Cookie and coordinates are passed with the course id to the loan application activity,
		// whose result returns under REQ_LOAN_APPLY.
		String cookie = LoginController.getInstance().getLoanCookie();
		String lat = LocationController.getInstance().getLa();
		String lng = LocationController.getInstance().getLo();
		LoginController.getInstance().getPhone();
		String errorMsg = null;
		// Any exception from the launch is logged, and its message is toasted; a null or empty
		// message gives no toast.
		try {
			com.bridenia.util.IntentUtils.startLoanTransApplyNewActivity(this, entity.id, lat, lng, cookie, REQ_LOAN_APPLY);
		} catch (Exception e) {
			Logger.error(tag,e);
			errorMsg = e.getMessage();
		}
		if (!TextUtils.isEmpty(errorMsg)) {
			CommonUtil.toast(errorMsg,false);
		}
	}
	/** 个人中心红点 **/
	private void showRedDot(RspRedEntity rsp){
		// Only the exact string "1" shows the dot; any other value, null included, hides it, since
		// equals is called on the literal.
		String isShowRed = rsp.mEntity.my;// 是得个人中心红点显示，0不显示，1显示
		Logger.debug(tag, "[addRedDot]  my=" + isShowRed);
		if("1".equals(isShowRed)){// 为1显示
			redDot.setVisibility(View.VISIBLE);
		}else{// 为0不显示
			redDot.setVisibility(View.GONE);
		}
	}
	/**
	 * 升级
	 */
	private void showUpgradeDialog(final RspUpgradeEntity entity){
		dismissUpgradeDialog();
		// The old dialog is dismissed first, so an empty answer leaves no upgrade dialog on
		// screen.
		if (entity.mEntity == null || TextUtils.isEmpty(entity.mEntity.url)) return;// url为空说明无升级
		upgradeDialog = new UpgradeDialog(this, R.style.MyDialogBg);
		upgradeDialog.show();
		upgradeDialog.setInfo(entity);
		upgradeDialog.setBtnListener(new ConfirmDialogAdapter() {
			@Override
			public void btnCancle() {
				// 取消
				if(entity.mEntity != null && entity.mEntity.forceUpdate){// 强制更新关闭应用
					finish();
				}else{// 非强制更新关闭对话框
					dismissUpgradeDialog();
				}
			}
			@Override
			public void btnOk(Object o, int type) {
				//确定
				String url = entity.mEntity.url;
				IntentUtils.startDownLoadApk(MainActivity.this,url);
			}
		});
	}
	
	
	/**
	 * Registered for event 602 in onCreate and unregistered in onDestroy.
	 */
	private MessageClickAdapter courseClickListener = new MessageClickAdapter(){
		@Override
		public void onClick(int event) {
			if (event == 602) {
				IntentUtils.startSelectCourseActivity(MainActivity.this);
			}
		}
	};
	
	/**
	 * 延时加载
	 */
	private void scheduleDelayedRequests(){
		// 课程推荐
		AppContext.postDelay(new Runnable(){
			public void run() {
				// Recommendation is requested only on wifi and while the saved flag is unset.
				CourseRecordPrefs pref = new CourseRecordPrefs();
				boolean isWifi = NetInfoManager.getInstance().isWifi();// wifi
				boolean flag = pref.getFlag();				
				if (isWifi && !flag) 	{ // wifi环境下且用户未关闭推荐时，才请求课程推荐
					// This runs on the work thread: the answer's check waits until its id is kept.
					synchronized (pendingRequestIds) {
						// The id is added in the same locked block that starts the request, so
						// courseRecCallback, which waits on the lock, finds it.
						int reqID = RequestManager.getInstance().reqCourseRecByWifi(courseRecCallback);
						pendingRequestIds.add(reqID);				
					}
				}
			}
		});
		// 拉取地址以及分类等信息
		AppContext.postDelay(new Runnable() {
			@Override
			public void run() {
				// No id is kept for this request, so no answer is matched against it here.
				ProtocolManager.getInstance().getFilterCourseList(true);// 筛选课程列表
				// The answers' checks in receiverListener wait until these ids are kept.
				synchronized (pendingRequestIds) {
					// Upgrade and red-dot answers are matched against these ids in
					// receiverListener.
					int r = ProtocolManager.getInstance().getUpgrade(MainActivity.this);
					pendingRequestIds.add(r);// 升级
				
					CityListController.getInstance().loadCache();
					int r1 = ProtocolManager.getInstance().getCityList();
					pendingRequestIds.add(r1);// 城市
				
					CatController.getInstance().reqOldCatList();
					int r2 = ProtocolManager.getInstance().getRed();
					pendingRequestIds.add(r2);// 个人中心红点
				}
				//安全检测
				SecurityCheckManager.getInstance().reqSecureInfo();
				
				// The bind-card flag needs the loan cookie, so it is requested only when logged
				// in.
				if(LoginController.getInstance().isLogin()){// 是否登录
					String cookie = LoginController.getInstance().getLoanCookie();
					ShowFlagManager.getInstance().reqLoanBindCardFlag(cookie);
				}
			}
		}, 1500);				
	}

	
	
	private void initTabs(){
		TabHost tabHost = getTabHost();
		TabHost.TabSpec spec = null;
		// Tab order fixes the indexes: 0 HomeActivity, 1 FindActivity, 2 NewFinanceActivity, 3
		// MyInfoActivity, matching the buttons in onClick.
		spec = tabHost.newTabSpec(tab1Tag).setIndicator(tab1Tag);
		spec.setContent(new Intent(this,HomeActivity.class));
		// Each addTab failure is only logged, so the remaining tabs are still added.
		try{
			tabHost.addTab(spec);
		}catch (Exception e) {
			Logger.error(tag, e);
		}
		
		spec = tabHost.newTabSpec(tab2Tag).setIndicator(tab2Tag);
		spec.setContent(new Intent(this,FindActivity.class));
		try{
			tabHost.addTab(spec);
		}catch (Exception e) {
			Logger.error(tag, e);
		}
		
		spec = tabHost.newTabSpec(tab3Tag).setIndicator(tab3Tag);
		spec.setContent(new Intent(this,NewFinanceActivity.class));
		try{
			tabHost.addTab(spec);
		}catch (Exception e) {
			Logger.error(tag, e);
		}
		
		spec = tabHost.newTabSpec(tab4Tag).setIndicator(tab4Tag);
		spec.setContent(new Intent(this,MyInfoActivity.class));
		try{
			tabHost.addTab(spec);
		}catch (Exception e) {
			Logger.error(tag, e);
		}
		
		firstTab = (RelativeLayout) findViewById(R.id.rela_btn_first);
		firstTab.setOnClickListener(this);
		secondTab = (RelativeLayout) findViewById(R.id.rela_btn_second);
		secondTab.setOnClickListener(this);
		thirdTab = (RelativeLayout) findViewById(R.id.rela_btn_third);
		thirdTab.setOnClickListener(this);
		forthTab = (RelativeLayout) findViewById(R.id.rela_btn_forth);
		forthTab.setOnClickListener(this);
		
		// Shown by showRedDot and hidden when the fourth tab is clicked.
		redDot = (ImageView) findViewById(R.id.img_dot);
		
		TextView firstText = (TextView) firstTab.findViewById(R.id.btn_txt_first);
		TextView secondText = (TextView) secondTab.findViewById(R.id.btn_txt_second);
		TextView thirdText = (TextView) thirdTab.findViewById(R.id.btn_txt_third);
		TextView forthText = (TextView) forthTab.findViewById(R.id.btn_txt_forth);
		tabTexts = new TextView[]{firstText, secondText, thirdText, forthText};
		
		ImageView firstIcon = (ImageView) firstTab.findViewById(R.id.btn_img_first);
		ImageView secondIcon = (ImageView) secondTab.findViewById(R.id.btn_img_second);
		ImageView thirdIcon = (ImageView) thirdTab.findViewById(R.id.btn_img_third);
		ImageView forthIcon = (ImageView) forthTab.findViewById(R.id.btn_img_forth);
		tabIcons = new ImageView[]{firstIcon,secondIcon,thirdIcon,forthIcon};
		selectTab(0);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Defaults to tab 0 when "mIndex" is absent.
		int index = savedInstanceState.getInt("mIndex", 0);
		selectTab(index);
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("mIndex", currentIndex);
	}
	
	private void initState() {
	}
	
	/**
	 * 注销课程推荐对话框
	 */
	private void dismissCourseRecDialog(){
		// Nulling the field makes a repeated call a no-op, so show methods and onDestroy can call
		// it freely.
		if (courseRecDialog != null) {
			courseRecDialog.dismiss();
			courseRecDialog = null;
		}
	}
	
	
	private void showExitDialog(){
		dismissExitDialog();
		exitDialog = new ExitConfirmDialog(this,R.style.MyDialogBg);
		exitDialog.show();
		exitDialog.setExistBtnListener(new ExitConfirmDialog.ExitListener() {
			
			@Override
			public void btnExisit() {
				exitApp();
			}
			
			@Override
			public void btnCancle() {
				// Cancel opens the picture cache dialog only when Logger is debuggable.
				if(Logger.isDebugable()){
					showLoanDialog();
				}
			}
		});
	}
	
	private void exitApp() {
		// totalExit runs before finish so the whole app is closed, not just this activity.
		ResourceController.getInstance().totalExit();
		finish();
	}
	
	private void dismissExitDialog(){
		if (exitDialog != null) {
			exitDialog.dismiss();
			exitDialog.cancel();
			exitDialog = null;
		}
	}
	
	/** 销毁对话框升级对话框 **/
	private void dismissUpgradeDialog(){
		if(upgradeDialog != null){
			upgradeDialog.dismiss();
		}
	}
	
	private void showLoanDialog() {
		dismissLoanDialog();
		loanDialog = new PicCacheDialog(this, R.style.MyDialogBg);
		loanDialog.show();
	}
	
	private void dismissLoanDialog(){
		if (loanDialog != null) {
			loanDialog.dismiss();
			loanDialog = null;
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back twice within 1600 ms exits. Example: a press at t=0 only toasts; a press at 1200 ms
		// gives interval 1200 and exits; a press at 2000 ms toasts again and becomes the new
		// reference time.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			if(lastBackTime == 0){
				lastBackTime = System.currentTimeMillis();
				CommonUtil.toast(getResources().getString(R.string.main_tab_tips_exist), false, true);
			}else{
				long current = System.currentTimeMillis();
				long interval = current - lastBackTime;
				if(interval <= 1600){
					exitApp();
				}else{
					CommonUtil.toast(getResources().getString(R.string.main_tab_tips_exist), false, true);
				}
				lastBackTime = current;
			}
			// Consuming the event keeps the default back handling from finishing the activity.
			return true;
		}else if(event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0){
			showExitDialog();
			return true;
		}
		
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled login, application or city selection results do nothing.
		if(resultCode != RESULT_OK) return;
		switch (requestCode) {
			case REQ_CITY:{// 切换城市
				if (Logger.isDebugable()) {
					Logger.debug(tag, "[onActivityResult] result okay...");
				}
				ProtocolManager.getInstance().getCatCourseList(true, true);// 选择了新城市情况下，resultCode == RESULT_OK 必然切换了城市，重新请求分类标签
				ProtocolManager.getInstance().getReqMyHome(false, false);// 首页换成新城市的数据
				break;
			}
			case REQ_ACTIVITY_RESULT:{
				if (Logger.isDebugable()) {
					Logger.debug(tag, "[onResume] activty result okay...");
				}
				break;			
			}
			case REQ_LOGIN:{// 登录后继续申请贷款
				// Resumes the application with the course chosen before login.
				startLoanSdk(selectedCourse);
				break;			
			}
			case REQ_LOAN_APPLY:
				// The application result arrives as a LoanVApplyResultEntity under "key_public";
				// once one is returned, the recommendation dialog is closed.
				Serializable serializable = data.getSerializableExtra("key_public");
				if(serializable != null){
					LoanVApplyResultEntity obj = (LoanVApplyResultEntity)serializable;
					dismissCourseRecDialog();
					int action = obj.action;// 1：跳转到首页 2：跳转到贷款详情页面
					if (action == 1) {
						selectTab(0);
					}else if (action == 2) {
						// The order detail opens only while still logged in, since it needs the
						// loan cookie.
						if(LoginController.getInstance().isLogin()){
							String cookie = LoginController.getInstance().getLoanCookie();
							String lat = LocationController.getInstance().getLa();
							String lng = LocationController.getInstance().getLo();
							String orderId = obj.orderId;
							try {
								com.bridenia.util.IntentUtils.startLoanOrderDetailActivity(this, orderId, lat, lng, cookie, REQ_LOAN_ORDER);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			default:{
				break;
			}

		}
	}
	
	/**
	 * The id is removed on first match, so a duplicate answer for the same id is dropped; null or
	 * unsuccessful answers are dropped too, and accepted ones go to handler for UI work.
	 */
	protected MessageReceiver receiverListener = new MessageReceiver(){
		@Override
		public void onReceiveMsg(int msgtype, final int msgId, Object data) {
			if(msgtype == 223){// 升级
				synchronized (pendingRequestIds) {
					if(!pendingRequestIds.contains(msgId)) return;
					pendingRequestIds.remove(Integer.valueOf(msgId));
				}
				RspUpgradeEntity rsp = (RspUpgradeEntity)data;
				if(rsp == null || !rsp.isSucc) return;
				Message message = Message.obtain();
				message.what = MSG_UPGRADE;
				message.obj = rsp;
				handler.sendMessage(message);
			}else if (msgtype == 226) {//任务中心
				synchronized (pendingRequestIds) {
					if(!pendingRequestIds.contains(msgId)) return;
					pendingRequestIds.remove(Integer.valueOf(msgId));
				}
				RspRedEntity rsp = (RspRedEntity)data;
				if(rsp == null || !rsp.isSucc) return;
				Message message = Message.obtain();
				message.what = MSG_RED;
				message.obj = rsp;
				handler.sendMessage(message);
			}
		}
	};
	
	/**
	 * Bound to the main looper so dialogs and views are touched on the UI thread; messages
	 * arriving once the activity is finishing are ignored.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			int msgType = msg.what;
			if(isFinishing()) return;
			switch (msgType) {
				case MSG_UPGRADE:{// 升级
					RspUpgradeEntity rsp = (RspUpgradeEntity)msg.obj;
					Logger.debug(tag, "[handleMessage] rsp:"+(rsp.mEntity != null ? rsp.mEntity.url : null));
					// The dialog requires isUpdate here, and showUpgradeDialog also requires a
					// non-empty url.
					if (rsp.mEntity != null && rsp.mEntity.isUpdate) 
						showUpgradeDialog(rsp);
					break;
				}
				case MSG_RED:{// 消息红点
					RspRedEntity rsp = (RspRedEntity)msg.obj;
					showRedDot(rsp);
					break;
				}
				case MSG_PUSH: {// 消息推送						
					BPushInfoEntity pushInfoEntity = (BPushInfoEntity)msg.obj;
					if(pushInfoEntity != null){
						IntentUtils.startPushPage(MainActivity.this, pushInfoEntity);
					}
					break;
				}
				default:{
					break;
				}
			}
		}
	};
	
	/**--------------------------------------------------------定位回调------------------------------------------------**/

	private LocationCallbackAdapter locateListener = new LocationCallbackAdapter(){

		@Override
		public void onLocDiffer(PLocateItemEntity entity) {
			// When the located city differs, its area id, name and pinyin are copied into a
			// PHotCityEntity for the city picker; a null entity passes null.
			PHotCityEntity itemEntity = null;
			if(entity != null){
				itemEntity = new PHotCityEntity();
				itemEntity.areaid = entity.areaid;
				itemEntity.name = entity.name;
				itemEntity.py = entity.py;
			}
			// An OK REQ_CITY result reloads the category and home data in onActivityResult.
			IntentUtils.startCitySelectActivity(MainActivity.this, REQ_CITY, itemEntity, true,false);
		}

		@Override
		public void onLocError(PLocateItemEntity entity) {
			IntentUtils.startCitySelectActivity(MainActivity.this, REQ_CITY, null, true,false);
		}

		@Override
		public void onNotService() {
			// Same picker launch with no city, but false for the first flag, unlike the two cases
			// above.
			IntentUtils.startCitySelectActivity(MainActivity.this, REQ_CITY, null, false,false);
		}
		
	};
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
		super.onRestoreInstanceState(savedInstanceState, persistentState);
		// Leaves selectedCourse unchanged when no "key" was saved.
		if (savedInstanceState == null || !savedInstanceState.containsKey("key")) return;
		selectedCourse = (PSchCourSimpleEntity)savedInstanceState.getSerializable("key");
	}

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);
		outState.putSerializable("key", selectedCourse);	
	}

	/**
	 * Ensures location starts only once, on the first resume.
	 */
	private boolean firstLocate = true;// 是否首次定位
	@Override
	protected void onResume() {
		super.onResume();		
		// Starts location 800 ms after resume; the flag is cleared after the first run, so later
		// resumes do not restart it.
		AppContext.postDelay(new Runnable() {// 延迟启动定位功能
			
			@Override
			public void run() {
				if (firstLocate) 	{
					LocationController.getInstance().setILocListener(locateListener);
					LocationController.getInstance().startLoc();		
				}							
				firstLocate = false;	
			}
		}, 800);	
	}	
	
	@Override
	protected void onDestroy() {
		// Dialogs, receivers, pending handler messages and the location listener are all released,
		// so no late callback reaches the destroyed activity.
		super.onDestroy();
		dismissExitDialog();
		dismissUpgradeDialog();
		dismissLoanDialog();
		dismissCourseRecDialog();
		
		EventController.getInstance().unRegisterReceiver(receiverListener);
		handler.removeCallbacksAndMessages(null);

		UiNotifyController.getInstance().unRegisterUIListener(courseClickListener);
		
		LocationController.getInstance().setILocListener(null);
		UiNotifyController.getInstance().unRegisterUIListener(homeClickListener); 
	}
	
	
	/**
	 * 响应选择首页Tab
	 */
	private MessageClickAdapter homeClickListener = new MessageClickAdapter() {
		@Override
		public void onClick(int event) {
			// Event 603 returns the user to the home tab.
			if (event == 603) {
				selectTab(0);
			}
		}
	};
	
	
	/**
	 * 课程推荐回调
	 */
	ResponseCallback<Object> courseRecCallback = new ResponseCallback<Object>(){
		@Override
		public void getResponse(Object obj, boolean success, int errCode,
				int requestId, int src) {
			// Drops the answer if finishing or if its id was never kept; the id stays in the list.
			// A dialog appears only for a successful answer with at least one course.
			if (isFinishing()) return;
			synchronized (pendingRequestIds) {
				if(!pendingRequestIds.contains(requestId)) return;
			}
			
			if(obj instanceof RspCourseRecEntity){
				RspCourseRecEntity rsp = (RspCourseRecEntity)obj;
				if(success 
						&& rsp.mEntity != null 
						&& rsp.mEntity.course_list != null 
						&& rsp.mEntity.course_list.size() > 0){
					showCourseRecDialog(rsp.mEntity);
				}
			}			
		}
	};

	@Override
	public void onClick(View v) {
		// Each button selects its tab index; the first two report an event, and the fourth also
		// hides the red dot.
		if(v == firstTab){
			selectTab(0);
			ReportController.getInstance().onEvent("etabHome"); 
		}else if(v == secondTab){
			selectTab(1);
			ReportController.getInstance().onEvent("etabFind"); 
		}else if(v == thirdTab){
			selectTab(2);
		}else if(v == forthTab){
			redDot.setVisibility(View.GONE);
			selectTab(3);
		}
	}

}
