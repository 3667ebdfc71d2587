/*
 * Invisible routing screen that fetches loan info for lid and opens the next step chosen by the
 * server's function_control value. onCreate sends the request, onRsp opens either the confirm
 * screen or the add-card screen, and onActivityResult passes that child's result back to this
 * screen's caller and closes.
 */
package com.bridenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalbevio.R;
import com.bridenia.activity.base.LoanBaseTaskActivity;
import com.bridenia.entity.LoanEPayRechargeParaEntity;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.rsp.LoanApplyRspLoanEntity;
import com.bridenia.util.IntentUtils;
import com.bridenia.util.LoanStrUtil;

import java.util.ArrayList;
import java.util.List;

public class LoanApplyCfgTransActivity extends LoanBaseTaskActivity {

    /**
     * Request codes for the two child screens; onActivityResult does not check them, because every
     * result is passed on.
     */
    private final int requestCodeCfg = 16;
    private final int requestCodeAddCard = 17;

    private String lid;

    private List<Integer> reqIds = new ArrayList<Integer>();

    private void loadIntent() {
        Intent intent = getIntent();
        filterIntentInfo(intent);
        lid = intent.getStringExtra("key_lid");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches pass the child's result code and data through unchanged; this screen then
        // closes.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
        } else {
            setResult(resultCode, data);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_activity_transparent_layout);
        loadIntent();

        // Without a lid no request is sent; showCFDialogExist reports the error instead.
        if (!TextUtils.isEmpty(lid)) {
            showLoading(getResources().getString(R.string.loan_common_req), false);
            int reqId = ProtocolManager.getInstance().reqApplyReqLoanInfo(
                    lid,
                    getCallBack());
            reqIds.add(reqId);
        } else {
            showCFDialogExist("参数错误[lid为空]");
        }
    }

    @Override
    protected void onRsp(Object object, boolean isSuccess, int errCode, int id, int src) {
        if (reqIds.contains(id)) {
            hideLoadingDialog();
            if (object instanceof LoanApplyRspLoanEntity) {
                LoanApplyRspLoanEntity entity = (LoanApplyRspLoanEntity) object;
                if (isSuccess && entity.mEntity != null) {
                    int resCode = entity.mEntity.function_control;

                    // Value 1 opens LoanApplyCfgActivity with the whole response, so that screen
                    // can skip its own fetch; value 2 opens the add-card screen. Any other value
                    // opens nothing and leaves this screen open with the loading dialog hidden.
                    switch (resCode) {
                        case 1:
                            IntentUtils.startLoanApplyCfgActivity(LoanApplyCfgTransActivity.this, lid,
                                    entity, requestCodeCfg);
                            break;
                        case 2: {
                            LoanEPayRechargeParaEntity intentEntity = new LoanEPayRechargeParaEntity();
                            intentEntity.lid = lid;
                            IntentUtils.startAddBankCardActivity(LoanApplyCfgTransActivity.this,
                                    intentEntity, null, entity.mEntity, requestCodeAddCard);
                            break;
                        }
                        default:
                            ;
                    }
                } else {
                    // On failure the error text is shown as a toast and the flow ends with
                    // RESULT_CANCELED.
                    String tips = LoanStrUtil.getErrorTips(entity, errCode);
                    showToast(tips);
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        }
    }
}
