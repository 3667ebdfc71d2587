package com.veldato.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.activity.dialog.GuideMyInfoDialog;
import com.veldato.async.AppContext;
import com.veldato.async.UrlHelper;
import com.veldato.component.MyInfoItemView;
import com.veldato.component.MyInfoUserHeaderView;
import com.veldato.controller.ListenerController;
import com.veldato.controller.LocationController;
import com.veldato.controller.LoginController;
import com.veldato.controller.ReportController;
import com.veldato.entity.BTransEntity;
import com.veldato.entity.PUserEntity;
import com.veldato.http.ProtocolManager;
import com.veldato.http.base.RspBaseEntity;
import com.veldato.http.rsp.RspMyInfo;
import com.veldato.http.rsp.RspSysMsgRedEntity;
import com.veldato.listener.LoginCallback;
import com.veldato.listener.ProfileActionListener;
import com.veldato.pref.GuidePrefs;
import com.veldato.util.IntentUtils;
import com.veldato.util.Logger;
import com.dalbevio.R;
import com.bridenia.app.DebugLog;
import com.bridenia.listener.MsgNotifyListener;
import com.bridenia.manager.ShowFlagManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInfoActivity extends BaseNormalActivity implements View.OnClickListener{

	private MyInfoUserHeaderView		userHeaderView;				// 头像

	private Map<Integer, MyInfoItemView> itemViews = new HashMap<Integer, MyInfoItemView>();

	private RspSysMsgRedEntity sysMsgRed;

	private RspMyInfo myInfo;
	private GuideMyInfoDialog loadingDialog4;

	private final int cameraRequestCode = 1000;

	private List<Integer> pendingRequestIds = new ArrayList<Integer>();

	private final int msgMyInfo = 256;
	private final int msgSysMsgRed = 257;
	private final int msgDismissDialog = 258;

	private long lastResumeTime = 0;
	private String[] cameraPermissions = {Manifest.permission.CAMERA};
	private int permissionRequestCode = 1;

	private ListenerController.DataReadyListener dataReadyListener = new ListenerController.DataReadyListener() {
		@Override
		public void onDataReady() {
			refreshLoginState();
		}
	};

	private void initViews(){
		userHeaderView  = (MyInfoUserHeaderView)this.findViewById(R.id.user_header);
		userHeaderView.setIListener(headerListener);
		userHeaderView.setOnClickListener(this);

		MyInfoItemView itemComment = (MyInfoItemView)this.findViewById(R.id.item_comment);
		itemComment.updateType(1);
		itemViews.put(1, itemComment);

		MyInfoItemView itemQa = (MyInfoItemView)this.findViewById(R.id.item_qa);
		itemQa.updateType(2);
		itemQa.setIsBottom(false);
		itemViews.put(2, itemQa);

		MyInfoItemView itemFav = (MyInfoItemView)this.findViewById(R.id.item_fav);
		itemFav.updateType(4);
		itemViews.put(4, itemFav);

		MyInfoItemView itemSignup = (MyInfoItemView)this.findViewById(R.id.item_signup);
		itemSignup.updateType(5);
		itemViews.put(5, itemSignup);

		MyInfoItemView itemLoan= (MyInfoItemView)this.findViewById(R.id.item_loan);
		itemLoan.updateType(6);
		itemLoan.setIsBottom(false);
		itemViews.put(6, itemLoan);

		MyInfoItemView itemUserguide = (MyInfoItemView)this.findViewById(R.id.item_userguide);
		itemUserguide.updateType(10);
		itemUserguide.setIsBottom(true);
		itemViews.put(10, itemUserguide);

		// itemViews keys match each view's updateType value, and onClick switches on getType, so a
		// new item needs the same number in both places.
		for(Map.Entry<Integer, MyInfoItemView> entry : itemViews.entrySet()) {
			entry.getValue().setOnClickListener(this);
		}
	}

	private void startLoanIdentify(int verify) {
		String cookie = LoginController.getInstance().getLoanCookie();
		String lat = LocationController.getInstance().getLa();
		String lng = LocationController.getInstance().getLo();
		// Exceptions from the loan library are caught and shown as a toast instead of closing this
		// screen.
		try{
			com.bridenia.util.IntentUtils.startLoanIDTransActivityByCookie(MyInfoActivity.this,cookie,lat,lng,613,"2");
		}catch (Exception e){
			e.printStackTrace();
			showToast(e.getMessage());
		}
	}

	private ProfileActionListener headerListener = new ProfileActionListener() {
		@Override
		public void onTextClick() {
			// Edit returns with 700 and login with 800; both refresh the header on RESULT_OK.
			if(LoginController.getInstance().isLogin()) {
				ReportController.getInstance().onEvent("emyPageEidt");
				IntentUtils.startModifyInfoActivity(MyInfoActivity.this,700);
			}else {
				ReportController.getInstance().onEvent("emyPageImmediatelyLogin");
				IntentUtils.startLoginActivity(MyInfoActivity.this,800);
			}
		}

		@Override
		public void onSysMsg() {
			ReportController.getInstance().onEvent("emyPageMessage");
			if(LoginController.getInstance().isLogin()) {
				IntentUtils.startSysMsgActivity(MyInfoActivity.this, sysMsgRed!=null ? sysMsgRed.mEntity:null);
				if(sysMsgRed != null && sysMsgRed.mEntity != null) {
					// The counts are zeroed locally after opening, so a later open passes zeros
					// until the next 254 reply replaces sysMsgRed. The header badge is not changed
					// here.
					sysMsgRed.mEntity.commentMsg = 0;
					sysMsgRed.mEntity.qaMsg = 0;
					sysMsgRed.mEntity.sysMsg = 0;
				}
			}else {
				IntentUtils.startLoginActivity(MyInfoActivity.this,605);
			}
		}

		@Override
		public void onSettting() {
			IntentUtils.startSettingActivity(MyInfoActivity.this,900);
		}

		@Override
		public void onUserIcon(String url) {
			ReportController.getInstance().onEvent("emyPageMyHeadPortrait");
			if(LoginController.getInstance().isLogin()) {
				if(myInfo != null && myInfo.mEntity != null && myInfo.mEntity.user != null ) {
					String original_pic = myInfo.mEntity.user.original_pic;
					// An empty picture URL opens nothing; otherwise the viewer gets a one-item
					// list starting at index 0.
					if(!TextUtils.isEmpty(original_pic)) {
						ArrayList<String>	titleList = new ArrayList<String>();
						titleList.add(original_pic);
						IntentUtils.startPicScaneNetActivity(MyInfoActivity.this, 0,
								titleList, 0);
					}
				}
			}else {
				IntentUtils.startLoginActivity(MyInfoActivity.this,800);
			}
		}

		@Override
		public void onBindCard() {
			String url = UrlHelper.getMyInfoQaListUrl();
			String title = MyInfoActivity.this.getResources().getString(R.string.my_info_qa);
			IntentUtils.startWebViewActivity(MyInfoActivity.this, url, title, null, null, 0, true, false);
		}

		@Override
		public void onFaceAuth(int verify) {
			// When logged out this does nothing; a successful result comes back under
			// cameraRequestCode.
			if(LoginController.getInstance().isLogin()) {
				BTransEntity entity = new BTransEntity();
				entity.mType = 1;
				IntentUtils.startJumpTransferActivity(MyInfoActivity.this,entity,cameraRequestCode);
			}
		}

		@Override
		public void onNickNameClick() {
			if(!LoginController.getInstance().isLogin()) {
				ReportController.getInstance().onEvent("emyPageNotLogin");
				IntentUtils.startLoginActivity(MyInfoActivity.this,800);
			}
		}
	};

	private LoginCallback loginListener = new LoginCallback() {
		@Override
		public void loginFail() {
			refreshLoginState();
		}

		@Override
		public void loginSucc() {
			refreshLoginState();
		}
	};

	private void onLoanInfoChanged() {
		// the loan entry tells the user to bind a card again while ShowFlagManager says so
		boolean rebind = ShowFlagManager.getInstance().isShow();
		itemViews.get(MyInfoItemView.TYPE_LOAN).setFlag(rebind ? getString(R.string.myinfo_loan_rebind_card) : null);
	}

	private MsgNotifyListener loanListener = new MsgNotifyListener() {
		@Override
		public void notifyMsg(boolean flag) {
			onLoanInfoChanged();
		}
	};

	private void refreshLoginState() {
		if(LoginController.getInstance().isLogin()) {
			userHeaderView.setLoginFlag(true);
			// 请求信息
			int requestId = ProtocolManager.getInstance().getInfo(true);
			pendingRequestIds.add(requestId);
		}else {
			userHeaderView.setLoginFlag(false);
			// A logged-out header never shows a message count.
			userHeaderView.setRedNum(0);
		}
	}


	private void showLoadingDialog() {
		// Any previous dialog is dismissed first, so at most one guide dialog is held and
		// dismissed in onDestroy.
		dismissLoadingDialog();
		loadingDialog4 = new GuideMyInfoDialog(MyInfoActivity.this,R.style.MyDialog);
		loadingDialog4.show();
	}

	private void dismissLoadingDialog() {
		if(loadingDialog4 != null) {
			loadingDialog4.dismiss();
			loadingDialog4 = null;
		}
	}

	@Override
	protected void handleMessage2(Message msg) {
		super.handleMessage2(msg);
		switch (msg.what) {
			case msgMyInfo:
				RspMyInfo info = (RspMyInfo)msg.obj;
				// The reply is stored even when it is null or failed, so onUserIcon and the camera
				// result branch must null-check myInfo before use.
				myInfo = info;
				if(myInfo != null && myInfo.mEntity != null && myInfo.isSucc) {
					PUserEntity user = myInfo.mEntity.user;
					Logger.debug(className, "[handleMsg] handleMsg:"+user);
					if(user != null) {
						userHeaderView.updateUserInfo(user);
						LoginController.getInstance().updateIsPwd(info.mEntity.user.isPwd);
						LoginController.getInstance().updateWxBindInfo(info.mEntity.user.bindWX);
					}
				}
				break;
			case msgSysMsgRed:
				this.sysMsgRed =  (RspSysMsgRedEntity)msg.obj;
				if(sysMsgRed != null && sysMsgRed.mEntity != null && sysMsgRed.isSucc) {
					if(Logger.isDebugable()) {
						Logger.debug(className,"[handleMsg] total:"+sysMsgRed.mEntity.total
								+ "  commentMsg:"+sysMsgRed.mEntity.commentMsg + "  qaMsg:"+sysMsgRed.mEntity.qaMsg +"  sysMsg:"+sysMsgRed.mEntity.sysMsg);
					}
					// The badge shows total only when totalFlag is 1; any other flag value clears
					// it to 0.
					userHeaderView.setRedNum( sysMsgRed.mEntity.totalFlag == 1 ? sysMsgRed.mEntity.total : 0);
				}
				break;
			case msgDismissDialog:
				// Despite its name, this message opens the guide dialog.
				showLoadingDialog();
				break;
			default:
				break;
		}
	}

	@Override
	public void handleReceiveMsg(int protocolType, int requestId, Object obj) {
		RspBaseEntity baseEntity = null;
		Message msg;
		switch (protocolType) {
			case 202:
			{
				// Only replies whose requestId was recorded by refreshLoginState are accepted
				// here. Replies to requests made elsewhere are ignored. The 254 branch below has
				// no such check.
				if (!pendingRequestIds.contains(requestId)) return;
				baseEntity = (RspMyInfo) obj;
				msg = Message.obtain();
				msg.what = msgMyInfo;
				msg.obj = baseEntity;
				// Views are only touched in handleMessage2, which this handler message leads to,
				// not on the thread that delivered the reply.
				sendHandlerMessage(msg);
			}
			break;
			case 254: {
				baseEntity = (RspSysMsgRedEntity) obj;
				msg = Message.obtain();
				msg.what = msgSysMsgRed;
				msg.obj = baseEntity;
				sendHandlerMessage(msg);
			}
			break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug(className,"[onActivityResult] requestCode:"+requestCode+" resultCode:"+resultCode);
		// This switch runs whatever the result code, so returning from settings (900) refreshes
		// even on cancel, and a failed camera step shows a toast.
		switch (requestCode) {
			case 900:
				refreshLoginState();
				break;
			case cameraRequestCode:
				// 拍照
				if(resultCode == RESULT_OK) {
					if(myInfo != null && myInfo.mEntity != null && myInfo.mEntity.user != null ) {
						startLoanIdentify(myInfo.mEntity.user.verified);
					}
				}else {
					showToast(getResources().getString(R.string.common_permission_cammera));
				}
				break;
			default:
				break;
		}

		// Cases below only run on RESULT_OK. Most are the request codes given to the login screen,
		// so a successful login continues to the page the user tapped.
		if(resultCode != RESULT_OK) return;

		switch (requestCode) {
			case 600:
				// 我的收藏
				IntentUtils.startMyFavActivity(this);
				break;
			case 601:
				// 我的点评
				IntentUtils.startMyCommentActivity(this);
				break;
			case 602:
				{
				// 我的贷款
				String cookie 		= LoginController.getInstance().getLoanCookie();
				String lat 				= LocationController.getInstance().getLa();
				String lon				= LocationController.getInstance().getLo();
				String mobile			= LoginController.getInstance().getPhone();
				try {
					com.bridenia.util.IntentUtils.startMyLoanActivity(this,cookie,"",lat,lon,mobile, 612);
				}catch (Exception e) {
					e.printStackTrace();
				}
				}
				break;
			case 603:
				// 我的申请
				IntentUtils.startMyApplyInfoActivity(this);
				break;
			case 605:
				// 系统短息
				IntentUtils.startSysMsgActivity(this, sysMsgRed!=null ? sysMsgRed.mEntity:null);
				break;
			case 606:
				// 设置
				refreshLoginState();
				break;
			case 607:
				// 我的问答
				IntentUtils.startMyQaActivity(this);
				break;
			case 608:
				IntentUtils.startMyClassActivity(this,1);
				break;
			case 609:
				IntentUtils.startMyClassActivity(this,2);
				break;
			case 610:
				// Request code 1000 equals cameraRequestCode, so this activity's result is handled
				// by the camera branch above.
				IntentUtils.startBarCodeActivity(MyInfoActivity.this,1000);
				break;
			case 613:
				// 认证借款
				refreshLoginState();
				break;
			case 700:
				// 修改个人信息
				refreshLoginState();
				break;
			case 800:
				// 登录
				refreshLoginState();
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		if(v instanceof MyInfoItemView) {
			// Each login fallback passes a distinct request code so onActivityResult can reopen
			// the same page after login.
			int type = ((MyInfoItemView)v).getType();
			switch (type) {
				case 4:
					// 我的收藏
					ReportController.getInstance().onEvent("emyPageMyCollection");
					if(LoginController.getInstance().isLogin()) {
						IntentUtils.startMyFavActivity(this);
					}else {
						IntentUtils.startLoginActivity(this,600);
					}
					break;
				case 1:
					// 我的点评
					ReportController.getInstance().onEvent("emyPageMyComment");
					if(LoginController.getInstance().isLogin()) {
						IntentUtils.startMyCommentActivity(this);
					}else {IntentUtils.startLoginActivity(this,601);
			}break;
			case 2:
				// 我的问答
				ReportController.getInstance().onEvent("emyPageMyQA");
				if(LoginController.getInstance().isLogin()) {
					IntentUtils.startMyQaActivity(this);
				}else {IntentUtils.startLoginActivity(this,607);
			}break;
			case 5:
				// 我的申请
				ReportController.getInstance().onEvent("emyPageMySign");
				if(LoginController.getInstance().isLogin()) {
					IntentUtils.startMyApplyInfoActivity(this);
				}else {
					IntentUtils.startLoginActivity(this,603);
				}
				break;
			case 6:
				// 我的贷款
				ReportController.getInstance().onEvent("emyPagemyMyStage");
				if(LoginController.getInstance().isLogin()) {
				String cookie 		= LoginController.getInstance().getLoanCookie();
				String lat 				= LocationController.getInstance().getLa();
				String lon				= LocationController.getInstance().getLo();
				String mobile			= LoginController.getInstance().getPhone();

					if(DebugLog.debugEnabled) {
						DebugLog.debug(className,"[onClick] cookie:"+(TextUtils.isEmpty(cookie) ? "empty" : "set"));
					}

				try{
					com.bridenia.util.IntentUtils.startMyLoanActivity(this,cookie,"",lat,lon,mobile, 612);
				}catch (Exception e) {
					e.printStackTrace();
				}

				}else {
					IntentUtils.startLoginActivity(MyInfoActivity.this,602);
				}
				break;
			case 8:
				if(LoginController.getInstance().isLogin()) {
					IntentUtils.startMyClassActivity(MyInfoActivity.this,1);
				}else {
					IntentUtils.startLoginActivity(MyInfoActivity.this,608);
				}
				break;
			case 10:
				String url = UrlHelper.getMyInfoQaListUrl();
				String title = MyInfoActivity.this.getResources().getString(R.string.my_info_qa);
				IntentUtils.startWebViewActivity(this, url, title, null, null, 0, true, false);
				break;
			case 9:
				if(LoginController.getInstance().isLogin()) {
					IntentUtils.startMyClassActivity(MyInfoActivity.this,2);
				}else {
					IntentUtils.startLoginActivity(MyInfoActivity.this,609);
				}
				break;
			case 7:
				// settting
				ReportController.getInstance().onEvent("emyPageSettings");
				IntentUtils.startSettingActivity(this,606);
				break;
			default:
				break;
		}
		} else if(v== userHeaderView) {
			headerListener.onTextClick();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_myinfo_layout);
		// initViews must run before refreshLoginState, which dereferences userHeaderView.
		initViews();
		// Receivers are registered before the first request so its reply is delivered.
		registerMsgReceiver(202);
		registerMsgReceiver(254);
		LoginController.getInstance().registerListener(loginListener);
		ShowFlagManager.getInstance().setLoanIListener(loanListener);
		refreshLoginState();
		onLoanInfoChanged();

		ListenerController.getInstance().registerListener(dataReadyListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoginController.getInstance().unRegisterListener(loginListener);
		dismissLoadingDialog();

		// The pending guide-flag task is removed so it cannot post after the activity is
		// destroyed.
		AppContext.removeDelay(checkMyInfoFlagTask);

		ListenerController.getInstance().unRegisterListener(dataReadyListener);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(requestCode == this.permissionRequestCode) {
			// Permission is re-checked with hasPermissions instead of reading grantResults; on
			// grant, the header action that needed the camera is retried.
			if(hasPermissions(cameraPermissions)) {
				userHeaderView.onTxtLocClick();
			}else {
				this.showToast("请您同意照相机权限~");
			}
		}
	}

	private Runnable checkMyInfoFlagTask = new Runnable() {
		@Override
		public void run() {
			GuidePrefs pref = new GuidePrefs();
			if(pref.getMyInfoFlag()) {
				Message msg = Message.obtain();
				msg.what = msgDismissDialog;
				sendHandlerMessage(msg);
				// The flag is cleared after posting, so the guide dialog is shown once per saved
				// flag.
				pref.saveMyInfoFlag(false);; // 清空
			}

		}
	};

	@Override
	protected void onResume() {
		// Refreshes on resume are throttled to one per 60 s (60 * 1000 = 60000 ms). The first
		// resume always refreshes. After that, lastResumeTime moves only when a refresh runs, so
		// the window counts from the last refresh. For example, resuming 30 s after a refresh is
		// skipped, and resuming 90 s after it refreshes and restarts the window.
		super.onResume();

		boolean needUpdate = false;
		if(lastResumeTime == 0) {
			lastResumeTime = System.currentTimeMillis();
			needUpdate = true;
		}else {
			long dis = System.currentTimeMillis();
			// Taking the absolute value keeps the gap positive even if the system clock is set
			// back.
			long dura = Math.abs(dis-lastResumeTime);
			if( dura < 60*1000) {
				needUpdate = false;
			}else {
				needUpdate = true;
				lastResumeTime = dis;
			}
		}

		if(needUpdate) {
			if(LoginController.getInstance().isLogin()) {
				int requestId = ProtocolManager.getInstance().reqSysMsgRed();
				pendingRequestIds.add(requestId);
			}

			refreshLoginState();
		}
	}
}
