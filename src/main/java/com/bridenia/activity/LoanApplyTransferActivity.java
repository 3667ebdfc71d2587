/*
 * Starts a loan application from a transparent page that shows no content of its own. It reads the
 * launch extras and stores any location and cookie in LoanController, optionally runs a security
 * check through SecurityCheckManager, and then requests pre-application info. A successful reply
 * opens the apply page for a result. A success flag from that page opens the result page, whose
 * success is passed back to this activity's caller before it finishes. Server replies reach onRsp
 * through the base class callback and are matched against requestIds.
 */
package com.bridenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalbevio.R;
import com.bridenia.activity.base.LoanBaseTaskActivity;
import com.bridenia.entity.LoanPRongSecurEntity;
import com.bridenia.entity.LoanVApplyResultEntity;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.rsp.LoanRspPreInfoEntity;
import com.bridenia.manager.LoanController;
import com.bridenia.manager.SecurityCheckManager;
import com.bridenia.util.IntentUtils;
import com.bridenia.util.LoanStrUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * <p/>
 * 申请流程入口;
 */
public class LoanApplyTransferActivity extends LoanBaseTaskActivity {

    /**
     * Ids of the requests this activity sent; onRsp ignores any reply whose id is not in this
     * list.
     */
    private List<Integer> requestIds = new ArrayList<>();

    private String publicParam;
    private String phone;
    /**
     * Request codes that onActivityResult branches on: reqApply is used to open the apply page and
     * reqResult to open the result page.
     */
    private final int reqDataModify = 16;
    private final int reqApply = 17;
    private final int reqResult = 18;

    /**
     * Shows a loading dialog, sends the pre-info request with publicParam, and records the id so
     * the reply passes the filter in onRsp.
     */
    private void requestPreInfo() {
        String loading = getResources().getString(R.string.loan_loading_tips);
        showLoading(loading, false);
        int reqId = ProtocolManager.getInstance().reqLoanPreInfoNew(publicParam, getCallBack());
        requestIds.add(reqId);
    }

    private void readIntentData() {
        Intent intent = getIntent();
        this.publicParam = intent.getStringExtra("key_public");
        String la = intent.getStringExtra("key_la");
        String lo = intent.getStringExtra("key_lo");
        // Location is stored only when both values are non-empty, so a single missing value leaves
        // whatever LoanController already holds.
        if(!TextUtils.isEmpty(lo) && !TextUtils.isEmpty(la)) {
            LoanController.getInstance().setLBSInfo(la, lo);
        }
        String cookie = intent.getStringExtra("key_cookie");
        if(!TextUtils.isEmpty(cookie)) {
            LoanController.getInstance().setCookieInfo(cookie);
        }
        // The phone extra is read as a Serializable and cast, so a non-String value under this key
        // throws ClassCastException.
        this.phone = (String)intent.getSerializableExtra("key_phone");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_activity_transparent_layout);
        // Must run before the switch checks below, because an empty phone skips the security
        // check.
        readIntentData();

        boolean secureSwitch = SecurityCheckManager.getInstance().needLoanBeforeCheck();
        boolean rspSwitch = SecurityCheckManager.getInstance().needLoanBeforeRsp();

        // With the check switched off, or with no phone to check, the flow goes straight to the
        // pre-info request.
        if (!secureSwitch || TextUtils.isEmpty(this.phone)) {
            requestPreInfo();
            return;
        }

