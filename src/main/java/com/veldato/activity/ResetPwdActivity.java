/*
 * Sets a new password in one of two modes chosen by the key_public extra. Mode 0 resets using the
 * phone and code passed in: it sends through ProtocolManager, and the result arrives as an
 * RspResetPwdEntity in handleReceiveMsg. Mode 1 sets a password for uid through RequestManager,
 * with the result in onResponse. Both modes record sequence numbers in pendingRequests. A
 * successful reset clears the activity stack and opens login, while a successful set returns
 * RESULT_OK to the caller. The text listener enables submit only while both fields are non-empty.
 */
package com.veldato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.common.util.RegexUtil;
import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.component.ExtendEditText;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.http.ProtocolManager;
import com.veldato.http.RequestManager;
import com.veldato.http.rsp.RspResetPwdEntity;
import com.veldato.http.rsp.RspSetPwdEntity;
import com.veldato.listener.TextStateListener;
import com.veldato.util.ActivityStack;
import com.veldato.util.CommonUtil;
import com.veldato.util.IntentUtils;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 重置密码
 */
public class ResetPwdActivity extends BaseNormalActivity implements View.OnClickListener, TextStateListener {

    /* 密码输入框 */
    private ExtendEditText pwdEdit;
    /* 密码重复输入框 */
    private ExtendEditText rePwdEdit;
    /* 提交按钮 */
    private Button submitButton;

    /**
     * Filled from the intent extras. tel and code are used only in mode 0, uid only in mode 1.
     */
    private String tel;
    private String code;
    /**
     * Values other than 0 and 1 keep the layout's default title, and a valid submit then sends
     * nothing.
     */
    private int publicFlag;
    private long uid;

    /**
     * Sequence numbers of submitted requests. handleReceiveMsg removes the ones it matches;
     * onResponse only checks for them.
     */
    private List<Integer> pendingRequests = new ArrayList<Integer>();

    /**
     * Handler message codes posted by handleReceiveMsg and read by handleMessage2.
     */
    private final int MSG_ERROR = 0x100;
    private final int MSG_SUCCESS = 0x101;

    /**
     * 读取传递进来的参数
     */
    private void readIntentExtras() {
        // Missing extras fall back to mode 0 and uid 0.
        Intent intent = getIntent();
        tel = intent.getStringExtra("key_tel");
        code = intent.getStringExtra("key_code");
        publicFlag = intent.getIntExtra("key_public", 0);
        uid = intent.getLongExtra("key_uid", 0);
    }

    private void initViews() {
        KeZhanHeaderView headerView = (KeZhanHeaderView) findViewById(R.id.header_resetPwd);
        headerView.updateType(1);

        if (publicFlag == 0) {
            headerView.setTitle(R.string.resetPwd_title);
        } else if (publicFlag == 1) {
            headerView.setTitle(R.string.resetpwd_setpwd_title);
        }


        headerView.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {

            @Override
            public void btnLeftClick() {
                ResetPwdActivity.this.finish();
            }
        });

        pwdEdit = (ExtendEditText) findViewById(R.id.editText_resetPwd_pwd);
        pwdEdit.setTxtChangeListener(this);
        rePwdEdit = (ExtendEditText) findViewById(R.id.editText_resetPwd_rePwd);
        rePwdEdit.setTxtChangeListener(this);
        submitButton = (Button) findViewById(R.id.btn_resetPwd);
        submitButton.setOnClickListener(this);

