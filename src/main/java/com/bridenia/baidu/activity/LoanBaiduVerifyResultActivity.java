/*
 * Shows the face-check outcome passed in key_public and key_data. Every way out — the header's
 * back arrow, the back key or the button — goes through finishWithResult. That method always
 * returns RESULT_OK, so the caller learns from mType, not from the result code, whether to stop or
 * retry.
 */
package com.bridenia.baidu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.activity.base.LoanBaseHandlerActivity;
import com.bridenia.baidu.entity.LoanVBaiduResultEntity;
import com.bridenia.component.LoanKeZhanHeaderView;

/**
 * 认证结果 of the face check: success (key_public true) or failure, with the message of key_data.
 * The button returns RESULT_OK with key_public LoanVBaiduResultEntity: mType 2 (done) after a
 * success, 1 (try again) after a failure.
 */
public class LoanBaiduVerifyResultActivity extends LoanBaseHandlerActivity implements View.OnClickListener {

	private boolean success;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan_activity_baidu_verify_result_layout);
		Intent intent = getIntent();
		// A missing key_public counts as failure.
		success = intent.getBooleanExtra("key_public", false);
		String msg = intent.getStringExtra("key_data");

		LoanKeZhanHeaderView header = (LoanKeZhanHeaderView) findViewById(R.id.header);
		header.updateType(LoanKeZhanHeaderView.TYPE_BACK_TITLE);
		header.setTitle(getString(R.string.loan_baidu_result_title));
		header.setBtnClickListener(new LoanKeZhanHeaderView.HeaderClickListener() {
			@Override
			public void btnLeftClick() {
				finishWithResult();
			}
		});
		((TextView) findViewById(R.id.loan_baidu_result_state))
				.setText(success ? R.string.loan_baidu_result_ok : R.string.loan_baidu_result_fail);
		TextView msgView = (TextView) findViewById(R.id.loan_baidu_result_msg);
		msgView.setText(msg);
		// The message line is hidden when key_data is missing or empty.
		msgView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
		Button button = (Button) findViewById(R.id.loan_baidu_result_btn);
		button.setText(success ? R.string.loan_baidu_result_done : R.string.loan_baidu_result_retry);
		button.setOnClickListener(this);
	}

	private void finishWithResult() {
		LoanVBaiduResultEntity result = new LoanVBaiduResultEntity();
		// The type depends only on the outcome received, never on which control closed the screen.
		result.mType = success ? LoanVBaiduResultEntity.TYPE_BAIDU_RESULT_OK : LoanVBaiduResultEntity.TYPE_BAIDU_RESULT_TRY;
		Intent intent = new Intent();
		intent.putExtra("key_public", result);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		finishWithResult();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed, so the screen never closes without setting its result.
			finishWithResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * This screen sends itself no messages, so there is nothing to handle.
	 */
	@Override
	protected void handleMsg(Message msg) {
	}
}
