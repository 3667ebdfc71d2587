/*
 * Shows the launch screen: it makes sure a fixed set of runtime permissions is granted, then sets
 * up push and a home-screen shortcut and hands over to the main activity. onCreate finds the
 * ungranted permissions and either requests them or goes straight on. A refused request brings up
 * a dialog that cannot be dismissed: its OK button checks and requests again, and its cancel
 * button closes the screen. initAndJump posts setup work through AppContext and then schedules
 * MSG_JUMP on the activity handler; handleMessage2 starts the main activity and finishes this one.
 * The splash-ad callbacks use the same path, jumping at once after a dismissed ad and after 3000
 * ms when no ad is available.
 */
package com.veldato.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.common.util.ShortcutUtil;
import com.veldato.activity.dialog.ConfirmV2Dialog;
import com.veldato.activity.base.BaseHandlerActivity;
import com.veldato.async.AppContext;
import com.veldato.listener.ConfirmDialogAdapter;
import com.veldato.http.ProtocolManager;
import com.veldato.util.IntentUtils;
import com.veldato.util.Logger;
import com.dalbevio.R;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 闪屏页
 */
public class SplashActivity extends BaseHandlerActivity implements SplashADListener {
	private final String TAG = "SplashActivity";
	private final int MSG_JUMP = 0x100;

	public boolean isFinished = false;

	private ViewGroup splashContainer;
	private TextView skipView;
	private ImageView appLogo;

	private ConfirmV2Dialog permissionDialog;

	/**
	 * Every pass checks this whole set, but only the entries that filterUngrantedPermissions
	 * returns are requested.
	 */
	private String[] permissions = new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
			android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.ACCESS_FINE_LOCATION,
			android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_CONTACTS,
			android.Manifest.permission.CAMERA };

	private final int REQUEST_CODE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_splash);
		AppContext.appReady = true;
		bindViews();
		List<String> reqList = filterUngrantedPermissions(this.permissions);
		if (Logger.isDebugable())
			Logger.debug(TAG, "[onCreate] reqList.size:" + reqList.size());
		// An empty list means every permission is already granted, so setup starts without a
		// prompt.
		if (reqList.size() <= 0) {
			jumpNext();
		} else {
			this.requestPermissions(reqList, REQUEST_CODE);
		}
	}

	private void jumpNext() {
		initAndJump(true);
	}

	/**
	 * first goes to scheduleJump as hasADList: true waits 3000 ms before leaving, and false jumps
	 * on the next handler turn. jumpNext and onNoAD pass true; onADDismissed passes false.
	 */
	private void initAndJump(final boolean first) {
		AppContext.postDelay(new Runnable() {
			@Override
			public void run() {
				// A failure in push init or shortcut creation is only logged, so the jump below is
				// still scheduled.
				try {
					JPushInterface.init(SplashActivity.this.getApplicationContext());
					ShortcutUtil.createShortCut(SplashActivity.this);
				} catch (Exception e) {
					Logger.error(TAG, e);
				}

				scheduleJump(first);
				// The home request is issued after the jump has been scheduled.
				ProtocolManager.getInstance().getReqMyHome(true, true);
			}
		});
	}

	private void scheduleJump(boolean hasADList) {
		// Any pending MSG_JUMP is cleared first, so repeated calls leave a single jump, timed from
		// the latest call.
		this.removeHandlerMessages(MSG_JUMP);
		Message secondsMessage = Message.obtain();
		secondsMessage.what = MSG_JUMP;
		this.sendDelayedMessage(secondsMessage, hasADList ? 3000 : 0);
	}

	private void bindViews() {
		appLogo = (ImageView) this.findViewById(R.id.app_logo);
		splashContainer = (ViewGroup) this.findViewById(R.id.splash_container);
		skipView = (TextView) findViewById(R.id.skip_view);
		// The skip label stays hidden until onADPresent shows it.
		skipView.setVisibility(View.GONE);
	}

	private void showPermissionDialog() {
		dismissPermissionDialog();
		permissionDialog = new ConfirmV2Dialog(this, R.style.MyDialogBg);
		permissionDialog.show();
		// Back and outside touches cannot close the dialog, so the user has to choose: cancel
		// finishes the activity, and OK checks the permissions again.
		permissionDialog.setCancelable(false);
		permissionDialog.setCanceledOnTouchOutside(false);
		permissionDialog.setIBtnListener(new ConfirmDialogAdapter() {
			public void btnCancle() {
				SplashActivity.this.finish();
			}

			@Override
			public void btnOk(Object value, int type) {
				List<String> reqList = filterUngrantedPermissions(permissions);
				if (Logger.isDebugable())
					Logger.debug(TAG, "[showDialogCfg] reqList.size:" + reqList.size());
				if (reqList.size() <= 0) {
					jumpNext();
				} else {
					requestPermissions(reqList, REQUEST_CODE);
				}
			}
		});

		permissionDialog.updateType(110);
		String text = this.getResources().getString(R.string.splash_permission_tips);
		permissionDialog.setTxtViewContents(text);
	}

	private void dismissPermissionDialog() {
		if (null != permissionDialog) {
			permissionDialog.dismiss();
			permissionDialog = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is consumed, back included, which keeps the user here until the scheduled jump
		// fires.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.overridePendingTransition(0, 0);
		this.dismissPermissionDialog();
	}

	@Override
	public void onADDismissed() {
		if (Logger.isDebugable()) {
			Logger.debug(TAG, "[onADDismissed]...");
		}
		initAndJump(false);
	}

	@Override
	public void onADPresent() {
		if (Logger.isDebugable()) {
			Logger.debug(TAG, "[onADPresent]...");
		}
		skipView.setVisibility(View.VISIBLE);
		int margin = (int) this.getResources().getDimension(R.dimen.common_margin_top);
		// The cast requires the logo's parent to be a RelativeLayout; the bottom margin is
		// replaced by common_margin_top.
		RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) appLogo.getLayoutParams();
		rl.bottomMargin = margin;
		appLogo.setLayoutParams(rl);
	}

	@Override
	public void onADTick(long millisUntilFinished) {
		if (Logger.isDebugable()) {
			Logger.debug(TAG, "[onADTick]...");
		}
		// The remaining time is rounded to whole seconds, so 2600 ms shows 3 and 2400 ms shows 2.
		skipView.setText(String.format("点击跳过 %d", Math.round(millisUntilFinished / 1000f)));
	}

	@Override
	public void onNoAD(AdError arg0) {
		if (Logger.isDebugable()) {
			Logger.debug(TAG, "[onNoAD]...");
		}
		initAndJump(true);
	}

	@Override
	public void onADClicked() {
		if (Logger.isDebugable()) {
			Logger.debug(TAG, "[onADClicked]...");
		}
	}

	@Override
	protected void handleMessage2(Message msg) {
		if (msg.what == MSG_JUMP) {
			IntentUtils.startMainActivity(SplashActivity.this);
			// The activity finishes right after the launch, which takes the splash out of the back
			// stack.
			SplashActivity.this.finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this.getApplicationContext());
		this.overridePendingTransition(0, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this.getApplicationContext());
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CODE) {
			// The check runs on the activity's full permission list, not the grantResults passed
			// in, so any permission still denied brings the dialog back.
			boolean action = this.hasPermissions(this.permissions);
			if (action) {
				this.jumpNext();
			} else {
				this.showPermissionDialog();
			}
		}
	}

}
