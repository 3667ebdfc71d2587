/*
 * Routes the user through the loan setup steps based on their server-side user info. The user info
 * is fetched, or taken from a returning page, and then scanned for the step 1 and step 3 entries.
 * dispatchAccess opens the identity page, the add-bank-card page or the data-modify page depending
 * on whether those steps still need supply. Each of those pages reports back through
 * onActivityResult, which either reloads the user info and dispatches again or finishes. The
 * latest user info is kept in a field that survives instance-state save and restore.
 */
package com.bridenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalbevio.R;
import com.bridenia.activity.base.LoanBaseLoanNewActivity;
import com.bridenia.app.DebugLog;
import com.bridenia.entity.LoanEPayRechargeParaEntity;
import com.bridenia.entity.LoanPUserInfoEntity;
import com.bridenia.entity.LoanVApplyResultEntity;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.rsp.LoanRspUserInfoEntity;
import com.bridenia.manager.LoanController;
import com.bridenia.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class LoanApplyTransferNewActivity extends LoanBaseLoanNewActivity {

    /**
     * Latest user info, written on every dispatch and saved in onSaveInstanceState.
     */
    private LoanRspUserInfoEntity userInfoEntity;

    /**
     * Request codes for onActivityResult. Note that reqApply is the code used when the result page
     * is opened after data-modify.
     */
    private final int reqDataModify = 16;
    private final int reqApply = 17;
    private final int reqIdentity = 18;
    private final int reqResult = 19;
    private final int reqAddBank = 20;

    private List<Integer> requestIds = new ArrayList<>();
    /**
     * Bundle key under which userInfoEntity is saved and restored.
     */
    private final String userInfoKey = "key_rsp_userinfo";

    private String cid;

    /**
     * Scans the whole list and skips null entries, keeping the last entry whose step equals task.
     * For steps [1, 3, 1] and task 1 it returns the third entry. It returns null for a null or
     * empty list, or when no entry matches.
     */
    private LoanPUserInfoEntity findStepInfo(List<LoanPUserInfoEntity> infoEntityList, int task) {
        LoanPUserInfoEntity infoEntity = null;
        if (infoEntityList != null && infoEntityList.size() > 0) {
            for (int i = 0; i < infoEntityList.size(); i++) {
                LoanPUserInfoEntity tempInfo = infoEntityList.get(i);
                if (tempInfo != null) {
                    if (tempInfo.step == task) {
                        infoEntity = tempInfo;
                    }
                }
            }
        }
        return infoEntity;
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // Hands the intent to the base class's filterIntentInfo before reading cid, which is later
        // passed to the identity and data-modify pages.
        filterIntentInfo(intent);
        this.cid = intent.getStringExtra("key_cid");
    }

    /**
     * With an entity supplied, it dispatches at once and sends no request. With null, it requests
     * user info, and onRsp performs the dispatch when the tracked reply arrives.
     */
    private void loadUserInfo(boolean skipFirst, LoanRspUserInfoEntity userEntity) {
        String tips = getResources().getString(R.string.loan_loading_tips);
        showLoading(tips, true);
        if (userEntity != null) {
            this.userInfoEntity = userEntity;
            boolean delayBankRefresh = dispatchAccess(userEntity, userEntity.mList);
            if (DebugLog.debugEnabled) {
                DebugLog.debug(TAG, "[delayTask] acc:" + delayBankRefresh);
            }
        } else {
            int requestId = ProtocolManager.getInstance().reqLoanUserInfo(getCallBack());
            this.requestIds.add(requestId);
        }
    }

    /**
     * 根据人脸识别(step 1)与绑卡(step 3)的状态进入对应页面；
     * @param userInfoEntityList
     */
    private boolean dispatchAccess(LoanRspUserInfoEntity userInfo, List<LoanPUserInfoEntity> userInfoEntityList) {
        //人脸识别
        LoanPUserInfoEntity step1 = findStepInfo(userInfoEntityList, 1);

        //绑卡
        LoanPUserInfoEntity step3 = findStepInfo(userInfoEntityList, 3);

        // Both steps present and complete leads to the data-modify page, using location and cookie
        // from LoanController.
        if (step1 != null && !step1.need_supply && step3 != null && !step3.need_supply) {
            //都已完成
            String la = LoanController.getInstance().getLa();
            String lo = LoanController.getInstance().getLo();
            String cookie = LoanController.getInstance().getCookieInfo();
            try {
                IntentUtils.startLoanDataModifyActivity(la, lo, cookie, cid, true, LoanApplyTransferNewActivity.this, userInfo, reqDataModify);
            } catch (Exception e) {
                // A launch failure only shows the exception message, so the page stays open.
                showToast(e.getMessage());
            }
        } else if (step1 != null && !step1.need_supply) {
            // Step 1 is complete here, so a missing or unfinished step 3 sends the user to add a
            // bank card, with the name taken from step 1.
            if (step3 == null || step3.need_supply) {
                if (DebugLog.debugEnabled) {
                    DebugLog.debug(TAG, "[onCheckAccess] 进入绑卡...");
                }
                LoanEPayRechargeParaEntity paraEntity = new LoanEPayRechargeParaEntity();
                paraEntity.idCardName = step1.idcard_name;
                paraEntity.lid = "";
                IntentUtils.startAddBankCardActivity(this, paraEntity, null, null, reqAddBank);
            }
        } else {
            if (DebugLog.debugEnabled) {
                DebugLog.debug(TAG, "[onCheckAccess] 进入到人脸识别...");
            }
            IntentUtils.startLoanIDTransActivity(this, step1, cid, null, reqIdentity, "1");
        }
        return false;
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if (DebugLog.debugEnabled) {
            DebugLog.debug(TAG, "[onActivityResult] reqCode:" + reqCode + " resultCode:" + resultCode + " data:" + data);
        }
        // Cases with break end in finish(), cases with return keep the page open, and unknown
        // codes return without finishing.
        switch (reqCode) {
            case reqDataModify:
                // Flag 512 opens the result page under reqApply. Any non-null data returns without
                // finishing, and only null data falls through to finish().
                if (data != null) {
                    int result = data.getIntExtra("key_result_flag", 0);
                    if(result == 512) {
                        LoanVApplyResultEntity entity = (LoanVApplyResultEntity)data.getSerializableExtra("key_public");
                        IntentUtils.startLoanResultActivity(this, entity, reqApply);
                        return;
                    }
                    return;
                }
                break;
            case reqApply: {
                if (data != null) {
                    // handleApplyResult comes from the base class. Null data falls through to
                    // finish().
                    handleApplyResult(data);
                    return;
                }
            }
            break;
            case reqIdentity:
                if (resultCode == Activity.RESULT_OK) {
                    // This local hides the field. It stays null in the else branch, so
                    // loadUserInfo fetches fresh info from the server.
                    LoanRspUserInfoEntity userInfoEntity = null;
                    if (data != null && data.hasExtra("key_data")) {
                        userInfoEntity = (LoanRspUserInfoEntity)data.getSerializableExtra("key_data");
                        loadUserInfo(true, userInfoEntity);
                    } else {
                        loadUserInfo(true, userInfoEntity);
                    }
                    return;
                } else {
                    // A cancelled identity step cancels this whole flow back to the caller.
                    setResult(Activity.RESULT_CANCELED);
                    break;
                }
            case reqResult:
                if (resultCode == Activity.RESULT_OK) {
                    // After the result page, user info is always fetched fresh rather than reused.
                    loadUserInfo(true, null);
                    return;
                } else {
                    setResult(Activity.RESULT_CANCELED);
                }
                break;
            case reqAddBank: {
                if (resultCode == Activity.RESULT_OK) {
                    LoanRspUserInfoEntity userInfoEntity = null;
                    if (data != null && data.hasExtra("key_data")) {
                        userInfoEntity = (LoanRspUserInfoEntity) data.getSerializableExtra("key_data");
                        loadUserInfo(true, userInfoEntity);
                    } else {
                        loadUserInfo(true, null);
                    }
                    return;
                } else {
                    setResult(Activity.RESULT_CANCELED);
                }
            }
            break;
            default:
                return;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_activity_transparent_layout);
        parseIntent();
        // The first dispatch always uses freshly requested user info, never a saved copy.
        loadUserInfo(false, null);
    }

    /**
     * Only restores the field. No dispatch runs here, so the restored info is used just for the
     * next save.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey(userInfoKey)) {
            this.userInfoEntity = (LoanRspUserInfoEntity) savedInstanceState.getSerializable(userInfoKey);
        }
    }

    /**
     * The base onRsp runs first. The loading dialog is hidden for any tracked reply, and an empty
     * step list is treated like a failed request and shows the config error dialog.
     */
    @Override
    protected void onRsp(Object data, boolean succflag, int error, int requestId, int src) {
        super.onRsp(data, succflag, error, requestId, src);
        if (requestIds.contains(requestId)) {
            hideLoadingDialog();
            if (data instanceof LoanRspUserInfoEntity) {
                LoanRspUserInfoEntity entity = (LoanRspUserInfoEntity)data;
                if(succflag && entity != null && entity.mList != null && entity.mList.size() > 0) {
                    this.userInfoEntity = entity;
                    boolean delayBankRefresh = dispatchAccess(entity, entity.mList);
                    if (DebugLog.debugEnabled) {
                        DebugLog.debug(TAG, "[onRsp] access:" + delayBankRefresh);
                    }
                } else {
                    String error_str = getResources().getString(R.string.loan_cfg_error_tips);
                    showCFDialogExist(error_str);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(this.userInfoEntity != null) {
            // Saved only when non-null, which matches the containsKey check in
            // onRestoreInstanceState.
            outState.putSerializable(userInfoKey, userInfoEntity);
        }
    }
}
