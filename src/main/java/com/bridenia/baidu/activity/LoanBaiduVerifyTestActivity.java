/*
 * A test screen that starts each recognition flow and prints what comes back. The ID-card result
 * is formatted by idCardText. The face result is judged, then shown on
 * LoanBaiduVerifyResultActivity, whose answer either restarts the face check or shows success. The
 * request code in onActivityResult decides which step a returned result belongs to.
 */
package com.bridenia.baidu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.baidu.activity.base.LoanBaiduBaseActivity;
import com.bridenia.baidu.entity.LoanBaiduIDCardEntity;
import com.bridenia.baidu.entity.LoanVBaiduResultEntity;
import com.bridenia.component.LoanKeZhanHeaderView;
import com.bridenia.util.IntentUtils;

/**
 * 百度实名认证测试 (reached from LoanTestActivity): runs the ID-card recognition and the face
 * liveness check on their own and shows what they return; a face check ends on the result
 * screen, whose "重新认证" starts it again.
 */
public class LoanBaiduVerifyTestActivity extends LoanBaiduBaseActivity implements View.OnClickListener {

	/**
	 * One request code per step, so onActivityResult can tell the ID card, the face check and the
	 * result screen apart.
	 */
	private static final int REQ_IDCARD = 0x601;
	private static final int REQ_FACE = 0x602;
	private static final int REQ_RESULT = 0x603;

	private TextView resultView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan_activity_baidu_verify_test_layout);
		LoanKeZhanHeaderView header = (LoanKeZhanHeaderView) findViewById(R.id.header);
		header.updateType(LoanKeZhanHeaderView.TYPE_BACK_TITLE);
		header.setTitle(getString(R.string.loan_baidu_test_title));
		header.setBtnClickListener(new LoanKeZhanHeaderView.HeaderClickListener() {
			@Override
			public void btnLeftClick() {
				finish();
			}
		});
		findViewById(R.id.loan_baidu_test_idcard).setOnClickListener(this);
		findViewById(R.id.loan_baidu_test_face).setOnClickListener(this);
		resultView = (TextView) findViewById(R.id.loan_baidu_test_result);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.loan_baidu_test_idcard) {
			IntentUtils.startBaiduIDVerifyActivity(this, REQ_IDCARD);
		} else {
			startFaceVerifyActivity(REQ_FACE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any cancel or missing data, from any of the three steps, shows the cancel text.
		if (resultCode != Activity.RESULT_OK || data == null) {
			resultView.setText(R.string.loan_baidu_test_cancel);
			return;
		}
		if (requestCode == REQ_IDCARD) {
			resultView.setText(idCardText(this, data));
		} else if (requestCode == REQ_FACE) {
			LoanVBaiduResultEntity face = (LoanVBaiduResultEntity) data.getSerializableExtra("key_public");
			// Only a missing entity, a verify failure or a retry type counts as failure; every
			// other mType passes as success.
			boolean ok = face != null && face.mType != LoanVBaiduResultEntity.TYPE_BAIDU_VERIFY_FAILURE
					&& face.mType != LoanVBaiduResultEntity.TYPE_BAIDU_RESULT_TRY;
			IntentUtils.startBaiduVerifyResultActivity(this, ok, null, REQ_RESULT);
		} else if (requestCode == REQ_RESULT) {
			LoanVBaiduResultEntity result = (LoanVBaiduResultEntity) data.getSerializableExtra("key_public");
			// Retry on the result screen loops back to the face check; the result screen sends
			// retry only after a failure.
			if (result != null && result.mType == LoanVBaiduResultEntity.TYPE_BAIDU_RESULT_TRY) {
				startFaceVerifyActivity(REQ_FACE);
			} else {
				resultView.setText(R.string.loan_baidu_result_ok);
			}
		}
	}

	/** The fields the ID-card recognition read, from its result intent ("front" and "back"). */
	public static String idCardText(Context context, Intent data) {
		LoanBaiduIDCardEntity f = (LoanBaiduIDCardEntity) data.getSerializableExtra("front");
		LoanBaiduIDCardEntity b = (LoanBaiduIDCardEntity) data.getSerializableExtra("back");
		return context.getString(R.string.loan_baidu_test_idcard_result,
				f != null ? f.name : "", f != null ? f.idNumber : "",
				b != null ? b.issueAuthority : "", b != null ? b.expiryDate : "");
	}
}
