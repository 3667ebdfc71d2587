/*
 * Runs a bank-card binding screen that collects the bank, card number, phone number and an SMS
 * code, then submits a bind request and returns a result to the caller. onCreate reads intent
 * extras and saved state, builds the views, and then does one of two things. It either pre-fills
 * the fields from a passed config entity or requests user config, whose reply supplies the bank
 * list and may pre-fill from ropPayEntity. The verify-code button requests an SMS serial that
 * submit needs. Every network reply comes back through onRsp, which acts only on request ids
 * stored in requestIds.
 */
package com.bridenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import com.dalbevio.R;
import com.bridenia.activity.base.LoanBaseTaskActivity;
import com.bridenia.activity.dialog.BankListDialog;
import com.bridenia.app.DebugLog;
import com.bridenia.component.LoanBindCardTips;
import com.bridenia.component.LoanBlankEmptyView;
import com.bridenia.component.LoanItemView;
import com.bridenia.component.LoanKeZhanHeaderView;
import com.bridenia.entity.LoanEPayRechargeParaEntity;
import com.bridenia.entity.LoanPApplyCfgGetSureEntity;
import com.bridenia.entity.LoanPBankEntity;
import com.bridenia.entity.LoanPBankInfoEntity;
import com.bridenia.entity.LoanPRopPayEntity;
import com.bridenia.entity.LoanPSignSmsEntity;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.rsp.LoanRspRopBankEntity;
import com.bridenia.http.rsp.LoanRspSignSmsEntity;
import com.bridenia.http.rsp.LoanRspUserCfgEntity;
import com.bridenia.http.rsp.LoanRspUserInfoEntity;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.util.LogUtil;
import com.bridenia.util.LoanStrUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/****
 * 
 * 	添加银行卡的界面
 *
 */
public class LoanAddBankCardActivity extends LoanBaseTaskActivity implements View.OnClickListener{

	private LoanKeZhanHeaderView headerView;
	private LoanBindCardTips bindCardTips;
	private LoanItemView bankCardItem;
	private LoanItemView bankCardNoItem;
	private LoanItemView phoneItem;
	private LoanItemView verifyCodeItem;
	private Button okButton;
	
	private BankListDialog bankListDialog;
	/**
	 * The current bank choice. It is set by the picker dialog, fillBankInfo or fillRopInfo, and
	 * both the SMS request and submit refuse to proceed while it is null.
	 */
	private LoanPBankEntity selectedBank;
	
	private LoanBlankEmptyView emptyView;
	private ScrollView scrollView;
	
	/**
	 * Stays null until a successful user-config reply fills it, so until then tapping the bank
	 * field only shows the empty-list toast.
	 */
	private List<LoanPBankEntity> bankList = null;
	
	/**
	 * Sequence numbers of requests sent from this screen; onRsp ignores any reply whose seq is not
	 * in this list.
	 */
	private List<Integer> requestIds = new ArrayList<Integer>();
	/**
	 * Holds the serial from a successful SMS reply. onSaveInstanceState persists it under stateKey
	 * and readIntent restores it, so a recreated screen can still submit without a new SMS
	 * request.
	 */
	private LoanPSignSmsEntity signSmsEntity;
	private LoanPRopPayEntity ropPayEntity;
	
	private LoanEPayRechargeParaEntity payRechargeEntity;
	private LoanPApplyCfgGetSureEntity cfgGetSureEntity;
	
	private String skipType;
	private String name;
	private final String stateKey = "key";
	
