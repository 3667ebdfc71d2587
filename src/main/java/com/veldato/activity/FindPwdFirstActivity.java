/*
 * First step of password recovery: the user enters a phone number or an email address. A valid
 * phone number opens FindPasswordActivity. A valid email sends a reset request through getResetPwd
 * and shows loading, and the reply arrives in handleReceiveMsg as message type 207. The outcome
 * becomes a toast on the handler. On success the ActivityStack is cleared, the login screen opens
 * and this activity finishes.
 */
package com.veldato.activity;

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
import com.veldato.http.rsp.RspResetPwdEntity;
import com.veldato.util.ActivityStack;
import com.veldato.util.IntentUtils;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 第一步，输入手机号或邮箱
 */
public class FindPwdFirstActivity extends BaseNormalActivity implements View.OnClickListener {
    private ExtendEditText telOrEmailInput;
    private Button nextButton;

    /**
     * Ids of outstanding email reset requests. Each id is removed when its reply is handled, so a
     * repeated reply is ignored.
     */
    private List<Integer> pendingRequests = new ArrayList<Integer>();

    private final int msgResetOk = 0x0100;  // 重置密码ok
    private final int msgResetFail = 0x0101;  // 重置密码 失败

    @Override
    public void onClick(View view) {
        if(view == nextButton){
            String phone = telOrEmailInput.getText().toString();
            // The phone format is tested first, then the email format. Input matching neither
            // shows an error toast.
            boolean isPhone = RegexUtil.isMobileNO(phone);
            if(isPhone) {
                IntentUtils.startFindPasswordActivity(FindPwdFirstActivity.this, phone);
                ActivityStack.addActivity(FindPwdFirstActivity.this);
            }else {
                boolean isEmail = RegexUtil.isEmail(phone);
                if (isEmail) {
                    // The email path passes only the address and null for the other three
                    // arguments.
                    int reqId = ProtocolManager.getInstance().getResetPwd(phone, null, null, null);
                    pendingRequests.add(reqId);
                    this.showLoading(getResources().getString(R.string.resetPwd_loading));
                } else {
                    String msg = this.getResources().getString(R.string.findPwd_userName_err);
                    this.showToast(msg);
                }
            }
        }
    }

    private void initViews() {
        KeZhanHeaderView header = (KeZhanHeaderView) findViewById(R.id.header_findPwd_first);
        header.updateType(1);
        header.setTitle(R.string.findPwd_title);
        header.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                FindPwdFirstActivity.this.finish();
            }
        });

        telOrEmailInput = (ExtendEditText) findViewById(R.id.editText_findPwd_first_tel);
        String hint = getResources().getString(R.string.findPwd_tel_hint);
        telOrEmailInput.setHint(hint);
        // Plain text input with the email-address keyboard variation, because the field accepts
        // either a phone number or an email address.
        telOrEmailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        nextButton = (Button) findViewById(R.id.btn_next_first);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void handleMessage2(Message msg) {
        // Every handled message is expected to carry a String toast text. Only msgResetOk goes on
        // to navigate away.
        String message = (String)msg.obj;
        this.showToast(message);
        if(msg.what == msgResetOk){
            // 重置成功后，清除信息
            ActivityStack.removeAll();
            IntentUtils.startLoginActivity(FindPwdFirstActivity.this, 2);
            finish();
        }
    }

    @Override
    public void handleReceiveMsg(int msgType, int reqId, Object arg) {
        // The (Object) cast selects List.remove(Object) rather than remove(int index). It returns
        // whether the id was present, so the check also removes the id.
        if(msgType == 207 && pendingRequests.remove((Object)reqId)){
            dismissLoading();
            if(arg instanceof RspResetPwdEntity){
                RspResetPwdEntity rsp = (RspResetPwdEntity)arg;
                String msg ;
                Message message;
                if(rsp.isSucc){
                    msg = getResources().getString(R.string.resetPwd_email);
                    message = Message.obtain();
                    message.what = msgResetOk;
                }else {
                    // The server message is preferred, with resetPwd_error as the fallback when it
                    // is empty.
                    msg = rsp.msg;
                    if(TextUtils.isEmpty(msg)){
                        msg = getResources().getString(R.string.resetPwd_error);
                    }
                    message = Message.obtain();
                    message.what = msgResetFail;
                }
                message.obj = msg;
                sendHandlerMessage(message);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpwd_first);
        this.initViews();
        this.registerMsgReceiver(207);
    }

}
