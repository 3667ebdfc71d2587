/*
 * Shows no content of its own: it requests calculation data for the "key_public" id, opens the
 * calculation activity with the response, and finishes once that activity returns. Results with
 * flag 512 or 513 are passed back as RESULT_OK; other results are passed back as RESULT_CANCELED.
 */
package com.bridenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalbevio.R;
import com.bridenia.activity.base.LoanBaseTaskActivity;
import com.bridenia.manager.LoanController;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.rsp.LoanRspCalEntity;
import com.bridenia.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 透明Activity
 */
public class LoanTransparentActivity extends LoanBaseTaskActivity {

	private List<Integer> requestIds = new ArrayList<Integer>();

	private final int requestCodeCal = 0x100;

	private String courseId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan_activity_transparent_layout);

		readIntentParams();
		// Without an id the user gets a toast and the activity finishes without sending a request.
		if (!TextUtils.isEmpty(courseId)) {
			showLoading("请求数据中...", false);
			int requestId = ProtocolManager.getInstance().reqLoanCal(courseId, getCallBack());
			requestIds.add(requestId);
		} else {
			showToast("参数课程ID缺失~");
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A non-cancelled result forwards flag 512 or 513 as RESULT_OK with its data, and any
		// other flag as RESULT_CANCELED with an empty Intent; a cancelled one only finishes.
		if (resultCode != RESULT_CANCELED) {
			if (requestCode == requestCodeCal) {
				int resultFlag = data.getIntExtra("key_result_flag", 0);
				if (resultFlag == 512 || resultFlag == 513) {
					setResult(RESULT_OK, data);
				} else {
					setResult(RESULT_CANCELED, new Intent());
				}

				finish();
			}
		} else {
			if (requestCode == requestCodeCal) {
				finish();
			}
		}
	}

	@Override
	protected void onRsp(Object data, boolean isSucc, int errno, int requestId, int src) {
		// Only replies to requests made here are handled; a failure or a missing entity shows a
		// toast and finishes.
		if (this.requestIds.contains(requestId) && data instanceof LoanRspCalEntity) {
			hideLoadingDialog();

			LoanRspCalEntity rsp = (LoanRspCalEntity) data;
			if (isSucc && rsp.mEntity != null) {
				IntentUtils.startLoanCalActivity(LoanTransparentActivity.this, rsp, requestCodeCal);
			} else {
				String errorMsg = (null == data || TextUtils.isEmpty(rsp.msg)) ? "请求失败~" : rsp.msg;
				showToast(errorMsg);
				finish();
			}
		}
	}

	private void readIntentParams() {
		Intent intent = getIntent();
		courseId = intent.getStringExtra("key_public");
		String strLa = intent.getStringExtra("key_la");
		String strLo = intent.getStringExtra("key_lo");
		// Location is stored only when both coordinates are present.
		if (!TextUtils.isEmpty(strLa) && !TextUtils.isEmpty(strLo)) {
			LoanController.getInstance().setLBSInfo(strLa, strLo);
		}
	}
}