	private int srcType = 0;//界面的来源
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan_activity_addbankcard_layout);
		
		// Must run before initViews, which reads payRechargeEntity to show the card holder's name.
		readIntent(savedInstanceState);
		
		initViews();
		
		// cid stays null when no recharge entity was passed in, and it is sent as null in the
		// config request.
		String cid = null;
		if(payRechargeEntity != null){
			cid = payRechargeEntity.cid;
		}
		
		// With a pre-supplied config no config request is sent, so bankList is never filled in
		// this path.
		if(cfgGetSureEntity != null){
			fillBankInfo(cfgGetSureEntity);
		}else{
			this.showLoading(getResources().getString(R.string.loan_common_req));
			// The id is stored so that onRsp accepts the reply; the loading dialog stays up until
			// a handled reply hides it.
			int requestId = ProtocolManager.getInstance().reqLoanUserCfg(getCallBack(), 3, cid, null);
			this.requestIds.add(requestId);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Only a received SMS serial is worth keeping; without one submit would stop at the serial
		// check anyway.
		if(signSmsEntity != null){
			outState.putSerializable(stateKey, signSmsEntity);
		}
	}

	private void initViews(){
		
		headerView = (LoanKeZhanHeaderView) this.findViewById(R.id.header);
		headerView.updateType(1);
		// The header's right button submits exactly as okButton does, and the left button finishes
		// with RESULT_CANCELED.
		headerView.setBtnClickListener(new LoanKeZhanHeaderView.HeaderClickListener() {
			
			@Override
			public void btnRightClick() {
				submit();
			}
			
			@Override
			public void btnLeftClick() {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		headerView.setTitle("银行卡");
		
		String rightTxt = this.getResources().getString(R.string.loan_complete);
		headerView.setRightText(rightTxt);
		
		bindCardTips = (LoanBindCardTips) this.findViewById(R.id.bindcard_view);
		
		String nickName = "";
		if(payRechargeEntity != null){
			nickName = payRechargeEntity.idCardName;
		}
		
		if(!TextUtils.isEmpty(nickName)){
			bindCardTips.setNickName(nickName);
		}
		
		bankCardItem = (LoanItemView) this.findViewById(R.id.itemview_bankcard);
		// The bank field cannot be typed into; it is filled only from the picker or from
		// pre-filled data.
		bankCardItem.setEditAble(false);
		String bankTitleTxt = this.getResources().getString(R.string.loan_rebind_card_bankcard_title);
		bankCardItem.setTitle(bankTitleTxt);
		
		String bankHintTxt = this.getResources().getString(R.string.loan_rebind_card_bankcard_hint);
		bankCardItem.setHint(bankHintTxt);
		
		bankCardItem.showArrow();
		bankCardItem.setEditTxtBtnListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				DebugLog.debug(TAG, "[onClick]...");
				// The picker opens only when the config reply delivered at least one bank;
				// otherwise a toast explains the list is empty.
				if(bankList != null && bankList.size() > 0){
					showBankList(bankList);
				}else{
					String tips = LoanAddBankCardActivity.this.getResources().getString(R.string.loan_addbanckcard_banklist_empty);
					showToast(tips);
				}
			}
		});
		
		bankCardItem.showStar();
		
		bankCardNoItem = (LoanItemView) this.findViewById(R.id.itemview_bankcardno);
		String bankNoTitleTxt = this.getResources().getString(R.string.loan_rebind_card_bankno_title);
		bankCardNoItem.setTitle(bankNoTitleTxt);
		
		String bankNoHintTxt = this.getResources().getString(R.string.loan_rebind_card_bankno_hint);
		bankCardNoItem.setHint(bankNoHintTxt);
		bankCardNoItem.setLeftTxtWidthType(3);
		bankCardNoItem.setInputTypeNumber(2);
		
		bankCardNoItem.showStar();
		
		phoneItem = (LoanItemView) this.findViewById(R.id.loanitem_phone);
		String phoneTitle = this.getResources().getString(R.string.loan_contactway_title_phone);
		phoneItem.setTitle(phoneTitle);
		
		String phoneHint = this.getResources().getString(R.string.loan_addbankcard_hint_phone);
		phoneItem.setHint(phoneHint);
		phoneItem.setInputTypeNumber(1);
		
		phoneItem.showStar();
		phoneItem.setLeftTxtWidthType(3);
		
		verifyCodeItem = (LoanItemView) this.findViewById(R.id.loanitem_phone_verifycode);
		verifyCodeItem.setType(1);
		String verifyCodeTitle = this.getResources().getString(R.string.loan_second_verify);
		verifyCodeItem.setTitle(verifyCodeTitle);
		
		String hint = this.getResources().getString(R.string.loan_second_verify_hint);
		verifyCodeItem.setHint(hint);
		verifyCodeItem.setType(1);
		verifyCodeItem.setInputTypeNumber(1);
		
		verifyCodeItem.setBtnListener(new DialogButtonListener() {
			
			@Override
			public void btnOk(Object data, int sourceId) {
				
				// Checks bank, card number and phone in that order, and the first missing one
				// shows its toast and returns before the countdown starts or any request is sent.
				if(selectedBank == null){
					String str = LoanAddBankCardActivity.this.getResources().getString(R.string.loan_rebind_card_bankcard_hint);
					showToast(str);
					return;
				}
				String bankNo = bankCardNoItem.getInputTxt();
				if(TextUtils.isEmpty(bankNo)){
					String str = LoanAddBankCardActivity.this.getResources().getString(R.string.loan_rebind_card_bankno_hint);
					showToast(str);
					return;
				}
				
				String phone = phoneItem.getInputTxt();
				if(TextUtils.isEmpty(phone)){
					String str = LoanAddBankCardActivity.this.getResources().getString(R.string.loan_addbankcard_bank_phone_hint);
					showToast(str);
					return;
				}
				String tips = LoanAddBankCardActivity.this.getResources().getString(R.string.loan_findPwd_tips_loading);
				LoanAddBankCardActivity.this.showLoading(tips, false);
				
				// The countdown starts before the reply arrives; a failed SMS reply calls
				// reSetTimer in onRsp so the user can retry.
				verifyCodeItem.startTimerDown();
				
				// The bank code is turned into a string by concatenation, and the request also
				// sends payRechargeEntity.lid, the card number and the phone number.
				int requestId = ProtocolManager.getInstance().reqLoanSignSms(payRechargeEntity.lid, "" + selectedBank.bankcode, bankNo, phone, getCallBack());
				LogUtil.d("  1111111111111111111111111111                     ");
				requestIds.add(requestId);
				
			}
		});
		
		verifyCodeItem.showStar();
		verifyCodeItem.setLeftTxtWidthType(3);
		
		okButton = (Button) this.findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);
		
		scrollView = (ScrollView) this.findViewById(R.id.scrollview);
		emptyView = (LoanBlankEmptyView) this.findViewById(R.id.emptyview);
		
	}

	private void readIntent(Bundle savedInstanceState){
		
		Intent intent = this.getIntent();
		
		// Each extra is read only if present, so absent ones leave their fields null.
		if(intent.hasExtra("key_data")){
			payRechargeEntity = (LoanEPayRechargeParaEntity) intent.getSerializableExtra("key_data");
		}
		
		if(intent.hasExtra("key_bank")){
			ropPayEntity = (LoanPRopPayEntity) intent.getSerializableExtra("key_bank");
		}
		
		if(intent.hasExtra("key_loan_cfg_rsp")){
			cfgGetSureEntity = (LoanPApplyCfgGetSureEntity) intent.getSerializableExtra("key_loan_cfg_rsp");
		}
		
		if(savedInstanceState != null){
			if(savedInstanceState.containsKey(stateKey)){
				signSmsEntity = (LoanPSignSmsEntity) savedInstanceState.getSerializable(stateKey);
			}
		}
		
		// skipType is read only together with name, so it stays null whenever "name" is missing.
		if(intent.hasExtra("name")){
			this.name = intent.getStringExtra("name");
			this.skipType = intent.getStringExtra("skipType");
		}
		
		// Falls back to 0 when the caller supplies no source.
		this.srcType = intent.getIntExtra("key_src", 0);
		
	}
	
	/****
	 * 	填充银行卡信息
	 * 
	 */
	private void fillBankInfo(LoanPApplyCfgGetSureEntity rsp){
		// Locks the bank and card-number fields in grey with the supplied values, while the phone
		// field is filled but stays editable.
		selectedBank = rsp.bank_info.buildBankInfoEntity();
		int cType = this.getResources().getColor(R.color.loan_common_font_grey_c0);
		String bankName = rsp.bank_info.bankname;
		bankCardItem.setEditTxt(bankName);
		bankCardItem.hideArrow();
		bankCardItem.setEditTextColor(cType);
		bankCardItem.setEditAble(false);
		
		String bankNo = rsp.bank_info.bank_account;//银行卡号
		bankCardNoItem.setEditTxt(bankNo);
		bankCardNoItem.setEditTextColor(cType);
		bankCardNoItem.setEditAble(false);
		
		String nickname = rsp.phone;
		phoneItem.setEditTxt(nickname);
		
		String idCardName = rsp.idcard_name;
		if(!TextUtils.isEmpty(idCardName)){
			bindCardTips.setNickName(idCardName);
		}
		// Clears the title that initViews set.
		headerView.setTitle("");
	}
	
	private void showSelectedBank(LoanPBankEntity bank){
		
		// A null bank leaves the field unchanged. An empty name clears the text but keeps the old
		// tag.
		if(bank != null){
			String bankName = bank.bankname;
			if(!TextUtils.isEmpty(bankName)){
				bankCardItem.setEditTxt(bankName);
				bankCardItem.setTag(bank);
			}else{
				bankCardItem.setEditTxt("");
			}
		}
	}
	
	private void fillRopInfo(LoanPRopPayEntity rsp){
		LoanPBankInfoEntity bankInfo = rsp.bank_info;
		
		int cType = this.getResources().getColor(R.color.loan_common_font_grey_c0);
		
		// Unlike fillBankInfo, this also makes the bank item unclickable so the picker cannot
		// replace the pre-filled bank.
		bankCardItem.setIClickable(false);
		bankCardItem.setEditAble(false);
		bankCardItem.setEditTextColor(cType);
		if(bankInfo != null){
			this.selectedBank = bankInfo.buildBankInfoEntity();
			bankCardItem.setEditTxt(selectedBank.bankname);
		}
		
		bankCardNoItem.setEditAble(false);
		bankCardNoItem.setEditTextColor(cType);
		if(bankInfo != null){
			bankCardNoItem.setEditTxt(rsp.bank_info.bank_account);
		}
		
		// The phone is filled even when bank_info is null, in which case the bank and card fields
		// stay locked but empty.
		phoneItem.setEditTxt(rsp.phone);
	}
	
	/****
	 * 	显示银行卡列表
	 * 
	 */
	private void showBankList(final List<LoanPBankEntity> banklist){
		// Closing any earlier dialog first keeps at most one picker open.
		this.dismissBankList();
		
		bankListDialog = new BankListDialog(LoanAddBankCardActivity.this, R.style.Loan_MyDialogBg);
		bankListDialog.show();
		bankListDialog.updateType(0);
		bankListDialog.setIItemListener(new DialogButtonListener() {
			
			@Override
			public void btnOk(Object data, int sourceId) {
				
				// Source 1 closes the dialog and source 2 does nothing. Source 3 with a bank
				// entity moves the vIsSelected flag from the previous choice to the new one,
				// closes the dialog and shows the new name.
				if (sourceId == 1) {
					dismissBankList();
				}else if(sourceId == 2){
					
				}else if(sourceId == 3 && data instanceof LoanPBankEntity){
					
					LoanPBankEntity selectedEntity = (LoanPBankEntity) data;
					
					if(selectedBank != null){
						selectedBank.vIsSelected = false;
					}
					selectedEntity.vIsSelected = true;
					
					selectedBank = selectedEntity;
					
					dismissBankList();
					
					showSelectedBank(selectedEntity);
				}
				
			}
		});
		
		// The list is handed over after show() and updateType(0), and the listener is attached
		// before the items are set.
		bankListDialog.setInfo(banklist);
	}
	
	private void dismissBankList(){
		if(bankListDialog != null){
			bankListDialog.dismiss();
			bankListDialog = null;
		}
	}
	
	/****
	 * 	提交接口
	 * 
	 */
	private void submit(){
		
		// Checks in order: bank, card number, SMS serial, phone, code. So with no SMS reply yet,
		// the serial tip appears even if the phone is also empty.
		if(selectedBank == null){
			
			String str = this.getResources().getString(R.string.loan_rebind_card_bankcard_hint);
			showToast(str);
			return;
		}
		
		String bankNo = bankCardNoItem.getInputTxt();
		if(TextUtils.isEmpty(bankNo)){
			String str = this.getResources().getString(R.string.loan_rebind_card_bankno_hint);
			showToast(str);
			return;
		}
		
		String serialnumber = "";
		
		if(signSmsEntity != null){
			serialnumber = signSmsEntity.serialnumber;
		}else{
			String tips = this.getResources().getString(R.string.loan_addbankcard_tips_req_seri);
			showToast(tips);
			return;
		}
		 
		String phone = phoneItem.getInputTxt();
		if(TextUtils.isEmpty(phone)){
			String str = getResources().getString(R.string.loan_addbankcard_bank_phone_hint);
			showToast(str);
			return;
		}
		
		String code = verifyCodeItem.getInputTxt();
		if(TextUtils.isEmpty(code)){
			String str = getResources().getString(R.string.loan_second_verify_hint);
			showToast(str);
			return;
		}
		
		String str = this.getResources().getString(R.string.loan_common_req);
		this.showLoading(str);
		
		// The bind request sends the serial from the SMS reply together with the typed code, and
		// its reply is handled in the LoanRspRopBankEntity branch of onRsp.
		int requestId = ProtocolManager.getInstance().reqLoanRopBank(payRechargeEntity.lid, "" + selectedBank.bankcode, bankNo, phone, serialnumber, code, getCallBack());
		requestIds.add(requestId);
		
	}
	
	@Override
	public void onClick(View v) {
		
		if(v == okButton){
			
			submit();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Closes an open picker so it does not outlive the activity.
		dismissBankList();
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back sets RESULT_CANCELED and finishes, and the key event is still passed on to super.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			setResult(RESULT_CANCELED);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRsp(Object rspObject, boolean success, int errorCode, int seq, int src) {
		// Dispatches on the reply's runtime type; replies from requests not in requestIds are
		// dropped.
		if(requestIds.contains(seq)){
			Intent intent;
			if(rspObject instanceof LoanRspUserInfoEntity){
				
				this.hideLoadingDialog();
				Serializable entity = (LoanRspUserInfoEntity) rspObject;
				// The result is RESULT_OK either way, and the user info is attached only on
				// success.
				if(!success){
					
					setResult(RESULT_OK);
				}else{
					intent = new Intent();
					intent.putExtra("key_data", entity);
					setResult(RESULT_OK, intent);
				}
				finish();
			}else if(rspObject instanceof LoanRspSignSmsEntity){
				this.hideLoadingDialog();
				LoanRspSignSmsEntity smsEntity = (LoanRspSignSmsEntity) rspObject;
				// Success stores the serial that submit requires. Failure shows the error text and
				// resets the countdown so another SMS can be requested.
				if(success){
					signSmsEntity = smsEntity.mEntity;
				}else{
					String tips = LoanStrUtil.getErrorTips(smsEntity, errorCode);
					showToast(tips);
					verifyCodeItem.reSetTimer();
				}
				
			}else if(rspObject instanceof LoanRspUserCfgEntity){
				LoanRspUserCfgEntity cfgSureEntity = (LoanRspUserCfgEntity) rspObject;
				this.hideLoadingDialog();
				// Success needs a non-null body. The bank list is stored and, when a rop entity
				// was passed in, the fields are pre-filled from it. Otherwise the error goes to
				// showCFDialogExist.
				if(success && cfgSureEntity.mEntity != null){
					bankList = cfgSureEntity.mEntity.bank_list;
					if(ropPayEntity != null){
						fillRopInfo(ropPayEntity); //填入ROP信息
					}
				}else{
					String tips = LoanStrUtil.getErrorTips(cfgSureEntity, errorCode);
					showCFDialogExist(tips);
				}
			}else if(rspObject instanceof LoanRspRopBankEntity){
				this.hideLoadingDialog();
				LoanRspRopBankEntity ropEntity = (LoanRspRopBankEntity) rspObject;
				// A failed bind keeps the screen open so the user can correct the input and submit
				// again.
				if(!success){
					
					String tips = LoanStrUtil.getErrorTips(ropEntity, errorCode);
					showToast(tips);
					return;
				}else{
					// A non-zero src chains a user-info request and keeps a loading dialog shown,
					// so the screen finishes from the LoanRspUserInfoEntity branch. With src 0 it
					// finishes at once.
					if(src != 0){
						
						String tips = this.getResources().getString(R.string.loan_common_req);
						showLoading(tips);
						
						int requestId = ProtocolManager.getInstance().reqLoanUserInfo(getCallBack());
						this.requestIds.add(requestId);
					}else{
						LoanPBankEntity bank = null;
						if(selectedBank != null){
							bank = selectedBank;
							// Writes the typed card number into the selected bank entity, which is
							// then returned under "key_data". If no bank is selected, the extra is
							// null.
							bank.bank_account = bankCardNoItem.getInputTxt();
						}
						intent = new Intent();
						intent.putExtra("key_data", bank);
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}
		}
	}

	
}
