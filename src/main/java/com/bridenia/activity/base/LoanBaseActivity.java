/*
 * Base activity that keeps at most one loading dialog and one custom toast, and closes the
 * activity on the back key. Each showLoading call first tears down any existing dialog through
 * hideLoadingDialog, builds a new one and sets its text, and onDestroy runs the same teardown.
 * Each showToast variant cancels the previous toast, inflates loan_toast, and places it near the
 * top of the screen.
 */
package com.bridenia.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbevio.R;
import com.bridenia.activity.dialog.LoadingDialog;
import com.bridenia.util.ScreenUtil;

public class LoanBaseActivity extends Activity {

    protected final String TAG = getClass().getSimpleName();
    /**
     * Holds the only loading dialog; null means none is shown, which isDialogShowing and
     * setLoadingTips rely on.
     */
    private LoadingDialog mLoadingDialog;
    private Toast toast;

    /**
     * Dismisses, cancels and clears the field, so the next showLoading builds a fresh dialog and
     * isDialogShowing returns false.
     */
    protected void hideLoadingDialog(){
        if(mLoadingDialog != null){
            mLoadingDialog.dismiss();
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }

    protected void hideToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    protected boolean isDialogShowing(){
        return mLoadingDialog != null && mLoadingDialog.isShowing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Tears down the loading dialog so it does not outlive the activity.
        hideLoadingDialog();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and consumes the event; every other key gets the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only changes the text of a dialog that is currently showing; an empty tips string is
     * ignored.
     */
    protected void setLoadingTips(String tips){
        if(mLoadingDialog != null && mLoadingDialog.isShowing() && !TextUtils.isEmpty(tips)){
            mLoadingDialog.setMyTips(tips);
        }
    }

    protected void showLoading(){
        showLoading(getResources().getString(R.string.loan_dialog_loading_loaddata_tips));
    }

    protected void showLoading(String contents){
        showLoading(contents, true);
    }

    /**
     * isEnable sets both back-key cancel and outside-touch cancel, so false leaves the dialog in
     * place until code hides it.
     */
    protected void showLoading(String contents, boolean isEnable){
        hideLoadingDialog();

        // No dialog is created once the activity is finishing.
        if(isFinishing())
            return;

        if(mLoadingDialog != null){
            return;
        }

        mLoadingDialog = new LoadingDialog(this,R.style.Loan_MyDialogBg);
        mLoadingDialog.setCanceledOnTouchOutside(isEnable);
        mLoadingDialog.setCancelable(isEnable);
        mLoadingDialog.show();

        // An empty text falls back to a generic string after show(); the no-argument overload
        // passes a different default string.
        if(TextUtils.isEmpty(contents)){
            contents = getResources().getString(R.string.loan_msgitem_bottom_loading);
        }

        if (mLoadingDialog != null) {
            mLoadingDialog.setMyTips(contents);
        }
    }

    protected void showToast(String content) {
        // Passes 500 straight to setDuration as the duration value.
        showToast(content, 500);
    }

    protected void showToast(String content, int time) {
        if (!TextUtils.isEmpty(content)) {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
            // Cancelling the previous toast first keeps only one on screen.
            toast = new Toast(this);
            View layout = getLayoutInflater().inflate(R.layout.loan_toast,null);

            TextView text = (TextView) layout.findViewById(R.id.text);
            text.setText(content);

            toast.setView(layout);
            toast.setDuration(time);
            // The vertical offset is a quarter of the screen height plus 20, e.g. 1920 / 4 + 20 =
            // 500.
            toast.setGravity(Gravity.TOP, 0, ScreenUtil.screenHeight / 4 + 20);
            toast.show();

        }

    }

    /**
     * isLong chooses between LENGTH_LONG and LENGTH_SHORT, and the layout is inflated with the
     * view found by R.id.toast as its root.
     */
    protected void showToast(String content, boolean isLong) {
        if (!TextUtils.isEmpty(content)) {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }

            //获取LayoutInflater实例
            toast = new Toast(this);
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.loan_toast,(ViewGroup) findViewById(R.id.toast));


            TextView text = (TextView) layout.findViewById(R.id.text);
            text.setText(content);
            toast.setView(layout);
            toast.setGravity(Gravity.TOP, 0, ScreenUtil.screenHeight / 4 + 20);
            if(isLong){
                toast.setDuration(Toast.LENGTH_LONG);
            }else{
                toast.setDuration(Toast.LENGTH_SHORT);
            }

            toast.show();
        }
    }
}
