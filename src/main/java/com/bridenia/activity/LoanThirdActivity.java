/*
 * Collects two contacts (name, phone, relationship) for a loan application and submits them for a
 * server check; on success it saves them locally and opens the next step. The shared
 * LoanController third-step entity is the single store for these values: it fills the views,
 * receives typed input, and is persisted after a successful check. Startup work runs as delayed
 * messages through handleMsg: a default relationship at 200 ms, then the check at 600 or 1200 ms
 * that fills the fields from memory or loads them from LoanSharedPrefsStore. A result from the
 * next step with flag 512 closes this screen and passes the result back.
 */
package com.bridenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dalbevio.R;
import com.bridenia.activity.dialog.ConfirmDialog2;
import com.bridenia.activity.dialog.SingleSelectDialog;
import com.bridenia.activity.base.LoanBaseLoanActivity;
import com.bridenia.app.AppGlobals;
import com.bridenia.app.DebugLog;
import com.bridenia.component.LoanHeaderFlowChartView;
import com.bridenia.component.LoanItemView;
import com.bridenia.component.LoanKeZhanHeaderView;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.manager.LoanController;
import com.bridenia.entity.LoanCLoanSecondEntity;
import com.bridenia.entity.LoanCLoanThirdEntity;
import com.bridenia.entity.LoanPUserCfgEntity;
import com.bridenia.entity.LoanPhoneUserEntity;
import com.bridenia.file.LoanSharedPrefsStore;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.rsp.LoanRspCheckEntity;
import com.bridenia.http.rsp.LoanRspPreInfoEntity;
import com.bridenia.util.ContactUtil;
import com.bridenia.util.IntentUtils;
import com.bridenia.util.LoanStrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 三方信息认证
 */
public class LoanThirdActivity extends LoanBaseLoanActivity implements View.OnClickListener {

	/**
	 * Request code for the next-step activity; onActivityResult reads its "key_result_flag" extra.
	 */
	private final int forthRequestCode = 0x100;

	/**
	 * Ids of check requests sent from here; onResponse ignores any response whose id is not
	 * listed, and ids are never removed.
	 */
	private List<Integer> requestIds = new ArrayList<Integer>();

	/**
	 * Message codes dispatched by handleMsg.
	 */
	private final int msgRelaInit = 0x102;
	private final int msgCheckLoad = 0x103;
	private final int msgLoadEntity = 0x104;
	private final int msgContactResult = 0x105;

	private final int requestCodeKz = 0x100;
	/**
	 * Separate codes for the two contact pickers, so a picked phone goes into the matching field.
	 */
	private final int requestCodeContact1 = 0x101;
	private final int requestCodeContact2 = 0x102;

	private LoanHeaderFlowChartView flowChartView;

	private Button btnNext;
	private LoanItemView nameItem1;
	private LoanItemView telItem1;
	private LoanItemView relaItem1;

	private LoanItemView nameItem2;
	private LoanItemView telItem2;
	private LoanItemView relaItem2;

	private SingleSelectDialog relaDialog;
	private ConfirmDialog2 tipDialog;

	private String loanPublicId;