        // A check is treated as passed only when accessFlag is true and the entity is non-null
        // with isSucc(). On any failure a toast is shown, and the flow still continues to pre-info
        // when rspSwitch is false; otherwise the page finishes.
        SecurityCheckManager.getInstance().filterSecurCheck(this, phone, new SecurityCheckManager.SecurityCheckCallback() {
            @Override
            public void onBefore() {
                String loading = getResources().getString(R.string.loan_apply_transfer_loading_tips);
                showLoading(loading);
            }

            @Override
            public void onSucc(LoanPRongSecurEntity entity, boolean accessFlag, String errorMsg) {
                hideLoadingDialog();
                if (!accessFlag) {
                    String tips = getResources().getString(R.string.loan_apply_transfer_secure_failure_tips);
                    if (!TextUtils.isEmpty(errorMsg)) {
                        // When a server message exists it is placed into the formatted tip instead
                        // of the generic failure text.
                        tips = getResources().getString(R.string.loan_apply_secure_extre_tips, errorMsg);
                    }
                    showToast(tips);
                    if (!rspSwitch) {
                        requestPreInfo();
                        return;
                    }
                } else {
                    if (entity == null) {
                        String tips = getResources().getString(R.string.loan_apply_transfer_secure_failure_tips);
                        showToast(tips);
                        if (!rspSwitch) {
                            requestPreInfo();
                            return;
                        }
                    } else {
                        if (entity.isSucc()) {
                            requestPreInfo();
                            return;
                        }
                        String tips = getResources().getString(R.string.loan_apply_transfer_secure_failure_tips);
                        if (!TextUtils.isEmpty(entity.msg)) {
                            tips = getResources().getString(R.string.loan_apply_secure_extre_tips, entity.msg);
                        }
                        showToast(tips);
                        if (!rspSwitch) {
                            requestPreInfo();
                            return;
                        }
                    }
                }
                // Reached only after a failed check while rspSwitch is true.
                finish();
            }
        }, 3);
    }

    /**
     * Success needs succflag, a non-null entity and a non-null mEntityNew. This page then stays
     * open to receive the apply result. On failure the server message is preferred over the tip
     * derived from the error code, and the page finishes.
     */
    @Override
    protected void onRsp(Object data, boolean succflag, int error, int requestId, int src) {
        if (this.requestIds.contains(requestId)) {
            if (data instanceof LoanRspPreInfoEntity) {
                hideLoadingDialog();
                LoanRspPreInfoEntity entity = (LoanRspPreInfoEntity)data;
                if (succflag && entity != null && entity.mEntityNew != null) {
                    String cookie = LoanController.getInstance().getCookieInfo();
                    try {
                        IntentUtils.startLoanApplyActivity(this, publicParam, null, null, cookie,
                                reqApply, entity);
                    } catch (Exception e) {
                        // If the launch throws, the loading dialog is already hidden and the page
                        // stays open with nothing shown.
                        e.printStackTrace();
                    }
                } else {
                    String err = LoanStrUtil.getErrorTipsByCode(error);
                    if(entity != null && !TextUtils.isEmpty(entity.msg)) {
                        showToast(entity.msg);
                    } else {
                        showToast(err);
                    }
                    finish();
                }
            }
        }
    }

    /**
     * Result flag 512 from the apply page opens the result page. For reqApply, any non-null data
     * returns without finishing. For reqResult, flag 512 sets RESULT_OK with the entity, while any
     * other flag returns. reqDataModify passes the result through unchanged. Null data under
     * reqApply or reqResult, and the reqDataModify case, all reach finish(); unknown codes return.
     */
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if(reqCode == reqApply) {
            if(data != null) {
                // A missing flag reads as 0, so it never equals 512.
                int result = data.getIntExtra("key_result_flag", 0);
                if(result == 512) {
                    LoanVApplyResultEntity entity = (LoanVApplyResultEntity)data.getSerializableExtra("key_public");
                    IntentUtils.startLoanResultActivity(this, entity, reqResult);
                }
                return;
            }
        } else if(reqCode == reqResult) {
            if (data != null) {
                int result = data.getIntExtra("key_result_flag", 0);
                if(result == 512) {
                    LoanVApplyResultEntity entity = (LoanVApplyResultEntity)data.getSerializableExtra("key_public");
                    Intent dataIntent = new Intent();
                    dataIntent.putExtra("key_public", entity);
                    setResult(Activity.RESULT_OK, dataIntent);
                } else {
                    return;
                }
            }
        } else if(reqCode == reqDataModify) {
            setResult(resultCode, data);
        } else {
            return;
        }

        finish();
    }


}
