/*
 * Runs the second step of a loan application form: identity, contact and verification codes,
 * payment accounts, bank card, education, household, work and address details, plus course details
 * when the account is not a zero-loan one. On start it either fills identity fields from a
 * face-auth result held by LoanController or starts face auth, and it restores earlier input from
 * LoanController memory or, failing that, from shared preferences. Tapping Next validates fields
 * in a fixed order, stores the built entity in LoanController and sends a check request. A
 * successful check saves the entity to preferences and opens the third page for a result. Network
 * replies are matched against the request ids this screen recorded, and view updates from
 * background tasks come back as messages handled in handleMsg.
 */
package com.bridenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dalbevio.R;
import com.bridenia.activity.base.LoanBaseLoanActivity;
import com.bridenia.activity.dialog.DatePickerDialog;
import com.bridenia.activity.dialog.SingleSelectDialog;
import com.bridenia.app.AppGlobals;
import com.bridenia.app.DebugLog;
import com.bridenia.component.LoanHeaderFlowChartView;
import com.bridenia.component.LoanItemView;
import com.bridenia.component.LoanKeZhanHeaderView;
import com.bridenia.component.LoanRadioItem;
import com.bridenia.entity.LoanAuthFaceResultEntity;
import com.bridenia.entity.LoanCKeZhanCardSecondEntity;
import com.bridenia.entity.LoanPAddrEnity;
import com.bridenia.entity.LoanPBankEntity;
import com.bridenia.entity.LoanPLoanTypeEntity;
import com.bridenia.entity.LoanPSelectAddressItemEntity;
import com.bridenia.entity.LoanPStatusEntity;
import com.bridenia.entity.LoanPUDCreditEntity;
import com.bridenia.entity.LoanPWorkStateEntity;
import com.bridenia.entity.LoanVDateEntity;
import com.bridenia.file.LoanSharedPrefsStore;
import com.bridenia.filter.InputFilterUtils;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.rsp.LoanRspCheckEntity;
import com.bridenia.http.rsp.LoanRspGetCodeEntityV2;
import com.bridenia.http.rsp.LoanRspImgVerifyEntity;
import com.bridenia.http.rsp.LoanRspPreInfoEntity;
import com.bridenia.listener.DatePickListener;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.listener.ItemSelectListener;
import com.bridenia.listener.TextStateListener;
import com.bridenia.manager.LoanController;
import com.bridenia.util.DateParser;
import com.bridenia.util.IntentUtils;
import com.bridenia.util.LoanStrUtil;

import java.util.ArrayList;
import java.util.List;

public class LoanKeZhanCardSecondActivity extends LoanBaseLoanActivity implements View.OnClickListener, TextStateListener {

	/**
	 * Picker-type codes passed to showDatePicker; it compares pickerType against these to choose
	 * the dialog mode and the field that receives the picked date, so the values must stay
	 * distinct.
	 */
	private final int ID_EXPIRE_DATE = 1;
	private final int SCHOOL_TYPE = 2;
	private final int CLAZZ_TIME_DATE = 3;
	private final int EDU_DATE_TYPE = 4;
	private final int ID_START_DATE = 5;

	private final int NONE_TYPE = 0;
	private final int CP_TYPE = 1;

	private Button nextButton;

	/**
	 * Read from the "key_public" extra; used to look up option lists through
	 * LoanController.getLoanInfoById, and passed to the check request and to the third page.
	 */
	private String publicKey;

	/**
	 * Ids of every request this screen sends; onResponse ignores any reply whose id is not in this
	 * list.
	 */
	private List<Integer> pendingRequestIds = new ArrayList<Integer>();

	private LoanHeaderFlowChartView flowChartView;

	private LoanItemView nameItem;
	private LoanItemView idItem;
	private LoanItemView idExpireDateItem;
	private LoanItemView idStartDateItem;
	private LoanItemView telItem;
	private LoanItemView imgCodeItem;
	private LoanItemView smsCodeItem;
	private LoanItemView classItem;

	private LoanItemView wechatItem;
	private LoanItemView alipayItem;
	private LoanItemView taobaoItem;
	private LoanItemView emailItem;
	private LoanItemView bankTypeItem;
	private LoanItemView bankCardItem;

	private LoanItemView degreeItem;
	
	private LoanItemView eduSchoolItem;
	private LoanItemView eduDateItem;

	private LoanItemView maritalStatusItem;

	private LoanItemView houseStatusItem;

	private LoanItemView workStateItem;
	private LoanItemView workTypeItem;
	private LoanItemView cpNameItem;
	private LoanItemView cpAreaItem;
	private LoanItemView cpAddressItem;
	private LoanItemView cpTelItem;

	private LoanItemView liveAreaItem;
	private LoanItemView liveAddressItem;

	private LoanItemView clazzTimeItem;
	private LoanItemView clazzPeriodItem;
	private LoanItemView monthlyIncomeItem;

	private LoanRadioItem radioItem;

	private SingleSelectDialog bankDialog;
	private SingleSelectDialog workDescDialog;
	private SingleSelectDialog workStateDialog;
	private SingleSelectDialog degreeDialog;
	private SingleSelectDialog maritalDialog;
	private SingleSelectDialog houseDialog;

	private DatePickerDialog datePickerDialog;

	/**
	 * Message codes dispatched in handleMsg; the decoded captcha bitmap, the failure placeholder
	 * and restored form data arrive through sendMsg or sendMsgDelay with these codes instead of
	 * touching views inside posted Runnables.
	 */
	private final int MSG_IMG_BITMAP		= 1281;
	private final int MSG_ENTITY_LOADED 	= 1282;
	private final int MSG_SUBMIT_DONE 		= 1283;
	private final int MSG_IMG_FAILED 		= 1284;
	private final int MSG_FACE_RESULT 		= 1285;
	private final int MSG_ERROR_TOAST		= 1286;

	/**
	 * Request codes for activities started for a result; onActivityResult uses them to route a
	 * picked address to the company or living-area field, or to handle the return from the third
	 * page.
	 */
	private final int REQ_CP_ADDRESS = 256;
	private final int REQ_LIVE_ADDRESS = 257;
	private final int REQ_THIRD_PAGE = 258;

	/**
	 * Set when a work state is picked in showWorkStateDialog; getNameHint, getAreaEmptyHint and
	 * getAddressEmptyHint branch on 2, 1 or anything else, so the default 0 selects their last
	 * branch.
	 */
	private int workStateType;

	/**
	 * Credit data from the "key_data" extra; only used to start face auth in onCreate, and a null
	 * value skips face auth.
	 */
	private LoanPUDCreditEntity creditEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, which looks up every item with findViewById.
		setContentView(R.layout.loan_kezhan_card_second_layout);

		// Extras are read first because the face-auth branch below needs creditEntity and the
		// dialogs later need publicKey.
		readIntentExtras();
		initViews();
		// A result already held by LoanController fills the identity fields at once; otherwise
		// face auth starts, but only if the intent supplied credit data. With neither, the
		// identity fields stay empty and editable.
		LoanAuthFaceResultEntity entity = LoanController.getInstance().getAuthFaceResultEntity();
		if (null == entity) {
			if (creditEntity != null) {
				this.showLoading(getResources().getString(R.string.face_auth_sdk_running), false);
				super.openFaceAuth(creditEntity);
			}
		} else {
			this.fillFaceAuthInfo(entity);
		}