	/**
	 * Fallback relationship choices for the first contact when no card info is available.
	 */
	private List<String> defaultRelaList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan_activity_third_step_layout);

		readIntentArgs();
		initViews();

		// Both delays exceed the 200 ms default-relationship message, so a stored relationship
		// overwrites that default; after recreation the wait is 1200 ms instead of 600 ms.
		if (null == savedInstanceState) {
			Message msgCheck = Message.obtain();
			msgCheck.what = msgCheckLoad;
			sendMsgDelay(msgCheck, 600);
		} else {
			Message msgCheck = Message.obtain();
			msgCheck.what = msgCheckLoad;
			sendMsgDelay(msgCheck, 1200);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		dismissRelaDialog();
		dismissTipDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picked contact is used only when the picker returned RESULT_OK with a non-null Intent.
		if ((requestCode == requestCodeContact1 || requestCode == requestCodeContact2)) {
			if (resultCode == RESULT_OK) {
				if (null != data) {
					handleContactPicked(data, requestCode);
				}
			}
		} else if (forthRequestCode == requestCode) {
			if (null != data) {
				int resultFlag = data.getIntExtra("key_result_flag", 0);
				// Flag 512 closes this screen and forwards the next step's resultCode and data;
				// any other flag leaves the user here.
				if (resultFlag == 512) {
					setResult(resultCode, data);
					finish();
				}
			}
		}
	}

	@Override
	protected void onResponse(Object data, boolean isSucc, int errno, int requestId, int src) {
		super.onResponse(data, isSucc, errno, requestId, src);

		if (this.requestIds.contains(requestId)) {
			hideLoadingDialog();

			// Navigation starts immediately, while the local save is posted separately and reads
			// the controller entity that onClick already updated.
			if (data instanceof LoanRspCheckEntity) {
				LoanRspCheckEntity rsp = (LoanRspCheckEntity) data;
				if (isSucc) {
					saveThirdEntityAfterCheck(rsp);

					if (LoanController.getInstance().isKZCard()) {
						IntentUtils.startLoanKZCardForthActivity(this, loanPublicId, rsp.mEntity, forthRequestCode);
					} else {
						IntentUtils.startLoanForthActivity(this, loanPublicId, rsp.mEntity, forthRequestCode);
					}
				} else {
					// data is non-null after the instanceof check, so the fixed message is used
					// only when the server message is empty.
					String errorMsg = (null == data || TextUtils.isEmpty(rsp.msg)) ? "数据校验失败" : rsp.msg;
					showToast(errorMsg, true);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnNext) {

			// Fields are checked in screen order; the first failure shows a toast and returns, so
			// no request goes out until all six pass.
			String name1 = nameItem1.getInputTxt();
			if (TextUtils.isEmpty(name1)) {
				String noName1Tips = this.getResources().getString(R.string.loan_third_tips_first_name);
				showToast(noName1Tips, true);
				return;
			} else {
				if (!isNameValid(name1)) {
					String errorMsg = this.getResources().getString(R.string.loan_third_tips_name_not_legal);
					showToast(errorMsg);
					return;
				}
			}

			String tel1 = telItem1.getInputTxt();
			if (TextUtils.isEmpty(tel1)) {
				String noTel1Tips = this.getResources().getString(R.string.loan_third_tips_first_tel);
				showToast(noTel1Tips, true);
				return;
			} else {
				if (!isTelValid(tel1)) {
					String errorMsg = this.getResources().getString(R.string.loan_third_tips_tel_not_legal);
					showToast(errorMsg, true);
					return;
				}
			}

			String rela1 = relaItem1.getInputTxt();
			if (TextUtils.isEmpty(rela1)) {
				String noRela1Tips = this.getResources().getString(R.string.loan_third_tips_first_rela);
				showToast(noRela1Tips, true);
				return;
			}

			String name2 = nameItem2.getInputTxt();
			if (TextUtils.isEmpty(name2)) {
				String noName2Tips = this.getResources().getString(R.string.loan_third_tips_second_name);
				showToast(noName2Tips, true);
				return;
			} else {
				if (!isNameValid(name2)) {
					String errorMsg = this.getResources().getString(R.string.loan_third_tips_name_not_legal);
					showToast(errorMsg, true);
					return;
				}
			}

			String tel2 = telItem2.getInputTxt();
			if (TextUtils.isEmpty(tel2)) {
				String noTel2Tips = this.getResources().getString(R.string.loan_third_tips_second_tel);
				showToast(noTel2Tips, true);
				return;
			} else {
				if (!isTelValid(tel2)) {
					String errorMsg = this.getResources().getString(R.string.loan_third_tips_tel_not_legal);
					showToast(errorMsg, true);
					return;
				}
			}

			String rela2 = relaItem2.getInputTxt();
			if (TextUtils.isEmpty(rela2)) {
				String noRela1Tips = this.getResources().getString(R.string.loan_third_tips_second_rela);
				showToast(noRela1Tips, true);
				return;
			}

			// save
			LoanCLoanThirdEntity thirdEntity = LoanController.getInstance().getCLoanThirdEntity();
			// Phones are stored after LoanStrUtil.trimAll, the same form whose length isTelValid
			// checked.
			thirdEntity.name1 = nameItem1.getInputTxt();
			thirdEntity.tel1 = LoanStrUtil.trimAll(telItem1.getInputTxt());
			thirdEntity.rela1 = relaItem1.getInputTxt();
			thirdEntity.name2 = nameItem2.getInputTxt();
			thirdEntity.tel2 = LoanStrUtil.trimAll(telItem2.getInputTxt());
			thirdEntity.rela2 = relaItem2.getInputTxt();

			// This is the entity saveThirdEntityAfterCheck later writes to local storage.
			LoanController.getInstance().setCLoanThirdEntity(thirdEntity);

			showLoading(getResources().getString(R.string.loan_first_loading_check), false);
			int requestId = ProtocolManager.getInstance().reqLoadCheckThird("" + loanPublicId, thirdEntity.name1, thirdEntity.tel1, thirdEntity.rela1, thirdEntity.name2, thirdEntity.tel2,
					thirdEntity.rela2, getResponseCallback());
			// Recording the id lets onResponse recognise the reply.
			requestIds.add(requestId);
		}
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
			case msgRelaInit:
				// Only the first contact gets a default relationship: "配偶" when the second-step
				// marriage state contains "已婚", otherwise "父母".
				String mDefaultRelation = "父母";
				String signMarry = "已婚";
				LoanCLoanSecondEntity secondBaseEntity = LoanController.getInstance().getCLoanSecondEntity();
				if (null != secondBaseEntity && !TextUtils.isEmpty(secondBaseEntity.marriageState) && secondBaseEntity.marriageState.contains(signMarry)) {
					mDefaultRelation = "配偶";
				}
				relaItem1.setEditTxt(mDefaultRelation);

				break;
			case msgCheckLoad:
				LoanCLoanThirdEntity localEntity = LoanController.getInstance().getCLoanThirdEntity();
				// An in-memory entity with a first name is shown directly; otherwise
				// loadEntityTask tries local storage.
				if (null != localEntity && !TextUtils.isEmpty(localEntity.name1)) {
					LoanCLoanThirdEntity thirdEntity = LoanController.getInstance().getCLoanThirdEntity();
					fillThirdEntity(thirdEntity);
				} else {
					AppGlobals.postDelay(loadEntityTask);
				}
				break;
			case msgLoadEntity:
				LoanCLoanThirdEntity infoEntity = LoanController.getInstance().getCLoanThirdEntity();
				if (null != infoEntity) {
					fillThirdEntity(infoEntity);
				}
				break;
			case msgContactResult:
				int requestCode = msg.arg1;
				// obj and arg1 are set by handleContactPicked; arg1 selects which phone field
				// receives the number.
				LoanPhoneUserEntity user = (LoanPhoneUserEntity) msg.obj;
				if (requestCode == requestCodeContact1) {
					telItem1.setEditTxt(user.getPhones() + "");
				} else if (requestCode == requestCodeContact2) {
					telItem2.setEditTxt(user.getPhones() + "");
				}
				break;

		}
	}

	/**
	 * Replaces the controller entity only when storage returns one, then fills the views 200 ms
	 * later through msgLoadEntity; with nothing stored the fields keep their current text.
	 */
	private Runnable loadEntityTask = new Runnable() {

		@Override
		public void run() {
			LoanController.getInstance().loanFileInfo(TAG);

			LoanSharedPrefsStore store = new LoanSharedPrefsStore();
			LoanCLoanThirdEntity thirdEntity = store.loadThirdLoanEntity();
			if (null != thirdEntity) {
				LoanController.getInstance().setCLoanThirdEntity(thirdEntity);

				Message msgLoad = Message.obtain();
				msgLoad.what = msgLoadEntity;
				sendMsgDelay(msgLoad, 200);
			}
		}
	};

	/**
	 * Empty values are skipped so they do not clear text already shown, such as the default
	 * relationship.
	 */
	private void fillThirdEntity(LoanCLoanThirdEntity thirdEntity) {
		String name1 = thirdEntity.name1;
		if (!TextUtils.isEmpty(name1)) {
			nameItem1.setEditTxt(name1);
		}
		String tel1 = thirdEntity.tel1;
		if (!TextUtils.isEmpty(tel1)) {
			telItem1.setEditTxt(tel1);
		}
		String rela1 = thirdEntity.rela1;
		if (!TextUtils.isEmpty(rela1)) {
			relaItem1.setEditTxt(rela1);
		}

		String name2 = thirdEntity.name2;
		if (!TextUtils.isEmpty(name2)) {
			nameItem2.setEditTxt(name2);
		}
		String tel2 = thirdEntity.tel2;
		if (!TextUtils.isEmpty(tel2)) {
			telItem2.setEditTxt(tel2);
		}

		String rela2 = thirdEntity.rela2;
		if (!TextUtils.isEmpty(rela2)) {
			relaItem2.setEditTxt(rela2);
		}
	}

	/**
	 * Persists the controller entity only when the response is non-null and its isSucc flag is
	 * set.
	 */
	private void saveThirdEntityAfterCheck(final LoanRspCheckEntity entity) {
		AppGlobals.postDelay(new Runnable() {

			@Override
			public void run() {
				if (null != entity && entity.isSucc) {
					LoanCLoanThirdEntity thirdEntity = LoanController.getInstance().getCLoanThirdEntity();

					// 本地保存
					LoanSharedPrefsStore store = new LoanSharedPrefsStore();
					store.saveThirdLoanEntity(thirdEntity);
				}
			}
		});
	}

	/**
	 * Empty input counts as valid so the focus-loss checks stay silent on blank fields; onClick
	 * checks emptiness on its own. After trimAll, one character fails and two pass.
	 */
	private boolean isNameValid(String name) {
		if (TextUtils.isEmpty(name))
			return true;
		else {
			String name1 = LoanStrUtil.trimAll(name);
			return name1.length() < 2 ? false : true;
		}
	}

	/**
	 * Valid only when exactly 11 characters remain after trimAll; 10 or 12 fail.
	 */
	private boolean isTelValid(String tel) {
		if (TextUtils.isEmpty(tel))
			return true;
		else {
			String tel1 = LoanStrUtil.trimAll(tel);
			return tel1.length() == 11 ? true : false;
		}
	}

	private void initViews() {
		LoanKeZhanHeaderView header = (LoanKeZhanHeaderView) findViewById(R.id.header);
		header.setTitle(getResources().getString(R.string.loan_title));
		header.setBtnClickListener(new LoanKeZhanHeaderView.HeaderClickListener() {
			@Override
			public void btnLeftClick() {
				finish();
			}
		});

		flowChartView = (LoanHeaderFlowChartView) findViewById(R.id.loanheaderflowchartview_third);
		flowChartView.setType(3);

		btnNext = (Button) findViewById(R.id.btn_next);
		btnNext.setOnClickListener(this);

		nameItem1 = (LoanItemView) findViewById(R.id.item_name1);
		telItem1 = (LoanItemView) findViewById(R.id.item_tel1);
		relaItem1 = (LoanItemView) findViewById(R.id.item_rela1);

		// Focus-loss checks only show a toast; they do not block input or submission.
		nameItem1.setEditTxtOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String firstName = nameItem1.getInputTxt();
					if (!isNameValid(firstName)) {
						String errorMsg = getResources().getString(R.string.loan_third_tips_name_not_legal);
						showToast(errorMsg);
					}
				}
			}
		});
		telItem1.setEditTxtOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String telStr = telItem1.getInputTxt();
					if (!isTelValid(telStr)) {
						String errorMsg = getResources().getString(R.string.loan_third_tips_tel_not_legal);
						showToast(errorMsg);
					}
				}
			}
		});

		String nameTitle1 = getResources().getString(R.string.loan_third_name_title);
		String nameHint1 = getResources().getString(R.string.loan_third_name_hint);

		nameItem1.setHint(nameHint1);
		nameItem1.setTitle(nameTitle1);

		String telTitle1 = getResources().getString(R.string.loan_third_tel_title);
		String telHint1 = getResources().getString(R.string.loan_third_tel_hint);

		telItem1.setTitle(telTitle1);
		telItem1.setHint(telHint1);
		telItem1.setEditAble(true);
		telItem1.setType(4);
		// Tapping the phone field copies all six current inputs into the controller entity.
		telItem1.setEditTxtBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveInputToEntity();
			}
		});
		// The item's button opens the contact picker for the first contact, then copies the
		// current inputs.
		telItem1.setBtnListener(new DialogButtonListener() {
			@Override
			public void btnOk(Object data, int type) {
				requestContact1();
				saveInputToEntity();
			}
		});

		String relaTitle1 = getResources().getString(R.string.loan_third_rela_title);
		String relaHint1 = getResources().getString(R.string.loan_third_rela_hint);

		relaItem1.setTitle(relaTitle1);
		relaItem1.setHint(relaHint1);
		// The relationship cannot be typed; it is chosen in a dialog tagged 3 for the first
		// contact.
		relaItem1.setEditAble(false);
		relaItem1.showArrow();
		relaItem1.setEditTxtBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRelaDialog(3);
			}
		});

		nameItem2 = (LoanItemView) findViewById(R.id.item_name2);
		telItem2 = (LoanItemView) findViewById(R.id.item_tel2);
		relaItem2 = (LoanItemView) findViewById(R.id.item_rela2);

		nameItem2.setEditTxtOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String firstName = nameItem2.getInputTxt();
					if (!isNameValid(firstName)) {
						String errorMsg = getResources().getString(R.string.loan_third_tips_name_not_legal);
						showToast(errorMsg);
					}
				}
			}
		});
		telItem2.setEditTxtOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String telStr = telItem2.getInputTxt();
					if (!isTelValid(telStr)) {
						String errorMsg = getResources().getString(R.string.loan_third_tips_tel_not_legal);
						showToast(errorMsg);
					}
				}
			}
		});

		String nameTitle2 = getResources().getString(R.string.loan_third_name_title);
		String nameHint2 = getResources().getString(R.string.loan_third_name_hint);

		nameItem2.setTitle(nameTitle2);
		nameItem2.setHint(nameHint2);

		String telTitle2 = getResources().getString(R.string.loan_third_tel_title);
		String telHint2 = getResources().getString(R.string.loan_third_tel_hint);

		telItem2.setTitle(telTitle2);
		telItem2.setHint(telHint2);
		telItem2.setEditAble(true);
		telItem2.setType(4);
		telItem2.setEditTxtBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveInputToEntity();
			}
		});
		telItem2.setBtnListener(new DialogButtonListener() {
			@Override
			public void btnOk(Object data, int type) {
				requestContact2();
				saveInputToEntity();
			}
		});

		String relaTitle2 = getResources().getString(R.string.loan_third_rela_title);
		String relaHint2 = getResources().getString(R.string.loan_third_rela_hint);

		relaItem2.setTitle(relaTitle2);
		relaItem2.setHint(relaHint2);
		relaItem2.setEditAble(false);
		relaItem2.showArrow();
		relaItem2.setEditTxtBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tag 6 marks the second contact's relationship dialog.
				showRelaDialog(6);
			}
		});

		Message msgInit = Message.obtain();
		msgInit.what = msgRelaInit;
		sendMsgDelay(msgInit, 200);

		// On KZ cards all six fields show a star marker.
		if (LoanController.getInstance().isKZCard()) {
			nameItem1.showStar();
			telItem1.showStar();
			relaItem1.showStar();
			nameItem2.showStar();
			telItem2.showStar();
			relaItem2.showStar();
		}
	}

	private void readIntentArgs() {
		Intent intent = getIntent();
		// The public id is sent with the check request and used to look up card info for the
		// relationship lists.
		loanPublicId = intent.getStringExtra("key_public");

		defaultRelaList = AppGlobals.getRelaDefaultList();
	}

	/**
	 * Type 3 means the first contact and 6 the second. For 3 the list is the spouse list when
	 * married, otherwise card relation1, or defaultRelaList without card info. For 6 it is card
	 * relation, or AppGlobals.getRelaDefault2List.
	 */
	private void showRelaDialog(int relaType) {
		// Closes any previous dialog so only one is open.
		dismissRelaDialog();

		relaDialog = new SingleSelectDialog(LoanThirdActivity.this, R.style.Loan_MyDialogBg);
		relaDialog.show();
		relaDialog.updateType(105);
		relaDialog.setTag(relaType);

		LoanRspPreInfoEntity cardInfo = LoanController.getInstance().getLoanInfoById(loanPublicId);
		List<String> relaList = null;
		if (relaType == 3) {
			if (cardInfo != null && cardInfo.mEntity != null && cardInfo.mEntity.relation1 != null) {
				// 已婚时使用配偶关系列表
				LoanCLoanSecondEntity secondEntity = LoanController.getInstance().getCLoanSecondEntity();
				if (null != secondEntity && !TextUtils.isEmpty(secondEntity.marriageState) && secondEntity.marriageState.contains("已婚")) {
					relaList = LoanPUserCfgEntity.buildSpouseList();
				} else {
					relaList = cardInfo.mEntity.relation1;
				}
			} else {
				relaList = defaultRelaList;
			}
		} else {
			if (cardInfo != null && cardInfo.mEntity != null && cardInfo.mEntity.relation != null) {
				relaList = cardInfo.mEntity.relation;
			} else {
				relaList = AppGlobals.getRelaDefault2List();
			}
		}
		relaDialog.setInfoRela(relaList);
		relaDialog.setBtnListener(new DialogButtonListener() {

			@Override
			public void btnOk(Object data, int type) {
				String relaTxt = (String) data;

				LoanItemView itemView = null;
				// An empty choice or any type other than 3 or 6 leaves the fields unchanged.
				if (type == 3) {
					if (TextUtils.isEmpty(relaTxt))
						return;
					itemView = relaItem1;
				} else if (type == 6) {
					if (TextUtils.isEmpty(relaTxt))
						return;
					itemView = relaItem2;
				} else {
					return;
				}
				itemView.setEditTxt(relaTxt);
			}
		});

	}

	private void dismissRelaDialog() {
		if (relaDialog != null) {
			relaDialog.dismiss();
			relaDialog = null;
		}
	}

	private void requestContact1() {
		// When the picker cannot be started, the phone field becomes typeable, its arrow is
		// hidden, and the contacts-denied tip is shown.
		if (!IntentUtils.startContactListActivity(this, requestCodeContact1)) {
			telItem1.setEditAble(true);
			telItem1.hideArrow();
			showTipDialog();
		}
	}

	private void requestContact2() {
		if (!IntentUtils.startContactListActivity(this, requestCodeContact2)) {
			telItem2.setEditAble(true);
			telItem2.hideArrow();
			showTipDialog();
		}
	}

	/**
	 * Resolves the picked contact inside a task posted through AppGlobals.postDelay, then sends
	 * msgContactResult with the request code in arg1 so handleMsg fills the right field.
	 */
	private void handleContactPicked(final Intent data, final int requestCode) {
		AppGlobals.postDelay(new Runnable() {

			@Override
			public void run() {
				LoanPhoneUserEntity info = ContactUtil.getPhonesByDetetail(data, LoanThirdActivity.this);
				DebugLog.debug(TAG, "[handleActivityResult] name:" + info.LastName + " phone:" + info.getPhones());

				Message msgContact = Message.obtain();
				msgContact.what = msgContactResult;
				msgContact.obj = info;
				msgContact.arg1 = requestCode;
				sendMsg(msgContact);
			}
		});

	}

	/**
	 * Assumes the controller entity is non-null; phones here use String.trim, which removes only
	 * leading and trailing whitespace.
	 */
	private void saveInputToEntity() {
		LoanCLoanThirdEntity thirdEntity = LoanController.getInstance().getCLoanThirdEntity();
		thirdEntity.name1 = nameItem1.getInputTxt();
		thirdEntity.tel1 = telItem1.getInputTxt().trim();
		thirdEntity.rela1 = relaItem1.getInputTxt();
		thirdEntity.name2 = nameItem2.getInputTxt();
		thirdEntity.tel2 = telItem2.getInputTxt().trim();
		thirdEntity.rela2 = relaItem2.getInputTxt();
	}

	private void showTipDialog() {
		dismissTipDialog();

		tipDialog = new ConfirmDialog2(LoanThirdActivity.this, R.style.Loan_MyDialogBg);
		// Not cancelable, so only its button closes it.
		tipDialog.setCancelable(false);
		tipDialog.show();
		tipDialog.setIBtnListener(new DialogButtonListener() {
			@Override
			public void btnOk(Object data, int type) {
				dismissTipDialog();
			}
		});
		tipDialog.updateType(ConfirmDialog2.TYPE_CONTACTS_DENIED);
	}

	private void dismissTipDialog() {
		if (tipDialog != null) {
			tipDialog.dismiss();
			tipDialog = null;
		}
	}

}
