/*
 * Lets the user edit their nickname and save it through a modify request, handing the new value
 * back to the calling screen when the save succeeds. The starting nickname comes from the
 * launching intent and fills an emoji-filtered edit box. The header's right button sends the
 * request and records its id. The reply arrives in handleReceiveMsg under message id 212, is
 * matched against the recorded ids, and is forwarded as a handler message. handleMessage2 then
 * shows the toast and, on success, sets the result and finishes. newNickname is written when the
 * request is sent and read when the success reply comes back.
 */
package com.veldato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;

import com.common.util.KeyboardUtils;
import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.component.ExtendEditText;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.emoji.InputFilters;
import com.veldato.http.ProtocolManager;
import com.veldato.http.rsp.RspModifyEntity;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 修改昵称
 */
public class ModifyNickNameActivity extends BaseNormalActivity {

    public ExtendEditText nickNameEdit;
    private String originalNickname;
    private String newNickname;
    /**
     * Ids of the modify requests sent from this screen; a 212 reply whose id is not here is
     * ignored. Ids are only added, one per save, and never removed.
     */
    private List<Integer> requestIds = new ArrayList<>();
    private final int msgModifyResult = 0x100;

    @Override
    protected void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what){
            case msgModifyResult:
                String content = (String) msg.obj;
                showToast(content);
                // arg1 is 1 for success and 2 for failure, as set in handleReceiveMsg. Only
                // success returns newNickname under KEY_NICK_NAME and closes the screen. The
                // loading view is dismissed in both cases.
                if(msg.arg1 == 1){
                    Intent intent = new Intent();
                    intent.putExtra(ModifyInfoActivity.KEY_NICK_NAME,newNickname);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                dismissLoading();
                break;
        }
    }

    @Override
    public void handleReceiveMsg(int msgId, int reqId, Object params){
        switch (msgId){
            case 212:
                // Message 212 can carry replies to requests this screen did not send, so only
                // recorded request ids are handled.
                if(requestIds.contains(reqId)){
                    RspModifyEntity rspModifyEntity = (RspModifyEntity) params;
                    Message msg;
                    int succ = 0;
                    if(rspModifyEntity.isSucc){
                        msg = Message.obtain();
                        msg.what = msgModifyResult;
                        String mes = getResources().getString(R.string.modify_succ);
                        msg.obj = mes;
                        succ = 1;
                    }else{
                        msg = Message.obtain();
                        msg.what = msgModifyResult;
                        // The server's own failure text is shown when present; an empty or null
                        // one falls back to the generic modify_err string.
                        String mes1 = rspModifyEntity.msg;
                        if(TextUtils.isEmpty(mes1)){
                            mes1 = getResources().getString(R.string.modify_err);
                        }
                        msg.obj = mes1;
                        succ = 2;
                    }
                    msg.arg1 = succ;
                    sendHandlerMessage(msg);
                }
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_nickname);
        loadIntentNickname();
        initViews();
        registerMsgReceiver(212);
    }

    private void loadIntentNickname(){
        Intent intent = getIntent();
        // The starting nickname travels under the extra "key_public". When it is missing, the box
        // starts empty and any non-empty input counts as a change.
        String nickName = intent.getStringExtra("key_public");
        originalNickname = nickName;
    }

    private void initViews() {
        KeZhanHeaderView headerView = (KeZhanHeaderView) findViewById(R.id.header_modify_nickName);
        headerView.updateType(9);
        headerView.setTitle(R.string.modifyNickName_title);
        headerView.setRightText(R.string.modifyNickName_save);
        headerView.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                finish();
            }
            @Override
            public void btnRightClick() {
                String currentNickname = nickNameEdit.getText().toString();
                // Saving an empty nickname does nothing and shows no message.
                if(TextUtils.isEmpty(currentNickname)){
                    return;
                }
                // An unchanged nickname is not sent. With no original nickname the comparison is
                // skipped, so the request always goes out.
                if(!TextUtils.isEmpty(originalNickname)){
                    if(originalNickname.equals(currentNickname)){//没有修改
                        return;
                    }
                }
                String mes = getResources().getString(R.string.resetPwd_loading);
                showLoading(mes);
                // Stored before sending so that handleMessage2 can return it once the success
                // reply arrives.
                newNickname = currentNickname;
                // Only the nickname is passed; the other four fields of the modify request are
                // null.
                int requestId = ProtocolManager.getInstance().getReqModify(newNickname,null,null,null,null);
                requestIds.add(requestId);
            }
        });
        nickNameEdit = (ExtendEditText) findViewById(R.id.editText_modifyNick_nickName);
        // setFilters replaces the whole filter array on the inner text field, so the emoji filter
        // becomes its only input filter.
        nickNameEdit.getEditTxt().setFilters(new InputFilter[]{InputFilters.emojFilter()});
        if(!TextUtils.isEmpty(originalNickname)){
            nickNameEdit.setText(originalNickname);
        }
		KeyboardUtils.showKeyBoardV2(this,nickNameEdit.getEditTxt());
    }
}