        setHints();
    }

    /**
     * Runs on every text change through onTxtState. It only checks that both fields are non-empty;
     * the password rule and matching are checked at submit.
     */
    private void updateSubmitState() {
        String pwd = pwdEdit.getText().toString();
        String repwd = rePwdEdit.getText().toString();
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(repwd)) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    private void setHints() {
        String pwd = getResources().getString(R.string.resetPwd_pwd_hint);
        String repwd = getResources().getString(R.string.resetPwd_pwd_again_hint);
        pwdEdit.setHint(pwd);
        pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        rePwdEdit.setHint(repwd);
        rePwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    protected void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            case MSG_ERROR:
                String tips2 = (String) msg.obj;
                showToast(tips2);
                break;
            case MSG_SUCCESS:
                String tips3 = (String) msg.obj;
                showToast(tips3);
                ActivityStack.removeAll();
                IntentUtils.startLoginActivity(this, -1);
                finish();
                break;
        }
    }

    @Override
    protected void onResponse(Object obj, boolean success, int errCode, int seqNo, int src) {
        super.onResponse(obj, success, errCode, seqNo, src);
        // In the shown flow only mode-1 set-password requests reach here, which is why the
        // response is cast to RspSetPwdEntity.
        if (pendingRequests.contains(seqNo)) {
            dismissLoading();
            RspSetPwdEntity rspItem = (RspSetPwdEntity) obj;

            if (success) {
                showToast(getResources().getString(R.string.resetpwd_setpwd_succ_tips));
                setResult(RESULT_OK);
                finish();
            } else {
                String errorTips = getResources().getString(R.string.resetpwd_setpwd_error_tips);
                // The server message replaces the default error text when it is non-empty.
                if (!TextUtils.isEmpty(rspItem.msg)) {
                    errorTips = rspItem.msg;
                }
                showToast(errorTips);
            }
        }
    }

    @Override
    public void handleReceiveMsg(int type, int subType, Object msg) {
        // Messages of any other class are ignored, so only reset results are handled here.
        if (null == msg || !(msg instanceof RspResetPwdEntity)) {
            return;
        }

        String tips = "";
        RspResetPwdEntity response = (RspResetPwdEntity) msg;
        int seqNo = response.seqNo;
        // The cast to Integer selects List.remove(Object) rather than removal by index. Removing
        // also means a repeated delivery of the same result is ignored.
        if (!pendingRequests.remove((Integer) seqNo)) {
            return;
        }
        dismissLoading();

        Message message = Message.obtain();
        // Success posts MSG_SUCCESS. Failure posts MSG_ERROR with the server message, or the
        // resetPwd_error string when that message is empty.
        if (response.isSucc) {
            tips = getResources().getString(R.string.resetPwd_succ);
            message.what = MSG_SUCCESS;
        } else {
            if (!TextUtils.isEmpty(response.msg)) {
                tips = response.msg;
            } else {
                tips = getResources().getString(R.string.resetPwd_error);
            }
            message.what = MSG_ERROR;
        }
        message.obj = tips;
        sendHandlerMessage(message);
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            String pwd = pwdEdit.getText().toString();
            String repwd = rePwdEdit.getText().toString();

            String tips = "";
            // The password rule is checked before matching, and only the first failure is toasted.
            if (!RegexUtil.isPwd(pwd)) {
                tips = getResources().getString(R.string.resetPwd_error_pw);
            } else if (!pwd.equals(repwd)) {
                tips = getResources().getString(R.string.resetPwd_error_rePw);
            } else {

                // 重置密码
                if (publicFlag == 0) {
                    // The loading dialog is dismissed when handleReceiveMsg matches this sequence
                    // number.
                    int seqNo = ProtocolManager.getInstance().getResetPwd(tel, code, pwd, repwd);
                    pendingRequests.add(seqNo);
                    showLoading(getResources().getString(R.string.resetPwd_loading));

                } else if (publicFlag == 1) {    // 设置密码
                    showLoading(getResources().getString(R.string.resetPwd_loading));
                    // The token sent with the request is derived from uid by CommonUtil.
                    String md5 = CommonUtil.getTokenByPwd(uid);
                    int seqNo = RequestManager.getInstance().reqSetPwd(uid, pwd, md5, getResponseCallback());
                    pendingRequests.add(seqNo);
                }
                // Returning skips the error toast, which is only shown when a check failed.
                return;
            }
            showToast(tips);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpwd);
        readIntentExtras();
        initViews();
        // Subscribes to message type 207, the path by which mode-0 reset results reach
        // handleReceiveMsg.
        registerMsgReceiver(207);
    }

    @Override
    public void onTxtState(boolean hasText) {
        updateSubmitState();
    }

}
