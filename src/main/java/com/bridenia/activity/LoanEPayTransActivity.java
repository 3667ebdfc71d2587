/*
 * Takes a bill from the "key_public" extra and requests its payment order by lid, repay button and
 * bill id. A successful response is turned into payment parameters, and the payment page is
 * launched with the cookie and location from LoanController. Whatever that page returns is passed
 * to this activity's caller unchanged, and then this activity finishes. A missing bill, a failed
 * order request or a failed launch each end the activity with a toast.
 */
package com.bridenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalbevio.R;
import com.bridenia.activity.base.LoanBaseTaskActivity;
import com.bridenia.app.DebugLog;
import com.bridenia.manager.LoanController;
import com.bridenia.entity.LoanEPayBillEntity;
import com.bridenia.entity.LoanEPayParaEntity;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.rsp.LoanRspEPayOrderEntity;
import com.bridenia.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  易收银支付
 */
public class LoanEPayTransActivity extends LoanBaseTaskActivity {

    private List<Integer> requestIds = new ArrayList<Integer>(); // http请求监听列表

    /**
     * Request code used when the payment page is launched.
     */
    private int delayMsgWhat = 0x10;                              // 支付页面请求码

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The payment page's result code and data are forwarded unchanged to the caller.
        setResult(resultCode, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_activity_transparent_layout);
        loadOrderInfo();
    }

    @Override
    protected void onRsp(Object object, boolean isSuccess, int errCode, int requestId, int src) {
        if (!requestIds.contains(requestId)) {
            return;
        }
        if (object instanceof LoanRspEPayOrderEntity) {
            hideLoadingDialog();
            LoanRspEPayOrderEntity rspEntity = (LoanRspEPayOrderEntity) object;
            // Success requires both the response and its payload; otherwise the server message is
            // shown if present, or else a generic failure text.
            if (isSuccess && rspEntity != null && rspEntity.mEntity != null) {
                LoanEPayParaEntity epayPara = LoanEPayParaEntity.buildParamsEntity(rspEntity.mEntity);
                // 启动支付页面
                String cookie = LoanController.getInstance().getCookieInfo();
                String latitude = LoanController.getInstance().getLa();
                String longitude = LoanController.getInstance().getLo();
                try {
                    IntentUtils.startLoanPayActivity(this, epayPara, cookie, latitude, longitude, delayMsgWhat);
                } catch (Exception e) {
                    DebugLog.error(TAG, e);
                    showToast(e.getMessage());
                    finish();
                }
            } else {
                String msg = getResources().getString(R.string.loan_common_req_failure);
                msg = !TextUtils.isEmpty(rspEntity.msg) ? rspEntity.msg : msg;
                showToast(msg);
                finish();
            }
        }
    }

    private void loadOrderInfo() {
        Intent intent = getIntent();
        filterIntentInfo(intent);
        LoanEPayBillEntity billEntity = (LoanEPayBillEntity) intent.getSerializableExtra("key_public");
        // Without a bill entity, no request is sent and the activity closes after a toast.
        if (billEntity != null) {
            showLoading(getResources().getString(R.string.loan_common_req), false);
            int requestId = ProtocolManager.getInstance().reqLoanEPayOrderBylid(billEntity.lid, billEntity.repay_button, billEntity.bill_id, getCallBack());
            requestIds.add(requestId);
            return;
        }
        String msg = "lid为空~";
        showToast(msg);
        finish();
    }
}