		/**@brief 默认先读内存的数据 */
		if (LoanController.getInstance().getCLoanSecondKZCard() != null) {
			// The in-memory entity is applied through a delayed MSG_ENTITY_LOADED message rather
			// than directly, so fillCachedEntity runs from handleMsg after onCreate returns. This
			// branch sends no captcha request; fillCachedEntity redisplays the captcha response
			// stored in LoanController instead.
			LoanCKeZhanCardSecondEntity cKEntity = LoanController.getInstance().getCLoanSecondKZCard();
			Message msg = Message.obtain();
			msg.what = MSG_ENTITY_LOADED;
			msg.obj = cKEntity;
			sendMsgDelay(msg, 200);
		} else {
			// No in-memory copy: the posted task calls loanFileInfo and loads the entity saved in
			// preferences, then hands any non-null result to the same delayed message. A null
			// result leaves the form as initViews set it.
			AppGlobals.postDelay(new Runnable() {
				@Override
				public void run() {
					LoanController.getInstance().loanFileInfo(TAG);
					LoanCKeZhanCardSecondEntity cKEntity = new LoanSharedPrefsStore().loadSecondKZCardEntity();
					if (cKEntity != null) {
						Message msg = Message.obtain();
						msg.what = MSG_ENTITY_LOADED;
						msg.obj = cKEntity;
						sendMsgDelay(msg, 200);
					}
				}
			});

			// A fresh image captcha is requested alongside the preference load; its id is recorded
			// so onResponse accepts the reply.
			showLoading(getResources().getString(R.string.loan_second_img_verify_request));
			int reqId = ProtocolManager.getInstance().reqImgVerify(getResponseCallback());
			pendingRequestIds.add(reqId);
		}
	}

	/**
	 * @brief read entity from Intent
	 */
	private void readIntentExtras() {
		Intent intent = this.getIntent();
		// getStringExtra yields null when the extra is absent, in which case getLoanInfoById is
		// queried with null.
		this.publicKey = intent.getStringExtra("key_public");
		
		// The cast succeeds on null, so a missing extra just leaves creditEntity null.
		creditEntity = (LoanPUDCreditEntity) intent.getSerializableExtra("key_data");
	}

	/**
	 * @brief init all items
	 */
	private void initViews() {
		LoanKeZhanHeaderView headerView = (LoanKeZhanHeaderView) findViewById(R.id.loan_kezhancard_header);
		// The header's left button closes this screen without saving anything.
		headerView.setBtnClickListener(new LoanKeZhanHeaderView.HeaderClickListener() {
			@Override
			public void btnLeftClick() {
				LoanKeZhanCardSecondActivity.this.finish();
			}
		});

		String txt = this.getResources().getString(R.string.loan_title);
		headerView.setTitle(txt);


		flowChartView = (LoanHeaderFlowChartView) findViewById(R.id.loankezhankaflowchartview_second);
		flowChartView.setType(2);

		nextButton = (Button) this.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);

		// Each item follows the same setup: title and hint from resources, showStar on fields the
		// form marks as required, and this activity as text-state listener.
		nameItem = (LoanItemView) this.findViewById(R.id.loan_kezhancard_item_name);
		String titleTxt = this.getResources().getString(R.string.loan_second_name);
		nameItem.setTitle(titleTxt);
		titleTxt = this.getResources().getString(R.string.loan_second_name_hint);
		nameItem.setHint(titleTxt);
		nameItem.showStar();
		nameItem.setITxtChangeListener(this);

		idItem = (LoanItemView) this.findViewById(R.id.loan_kezhancard_item_ID);
		titleTxt = this.getResources().getString(R.string.loan_second_id);
		idItem.setTitle(titleTxt);
		titleTxt = this.getResources().getString(R.string.loan_second_id_hint);
		idItem.setHint(titleTxt);
		idItem.setType(3);
		idItem.showStar();
		idItem.setITxtChangeListener(new TextStateListener() {
			@Override
			public void onTxtState(boolean s) {
			}
		});
		idItem.setITxtChangeListener(this);
		// On losing focus, non-empty text that fails isIDCntLegal only triggers a toast; the text
		// stays, and onClick later checks nothing but a length of 15 or 18.
		idItem.setEditTxtOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String idStr = idItem.getInputTxt();

				if (!hasFocus) {
					if (!TextUtils.isEmpty(idStr)) {
						if (!LoanStrUtil.isIDCntLegal(idStr)) {
							String tips = LoanKeZhanCardSecondActivity.this.getResources().getString(R.string.loan_second_kzcard_tips_id_not_legal);
							showToast(tips, true);
						}
					}
				}
			}
		});

		// The start-date text cannot be typed; tapping opens the picker in ID_START_DATE mode,
		// seeded with the current text so the dialog opens on that date.
		idStartDateItem = (LoanItemView) this.findViewById(R.id.loan_kezhancard_item_Date_start);
		titleTxt = this.getResources().getString(R.string.loan_second_kzcard_id_date_start);
		idStartDateItem.setTitle(titleTxt);
		titleTxt = this.getResources().getString(R.string.loan_second_kzcard_id_date_start_hint);
		idStartDateItem.setHint(titleTxt);
		idStartDateItem.showArrow();
		idStartDateItem.setEditAble(false);
		idStartDateItem.setEditTxtBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String entityStr = idStartDateItem.getInputTxt();
				showDatePicker(ID_START_DATE, entityStr);
			}
		});

		idStartDateItem.showStar();
		idStartDateItem.setLeftTxtWidthType(1);
		
		// Same pattern as the start date, but in ID_EXPIRE_DATE mode, where showDatePicker also
		// requires the date to fall after the chosen start date.
		idExpireDateItem = (LoanItemView) this.findViewById(R.id.loan_kezhancard_item_Date);
		titleTxt = this.getResources().getString(R.string.loan_second_id_lose_date);
		idExpireDateItem.setTitle(titleTxt);
		titleTxt = this.getResources().getString(R.string.loan_second_id_lose_date_hint);
		idExpireDateItem.setHint(titleTxt);
		idExpireDateItem.showArrow();
		idExpireDateItem.setEditAble(false);
		idExpireDateItem.setEditTxtBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String entityStr = idExpireDateItem.getInputTxt();
				showDatePicker(ID_EXPIRE_DATE, entityStr);
			}
		});

		idExpireDateItem.showStar();
		idExpireDateItem.setITxtChangeListener(this);
		idExpireDateItem.setLeftTxtWidthType(1);

		telItem = (LoanItemView) this.findViewById(R.id.loan_kezhancard_item_tel);
		titleTxt = this.getResources().getString(R.string.loan_second_tel);
		telItem.setTitle(titleTxt);
		titleTxt = this.getResources().getString(R.string.loan_second_tel_hint);
		telItem.setHint(titleTxt);
		telItem.setInputTypeNumber(1);
		// The login phone number is prefilled unless it is empty or the literal "0".
		String loginTel = LoanController.getInstance().getLoginTel();
		if (!TextUtils.isEmpty(loginTel) && !loginTel.equals("0")) {
			telItem.setEditTxt(loginTel);
		}
		telItem.showStar();
		telItem.setITxtChangeListener(this);
		// Leaving the phone field only warns when isMobileNumberCntLegal rejects it; onClick just
		// requires the number to be non-empty.
		telItem.setEditTxtOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String inuptTel = telItem.getInputTxt();
					if (!LoanStrUtil.isMobileNumberCntLegal(inuptTel)) {
						String clearTxt = LoanKeZhanCardSecondActivity.this.getResources().getString(R.string.loan_third_tips_tel_not_legal);
						showToast(clearTxt);
					}
				}
			}
		});

		imgCodeItem = (LoanItemView) this.findViewById(R.id.loan_kezhancard_item_imgcode);
		imgCodeItem.setType(2);
		// The image-code button asks for a new captcha; onResponse passes a successful reply to
		// showImageVerify and a failed one to the placeholder path.
		imgCodeItem.setBtnListener(new DialogButtonListener() {
			@Override
			public void btnOk(Object obj, int imgPos) {
				String str = getResources().getString(R.string.loan_second_img_verify_request);
				showLoading(str);
				int reqId = ProtocolManager.getInstance().reqImgVerify(getResponseCallback());
				pendingRequestIds.add(reqId);
			}
		});

		imgCodeItem.showStar();

		smsCodeItem = (LoanItemView) this.findViewById(R.id.loan_kezhancard_item_code);
		titleTxt = this.getResources().getString(R.string.loan_second_verify);
		smsCodeItem.setTitle(titleTxt);
		titleTxt = this.getResources().getString(R.string.loan_second_verify_hint);
		smsCodeItem.setHint(titleTxt);
		smsCodeItem.setType(1);
		smsCodeItem.setInputTypeNumber(1);
		// Both the phone number and the image code must be filled before an SMS code is requested.
		// The countdown starts before the request goes out; if the reply reports failure,
		// onResponse calls reSetTimer.
		smsCodeItem.setBtnListener(new DialogButtonListener() {
			@Override
			public void btnOk(Object obj, int pos) {
				String tel = telItem.getInputTxt();
				if (TextUtils.isEmpty(tel)) {
					String clearText = getResources().getString(R.string.loan_findPwd_tips_tel_empty);
					showToast(clearText);
					return;
				}

				String imageCode = imgCodeItem.getInputTxt();
				if (TextUtils.isEmpty(imageCode)) {
					String clearText = getResources().getString(R.string.loan_findPwd_tips_vode_empty);
					showToast(clearText);
					return;
				}

				smsCodeItem.startTimerDown();
				String clearTxt = LoanKeZhanCardSecondActivity.this.getResources().getString(R.string.loan_findPwd_tips_loading);
				showLoading(clearTxt);

				DebugLog.debug(TAG, "[initLayout] tel:" + tel);

				int reqId = ProtocolManager.getInstance().reqTelCodeV2(tel, imageCode, getResponseCallback());
				pendingRequestIds.add(reqId);
			}
		});
		smsCodeItem.showStar();
		smsCodeItem.setITxtChangeListener(this);

		classItem = (LoanItemView) this.findViewById(R.id.loan_kezhancard_item_clazz);
		titleTxt = this.getResources().getString(R.string.loan_second_clazz);
		classItem.setTitle(titleTxt);
		titleTxt = this.getResources().getString(R.string.loan_second_clazz_hint);
		classItem.setHint(titleTxt);
		classItem.setITxtChangeListener(this);

		radioItem = (LoanRadioItem) this.findViewById(R.id.loan_kezhancard_item_radio);
		// Toggling the radio switches which of the WeChat and Alipay inputs is shown; the first
		// option is selected by default.
		radioItem.setIRadioListener(new ItemSelectListener() {
			@Override
			public void onItemSelect(boolean first) {
				updateWechatAlipayVisibility();
			}
		});
		radioItem.setFirstItemSelect(true);
		wechatItem = (LoanItemView) this.findViewById(R.id.loan_kezhancard_item_wechat);
		titleTxt = this.getResources().getString(R.string.loan_second_kzcard_title_wechat);
		wechatItem.setTitle(titleTxt);
		titleTxt = this.getResources().getString(R.string.loan_kezhancard_tips_weixin);
		wechatItem.setHint(titleTxt);

		alipayItem = (LoanItemView) this.findViewById(R.id.loan_kezhancard_item_zhifubao);
		titleTxt = this.getResources().getString(R.string.loan_second_kzcard_title_alipay);
		alipayItem.setTitle(titleTxt);
		titleTxt = this.getResources().getString(R.string.loan_kezhancard_tips_zhifubao);
		alipayItem.setHint(titleTxt);

		taobaoItem = (LoanItemView) this.findViewById(R.id.loan_kezhancard_item_taobao);
		titleTxt = this.getResources().getString(R.string.loan_second_taobao);
		taobaoItem.setTitle(titleTxt);
		titleTxt = this.getResources().getString(R.string.loan_second_kzcard_tips_taobao);
		taobaoItem.setHint(titleTxt);

		// Must run after the radio, WeChat, Alipay and Taobao items are looked up, because it
		// changes all four.
		updateWorkFieldsVisibility();

		emailItem = (LoanItemView) this.findViewById(R.id.loan_kezhancard_item_mail);
		titleTxt = this.getResources().getString(R.string.loan_second_mail);
		emailItem.setTitle(titleTxt);
		titleTxt = this.getResources().getString(R.string.loan_second_mail_hint);
		emailItem.setHint(titleTxt);

		bankTypeItem = (LoanItemView) this.findViewById(R.id.loan_kezhancard_item_banktype);
		titleTxt = this.getResources().getString(R.string.loan_kezhancard_tips_blanktype);
		bankTypeItem.setTitle(titleTxt);
		titleTxt = this.getResources().getString(R.string.loan_kezhancard_tips_hint_blanktype);
		bankTypeItem.setHint(titleTxt);
		bankTypeItem.setEditAble(false);
		bankTypeItem.showArrow();
		// The bank name can only be chosen from the dialog, which preselects the current text when
		// there is any.
		bankTypeItem.setEditTxtBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String entityStr = bankTypeItem.getInputTxt();
				showBankDialog(entityStr);
			}
		});
		bankTypeItem.showStar();
		bankTypeItem.setITxtChangeListener(this);

		bankCardItem = (LoanItemView) this.findViewById(R.id.loan_kezhancard_item_cardnum);
		titleTxt = this.getResources().getString(R.string.loan_second_bankcard);
		bankCardItem.setTitle(titleTxt);
		titleTxt = this.getResources().getString(R.string.loan_second_bankcard_hint);
		bankCardItem.setHint(titleTxt);
		bankCardItem.setInputTypeNumber(2);
		bankCardItem.showStar();
		bankCardItem.setITxtChangeListener(this);

		degreeItem = (LoanItemView) this.findViewById(R.id.loan_kezhancard_item_degree);
		titleTxt = this.getResources().getString(R.string.loan_second_kzcard_degree);
		degreeItem.setTitle(titleTxt);
		titleTxt = this.getResources().getString(R.string.loan_second_kzcard_degree_hint);
		degreeItem.setHint(titleTxt);
		degreeItem.showArrow();
		degreeItem.setEditAble(false);
		degreeItem.setEditTxtBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String entityStr = degreeItem.getInputTxt();
				showDegreeDialog(entityStr);
			}
		});

		degreeItem.setITxtChangeListener(this);
		
		eduSchoolItem = (LoanItemView) this.findViewById(R.id.loan_kezhancard_item_edu_school);
		titleTxt = this.getResources().getString(R.string.loan_kezhancard_tips_edu_school);
		eduSchoolItem.setTitle(titleTxt);
		titleTxt = this.getResources().getString(R.string.loan_kezhancard_tips_edu_school_hint);
		eduSchoolItem.setHint(titleTxt);
		
		eduSchoolItem.setITxtChangeListener(this);
		eduSchoolItem.setLeftTxtWidthType(1);
		// Input is capped at 50 characters here, and onClick repeats the check for text longer
		// than 50.
		eduSchoolItem.setMaxCntInput(50);
		
		eduDateItem = (LoanItemView) this.findViewById(R.id.loan_kezhancard_item_edu_date);
		titleTxt = this.getResources().getString(R.string.loan_kezhancard_tips_edu_date);
		eduDateItem.setTitle(titleTxt);
		titleTxt = this.getResources().getString(R.string.loan_kezhancard_tips_edu_date_hint);
		eduDateItem.setHint(titleTxt);
		
		eduDateItem.showArrow();
		eduDateItem.setEditAble(false);
		eduDateItem.setEditTxtBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String entityStr = eduDateItem.getInputTxt();
				showDatePicker(EDU_DATE_TYPE, entityStr);
			}
		});
		eduDateItem.setITxtChangeListener(this);
		eduDateItem.setLeftTxtWidthType(1);

		maritalStatusItem = (LoanItemView) this.findViewById(R.id.loan_kezhancard_item_marital_status);
		titleTxt = this.getResources().getString(R.string.loan_kezhancard_tips_marital_status);
		maritalStatusItem.setTitle(titleTxt);
		titleTxt = this.getResources().getString(R.string.loan_kezhancard_tips_marital_status_hint);
		maritalStatusItem.setHint(titleTxt);
		maritalStatusItem.showArrow();
		maritalStatusItem.setEditAble(false);

		maritalStatusItem.setEditTxtBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String entityStr = maritalStatusItem.getInputTxt();
				showMaritalDialog(entityStr);
			}
		});
		maritalStatusItem.setITxtChangeListener(this);

		houseStatusItem = (LoanItemView) this.findViewById(R.id.loan_kezhancard_item_house_status);
		titleTxt = this.getResources().getString(R.string.loan_kezhancard_tips_house_status);
		houseStatusItem.setTitle(titleTxt);
		titleTxt = this.getResources().getString(R.string.loan_kezhancard_tips_house_status_hint);
		houseStatusItem.setHint(titleTxt);
		houseStatusItem.showArrow();
		houseStatusItem.setEditAble(false);

		houseStatusItem.setEditTxtBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String entityStr = houseStatusItem.getInputTxt();
				showHouseDialog(entityStr);
			}
		});
		houseStatusItem.setITxtChangeListener(this);

		workStateItem = (LoanItemView) this.findViewById(R.id.loan_kezhancard_item_workstate);
		titleTxt = this.getResources().getString(R.string.loan_second_work_state);
		workStateItem.setTitle(titleTxt);
		titleTxt = this.getResources().getString(R.string.loan_kezhancard_tips_workstate_hint);
		workStateItem.setHint(titleTxt);
		workStateItem.showArrow();
		workStateItem.setEditAble(false);
		workStateItem.setEditTxtBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String entityStr = workStateItem.getInputTxt();
				showWorkStateDialog(entityStr);
			}
		});

		workStateItem.showStar();
		workStateItem.setITxtChangeListener(this);

		workTypeItem = (LoanItemView) this.findViewById(R.id.loan_kezhancard_item_worktype);
		titleTxt = this.getResources().getString(R.string.loan_second_workType);
		workTypeItem.setTitle(titleTxt);
		// A fixed default work type is written here; fillCachedEntity later replaces it with the
		// cached value or clears it.
		workTypeItem.setEditTxt("学生");
		workTypeItem.showArrow();
		workTypeItem.setEditAble(false);

		workTypeItem.setEditTxtBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String entityStr = workTypeItem.getInputTxt();
				showWorkDescDialog(entityStr);
			}
		});
		workTypeItem.setITxtChangeListener(this);

		cpNameItem = (LoanItemView) this.findViewById(R.id.loan_kezhancard_item_cpname);
		titleTxt = this.getResources().getString(R.string.loan_second_cp);
		cpNameItem.setTitle(titleTxt);
		titleTxt = this.getResources().getString(R.string.loan_second_cp_hint);
		cpNameItem.setHint(titleTxt);
		cpNameItem.showStar();
		cpNameItem.setITxtChangeListener(this);

		cpAreaItem = (LoanItemView) this.findViewById(R.id.loan_kezhancard_item_area);
		titleTxt = this.getResources().getString(R.string.loan_kezhancard_tips_area);
		cpAreaItem.setTitle(titleTxt);
		titleTxt = this.getResources().getString(R.string.loan_kezhancard_tips_area_hint);
		cpAreaItem.setHint(titleTxt);
		cpAreaItem.setEditAble(false);
		cpAreaItem.showArrow();
		// Opens the address picker with REQ_CP_ADDRESS; onActivityResult stores the result as this
		// item's tag, which onClick reads back.
		cpAreaItem.setEditTxtBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.startLoanSelectAddressActivity(LoanKeZhanCardSecondActivity.this, REQ_CP_ADDRESS);
			}
		});

		cpAddressItem = (LoanItemView) this.findViewById(R.id.loan_kezhancard_item_address);
		titleTxt = this.getResources().getString(R.string.loan_second_address);
		cpAddressItem.setTitle(titleTxt);
		titleTxt = this.getResources().getString(R.string.loan_second_address_hint);
		cpAddressItem.setHint(titleTxt);
		cpAddressItem.setMaxCntInput(60);

		cpTelItem = (LoanItemView) this.findViewById(R.id.loan_kezhancard_item_cptel);
		titleTxt = this.getResources().getString(R.string.loan_second_cp_tel);
		cpTelItem.setTitle(titleTxt);
		titleTxt = this.getResources().getString(R.string.loan_second_cp_tel_hint);
		cpTelItem.setHint(titleTxt);
		// The company phone field gets input filters from InputFilterUtils.telNumber instead of a
		// numeric input type.
		cpTelItem.getEditTxt().setFilters(InputFilterUtils.telNumber());

		liveAreaItem = (LoanItemView) this.findViewById(R.id.loan_kezhancard_item_livein_area);
		titleTxt = this.getResources().getString(R.string.loan_kezhancard_tips_livein_area);
		liveAreaItem.setTitle(titleTxt);
		titleTxt = this.getResources().getString(R.string.loan_kezhancard_tips_livein_area_hint);
		liveAreaItem.setHint(titleTxt);
		liveAreaItem.setEditAble(false);
		liveAreaItem.showArrow();
		liveAreaItem.showStar();
		// Same as the company area but routed back with REQ_LIVE_ADDRESS; unlike the company area,
		// a living area is required in every mode.
		liveAreaItem.setEditTxtBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.startLoanSelectAddressActivity(LoanKeZhanCardSecondActivity.this, REQ_LIVE_ADDRESS);
			}
		});
		liveAreaItem.setITxtChangeListener(this);

		liveAddressItem = (LoanItemView) this.findViewById(R.id.loan_kezhancard_item_livein_address);
		titleTxt = this.getResources().getString(R.string.loan_kezhancard_tips_livein_address);
		liveAddressItem.setTitle(titleTxt);
		titleTxt = this.getResources().getString(R.string.loan_kezhancard_tips_livein_address_hint);
		liveAddressItem.setHint(titleTxt);
		liveAddressItem.showStar();
		liveAddressItem.setITxtChangeListener(this);
		liveAddressItem.setMaxCntInput(60);

		clazzTimeItem = (LoanItemView) this.findViewById(R.id.loan_kezhancard_item_clazz_time);
		titleTxt = this.getResources().getString(R.string.loan_kezhancard_tips_clazz_time);
		clazzTimeItem.setTitle(titleTxt);
		titleTxt = this.getResources().getString(R.string.loan_kezhancard_tips_clazz_time_hint);
		clazzTimeItem.setHint(titleTxt);
		clazzTimeItem.showStar();
		clazzTimeItem.showArrow();
		clazzTimeItem.setEditAble(false);
		clazzTimeItem.setEditTxtBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String entityStr = clazzTimeItem.getInputTxt();
				showDatePicker(CLAZZ_TIME_DATE, entityStr);
			}
		});

		// A default course start time from LoanController is shown when one exists; it is not run
		// through the date-picker checks.
		String clazzStartTime = LoanController.getInstance().getDefaultClazzStartTime();
		if (!TextUtils.isEmpty(clazzStartTime)) {
			clazzTimeItem.setEditTxt(clazzStartTime);
		}

		clazzPeriodItem = (LoanItemView) this.findViewById(R.id.loan_kezhancard_item_clazz_period);
		clazzPeriodItem.setType(5);
		clazzPeriodItem.setInputTypeNumber(1);
		titleTxt = this.getResources().getString(R.string.loan_kezhancard_tips_clazz_period);
		clazzPeriodItem.setTitle(titleTxt);
		titleTxt = this.getResources().getString(R.string.loan_kezhancard_tips_clazz_period_hint);
		clazzPeriodItem.setHint(titleTxt);
		clazzPeriodItem.showStar();
		clazzPeriodItem.hideArrow();
		clazzPeriodItem.setEditAble(true);
		String clazzPeriodDayStr = LoanController.getInstance().getCoursePeriodStr();
		String clazzPeriodTitle;
		// The unit label after the course period falls back to a resource string when
		// LoanController gives no text.
		if (TextUtils.isEmpty(clazzPeriodDayStr)) {
			clazzPeriodTitle = this.getResources().getString(R.string.loan_day);
		} else {
			clazzPeriodTitle = clazzPeriodDayStr;
		}

		clazzPeriodItem.setTxtTail(clazzPeriodTitle);

		monthlyIncomeItem = (LoanItemView) this.findViewById(R.id.loan_kezhancard_item_monthly_income);
		monthlyIncomeItem.setType(5);
		monthlyIncomeItem.setInputTypeNumber(1);
		titleTxt = this.getResources().getString(R.string.loan_kezhancard_tips_monthly_income);
		monthlyIncomeItem.setTitle(titleTxt);
		titleTxt = this.getResources().getString(R.string.loan_kezhancard_tips_monthly_income_hint);
		monthlyIncomeItem.setHint(titleTxt);
		monthlyIncomeItem.showStar();
		monthlyIncomeItem.hideArrow();
		monthlyIncomeItem.setEditAble(true);
		String yuanStr = getResources().getString(R.string.loan_yuan);
		monthlyIncomeItem.setTxtTail(yuanStr);

		// Runs last because it changes the course and income items that were looked up just above.
		updateZeroLoanVisibility();
	}

	/**
	 * @brief 根据零额度切换单选项、淘宝与支付宝输入框
	 */
	private void updateWorkFieldsVisibility() {
		boolean isZero = LoanController.getInstance().getIsZeroLoan();
		if (isZero) {
			radioItem.setVisibility(View.VISIBLE);
			taobaoItem.setVisibility(View.GONE);
			alipayItem.setVisibility(View.VISIBLE);
			updateWechatAlipayVisibility();
			
			wechatItem.showStar();
			alipayItem.showStar();
		} else {
			radioItem.setVisibility(View.GONE);
			taobaoItem.setVisibility(View.VISIBLE);
			alipayItem.setVisibility(View.GONE);
			
			wechatItem.showStar();
			alipayItem.hideStar();
		}
	}

	/**
	 * @brief 根据零额度来显示与隐藏field
	 */
	private void updateZeroLoanVisibility() {
		boolean isZero = LoanController.getInstance().getIsZeroLoan();
		if (isZero) {
			clazzPeriodItem.setVisibility(View.GONE);
			clazzTimeItem.setVisibility(View.GONE);
			monthlyIncomeItem.setVisibility(View.GONE);
			
			degreeItem.hideStar();
			workTypeItem.hideStar();
			maritalStatusItem.hideStar();
			houseStatusItem.hideStar();
			
			cpAreaItem.hideStar();
			cpAddressItem.hideStar();
		} else {
			clazzPeriodItem.setVisibility(View.VISIBLE);
			clazzTimeItem.setVisibility(View.VISIBLE);
			monthlyIncomeItem.setVisibility(View.VISIBLE);
			
			degreeItem.showStar();
			workTypeItem.showStar();
			maritalStatusItem.showStar();
			houseStatusItem.showStar();
			
			cpAreaItem.showStar();
			cpAddressItem.showStar();
		}
	}

	/**
	 * @brief 读取图片，显示图片
	 */
	private void showImageVerify(final LoanRspImgVerifyEntity imgVerifyEntity) {
		// A null reply, body or image stream returns quietly and leaves the current captcha image
		// unchanged.
		if (imgVerifyEntity == null) {
			return;
		}

		if (imgVerifyEntity.mEntity == null) {
			return;
		}

		if (imgVerifyEntity.mEntity.imgStream == null) {
			return;
		}

		// Decoding happens in the posted task; a null bitmap from undecodable bytes is dropped, so
		// no image update and no failure placeholder follow.
		AppGlobals.postDelay(new Runnable() {
			@Override
			public void run() {
				byte[] imgByte = imgVerifyEntity.mEntity.imgStream;
				Bitmap bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
				if (bitmap != null) {
					Message msg = Message.obtain();
					msg.what = MSG_IMG_BITMAP;
					msg.obj = bitmap;
					sendMsg(msg);
				}
			}
		});
		
		// The reply is stored before decoding finishes, so fillCachedEntity can redisplay this
		// captcha later without a new request.
		LoanController.getInstance().setRspImgVerify(imgVerifyEntity);
	}

	/**
	 * @brief 显示下拉列表
	 * @param sel
	 */
	private void showBankDialog(String sel) {
		// Any bank dialog still open is dismissed first, so only one instance exists at a time.
		dismissBankDialog();

		LoanRspPreInfoEntity loanInfoEntity = LoanController.getInstance().getLoanInfoById(publicKey);
		// Without a non-empty bank list from the pre-info for publicKey, a toast replaces the
		// dialog.
		if (loanInfoEntity == null || loanInfoEntity.mEntity == null || loanInfoEntity.mEntity.banks == null || loanInfoEntity.mEntity.banks.size() <= 0) {
			String txt = this.getResources().getString(R.string.loan_second_load_bank_error);
			showToast(txt);
			return;
		}

		// The dialog is shown before its type and options are set, and the listener copies the
		// chosen bank name into the field.
		bankDialog = new SingleSelectDialog(this, R.style.Loan_MyDialogBg);
		bankDialog.show();
		bankDialog.updateType(101);
		bankDialog.setInfoBankType(loanInfoEntity.mEntity.banks);
		
		bankDialog.setBtnListener(new DialogButtonListener() {
			@Override
			public void btnOk(Object obj, int pos) {
				if (obj instanceof LoanPBankEntity) {
					LoanPBankEntity entity = (LoanPBankEntity)obj;
					DebugLog.debug(TAG, "[showLoanDialog] name:" + entity.bankname);
					bankTypeItem.setEditTxt(entity.bankname);
				}
			}
		});

		if (!TextUtils.isEmpty(sel)) {
			bankDialog.setSelectInfo(sel);
		}
	}

	/**
	 * @brief 显示下拉列表
	 * @param sel
	 */
	private void showDegreeDialog(String sel) {
		dismissDegreeDialog();

		LoanRspPreInfoEntity loanInfoEntity = LoanController.getInstance().getLoanInfoById(publicKey);
		// Unlike the bank dialog, a missing or empty degree list just returns without a toast.
		if (loanInfoEntity == null || loanInfoEntity.mEntity == null || loanInfoEntity.mEntity.degree == null || loanInfoEntity.mEntity.degree.size() <= 0) {
			return;
		}

		degreeDialog = new SingleSelectDialog(this, R.style.Loan_MyDialogBg);

		degreeDialog.show();
		degreeDialog.updateType(103);
		degreeDialog.setInfoDegress(loanInfoEntity.mEntity.degree);

		// Confirming writes the picked text, and cancelling clears the degree field.
		degreeDialog.setBtnListener(new DialogButtonListener() {
			@Override
			public void btnOk(Object info, int tag) {
				if (info instanceof String) {
					String txt = (String) info;
					DebugLog.debug(TAG, "[showLoanDialog] name:" + txt);
					degreeItem.setEditTxt(txt);
				}
			}

			@Override
			public void btnCancle() {
				degreeItem.setEditTxt("");
			}
		});

		if (!TextUtils.isEmpty(sel)) {
			degreeDialog.setSelectInfo(sel);
		}
	}

	/**
	 * @brief 选择婚姻状况
	 */
	private void showMaritalDialog(String info) {
		// Only the loading dialog is hidden here; the maritalDialog field is overwritten by the
		// new instance.
		hideLoadingDialog();

		LoanRspPreInfoEntity loanInfoEntity = LoanController.getInstance().getLoanInfoById(publicKey);

		maritalDialog = new SingleSelectDialog(this, R.style.Loan_MyDialogBg);
		maritalDialog.show();
		maritalDialog.updateType(106);

		maritalDialog.setBtnListener(new DialogButtonListener() {

			@Override
			public void btnCancle() {
				maritalStatusItem.setEditTxt("");
			}

			@Override
			public void btnOk(Object info, int tag) {
				if (info instanceof String) {
					String relaStr = (String) info;
					maritalStatusItem.setEditTxt(relaStr);
				}
			}
		});

		List<String> msList = null;
		// The server list is used whenever pre-info and its body exist; the built-in list from
		// LoanPStatusEntity is only the fallback when either is missing.
		if (loanInfoEntity != null && loanInfoEntity.mEntity != null) {
			msList = loanInfoEntity.mEntity.marriage_status;
		} else {
			msList = LoanPStatusEntity.buildMaritalList();
		}

		maritalDialog.setInfoRela(msList);

		if (!TextUtils.isEmpty(info)) {
			maritalDialog.setSelectInfo(info);
		}
	}

	/**
	 * @brief 选择住房状况
	 */
	private void showHouseDialog(String info) {
		hideLoadingDialog();

		LoanRspPreInfoEntity loanInfoEntity = LoanController.getInstance().getLoanInfoById(publicKey);

		houseDialog = new SingleSelectDialog(this, R.style.Loan_MyDialogBg);
		houseDialog.show();
		houseDialog.updateType(106);

		houseDialog.setBtnListener(new DialogButtonListener() {

			@Override
			public void btnCancle() {
				houseStatusItem.setEditTxt("");
			}

			@Override
			public void btnOk(Object info, int tag) {
				if (info instanceof String) {
					String relaStr = (String) info;
					houseStatusItem.setEditTxt(relaStr);
				}
			}
		});

		List<String> hsList = null;
		// Same selection rule as the marital dialog: the server house_status list when pre-info
		// has a body, else LoanPStatusEntity.buildHouseList.
		if (loanInfoEntity != null && loanInfoEntity.mEntity != null) {
			hsList = loanInfoEntity.mEntity.house_status;
		} else {
			hsList = LoanPStatusEntity.buildHouseList();
		}

		houseDialog.setInfoRela(hsList);

		if (!TextUtils.isEmpty(info)) {
			houseDialog.setSelectInfo(info);
		}
	}

	/**
	 *  @brief 选择工作状态
	 */
	private void showWorkStateDialog(String info) {
		hideLoadingDialog();

		workStateDialog = new SingleSelectDialog(this, R.style.Loan_MyDialogBg);
		workStateDialog.show();
		workStateDialog.updateType(102);

		workStateDialog.setBtnListener(new DialogButtonListener() {
			@Override
			public void btnOk(Object info, int pos) {
				// Choosing a state writes its name, derives workStateType from that name and
				// retitles the company fields, so the hints and error messages in onClick follow
				// the chosen state.
				if (info instanceof LoanPWorkStateEntity) {
					LoanPWorkStateEntity entity = (LoanPWorkStateEntity) info;
					DebugLog.debug(TAG, "[showLoanDialog] name:" + entity.name);
					workStateItem.setEditTxt(entity.name);

					workStateType = LoanPWorkStateEntity.getTypeByName(entity.name);

					applyWorkStateLabels(workStateType);
				}
			}
		});

		// The work-state options are built locally by LoanPWorkStateEntity, so this dialog does
		// not depend on server pre-info.
		List<LoanPWorkStateEntity> relaList = LoanPWorkStateEntity.buildList();
		workStateDialog.setInfoWorkState(relaList);

		if (!TextUtils.isEmpty(info)) {
			workStateDialog.setSelectInfo(info);
		}
	}

	/**
	 * @brief 网络请求回调
	 */
	@Override
	protected void onResponse(Object obj, boolean success, int errCode, int reqId, int src) {
		// The base class sees every reply first; this screen then acts only on ids it recorded
		// itself.
		super.onResponse(obj, success, errCode, reqId, src);

		if (!pendingRequestIds.contains(reqId)) {
			return;
		}

		if (obj instanceof LoanRspImgVerifyEntity) {
			hideLoadingDialog();

			LoanRspImgVerifyEntity imgVerifyEntity = (LoanRspImgVerifyEntity) obj;
			if (success) {
				showImageVerify(imgVerifyEntity);
			} else {
				String clearTxt = this.getResources().getString(R.string.loan_second_img_verify_request_error);
				// On captcha failure the placeholder is posted, and the toast uses the server
				// message when there is one, else the default text.
				sendDelayedImgFailed();

				if (imgVerifyEntity != null && !TextUtils.isEmpty(imgVerifyEntity.msg)) {
					clearTxt = imgVerifyEntity.msg;
				}

				this.showToast(clearTxt);
			}
		} else if (obj instanceof LoanRspCheckEntity) {
			LoanRspCheckEntity rspCheckEntity = (LoanRspCheckEntity) obj;
			hideLoadingDialog();

			if (success) {
				String clearTxt = getResources().getString(R.string.loan_match_succ);
				showToast(clearTxt);

				// On a successful check, the posted task saves the entity stored in LoanController
				// by onClick to preferences, clears the loading dialog via MSG_SUBMIT_DONE and
				// opens the third page for a result.
				AppGlobals.postDelay(new Runnable() {
					@Override
					public void run() {
						LoanCKeZhanCardSecondEntity kEntity = LoanController.getInstance().getCLoanSecondKZCard();
						if (kEntity != null) {
							LoanSharedPrefsStore store = new LoanSharedPrefsStore();
							store.saveSecondKZCardEntity(kEntity);
						}

						Message msg = Message.obtain();
						msg.what = MSG_SUBMIT_DONE;
						sendMsg(msg);

						IntentUtils.startLoanThirdActivity(LoanKeZhanCardSecondActivity.this, publicKey, REQ_THIRD_PAGE);
					}
				});
			} else {
				String clearTxt = this.getResources().getString(R.string.loan_match_err);
				// show server error msg
				if (src == ProtocolManager.SRC_NET && errCode == ProtocolManager.ERR_TIMEOUT) {
					clearTxt = this.getResources().getString(R.string.loan_time_out);
				} else if (!TextUtils.isEmpty(rspCheckEntity.msg)) {
					clearTxt = rspCheckEntity.msg;
				}
				
				showToast(clearTxt);
			}
		} else if (obj instanceof LoanRspGetCodeEntityV2) {
			hideLoadingDialog();

			LoanRspGetCodeEntityV2 rspGetCodeEntityV2 = (LoanRspGetCodeEntityV2) obj;
			// Only failure is handled for SMS codes: a toast with the server message or default
			// text, and the countdown is reset so the user can request again.
			if (!success) {
				String clearTxt = this.getResources().getString(R.string.loan_code_fail);
				if (!TextUtils.isEmpty(rspGetCodeEntityV2.msg)) {
					clearTxt = rspGetCodeEntityV2.msg;
				}

				showToast(clearTxt, true);
				smsCodeItem.reSetTimer();
			}
		}
	}

	/**
	 * @brief 显示选择数据
	 * @param sel
	 */
	private void showWorkDescDialog(String sel) {
		dismissWorkDescDialog();

		LoanRspPreInfoEntity loanInfoEntity = LoanController.getInstance().getLoanInfoById(publicKey);
		if (loanInfoEntity == null || loanInfoEntity.mEntity == null || loanInfoEntity.mEntity.workDesc == null || loanInfoEntity.mEntity.workDesc.size() <= 0) {
			// A missing or empty work list reuses the bank loading-error text as its toast.
			String txt = this.getResources().getString(R.string.loan_second_load_bank_error);
			showToast(txt);
			return;
		}

		workDescDialog = new SingleSelectDialog(this, R.style.Loan_MyDialogBg);
		workDescDialog.show();
		workDescDialog.updateType(104);

		List<LoanPLoanTypeEntity> relaList = new ArrayList<LoanPLoanTypeEntity>();
		for (int i = 0; i < loanInfoEntity.mEntity.workDesc.size(); i++) {
			String name = loanInfoEntity.mEntity.workDesc.get(i);
			LoanPLoanTypeEntity entity = new LoanPLoanTypeEntity();
			entity.name = name;
			relaList.add(entity);
		}

		// The dialog is filled with the raw server strings, and confirming writes the picked
		// string into the work-type field.
		workDescDialog.setInfoWorkDes(loanInfoEntity.mEntity.workDesc);
		workDescDialog.setBtnListener(new DialogButtonListener() {
			@Override
			public void btnOk(Object obj, int pos) {
				if (obj instanceof String) {
					String txt = (String) obj;
					DebugLog.debug(TAG, "[showLoanDialog] name:" + txt);
					workTypeItem.setEditTxt(txt);
				}
			}
		});

		if (!TextUtils.isEmpty(sel)) {
			workDescDialog.setSelectInfo(sel);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The third page is handled whatever its resultCode. Only a returned "key_result_flag" of
		// 512 forwards the result and data to this screen's caller and finishes; any other flag,
		// or no data, keeps the form open.
		if (requestCode == REQ_THIRD_PAGE) {
			if (data != null) {
				int type = data.getIntExtra("key_result_flag", 0);
				if (type == 512) {
					setResult(resultCode, data);
					finish();
				}
			}
			return;
		}
		
		// All other request codes are ignored unless the picker returned RESULT_OK.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case REQ_CP_ADDRESS:
		case REQ_LIVE_ADDRESS: {
			// Province, city and area entries are packed into a new LoanPAddrEnity whose
			// buildStrInfo text is shown. The entity itself goes into the item's tag, replacing
			// any earlier pick, and onClick later writes the street address and phone onto it.
			LoanPSelectAddressItemEntity proEntity = (LoanPSelectAddressItemEntity) data.getSerializableExtra("province");
			LoanPSelectAddressItemEntity cityEntity = (LoanPSelectAddressItemEntity) data.getSerializableExtra("city");
			LoanPSelectAddressItemEntity areaEntity = (LoanPSelectAddressItemEntity) data.getSerializableExtra("area");
			
			LoanPAddrEnity info =  new LoanPAddrEnity();
			info.mProEntity = proEntity;
			info.mCityEntity = cityEntity;
			info.mAreaEntity = areaEntity;
			
			String txt = info.buildStrInfo();

			if (requestCode == REQ_CP_ADDRESS) {
				cpAreaItem.setTag(info);
				cpAreaItem.setEditTxt(txt);
			} else if (requestCode == REQ_LIVE_ADDRESS) {
				liveAreaItem.setTag(info);
				liveAreaItem.setEditTxt(txt);
			}
		}

			break;
		default:
			break;
		}
	}

	@Override
	protected void handleMsg(Message message) {
		// The base handler runs first, then the codes defined in this class are dispatched.
		super.handleMsg(message);
		switch (message.what) {
		case MSG_ENTITY_LOADED:
			LoanCKeZhanCardSecondEntity cLoanKeZhanCardEntity = (LoanCKeZhanCardSecondEntity) message.obj;
			fillCachedEntity(cLoanKeZhanCardEntity);
			break;
		case MSG_IMG_BITMAP:
			Bitmap bitmap = (Bitmap) message.obj;
			imgCodeItem.updateBitmap(bitmap);
			break;
		case MSG_IMG_FAILED: {
			// The failure drawable replaces any earlier captcha image so a stale code is not
			// shown.
			Drawable drawable = this.getResources().getDrawable(R.drawable.loan_img_verify_failed);
			imgCodeItem.updateBitmap(drawable);
		}
			break;
		case MSG_FACE_RESULT: {
			// The loading dialog shown while face auth runs is cleared before the identity fields
			// are filled.
			hideLoadingDialog();
			// get id-card info
			LoanAuthFaceResultEntity entity = (LoanAuthFaceResultEntity) message.obj;

			fillFaceAuthInfo(entity);
		}
			break;
		case MSG_SUBMIT_DONE:
			hideLoadingDialog();
			break;
		case MSG_ERROR_TOAST: {
			hideLoadingDialog();
			String str = (String) message.obj;
			showToast(str);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * @brief 人脸识别成功以后，自动填写数据。
	 * @param entity
	 */
	private void fillFaceAuthInfo(LoanAuthFaceResultEntity entity) {
		// Each non-empty value is written and greyed. Name and ID are locked with
		// setEditAble(false); the two dates use setIClickable(false) because they are already
		// non-editable and only open a picker on tap. Empty values leave their field editable.
		int grayColor = getResources().getColor(R.color.loan_common_font_grey);
		// no edit
		String str = entity.id_name;
		if (!TextUtils.isEmpty(str)) {
			nameItem.setEditTxt(str);
			nameItem.setEditAble(false);
			nameItem.setEditTextColor(grayColor);
		}

		str = entity.id_no;
		if (!TextUtils.isEmpty(str)) {
			idItem.setEditTxt(str);
			idItem.setEditAble(false);
			idItem.setEditTextColor(grayColor);
		}

		str = entity.getIDCardStartTime();
		if (!TextUtils.isEmpty(str)) {
			idStartDateItem.setEditTxt(str);
			idStartDateItem.setIClickable(false);
			idStartDateItem.setEditTextColor(grayColor);
		}
		
		str = entity.getIDCardEndTime();
		if (!TextUtils.isEmpty(str)) {
			idExpireDateItem.setEditTxt(str);
			idExpireDateItem.setIClickable(false);
			idExpireDateItem.setEditTextColor(grayColor);
		}
	}

	/**
	 * @brief 日期选择框
	 */
	private void showDatePicker(final int pickerType, String dateStr) {
		// Any open picker is dismissed first; the mode code is 3 for education and start dates, 4
		// for course time and 1 for expiry.
		dismissDatePicker();
		
		datePickerDialog = new DatePickerDialog(this, R.style.Loan_MyDialogBg);
		datePickerDialog.show();

		if (pickerType == EDU_DATE_TYPE || pickerType == ID_START_DATE) {
			datePickerDialog.updateType(3);
		} else if (pickerType == CLAZZ_TIME_DATE) {
			datePickerDialog.updateType(4);
		} else {
			datePickerDialog.updateType(1);
		}

		// Only the course-time picker is moved to the next day before the user picks.
		if (pickerType == CLAZZ_TIME_DATE) {
			datePickerDialog.setNextDay();
		}

		datePickerDialog.setIDatePickerListener(new DatePickListener() {

			@Override
			public void onPickerClick(LoanVDateEntity dateEntity) {
				String dateStr = null;
				boolean isAfter = false;
				if (pickerType == ID_EXPIRE_DATE) {
					// 1. 证件到期日期要晚于今天
					// 2. 证件到期日期要晚于起始日期
					dateStr = dateEntity.getDate();
					if (!TextUtils.isEmpty(dateStr)) {
						isAfter = LoanStrUtil.isAfterCurrent(dateStr);
						boolean isValid = LoanStrUtil.isAfterStartDate(dateStr, idStartDateItem.getInputTxt());

						if (!isAfter) {
							String tips = getResources().getString(R.string.loan_date_ID_isAfter);
							showToast(tips, true);
							return;
						} else if (!isValid) {
							String tips = getResources().getString(R.string.loan_date_ID_isAfterStart);
							showToast(tips, true);
							return;
						}
					}
					
					idExpireDateItem.setEditTxt(dateEntity.getDate());
				} else if (pickerType == EDU_DATE_TYPE) {
					eduDateItem.setEditTxt(dateEntity.getDate());
				} else if (pickerType == CLAZZ_TIME_DATE) {
					dateStr = dateEntity.getDate();
					if (!TextUtils.isEmpty(dateStr)) {
						isAfter = LoanStrUtil.isAfterCurrent(dateStr);
						// The course date must fall after today and pass isBeforeDeadDate with a
						// limit of 61.
						boolean isBefore = LoanStrUtil.isBeforeDeadDate(dateStr, 61);
						
						if (!isAfter) {
							String tips = getResources().getString(R.string.loan_second_clazz_time_tips_after);
							showToast(tips);
							return;
						} else if (!isBefore) {
							String tips = getResources().getString(R.string.loan_second_clazz_time_tips_before);
							showToast(tips);
							return;
						}
					}

					clazzTimeItem.setEditTxt(dateEntity.getDate());
				} else if (pickerType == ID_START_DATE) {
					// 1. 不能晚于今天
					// 2. 不能比出生日期早
					dateStr = dateEntity.getDate();
					if (!TextUtils.isEmpty(dateStr)) {
						isAfter = LoanStrUtil.isAfterCurrent(dateStr);
						
						if (isAfter) {
							String tips = getResources().getString(R.string.loan_second_kzcard_id_date_start_right_tips);
							showToast(tips, true);
							return;
						}
					}

					// The birth date comes from the ID number through getBornDate. This check sits
					// outside the emptiness guard, so it runs for every start-date pick.
					isAfter = LoanStrUtil.isAfterStartDate(dateStr, LoanStrUtil.getBornDate(idItem.getInputTxt()));
					if (!isAfter) {
						String tips = getResources().getString(R.string.loan_second_kzcard_id_date_start_right_tips2);
						showToast(tips, true);
						return;
					}
					
					idStartDateItem.setEditTxt(dateStr);
				}
			}

			@Override
			public void onPickCancle() {

			}
		});

		// The picker opens on the field's current date when DateParser can parse it; otherwise it
		// keeps its own starting position.
		if (!TextUtils.isEmpty(dateStr)) {
			LoanVDateEntity entity = DateParser.parseVDateEntitiy(dateStr);
			if (entity != null) {
				int year = entity.year;
				int month = entity.month;
				int date = entity.date;

				datePickerDialog.setPos(year, month, date);
			}
		}
	}

	/**
	 * @brief 根据工作状态设置单位相关的标题与提示
	 * @param type
	 */
	private void applyWorkStateLabels(int type) {

		String cpHint = "";
		String cpName = "";
		String cpAreaTitle = "";

		String cpNameTitle = "";
		String addressTitle = "";
		String cpTelTitle = "";

		// Type 2 and type 1 choose their own resource sets, and any other value falls to the last
		// set. Each branch fills every title and hint, so all four company items are retitled
		// together.
		if (type == 2) {
			cpAreaTitle = this.getResources().getString(R.string.loan_second_apply_hint_address_school);
			cpName = this.getResources().getString(R.string.loan_second_apply_hint_name_school);
			cpNameTitle = this.getResources().getString(R.string.loan_second_apply_title_name_school);
			addressTitle = this.getResources().getString(R.string.loan_second_apply_title_address_school);
			cpTelTitle = this.getResources().getString(R.string.loan_second_apply_title_tel_school);

			cpHint = this.getResources().getString(R.string.loan_second_kzcard_area_title_school);
		} else if (type == 1) {
			cpAreaTitle = this.getResources().getString(R.string.loan_second_apply_hint_address_cp);
			cpName = this.getResources().getString(R.string.loan_second_apply_hint_name_cp);
			cpNameTitle = this.getResources().getString(R.string.loan_second_apply_title_name_cp);
			addressTitle = this.getResources().getString(R.string.loan_second_apply_title_address_cp);
			cpTelTitle = this.getResources().getString(R.string.loan_second_apply_title_tel_cp);

			cpHint = this.getResources().getString(R.string.loan_second_kzcard_area_title_cp);
		} else {
			cpAreaTitle = this.getResources().getString(R.string.loan_second_apply_hint_address_trainagency);
			cpName = this.getResources().getString(R.string.loan_second_apply_hint_name_trainagency);
			cpNameTitle = this.getResources().getString(R.string.loan_second_apply_title_name_trainagency);
			addressTitle = this.getResources().getString(R.string.loan_second_apply_title_address_trainagency);
			cpTelTitle = this.getResources().getString(R.string.loan_second_apply_title_tel_trainagency);
			
			cpHint = this.getResources().getString(R.string.loan_second_apply_title_addr_trainagency);
		}
				
		cpAddressItem.setHint(cpAreaTitle);
		cpNameItem.setHint(cpName);

		cpAddressItem.setTitle(addressTitle);
		cpNameItem.setTitle(cpNameTitle);

		cpTelItem.setTitle(cpTelTitle);
		
		if (!TextUtils.isEmpty(cpHint)) {
			cpAreaItem.setTitle(cpHint);
		}
	}

	/**
	 * Error text for an empty company name, chosen by workStateType with the same 2 / 1 / other
	 * split as applyWorkStateLabels.
	 */
	private String getNameHint() {
		String cpNameTitle = "";
		if (workStateType == 2) {
			cpNameTitle = this.getResources().getString(R.string.loan_second_apply_hint_name_school);
		} else if (workStateType == 1) {
			cpNameTitle = this.getResources().getString(R.string.loan_second_apply_hint_name_cp);
		} else {
			cpNameTitle = this.getResources().getString(R.string.loan_second_apply_hint_name_trainagency);
		}

		return cpNameTitle;
	}

	/**
	 * Error text shown when the company area is required but no area has been picked.
	 */
	private String getAreaEmptyHint() {
		String cpNameTitle = "";
		if (workStateType == 2) {
			cpNameTitle = this.getResources().getString(R.string.loan_second_kzcard_area_title_school_empty);
		} else if (workStateType == 1) {
			cpNameTitle = this.getResources().getString(R.string.loan_second_kzcard_area_title_cp_empty);
		} else {
			cpNameTitle = this.getResources().getString(R.string.loan_second_kzcard_area_title_agency_empty);
		}

		return cpNameTitle;
	}

	/**
	 * Error text shown when the company address is required but empty.
	 */
	private String getAddressEmptyHint() {
		String cpNameTitle = "";
		if (workStateType == 2) {
			cpNameTitle = this.getResources().getString(R.string.loan_second_kzcard_address_title_school_empty);
		} else if (workStateType == 1) {
			cpNameTitle = this.getResources().getString(R.string.loan_second_kzcard_address_title_cp_empty);
		} else {
			cpNameTitle = this.getResources().getString(R.string.loan_second_kzcard_address_title_agency_empty);
		}

		return cpNameTitle;
	}

	@Override
	public void onTxtState(boolean s) {

	}

	@Override
	protected void onDestroy() {
		// Each open dialog is dismissed as the activity is destroyed; each helper is a no-op when
		// its dialog is already null.
		super.onDestroy();
		releaseResources();
		dismissDatePicker();
		dismissBankDialog();
		dismissWorkStateDialog();
		dismissDegreeDialog();
		dismissWorkDescDialog();
		dismissMaritalDialog();
		dismissHouseDialog();
	}

	@Override
	public void onClick(View v) {
		// Fields are checked top to bottom; the first failure shows a toast and returns, so
		// nothing is stored or sent until every check passes. A new entity is built on every tap.
		if (v == nextButton) {
			LoanCKeZhanCardSecondEntity ckEntity = new LoanCKeZhanCardSecondEntity();
			
			ckEntity.mName = nameItem.getInputTxt();
			if (TextUtils.isEmpty(ckEntity.mName)) {
				String clearTitle = this.getResources().getString(R.string.loan_name_err);
				showToast(clearTitle, true);
				return;
			}

			ckEntity.mCardId = idItem.getInputTxt();
			// Only length is checked: "12345" (5 characters) is rejected, while any 15- or
			// 18-character text passes whether or not isIDCntLegal accepts it.
			if (TextUtils.isEmpty(ckEntity.mCardId)
					|| (ckEntity.mCardId.length() != 15 && ckEntity.mCardId.length() != 18)) {
				String clearTitle = this.getResources().getString(R.string.loan_ID_card_err);
				showToast(clearTitle, true);
				return;
			}
			
			String idStartDate = idStartDateItem.getInputTxt();
			if (TextUtils.isEmpty(idStartDate)) {
				String clearTitle = this.getResources().getString(R.string.loan_second_kzcard_id_date_start_tips);
				showToast(clearTitle, true);
				return;
			}
			ckEntity.mCardStartDate = idStartDate;
			ckEntity.mCardValidDate = idExpireDateItem.getInputTxt();
			if (TextUtils.isEmpty(ckEntity.mCardValidDate)) {
				String clearTitle = this.getResources().getString(R.string.loan_ID_card_date_err);
				showToast(clearTitle, true);
				return;
			}
			
			ckEntity.mTel = telItem.getInputTxt();
			if (TextUtils.isEmpty(ckEntity.mTel)) {
				String clearTitle = this.getResources().getString(R.string.loan_tel_err);
				showToast(clearTitle, true);
				return;
			}

			ckEntity.mImgCode = imgCodeItem.getInputTxt();
			if (TextUtils.isEmpty(ckEntity.mImgCode)) {
				String clearTitle = this.getResources().getString(R.string.loan_code_err_img_verify);
				showToast(clearTitle, true);
				return;
			}

			ckEntity.mSmsCode = smsCodeItem.getInputTxt();
			if (TextUtils.isEmpty(ckEntity.mSmsCode)) {
				String clearTitle = this.getResources().getString(R.string.loan_code_err);
				showToast(clearTitle, true);
				return;
			}
			
			String clazzStr = classItem.getInputTxt();
			ckEntity.mClass = clazzStr;
			// 选填
			if (!TextUtils.isEmpty(clazzStr) && clazzStr.length() > 50) {
				String tips = this.getResources().getString(R.string.loan_class_txtmore);
				showToast(tips, true);
				return;
			}

			boolean isZero = LoanController.getInstance().getIsZeroLoan();
			// In zero-loan mode the radio decides which account is required: first option means
			// WeChat, otherwise Alipay. Both texts and the radio state are stored either way. In
			// the other mode WeChat is required and Taobao is optional.
			if (isZero) {
				boolean selected = radioItem.getIsFirstSelect();
				String wechat = wechatItem.getInputTxt();
				String zhifubao = alipayItem.getInputTxt();
				
				if (selected) {
					if (TextUtils.isEmpty(wechat)) {
						String txt = this.getResources().getString(R.string.loan_second_kzcard_tips_inputwechat);
						showToast(txt);
						return;
					}
				} else {
					if (TextUtils.isEmpty(zhifubao)) {
						String txt = this.getResources().getString(R.string.loan_second_kzcard_tips_input_alipay);
						showToast(txt);
						return;
					}
				}
				
				ckEntity.mWeChat = wechat;
				ckEntity.mZhifubao = zhifubao;
				ckEntity.isFirstSelect = selected;
			} else {
				String wechat = wechatItem.getInputTxt();
				String taobao = taobaoItem.getInputTxt();
				
				if (TextUtils.isEmpty(wechat)) {
					String txt = this.getResources().getString(R.string.loan_second_kzcard_tips_inputwechat);
					showToast(txt);
					return;
				}
				
				ckEntity.mWeChat = wechat;
				ckEntity.mTaobao = taobao;
			}
			
			ckEntity.mEmail = emailItem.getInputTxt();

			ckEntity.mBlankType = bankTypeItem.getInputTxt();
			if (TextUtils.isEmpty(ckEntity.mBlankType)) {
				String clearTitle = this.getResources().getString(R.string.loan_bak_card);
				showToast(clearTitle, true);
				return;
			}

			ckEntity.mBlankId = bankCardItem.getInputTxt();
			if (TextUtils.isEmpty(ckEntity.mBlankId)) {
				String clearTitle = this.getResources().getString(R.string.loan_bank_card_err);
				showToast(clearTitle, true);
				return;
			}

			ckEntity.mDegree = degreeItem.getInputTxt();

			// Degree, marital status, house status, company area and company address are required
			// only when the zero-loan flag is off.
			if(!isZero && TextUtils.isEmpty(ckEntity.mDegree)) {
				String clearTitle = this.getResources().getString(R.string.loan_second_kzcard_input_high_degree);
				showToast(clearTitle, true);
				return;
			}

			String eduTxt = eduSchoolItem.getInputTxt();
			// The school is optional; when given it is stored before the 50-character check, but a
			// failed check returns before anything is sent.
			if (!TextUtils.isEmpty(eduTxt)) {
				ckEntity.mEduSchool = eduTxt;
			
				if (eduTxt.length() > 50) {
					String tips = this.getResources().getString(R.string.loan_kezhancard_tips_edu_school_txt_more);
					showToast(tips, true);
					return;
				}
			}
			
			ckEntity.mEduDate = eduDateItem.getInputTxt();

			ckEntity.mMaritalStatus = maritalStatusItem.getInputTxt();
			if (!isZero && TextUtils.isEmpty(ckEntity.mMaritalStatus)) {
				String clearTitle = this.getResources().getString(R.string.loan_kezhancard_tips_marital_status_hint);
				showToast(clearTitle, true);
				return;
			}

			ckEntity.mHouseStatus = houseStatusItem.getInputTxt();
			if (!isZero && TextUtils.isEmpty(ckEntity.mHouseStatus)) {
				String clearTitle = this.getResources().getString(R.string.loan_kezhancard_tips_house_status_hint);
				showToast(clearTitle, true);
				return;
			}

			ckEntity.mWorkStatus = workStateItem.getInputTxt();
			if (TextUtils.isEmpty(ckEntity.mWorkStatus)) {
				String clearTitle = this.getResources().getString(R.string.loan_kezhancard_tips_workstate_hint);
				showToast(clearTitle, true);
				return;
			}

			// The work type is stored without a check, while the work state and company name are
			// required in every mode.
			ckEntity.mWorkType = workTypeItem.getInputTxt();
			
			ckEntity.mCpName = cpNameItem.getInputTxt();
			if(TextUtils.isEmpty(ckEntity.mCpName)) {
				String clearTitle = this.getNameHint();
				showToast(clearTitle, true);
				return;
			}
			
			// The tag is the LoanPAddrEnity set in onActivityResult or fillCachedEntity. The
			// address and phone below are written onto that same object, so the entity stored in
			// ckEntity carries them.
			LoanPAddrEnity locCpEntity = (LoanPAddrEnity) cpAreaItem.getTag();
			if (!isZero && locCpEntity == null) {
				String clearTitle = this.getAreaEmptyHint();
				showToast(clearTitle, true);
				return;
			}

			if (locCpEntity != null) {
				ckEntity.mLocCpEntity = locCpEntity;
			}

			String cpAddressTxt = cpAddressItem.getInputTxt();
			if (!isZero && TextUtils.isEmpty(cpAddressTxt)) {
				String clearTitle = this.getAddressEmptyHint();
				showToast(clearTitle, true);
				return;
			}

			if (locCpEntity != null) {
				locCpEntity.address = cpAddressTxt;
			}

			String cpTel = cpTelItem.getInputTxt();
			if (locCpEntity != null) {
				locCpEntity.tel = cpTel;
			}

			LoanPAddrEnity locHomeEntity = (LoanPAddrEnity) liveAreaItem.getTag();
			// A living area must have been picked in every mode; its street address is written
			// onto the tagged entity once it is known to be non-empty.
			if (locHomeEntity == null) {
				String clearTitle = this.getResources().getString(R.string.loan_second_kzcard_tips_select_curaddr);
				showToast(clearTitle, true);
				return;
			}
			ckEntity.mLocHomeEntity = locHomeEntity;

			String homeAddress = liveAddressItem.getInputTxt();
			if (TextUtils.isEmpty(homeAddress)) {
				String clearTitle = this.getResources().getString(R.string.loan_kezhancard_tips_livein_address_hint);
				showToast(clearTitle, true);
				return;
			}

			locHomeEntity.address = homeAddress;

			// Course time, course period and monthly income are read and required only when the
			// zero-loan flag is off, matching their hidden state in updateZeroLoanVisibility.
			if (!isZero) {
				// 开课时间
				String clazzTimeStr = clazzTimeItem.getInputTxt();
				if (TextUtils.isEmpty(clazzTimeStr)) {
					String clearTitle = this.getResources().getString(R.string.loan_second_clazz_time_tips);
					showToast(clearTitle);
					return;
				}

				ckEntity.mClazzOpenTime = clazzTimeStr;

				String clazzPeriodStr = clazzPeriodItem.getInputTxt();
				if (TextUtils.isEmpty(clazzPeriodStr)) {
					String clearTitle = this.getResources().getString(R.string.loan_second_clazz_period_tips);
					showToast(clearTitle);
					return;
				}

				ckEntity.mClazzPeriod = clazzPeriodStr;

				String monthlyIncomeStr = monthlyIncomeItem.getInputTxt();
				if (TextUtils.isEmpty(monthlyIncomeStr)) {
					String clearTitle = this.getResources().getString(R.string.loan_second_kzcard_tips_month_income);
					showToast(clearTitle);
					return;
				}

				ckEntity.mMonthIncome = monthlyIncomeStr;
			}

			// The entity is stored before the request; the success branch of onResponse saves this
			// stored copy to preferences.
			LoanController.getInstance().setCLoanSecondKZCard(ckEntity);

			String clearTxt = this.getResources().getString(R.string.loan_common_data_checking);
			showLoading(clearTxt);

			// The check request's id is recorded so its reply reaches the LoanRspCheckEntity
			// branch of onResponse.
			int reqId = ProtocolManager.getInstance().reqLoanKZCardCheckSecond(publicKey, getResponseCallback());
			pendingRequestIds.add(reqId);
		}
	}

	/**
	 *  @brief 通过 postDelay 通知显示验证码加载失败的图片
	 */
	private void sendDelayedImgFailed() {
		// The placeholder goes through MSG_IMG_FAILED so handleMsg swaps the captcha image.
		AppGlobals.postDelay(new Runnable() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.what = MSG_IMG_FAILED;
				msg.obj = null;
				sendMsg(msg);
			}
		});
	}

	/**
	 * @brief 重新配置数据
	 * @param cKEntity
	 */
	private void fillCachedEntity(LoanCKeZhanCardSecondEntity cKEntity) {
		// Most fields are only overwritten when the cached value is non-empty, so prefilled or
		// face-auth text survives. The codes, the three account fields, work type, work state and
		// company name are cleared when their cached value is empty.
		String txt = cKEntity.mName;
		if (!TextUtils.isEmpty(txt)) {
			nameItem.setEditTxt(txt);
		}

		txt = cKEntity.mCardId;
		if (!TextUtils.isEmpty(txt)) {
			idItem.setEditTxt(txt);
		}
		
		txt = cKEntity.mCardStartDate;
		if (!TextUtils.isEmpty(txt)) {
			idStartDateItem.setEditTxt(txt);
		}
		
		txt = cKEntity.mCardValidDate;
		if (!TextUtils.isEmpty(txt)) {
			idExpireDateItem.setEditTxt(txt);
		}

		txt = cKEntity.mTel;
		if (!TextUtils.isEmpty(txt)) {
			telItem.setEditTxt(txt);
		}

		// The captcha image comes from the reply stored by showImageVerify, not from the cached
		// entity.
		LoanRspImgVerifyEntity imgVerifyEntity = LoanController.getInstance().getRspImgVerify();
		if (imgVerifyEntity != null) {
			showImageVerify(imgVerifyEntity);
		}

		txt = cKEntity.mImgCode;
		if (!TextUtils.isEmpty(txt)) {
			imgCodeItem.setEditTxt(txt);
		} else {
			imgCodeItem.setEditTxt("");
		}

		txt = cKEntity.mSmsCode;
		if (!TextUtils.isEmpty(txt)) {
			smsCodeItem.setEditTxt(txt);
		} else {
			smsCodeItem.setEditTxt("");
		}

		txt = cKEntity.mClass;
		if (!TextUtils.isEmpty(txt)) {
			classItem.setEditTxt(txt);
		}

		// Visibility is reset before the radio is restored; in zero-loan mode the cached radio
		// choice is then applied.
		updateWorkFieldsVisibility();
		boolean isZeroLoan = LoanController.getInstance().getIsZeroLoan();
		if (isZeroLoan) {
			boolean selected = cKEntity.isFirstSelect;
			radioItem.setFirstItemSelect(selected);
		}

		txt = cKEntity.mWeChat;
		if (!TextUtils.isEmpty(txt)) {
			wechatItem.setEditTxt(txt);
		} else {
			wechatItem.setEditTxt("");
		}

		txt = cKEntity.mZhifubao;
		if (!TextUtils.isEmpty(txt)) {
			alipayItem.setEditTxt(txt);
		} else {
			alipayItem.setEditTxt("");
		}
		
		txt = cKEntity.mTaobao;
		if (!TextUtils.isEmpty(txt)) {
			taobaoItem.setEditTxt(txt);
		} else {
			taobaoItem.setEditTxt("");
		}

		txt = cKEntity.mEmail;
		if (!TextUtils.isEmpty(txt)) {
			emailItem.setEditTxt(txt);
		}

		txt = cKEntity.mBlankType;
		if (!TextUtils.isEmpty(txt)) {
			bankTypeItem.setEditTxt(txt);
		}

		txt = cKEntity.mBlankId;
		if (!TextUtils.isEmpty(txt)) {
			bankCardItem.setEditTxt(txt);
		}

		txt = cKEntity.mDegree;
		if (!TextUtils.isEmpty(txt)) {
			degreeItem.setEditTxt(txt);
		}
		
		txt = cKEntity.mEduSchool;
		if (!TextUtils.isEmpty(txt)) {
			eduSchoolItem.setEditTxt(txt);
		}

		txt = cKEntity.mEduDate;
		if (!TextUtils.isEmpty(txt)) {
			eduDateItem.setEditTxt(txt);
		}

		txt = cKEntity.mMaritalStatus;
		if (!TextUtils.isEmpty(txt)) {
			maritalStatusItem.setEditTxt(txt);
		}

		txt = cKEntity.mHouseStatus;
		if (!TextUtils.isEmpty(txt)) {
			houseStatusItem.setEditTxt(txt);
		}

		txt = cKEntity.mWorkType;
		if (!TextUtils.isEmpty(txt)) {
			workTypeItem.setEditTxt(txt);
		} else {
			workTypeItem.setEditTxt("");
		}
		
		txt = cKEntity.mWorkStatus;
		if (!TextUtils.isEmpty(txt)) {
			workStateItem.setEditTxt(txt);
			
			// A restored work state relabels the company fields, but the type is kept in a local
			// here and workStateType is not updated.
			int type = LoanPWorkStateEntity.getTypeByName(txt);
			applyWorkStateLabels(type);
		} else {
			workStateItem.setEditTxt("");
		}

		txt = cKEntity.mCpName;
		if (!TextUtils.isEmpty(txt)) {
			cpNameItem.setEditTxt(txt);
		} else {
			cpNameItem.setEditTxt("");
		}

		LoanPAddrEnity locCpEntity = cKEntity.mLocCpEntity;
		// The tags are replaced even when the cached entity is null, which clears any address
		// picked earlier on this screen.
		cpAreaItem.setTag(locCpEntity);
		if (locCpEntity != null) {
			txt = locCpEntity.buildStrInfo();
			if (!TextUtils.isEmpty(txt)) {
				cpAreaItem.setEditTxt(txt);
			}

			txt = locCpEntity.address;
			if (!TextUtils.isEmpty(txt)) {
				cpAddressItem.setEditTxt(txt);
			}

			txt = locCpEntity.tel;
			if (!TextUtils.isEmpty(cKEntity.mTel)) {
				cpTelItem.setEditTxt(txt);
			}
		}

		LoanPAddrEnity mLocHomeEntity = cKEntity.mLocHomeEntity;
		liveAreaItem.setTag(mLocHomeEntity);
		if (mLocHomeEntity != null) {
			txt = mLocHomeEntity.buildStrInfo();
			if (!TextUtils.isEmpty(txt)) {
				liveAreaItem.setEditTxt(txt);
			}

			txt = mLocHomeEntity.address;
			if (!TextUtils.isEmpty(txt)) {
				liveAddressItem.setEditTxt(txt);
			}
		}

		txt = cKEntity.mClazzOpenTime;
		if (!TextUtils.isEmpty(txt)) {
			clazzTimeItem.setEditTxt(txt);
		}

		txt = cKEntity.mClazzPeriod;
		if (!TextUtils.isEmpty(txt)) {
			clazzPeriodItem.setEditTxt(txt);
		}

		txt = cKEntity.mMonthIncome;
		if (!TextUtils.isEmpty(txt)) {
			monthlyIncomeItem.setEditTxt(txt);
		}

		// Called again at the end so visibility and stars match the current zero-loan flag after
		// restoring.
		updateZeroLoanVisibility();
	}

	/**
	 * @brief 根据单选项切换微信与支付宝输入框
	 */
	private void updateWechatAlipayVisibility() {
		// Exactly one of WeChat and Alipay is visible: the radio's first option shows WeChat, the
		// second shows Alipay.
		boolean selected = radioItem.getIsFirstSelect();
		if (selected) {
			wechatItem.setVisibility(View.VISIBLE);
			alipayItem.setVisibility(View.GONE);
		} else {
			wechatItem.setVisibility(View.GONE);
			alipayItem.setVisibility(View.VISIBLE);
		}
	}

	private void releaseResources() {

	}

	private void dismissBankDialog() {
		// Each dismiss helper nulls its field after dismissing, so a repeat call is a no-op and
		// the next show method starts from a fresh dialog.
		if (bankDialog != null) {
			bankDialog.dismiss();
			bankDialog = null;
		}
	}

	private void dismissDatePicker() {
		if (datePickerDialog != null) {
			datePickerDialog.dismiss();
			datePickerDialog = null;
		}
	}

	private void dismissWorkStateDialog() {
		if (workStateDialog != null) {
			workStateDialog.dismiss();
			workStateDialog = null;
		}
	}

	private void dismissHouseDialog() {
		if (houseDialog != null) {
			houseDialog.dismiss();
			houseDialog = null;
		}
	}

	private void dismissMaritalDialog() {
		if (maritalDialog != null) {
			maritalDialog.dismiss();
			maritalDialog = null;
		}
	}

	private void dismissDegreeDialog() {
		if (degreeDialog != null) {
			degreeDialog.dismiss();
			degreeDialog = null;
		}
	}

	private void dismissWorkDescDialog() {
		if (workDescDialog != null) {
			workDescDialog.dismiss();
			workDescDialog = null;
		}
	}
}
