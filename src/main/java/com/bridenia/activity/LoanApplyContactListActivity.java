/*
 * Invisible step that requests a user config for cid and type, opens the returned carrier_url in a
 * web view, and records the outcome in LoanApplyState. The web view's key_public result decides
 * which carrier task id is stored, and an OK return from it ends this screen with RESULT_OK. A
 * failed config request or the back key ends it with RESULT_CANCELED.
 */
package com.bridenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.dalbevio.R;
import com.bridenia.activity.base.LoanBaseLoanNewActivity;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.rsp.LoanRspUserCfgEntity;
import com.bridenia.manager.LoanApplyState;
import com.bridenia.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class LoanApplyContactListActivity extends LoanBaseLoanNewActivity {

    private String cid;
    private String type;

    private List<Integer> reqIds = new ArrayList<Integer>();
    /**
     * Request code for the web view; onActivityResult ignores results with other codes and any
     * non-OK result, which leaves this screen open.
     */
    private final int requestCode = 16;

    private void loadIntent() {
        Intent intent = getIntent();
        cid = intent.getStringExtra("key_cid");
        type = intent.getStringExtra("key_type");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;

        if (requestCode == this.requestCode) {
            // key_public defaults to -1 when missing. Value 2 shows a refusal toast and stores
            // carrier task id "2"; any other value, the default included, stores "3". Either way
            // the caller gets RESULT_OK.
            int proto = data.getIntExtra("key_public", -1);
            if (proto == 2) {
                showToast(getResources().getString(R.string.loan_contactlist_tips_refuse));
                LoanApplyState.getInstance().setCarrierTaskId("2");
            } else {
                LoanApplyState.getInstance().setCarrierTaskId("3");
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_activity_transparent_layout);
        loadIntent();
        showLoading(getResources().getString(R.string.loan_common_req), false);
        // Arguments are the callback, the number 6, cid and type; the response comes back in onRsp
        // as a LoanRspUserCfgEntity.
        int reqId = ProtocolManager.getInstance().reqLoanUserCfg(getCallBack(),
                6,
                cid,
                type);
        reqIds.add(reqId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRsp(Object object, boolean isSuccess, int errCode, int id, int src) {
        // super.onRsp runs before the id check, so the base class receives every response.
        super.onRsp(object, isSuccess, errCode, id, src);
        if (reqIds.contains(id)) {
            if (object instanceof LoanRspUserCfgEntity) {
                hideLoadingDialog();
                LoanRspUserCfgEntity cfgEntity = (LoanRspUserCfgEntity) object;
                // A missing or empty carrier_url counts as a failure; the failure toast uses the
                // server message when one is present, otherwise the generic request-failure text.
                if (isSuccess && cfgEntity != null && cfgEntity.mEntity != null &&
                        !TextUtils.isEmpty(cfgEntity.mEntity.carrier_url)) {
                    String url = cfgEntity.mEntity.carrier_url;
                    IntentUtils.startWebViewActivity(this, url, "", true, requestCode);
                } else {
                    String tips = getResources().getString(R.string.loan_common_req_failure);
                    showToast(TextUtils.isEmpty(cfgEntity.msg) ? tips : cfgEntity.msg);
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        }
    }
}
