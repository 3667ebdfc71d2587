/*
 * Changes the account password, or sets one when the account has none, as reported by
 * LoginController. That flag decides whether the old-password field is shown, which title is used,
 * and which success text appears. Each of the three password fields reports edits to onTxtState,
 * which enables the submit button only when the required fields are filled. onClick checks the
 * length and that the two new entries match, then sends the request and shows loading. The reply,
 * received under id 212, is wrapped into a handler message. handleMessage2 toasts the outcome and,
 * on success, stores any returned cookie and closes the screen.
 */
package com.veldato.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.component.ExtendEditText;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.controller.LoginController;
import com.veldato.http.ProtocolManager;
import com.veldato.http.rsp.RspModifyEntity;
import com.veldato.listener.TextStateListener;
import com.dalbevio.R;

/**
 *
 修改密码
 */
public class ModifyPwdActivity extends BaseNormalActivity implements View.OnClickListener, TextStateListener {

    private ExtendEditText oldPwdEdit;
    private ExtendEditText newPwdEdit;
    private ExtendEditText checkPwdEdit;
    private Button submitButton;
    private final int msgModifyResult = 0x100;
    /**
     * Defaults to true but is overwritten from LoginController in initViews, before any view reads
     * it.
     */
    private boolean isPwdSet = true;//是否设置过密码

    @Override
    protected void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        // Loading is dismissed before the message type is checked, so any handler message ends the
        // wait.
        dismissLoading();
        switch (msg.what){
            case msgModifyResult:
                RspModifyEntity entity = (RspModifyEntity) msg.obj;
                // A null reply is treated as a failure and gets the generic modify_err text.
                if(entity!=null && entity.isSucc){
                    String mes;
                    if(isPwdSet){
                        mes = getResources().getString(R.string.modifyPwd_succ);
                    }else{
                        mes = getResources().getString(R.string.modifyPwd_set_succ);
                    }
                    showToast(mes);
                    // On success, mEntity.result carries a cookie string. It is passed to
                    // LoginController only when it is non-null.
                    String cookie = entity.mEntity.result;
                    if(cookie!=null){
                        LoginController.getInstance().updateCookie(cookie);
                    }
                    finish();
                }else{
                    String mes1 = "";
                    if(entity!=null){
                        mes1 = entity.msg;
                    }
                    if(TextUtils.isEmpty(mes1)) {
                        mes1 = getResources().getString(R.string.modify_err);
                    }
                    showToast(mes1);
                }
                break;
        }
    }

    @Override
    public void handleReceiveMsg(int msgId, int reqId, Object params){
        switch (msgId){
            case 212:{
                // Every RspModifyEntity arriving under id 212 is forwarded, whatever request it
                // answers; no request id is checked here.
                if(params instanceof RspModifyEntity){
                    RspModifyEntity rspModifyEntity = (RspModifyEntity) params;
                    Message msg = Message.obtain();
                    msg.what = msgModifyResult;
                    msg.obj = rspModifyEntity;
                    sendHandlerMessage(msg);
                }
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        registerMsgReceiver(212);
        initViews();
    }

    private void initViews() {
        // Read first because the title and the old-password field's visibility both depend on it.
        isPwdSet = LoginController.getInstance().getIsPwd();
        KeZhanHeaderView headerView = (KeZhanHeaderView) findViewById(R.id.header_modify_pwd);
        headerView.updateType(1);
        headerView.setTitle(isPwdSet ? R.string.modifyPwd_title : R.string.setPwd_title);
        headerView.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                super.btnLeftClick();
                finish();
            }
        });

        oldPwdEdit = (ExtendEditText) findViewById(R.id.editText_pwd);
        oldPwdEdit.setHint(getResources().getString(R.string.modifyPwd_pwdHint));
        oldPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        oldPwdEdit.setTxtChangeListener(this);
        // When no password has been set, the old field is hidden and onTxtState stops requiring
        // it.
        if(!isPwdSet) {//没设置过
            oldPwdEdit.setVisibility(View.GONE);
        }

        newPwdEdit = (ExtendEditText) findViewById(R.id.editText_new_pwd);
        newPwdEdit.setHint(getResources().getString(R.string.modifyPwd_newPwdHint));
        newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPwdEdit.setTxtChangeListener(this);

        checkPwdEdit = (ExtendEditText) findViewById(R.id.editText_check_pwd);
        checkPwdEdit.setHint(getResources().getString(R.string.modifyPwd_checkPwdHint));
        checkPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        checkPwdEdit.setTxtChangeListener(this);

        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }

    /**
     * The isEMpty argument is ignored; all three fields are re-read on every edit. Until the first
     * edit, the button keeps whatever enabled state the layout gives it.
     */
    @Override
    public void onTxtState(boolean isEMpty){
        String oldPwd = oldPwdEdit.getText().toString();
        String newPwd = newPwdEdit.getText().toString();
        String checkPwd = checkPwdEdit.getText().toString();
        if(isPwdSet){
            if(TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(checkPwd)){
                submitButton.setEnabled(false);
            }else{
                submitButton.setEnabled(true);
            }
        }else{
            if(TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(checkPwd)){
                submitButton.setEnabled(false);
            }else{
                submitButton.setEnabled(true);
            }
        }

    }

    @Override
    public void onClick(View v){
        if(v == submitButton){
            String oldPwd = oldPwdEdit.getText().toString();
            String newPwd = newPwdEdit.getText().toString();
            String checkPwd = checkPwdEdit.getText().toString();
            // Minimum length is 6: "abc12" (5 characters) gets the modifyPwd_length toast, while
            // "abc123" passes. No upper limit is checked here.
            if(newPwd.length() < 6){
                String err = getResources().getString(R.string.modifyPwd_length);
                showToast(err);
                return;
            }
            // The confirmation must match the new password exactly, including case.
            if(!newPwd.equals(checkPwd)){
                String errFit = getResources().getString(R.string.modifyPwd_fit_err);
                showToast(errFit);
                return;
            }
            // The old password is sent even when its field is hidden; it is then empty. The
            // confirmation is sent alongside the new password.
            ProtocolManager.getInstance().reqModifyPwd(oldPwd,newPwd,checkPwd);
            showDefaultLoading();
        }
    }
}
