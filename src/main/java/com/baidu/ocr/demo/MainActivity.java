package com.baidu.ocr.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.activity.base.LoanBaseHandlerActivity;
import com.bridenia.baidu.activity.LoanBaiduVerifyTestActivity;
import com.bridenia.component.LoanKeZhanHeaderView;
import com.bridenia.util.IntentUtils;

/**
 * 身份证识别示例 (Baidu's OCR demo, reached from LoanTestActivity): starts the ID-card
 * recognition and shows the fields it read.
 */
public class MainActivity extends LoanBaseHandlerActivity implements View.OnClickListener {

	private static final int REQ_IDCARD = 0x701;

	private TextView resultView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan_activity_baidu_ocr_demo_layout);
		LoanKeZhanHeaderView header = (LoanKeZhanHeaderView) findViewById(R.id.header);
		header.updateType(LoanKeZhanHeaderView.TYPE_BACK_TITLE);
		header.setTitle(getString(R.string.loan_baidu_ocr_demo_title));
		header.setBtnClickListener(new LoanKeZhanHeaderView.HeaderClickListener() {
			@Override
			public void btnLeftClick() {
				finish();
			}
		});
		findViewById(R.id.loan_baidu_ocr_demo_idcard).setOnClickListener(this);
		resultView = (TextView) findViewById(R.id.loan_baidu_ocr_demo_result);
	}

	@Override
	public void onClick(View v) {
		IntentUtils.startBaiduIDVerifyActivity(this, REQ_IDCARD);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQ_IDCARD) {
			return;
		}
		if (resultCode != Activity.RESULT_OK || data == null) {
			resultView.setText(R.string.loan_baidu_test_cancel);
			return;
		}
		resultView.setText(LoanBaiduVerifyTestActivity.idCardText(this, data));
	}

	@Override
	protected void handleMsg(Message msg) {
	}
}
