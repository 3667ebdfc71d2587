/*
 * Base activity that keeps at most one loading dialog, one debug menu dialog and one toast alive,
 * each held in a field that its show method replaces and its dismiss method resets to null. The
 * show methods dismiss or cancel the previous instance first, and onDestroy releases all three so
 * none stays tied to a destroyed activity. It also reports pause and resume to MobclickAgent,
 * checks and requests runtime permissions through the support library, and maps the back key to
 * finish and the menu key to the debug dialog.
 */
package com.veldato.activity.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v13.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.common.dialog.PicCacheDialog;
import com.common.util.DeviceUtil;
import com.veldato.activity.dialog.LoadingDialog;
import com.veldato.util.Logger;
import com.dalbevio.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity {

	/**
	 * Simple name of the runtime subclass rather than BaseActivity, so log tags written by
	 * inherited code name the concrete screen.
	 */
	protected final String className = getClass().getSimpleName();
	/**
	 * Null whenever no loading dialog is showing; showLoadingDialog only builds a new dialog while
	 * this is null.
	 */
	private LoadingDialog loadingDialog;
	private PicCacheDialog menuDialog;
	/**
	 * The one toast this activity shows; every show method cancels it before replacing it.
	 */
	private Toast toast;

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void cancelToast() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}

	protected void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Returns true only when every non-empty name is granted. A null array, an empty array or one
	 * holding only empty strings yields true; for example {CAMERA, ""} with camera denied yields
	 * false.
	 */
	protected boolean hasPermissions(String[] permissions){
		boolean granted = true;
		if(permissions != null){
			for (int i = 0; i < permissions.length; i++) {
				String permission = permissions[i];
				if(!TextUtils.isEmpty(permission)){
					if(ContextCompat.checkSelfPermission(this,permission) != PackageManager.PERMISSION_GRANTED){
						granted = false;
					}
				}
			}
		}
		return granted;
	}

	protected void dismissMenuDialog() {
		if (menuDialog != null) {
			menuDialog.dismiss();
			menuDialog = null;
		}
	}

	/**
	 * Collects the denied names in input order and skips null or empty entries; unlike
	 * hasPermissions, the array itself must not be null. The result feeds requestPermissions(List,
	 * int).
	 */
	protected List<String> filterUngrantedPermissions(String[] permissions){
		List<String> result = new ArrayList<>();
		for (int i = 0; i < permissions.length; i++) {
			String permission = permissions[i];
			if(!TextUtils.isEmpty(permission)){
				if(ContextCompat.checkSelfPermission(this,permission) != PackageManager.PERMISSION_GRANTED){
					result.add(permission);
				}
			}
		}
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super so the dialogs and toast are released as the last step of teardown.
		dismissLoading();
		dismissMenuDialog();
		cancelToast();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes and consumes the event. Menu opens the cache dialog only while
		// Logger.isDebugable() is true and still falls through to the default handling, as do all
		// other keys.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				return true;
			case KeyEvent.KEYCODE_MENU:
				if (Logger.isDebugable()) {
					showMenuDialog();
				}
				break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Asks the system only for a non-empty list, so passing filterUngrantedPermissions output with
	 * everything granted shows no prompt; the answer comes back to onRequestPermissionsResult with
	 * the same requestCode.
	 */
	protected void requestPermissions(List<String> permissions,int requestCode){
		if(permissions.size() > 0){
			String[] permArray = new String[permissions.size()];
			for (int i = 0; i < permissions.size(); i++) {
				permArray[i] = permissions.get(i);
			}

			ActivityCompat.requestPermissions(this, permArray, requestCode);
		}
	}


	protected void showDefaultLoading() {
		String text = getResources().getString(R.string.dialog_loading_loaddata_tips);
		showLoading(text);
	}

	/**
	 * Defaults: cancelable by touch outside or back, and no mask style.
	 */
	protected void showLoading(String msg) {
		showLoading(msg,true);
	}

	protected void showLoading(String msg, boolean outsideCancel) {
		showLoadingDialog(msg,false,outsideCancel);
	}

	protected void showLoadingDialog(String msg, boolean isMask, boolean outsideCancel) {

		// The current dialog is dismissed first, so the null check below passes and each call
		// replaces the dialog instead of stacking a second one.
		dismissLoading();
		// A finishing activity gets no new dialog window.
		if(isFinishing()){
			return;
		}
		if(loadingDialog == null){
			// Only callers of showLoadingDialog can choose the mask style; the showLoading
			// overloads always pass false.
			if(isMask){
				loadingDialog = new LoadingDialog(this,R.style.Loan_MyDialogMask);
			}else{
				loadingDialog = new LoadingDialog(this,R.style.MyDialogBg);
			}
			loadingDialog.setCanceledOnTouchOutside(outsideCancel);
			// One flag drives both outside-touch and back-key cancellation.
			loadingDialog.setCancelable(outsideCancel);
			loadingDialog.show();

			// An empty or null message falls back to the msgitem_bottom_loading string; the text
			// is set after show() on the visible dialog.
			if(TextUtils.isEmpty(msg)){
				msg = getResources().getString(R.string.msgitem_bottom_loading);
			}
			if (loadingDialog != null) {
				loadingDialog.setMyTips(msg);
			}
		}
	}

	protected void showMenuDialog() {
		dismissMenuDialog();
		menuDialog = new PicCacheDialog(BaseActivity.this, R.style.MyDialogBg);
		menuDialog.show();
	}

	/**
	 * Shows msg in the custom toast layout, replacing any previous toast, with LENGTH_LONG
	 * duration; an empty or null msg shows nothing.
	 */
	protected void showShortToast(String msg,boolean isShort) {

		if(TextUtils.isEmpty(msg)){
			return;
		}

		if (toast != null) {
			toast.cancel();
			toast = null;
		}
		toast = new Toast(this);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast));
		TextView tv = (TextView) view.findViewById(R.id.text);
		tv.setText(msg);
		toast.setView(view);

		// Integer division; with DeviceUtil.screenHeight 1920 the toast sits 1920/4 + 20 = 500 px
		// below the top.
		int offsetY= DeviceUtil.screenHeight/4+20;
		toast.setGravity(Gravity.TOP, 0, offsetY);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	protected void showToast(String msg) {
		// Forwards 500 as the length argument of the overload below.
		showToast(msg,500);
	}

	protected void showToast(String msg, int length) {

		if(TextUtils.isEmpty(msg)){
			return;
		}

		if (toast != null) {
			toast.cancel();
			toast = null;
		}
		toast = new Toast(this);
		LayoutInflater inflater = getLayoutInflater();
		// Inflated with no parent, whereas showShortToast passes the R.id.toast view of this
		// activity as root.
		View view = inflater.inflate(R.layout.toast, null);
		TextView tv = (TextView) view.findViewById(R.id.text);
		tv.setText(msg);
		toast.setView(view);

		// length goes straight to Toast.setDuration, so callers pass a Toast constant or a raw
		// value such as the 500 from showToast(msg).
		toast.setDuration(length);
		int offsetY = DeviceUtil.screenHeight / 4 + 20;
		toast.setGravity(Gravity.TOP, 0, offsetY);
		toast.show();
	}

}
