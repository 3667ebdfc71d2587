/*
 * Reads cid, type and a pass-through value from the intent, then requests the user configuration
 * for that cid and type. On success it launches the face-verification page with the configuration
 * and the pass-through value; on failure it shows an exit dialog. Whatever the face page returns
 * is forwarded to this activity's caller, and then this activity finishes.
 */
package com.bridenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dalbevio.R;
import com.bridenia.activity.base.LoanBaseTaskActivity;
import com.bridenia.entity.LoanPUserInfoEntity;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.rsp.LoanRspUserCfgEntity;
import com.bridenia.util.IntentUtils;
import com.bridenia.util.LoanStrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 贷款ID认证页面
 */
public class LoanIDTransActivity extends LoanBaseTaskActivity {
    private List<Integer> requestIds = new ArrayList<Integer>(); // http请求监听列表
    private final int userCfgType = 1;      // 用户配置请求类型
    /**
     * Request code for the face-verification page; any result under any code ends this activity
     * through onActivityResult.
     */
    private final int faceVerifyType = 2;   // 百度人脸认证请求码

    private LoanPUserInfoEntity userInfo;   // 用户信息
    private String cid;                     // cid
    private String type;                    // type
    private String extraValue;              // 传给人脸认证页面的参数

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are forwarded unchanged to the caller.
        setResult(resultCode, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_activity_transparent_layout);
        loadIntentParams();
        // 请求用户配置
        showLoading(getResources().getString(R.string.loan_common_req));
        // The literal 1 passed here equals userCfgType.
        int requestId = ProtocolManager.getInstance().reqLoanUserCfg(getCallBack(), 1, cid, type);
        requestIds.add(requestId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns RESULT_CANCELED and finishes, but the event is still passed to the
        // superclass rather than consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRsp(Object object, boolean isSuccess, int errCode, int requestId, int src) {
        if (!requestIds.contains(requestId)) {
            return;
        }
        if (object instanceof LoanRspUserCfgEntity) {
            LoanRspUserCfgEntity rspEntity = (LoanRspUserCfgEntity) object;
            // Success requires a payload; the pass-through value is handed to the face page.
            if (isSuccess && rspEntity.mEntity != null) {
                IntentUtils.startBaiduFaceVerifyActivity(this, faceVerifyType, rspEntity, extraValue);
            } else {
                String msg = LoanStrUtil.getErrorTips(rspEntity, errCode);
                showCFDialogExist(msg);
            }
        }
    }

    /**
     * 获取意图参数
     */
    private void loadIntentParams() {
        Intent intent = getIntent();
        filterIntentInfo(intent);
        userInfo = (LoanPUserInfoEntity) intent.getSerializableExtra("key_public");
        cid = intent.getStringExtra("key_cid");
        type = intent.getStringExtra("key_type");
        // The pass-through value is read under the key defined by IntentUtils.extraKey.
        extraValue = intent.getStringExtra(IntentUtils.extraKey);
    }
}
