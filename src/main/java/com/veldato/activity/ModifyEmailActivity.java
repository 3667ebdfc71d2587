/*
 * Lets the user edit an email address. The header's right button sends a modify request that
 * carries only the email, returns the entered text under ModifyInfoActivity.KEY_EMAIL with
 * RESULT_OK, and finishes without waiting for the server's reply.
 */
package com.veldato.activity;

import android.content.Intent;
import android.os.Bundle;

import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.component.ExtendEditText;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.http.ProtocolManager;
import com.veldato.util.Logger;
import com.dalbevio.R;

/**
 * 修改邮箱
 */
public class ModifyEmailActivity extends BaseNormalActivity {

	private ExtendEditText emailInput;

	private void initView(){
		KeZhanHeaderView headerView = (KeZhanHeaderView) this.findViewById(R.id.header_modify_email);
		headerView.updateType(3);
		headerView.setTitle(R.string.modify_email_title);
		headerView.setRightText(R.string.modifyNickName_save);
		headerView.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
			@Override
			public void btnLeftClick() {
				ModifyEmailActivity.this.finish();
			}

			@Override
			public void btnRightClick() {
				Logger.debug(className,"[btnRightClick]保存");
				String email = emailInput.getText().toString();
				// The email goes in the third argument; the null arguments leave the other profile
				// fields out of the request.
				ProtocolManager.getInstance().getReqModify(null,null,email,null,null);
				Intent intent = new Intent();
				intent.putExtra(ModifyInfoActivity.KEY_EMAIL,email);
				ModifyEmailActivity.this.setResult(RESULT_OK,intent);
				ModifyEmailActivity.this.finish();
			}
		});
		emailInput = (ExtendEditText) this.findViewById(R.id.editText_modify_email);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_email);
		initView();
		// Subscribes to message id 212, the modify reply, but handleReceiveMsg does nothing with
		// it.
		registerMsgReceiver(212);
	}

	@Override
	public void handleReceiveMsg(int msgId, int result, Object msg) {
	}
}
