/*
 * Runs the second step of a loan application: a long form of identity, contact, bank, address,
 * course and work fields that is checked when Next is pressed and then sent as a second-step check
 * request. Each picker dialog (info lists, dates, locations, schools, photos) is built new by its
 * show method and writes the choice back into a LoanItemView row. LoanItemViewFather takes the
 * place of the marriage row when LoanController reports the applicant as under age. Replies arrive
 * on mRspProtocolListener, while work posted through AppGlobals.postDelay (cache load and save,
 * image decode, upload callbacks) reports back as messages handled in handleMsg. Form state passes
 * through LoanController and LoanSharedPrefsStore: it is filled from cache shortly after start and
 * stored again once Next passes its checks.
 */
package com.bridenia.activity;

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
import com.bridenia.activity.dialog.LocationSelectDialog;
import com.bridenia.activity.dialog.MenuDialog;
import com.bridenia.activity.dialog.SchoolPickerDialog;
import com.bridenia.activity.dialog.SingleSelectDialog;
import com.bridenia.app.AppGlobals;
import com.bridenia.app.DebugLog;
import com.bridenia.component.LoanHeaderFlowChartView;
import com.bridenia.component.LoanItemView;
import com.bridenia.component.LoanItemViewFather;
import com.bridenia.component.LoanKeZhanHeaderView;
import com.bridenia.component.LoanSecWorkDescItemView;
import com.bridenia.entity.LoanAuthFaceResultEntity;
import com.bridenia.entity.LoanCLoanSecondEntity;
import com.bridenia.entity.LoanPBankEntity;
import com.bridenia.entity.LoanPSchProItemEntity;
import com.bridenia.entity.LoanPSelectAddressItemEntity;
import com.bridenia.entity.LoanPUDCreditEntity;
import com.bridenia.entity.LoanPicEntity;
import com.bridenia.entity.LoanVDateEntity;
import com.bridenia.entity.LoanVResultEntity;
import com.bridenia.file.LoanSharedPrefsStore;
import com.bridenia.file.PicPreferences;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.rsp.LoanRspCheckEntity;
import com.bridenia.http.rsp.LoanRspGetCode;
import com.bridenia.http.rsp.LoanRspGetCodeEntityV2;
import com.bridenia.http.rsp.LoanRspImgVerifyEntity;
import com.bridenia.http.rsp.LoanRspPreInfoEntity;
import com.bridenia.listener.DatePickListener;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.listener.ResponseListener;
import com.bridenia.listener.UploadListener;
import com.bridenia.manager.LoanController;
import com.bridenia.manager.PicUploadManager;
import com.bridenia.util.BitmapUtil;
import com.bridenia.util.CommonUtils;
import com.bridenia.util.DateParser;
import com.bridenia.util.GalleryUtils;
import com.bridenia.util.IntentUtils;
import com.bridenia.util.LoanStrUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The screen is set up in onCreate: the layout is set, the intent extras are read, initLayout
 * binds and wires every row, the upload listener is registered, and the face-auth result is
 * applied or requested. From then on, user taps open pickers, and replies and posted tasks come
 * back through handleMsg.
 */
public class LoanSecondActivity extends LoanBaseLoanActivity implements View.OnClickListener {

	private Button mBtnNext;

	/**
	 * Each row is read with getInputTxt in onClick and written with setEditTxt by fillFromCache,
	 * fillFaceAuth and the picker callbacks, so a new row needs handling in all of these places.
	 */
	private LoanItemView mItemName;
	private LoanItemView mItemId;
	private LoanItemView mItemTel;
	private LoanItemView mItemVerifyCode;
	private LoanItemView mItemImgVerify;
	private LoanItemView mItemWechat;
	private LoanItemView mItemJd;
	private LoanItemView mItemTaobao;
	private LoanItemView mItemQq;
	private LoanItemView mItemMail;
	private LoanItemView mItemClazz;
	private LoanItemView mItemBankCard;
	private LoanItemView mItemBankType;
	private LoanItemView mItemIdStartDate;
	private LoanItemView mItemIdExpireDate;
	private LoanItemView mItemWorkType;
	private LoanItemView mItemDegree;
	private LoanItemView mItemHouseStatus;
	private LoanItemView mItemCurLoc;
	private LoanItemView mItemCurAddr;
	private LoanItemView mItemOpenTime;
	private LoanItemViewFather mItemFather;		//父亲身份证信息
	private LoanItemView mItemMarriage;			//婚姻状态
	private LoanItemView mItemClazzPeriod;		//课程周期
	
	private LoanHeaderFlowChartView mHeaderFlowChart;
	
	/**
	 * The current-address choice. Province and city must both be set for Next to pass and for
	 * fillFromCache to restore them, while area may stay null.
	 */
	private LoanPSelectAddressItemEntity mLocProvince;
	private LoanPSelectAddressItemEntity mLocCity;
	private LoanPSelectAddressItemEntity mLocArea;
	/**
	 * Read from the intent in readIntentExtras. When no face result is cached, onCreate passes it
	 * to openFaceAuth.
	 */
	private LoanPUDCreditEntity mUDEntity;
	/**
	 * Each dialog field holds at most one open dialog: the matching show method dismisses and
	 * replaces it, and the dismiss method sets the field back to null.
	 */
	private SingleSelectDialog mInfoPickDialog;
	private DatePickerDialog mDatePickDialog;
	private SchoolPickerDialog mSchoolPickDialog;
	private LocationSelectDialog mLocPickDialog;
	private MenuDialog mPhotoPickDialog;
	private LoanSecWorkDescItemView mItemWorkDesc;
	
	/**
	 * The id passed to getLoanInfoById for the picker lists, used as a key for saved picture info,
	 * and sent as the argument of the second-step check request.
	 */
	private String mPublicId;
	
	/**
	 * Stored when the photo picker opens, so onActivityResult can pass it to
	 * getCammerResultImgPath when the picture came from the camera.
	 */
	private String mCameraImgPath;
	
	/**
	 * REQ_CODE_THIRD is both the request code for the third step and a what value handled in
	 * handleMsg, and it has the same value 0x100 as REQUEST_CODE_MATCH. The message values below
	 * are matched in handleMsg and must differ from each other; in hex, 0x110 is 272 and is not
	 * the value after 0x109.
	 */
	private final int REQ_CODE_THIRD = 0x100;
	private final int MSG_CHECK_RESULT = 0x101;
	private final int MSG_LOAD_CACHE = 0x103;
	private final int MSG_CACHE_READY = 0x104;
	private final int MSG_IMG_VERIFY_BITMAP = 0x105;
	private final int MSG_IMG_VERIFY_FAILED = 0x106;
	private final int MSG_TOAST = 0x107;
	private final int MSG_FACE_AUTH = 0x108;
	//上传
	private final int MSG_UPLOAD_PROGRESS	= 0x109;		// 上传进度
	private final int MSG_UPLOAD_DONE		= 0x110;		// 上传完成
	private final int MSG_THUMBNAIL			= 0x111;
	
	private final int REQUEST_CODE_MATCH = 0x100;
	
	/**
	 * Selectors for showDatePicker and showLocPicker. showDatePicker also uses the plain numbers 4
	 * to 7 in the same scheme: 4 is the applicant ID start, 5 the father ID start, 6 the enrolment
	 * year and 7 the job entry date.
	 */
	private final int TYPE_VALUE_ONE = 0x1;
	private final int TYPE_VALUE_TWO = 0X2;
	private final int TYPE_VALUE_THREE = 0X3;
	private final int TYPE_VALUE_Four = 0X4;
	private final int TYPE_VALUE_FIVE = 0X5;
	private final int TYPE_VALUE_SIX = 0X6;
	private final int TYPE_VALUE_SEVEN = 0X7;
	
	/**
	 * Values written to work_type in onClick, chosen by the index the work description view
	 * returns: index 0 gives 1, 1 gives 2 and 2 gives 3.
	 */
	private final int JOB_WORK_TYPE = 0X1;
	private final int STUDENT_WORK_TYPE = 0X2;
	private final int UNEMPLOYED_WORK_TYPE = 0X3;
	
	/**
	 * Selectors passed to showInfoPicker. TYPE_ENTER_DATE (7) has two uses: as an info-picker type
	 * it lists marriage states for the father row, and as a date-picker type it picks the job
	 * entry date.
	 */
	private final int TYPE_BANK_TYPE = 0X1;
	private final int TYPE_WORK_DESC = 0x3;
	private final int TYPE_DEGREE = 0X4;
	private final int TYPE_JOB_POSITION = 0X5;
	private final int TYPE_HOUSE = 0X8;
	private final int TYPE_MARRIED = 6;
	private final int TYPE_ENTER_DATE = 7;
	
	/**
	 * Request code for both camera and gallery launches from the photo picker. onActivityResult
	 * acts on it only together with RESULT_OK.
	 */
	private final int photoRequestCode = 0x10;
	//最高工资标准
	private final int MAX_INCOME = 100 * 1000;
	
	//记住地址
	private final String KEY_PRO = "key_pro";
	/**
	 * Bundle keys for the current-address choice. onSaveInstanceState writes all three together,
	 * and initLayout restores them when the province and city keys are present.
	 */
	private final String KEY_CITY = "key_city";
	private final String KEY_AREA = "key_area";
	
	/**
	 * Ids of requests sent from this screen. mRspProtocolListener ignores any reply whose id is
	 * not in this list. An id is added right after each request is made.
	 */
	private List<Integer> mListPendingRequestIds = new ArrayList<Integer>();
	
	/**
	 * The last successful image-code reply. LoanController keeps a copy too, which fillFromCache
	 * uses to redraw the image.
	 */
	private LoanRspImgVerifyEntity mImgVerifyEntity;
	
	/**
	 * Receives callbacks from PicUploadManager once onCreate registers it. Each callback becomes a
	 * message, so the dialog and view updates happen in handleMsg.
	 */
	private UploadListener mUploadListener = new UploadListener() {
		
		@Override
		public void uploadError(int type, String picName, String msg) {
			// The loading dialog is closed first and the error text shown after. MSG_TOAST also
			// hides the loading dialog, and it skips an empty text.
			Message msgTmp = Message.obtain();
			msgTmp.what = MSG_UPLOAD_DONE;
			sendMsg(msgTmp);
			
			Message msg1 = Message.obtain();
			msg1.what = MSG_TOAST;
			msg1.obj = msg;
			sendMsg(msg1);
		}
		
		@Override
		public void upload(long written, long totalfilesize, String picname, int type) {
			// The progress text is appended to the picture name: a name n becomes n:p, where p is
			// the output of getProgressStr. The result is then formatted into the uploading string
			// resource.
			String progressStr = LoanStrUtil.getProgressStr(written, totalfilesize);
			picname += ":" + progressStr;
			
			String packname = getResources().getString(R.string.loan_forth_img_uploading, picname);
			
			Message msg = Message.obtain();
			msg.what = MSG_UPLOAD_PROGRESS;
			msg.obj = packname;
			sendMsg(msg);
		}

		@Override
		public void uploadItemSucc(final int type, String url) {
			// A success ends the loading state at once, before the thumbnail is decoded or the
			// picture info is saved.
			Message msgTmp = Message.obtain();
			msgTmp.what = MSG_UPLOAD_DONE;
			sendMsg(msgTmp);
			
			// A thumbnail is built only when the uploaded file still exists at its path. The
			// picture info is saved later through AppGlobals.postDelay, keyed by type, public id
			// and uid, so loadCacheTask can restore it.
			final LoanPicEntity picEntity = PicUploadManager.getInstance().getItemBySuccList(type);
			boolean canGenTmp = picEntity != null && !TextUtils.isEmpty(picEntity.path) && new File(picEntity.path).exists(); 
			if (canGenTmp) {
				Bitmap bitmap = BitmapUtil.getThumbBitmap(picEntity.path);
				if (bitmap != null) {
					msgTmp = Message.obtain();
					msgTmp.obj = bitmap;
					msgTmp.what = MSG_THUMBNAIL;
					msgTmp.arg1 = type;
					sendMsg(msgTmp);
				}
			}
			
			AppGlobals.postDelay(new Runnable() {
				
				@Override
				public void run() {
					// The uid is read when the runnable runs, not when the upload finished.
					String uid = LoanController.getInstance().getUid();
					new PicPreferences().savePicInfo(type, mPublicId, uid, picEntity);
				}
			});
		}
	};
	
	/**
	 * Routes the father row's three buttons. Button 1 opens the ID start date picker (type 5) and
	 * button 2 the ID expiry date picker (type 2). Button 3 opens the marriage list with
	 * TYPE_ENTER_DATE, so the choice is written back into the father row.
	 */
	private DialogButtonListener mItemFatherListener = new DialogButtonListener() {
		
		@Override
		public void btnOk(Object data, int type) {
			if(type == 2){
				String inputTxt = mItemFather.getIDExpire();
				showDatePicker(TYPE_VALUE_TWO, inputTxt);
			}else if(type == 1){
				String inputTxt = mItemFather.getIDDateStart();
				showDatePicker(5, inputTxt);
			}else if (type == 3) {
				String marriageState = mItemFather.getMarriageState();
				showInfoPicker(TYPE_ENTER_DATE, marriageState);
			}
		}
	};
		
	/**
	 * Binds every form row, sets its title and hint, and wires each picker. It then schedules
	 * cache loading and may request an image code. It must run after setContentView, because it
	 * finds views by id, and after readIntentExtras, because the tasks it schedules use mPublicId.
	 */
	private void initLayout(Bundle savedInstanceState){
		
		LoanKeZhanHeaderView header = (LoanKeZhanHeaderView) findViewById(R.id.header);
		header.setBtnClickListener(new LoanKeZhanHeaderView.HeaderClickListener() {
			@Override
			public void btnLeftClick() {
				LoanSecondActivity.this.finish();
			}
		});
		String title = getResources().getString(R.string.loan_title);
		header.setTitle(title);
		
		mHeaderFlowChart = (LoanHeaderFlowChartView) findViewById(R.id.loanheaderflowchartview_second);
		mHeaderFlowChart.setType(2);
		
		mBtnNext = (Button) findViewById(R.id.btn_next);
		mBtnNext.setOnClickListener(LoanSecondActivity.this);
		
		mItemName = (LoanItemView) findViewById(R.id.item_name);
		String nameTitle = getResources().getString(R.string.loan_second_name);
		mItemName.setTitle(nameTitle);
		String hint = getResources().getString(R.string.loan_second_name_hint);
		mItemName.setHint(hint);
		
		mItemId = (LoanItemView) findViewById(R.id.item_ID);
		String idTitle = getResources().getString(R.string.loan_second_id);
		mItemId.setTitle(idTitle);
		String  idHint= getResources().getString(R.string.loan_second_id_hint);
		mItemId.setHint(idHint);
		mItemId.setType(3);
		
		mItemFather = (LoanItemViewFather) findViewById(R.id.item_father);
		mItemFather.setVisibility(View.GONE);
		mItemFather.setIButtonListener(mItemFatherListener);
		
		mItemTel = (LoanItemView) findViewById(R.id.item_tel);
		String telTitle = getResources().getString(R.string.loan_second_tel);
		mItemTel.setTitle(telTitle);
		String telHint = getResources().getString(R.string.loan_second_tel_hint);
		mItemTel.setHint(telHint);
		mItemTel.setInputTypeNumber(1);
		
		// The stored login number is filled in unless it is empty or the text "0".
		String tel = LoanController.getInstance().getLoginTel();
		if(!TextUtils.isEmpty(tel) && !tel.equals("0")){
			mItemTel.setEditTxt(tel);
		}
		
		mItemVerifyCode = (LoanItemView) findViewById(R.id.item_verify);
		String verifyTitle = getResources().getString(R.string.loan_second_verify);
		mItemVerifyCode.setTitle(verifyTitle);
		String verifyHint = getResources().getString(R.string.loan_second_verify_hint);
		mItemVerifyCode.setHint(verifyHint);
		mItemVerifyCode.setType(1);
		mItemVerifyCode.setInputTypeNumber(1);
		// A text code is requested only when both the phone number and the image code are filled.
		// The countdown starts before the request is sent, and a failed reply resets it in
		// mRspProtocolListener.
		mItemVerifyCode.setBtnListener(new DialogButtonListener() {
			
			@Override
			public void btnOk(Object data, int type) {
				//验证码
				String tel = mItemTel.getInputTxt();
				if(TextUtils.isEmpty(tel)){
					String tips = getResources().getString(R.string.loan_findPwd_tips_tel_empty);
					showToast(tips);
					return;
				}
				String vCode = mItemImgVerify.getInputTxt();
				if(TextUtils.isEmpty(vCode)){
					String tips = getResources().getString(R.string.loan_findPwd_tips_vode_empty);
					showToast(tips);
					return;
				}
				
				mItemVerifyCode.startTimerDown();
				String msg = getResources().getString(R.string.loan_findPwd_tips_loading);
				showLoading(msg);
				DebugLog.debug(TAG, "[initLayout] tel:" + tel);
				int requestId = ProtocolManager.getInstance().reqTelCodeV2(tel, vCode, mRspProtocolListener);
				mListPendingRequestIds.add(requestId);
			}
		});
		
		mItemImgVerify = (LoanItemView) findViewById(R.id.item_imgverify);
		mItemImgVerify.setType(2);
		// The image-code row's button asks for a new image. mRspProtocolListener decodes the reply
		// and shows it, or shows the failure drawable.
		mItemImgVerify.setBtnListener(new DialogButtonListener() {
			
			@Override
			public void btnOk(Object data, int type) {
				//验证图片
				String msg = getResources().getString(R.string.loan_second_img_verify_request);
				showLoading(msg);
				int requestId = ProtocolManager.getInstance().reqImgVerify(mRspProtocolListener);
				mListPendingRequestIds.add(requestId);
			}
		});
		
		mItemWechat = (LoanItemView) findViewById(R.id.item_wechat);
		String wechatTitle = getResources().getString(R.string.loan_second_wechat);
		mItemWechat.setTitle(wechatTitle);
		String wechatHint = getResources().getString(R.string.loan_second_wechat_hint);
		mItemWechat.setHint(wechatHint);
		
		
		mItemJd = (LoanItemView) findViewById(R.id.item_jd);
		String jdTitle = getResources().getString(R.string.loan_second_jd);
		mItemJd.setTitle(jdTitle);
		String jdHint = getResources().getString(R.string.loan_second_jd_hint);
		mItemJd.setHint(jdHint);
		
		mItemTaobao = (LoanItemView) findViewById(R.id.item_taobao);
		String taobaoTitle = getResources().getString(R.string.loan_second_taobao);
		mItemTaobao.setTitle(taobaoTitle);
		String taobao_hint = getResources().getString(R.string.loan_second_taobao_hint);
		mItemTaobao.setHint(taobao_hint);
		
		mItemQq = (LoanItemView) findViewById(R.id.item_qq);
		String qqTitle = getResources().getString(R.string.loan_second_qq);
		mItemQq.setTitle(qqTitle);
		String qqHint = getResources().getString(R.string.loan_second_qq_hint);
		mItemQq.setHint(qqHint);
		mItemQq.setInputTypeNumber(1);
		
		mItemMail = (LoanItemView) findViewById(R.id.item_mail);
		String mailTitle = getResources().getString(R.string.loan_second_mail);
		mItemMail.setTitle(mailTitle);
		String mailHint = getResources().getString(R.string.loan_second_mail_hint);
		mItemMail.setHint(mailHint);
		
		mItemClazz = (LoanItemView) findViewById(R.id.item_clazz);
		String clazzTitle = getResources().getString(R.string.loan_second_clazz);
		mItemClazz.setTitle(clazzTitle);
		String clazzHint = getResources().getString(R.string.loan_second_clazz_hint);
		mItemClazz.setHint(clazzHint);
		
		mItemBankCard = (LoanItemView) findViewById(R.id.item_bankid);
		String bankIdTitle = getResources().getString(R.string.loan_second_bankcard);
		mItemBankCard.setTitle(bankIdTitle);
		String bankCardHint = getResources().getString(R.string.loan_second_bankcard_hint);
		mItemBankCard.setHint(bankCardHint);
		mItemBankCard.setInputTypeNumber(2);
		
		mItemBankType = (LoanItemView) findViewById(R.id.item_banktype);
		String bankTypeTitle = getResources().getString(R.string.loan_second_bank);
		mItemBankType.setTitle(bankTypeTitle);
		String bankTypeHint = getResources().getString(R.string.loan_second_bank_hint);
		mItemBankType.setHint(bankTypeHint);
		mItemBankType.setEditAble(false);
		mItemBankType.showArrow();
		// A read-only row. Tapping it opens the bank list with the current text preselected.
		mItemBankType.setEditTxtBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String inputTxt = mItemBankType.getInputTxt();
				showInfoPicker(TYPE_BANK_TYPE, inputTxt);
			}
		});
		
		mItemIdStartDate = (LoanItemView) findViewById(R.id.item_Date_start);
		String id_dateTitle = getResources().getString(R.string.loan_second_kzcard_id_date_start);
		mItemIdStartDate.setTitle(id_dateTitle);
		String id_dateHint = getResources().getString(R.string.loan_second_kzcard_id_date_start_hint);
		mItemIdStartDate.setHint(id_dateHint);
		mItemIdStartDate.showArrow();
		mItemIdStartDate.setEditAble(false);
		mItemIdStartDate.setEditTxtBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String inputTxt = mItemIdStartDate.getInputTxt();
				// Type 4 is the applicant's ID start date. The picked date must not be after today
				// and must be after the birth date taken from the ID number.
				showDatePicker(4, inputTxt);
			}
		});
		mItemIdStartDate.setLeftTxtWidthType(1);
		
		mItemIdExpireDate = (LoanItemView) findViewById(R.id.item_Date);
		String id_expire_Title = getResources().getString(R.string.loan_second_id_lose_date);
		mItemIdExpireDate.setTitle(id_expire_Title);
		String id_expire_Hint = getResources().getString(R.string.loan_second_id_lose_date_hint);
		mItemIdExpireDate.setHint(id_expire_Hint);
		mItemIdExpireDate.showArrow();
		mItemIdExpireDate.setEditAble(false);
		mItemIdExpireDate.setEditTxtBtnListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String inputTxt = mItemIdExpireDate.getInputTxt();
				//选择身份证到期日期
				showDatePicker(TYPE_VALUE_ONE, inputTxt);
			}
		});
		mItemIdExpireDate.setLeftTxtWidthType(1);
		
		
		//婚姻状况
		mItemMarriage = (LoanItemView) findViewById(R.id.item_marriage);
		String marriageTitle = getResources().getString(R.string.loan_kezhancard_tips_marital_status);
		mItemMarriage.setTitle(marriageTitle);
		String marriageHint = getResources().getString(R.string.loan_kezhancard_tips_marital_status_hint);
		mItemMarriage.setHint(marriageHint);
		mItemMarriage.showArrow();
		mItemMarriage.setEditAble(false);
		mItemMarriage.setEditTxtBtnListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String inputTxt = mItemMarriage.getInputTxt();
				showInfoPicker(TYPE_MARRIED, inputTxt);
			}
		});
		// For an under-age applicant both ID date rows are filled from DateParser. fillFromCache
		// later writes these rows again and blanks them when the cache has no dates.
		boolean isUnderAge = LoanController.getInstance().getIsUnderAge();
		if(isUnderAge){
			String dateStart = DateParser.getCurrentDateByIDStartDate();
			String dateEnd = DateParser.getCurrentDateByIDEndDate();
			mItemIdStartDate.setEditTxt(dateStart);
			mItemIdExpireDate.setEditTxt(dateEnd);
		}
		
		
		mItemWorkType = (LoanItemView) findViewById(R.id.item_worktype);
		String workTypeTitle = getResources().getString(R.string.loan_second_workType);
		mItemWorkType.setTitle(workTypeTitle);
		String workTypeHint = getResources().getString(R.string.loan_second_workType_hint);
		mItemWorkType.setHint(workTypeHint);
		mItemWorkType.showArrow();
		mItemWorkType.setEditAble(false);
		mItemWorkType.setEditTxtBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String inputTxt = mItemWorkType.getInputTxt();
				showInfoPicker(TYPE_WORK_DESC, inputTxt);
			}
		});
		
		
		mItemDegree = (LoanItemView) findViewById(R.id.item_degree);
		String degreeTitle = getResources().getString(R.string.loan_second_degree);
		mItemDegree.setTitle(degreeTitle);
		String degreeHint = getResources().getString(R.string.loan_second_degree_hint);
		mItemDegree.setHint(degreeHint);
		mItemDegree.showArrow();
		mItemDegree.setEditAble(false);
		mItemDegree.setEditTxtBtnListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String inputTxt = mItemDegree.getInputTxt();
				showInfoPicker(TYPE_DEGREE, inputTxt);
			}
		});
		
		
		mItemHouseStatus = (LoanItemView) findViewById(R.id.item_house);
		String houseTitle = getResources().getString(R.string.loan_kezhancard_tips_house_status);
		mItemHouseStatus.setTitle(houseTitle);
		String houseHint = getResources().getString(R.string.loan_kezhancard_tips_house_status_hint);
		mItemHouseStatus.setHint(houseHint);
		mItemHouseStatus.showArrow();
		mItemHouseStatus.setEditAble(false);
		mItemHouseStatus.setEditTxtBtnListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String inputTxt = mItemHouseStatus.getInputTxt();
				showInfoPicker(TYPE_HOUSE, inputTxt);
			}
		});
		
		mItemCurLoc = (LoanItemView) findViewById(R.id.item_cur_loc);
		String curLocTitle = getResources().getString(R.string.loan_second_cur_loc_title);
		mItemCurLoc.setTitle(curLocTitle);
		String curLocHint = getResources().getString(R.string.loan_second_cp_loc_cur_hint);
		mItemCurLoc.setHint(curLocHint);
		mItemCurLoc.setEditAble(false);
		mItemCurLoc.showArrow();
		mItemCurLoc.setEditTxtBtnListener(LoanSecondActivity.this);
		mItemCurLoc.setLeftTxtWidthType(3);
		// Tapping opens the location picker as type 3. The stored province, city and area are
		// preselected only when all three are set.
		mItemCurLoc.setEditTxtBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLocPicker(TYPE_VALUE_THREE, mLocProvince, mLocCity, mLocArea);
			}
		});
		
		mItemCurAddr = (LoanItemView) findViewById(R.id.item_cur_addr);
		String rentCuraddrTitle = getResources().getString(R.string.loan_second_cur_addr_title);
		mItemCurAddr.setTitle(rentCuraddrTitle);
		String kzcard_cur_addr_hint = getResources().getString(R.string.loan_second_cp_cur_addr_hint);
		mItemCurAddr.setHint(kzcard_cur_addr_hint);
		mItemCurAddr.setLeftTxtWidthType(3);
		
		mItemOpenTime = (LoanItemView) findViewById(R.id.item_open_time);
		String classTimeTitle = getResources().getString(R.string.loan_second_clazz_time);
		mItemOpenTime.setTitle(classTimeTitle);
		String setHint = getResources().getString(R.string.loan_kezhancard_tips_clazz_time_hint);
		mItemOpenTime.setHint(setHint);
		mItemOpenTime.setEditAble(false);
		mItemOpenTime.showArrow();
		mItemOpenTime.setEditTxtBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//开课时间
				String inputTxt = mItemOpenTime.getInputTxt();
				showDatePicker(3, inputTxt);
			}
		});
		//默认开课时间
		String minData = LoanController.getInstance().getDefaultClazzStartTime();
		// The default start time from LoanController is shown first. fillFromCache replaces it,
		// with an empty string when the cache has none.
		mItemOpenTime.setEditTxt(minData);
		
		mItemClazzPeriod = (LoanItemView) findViewById(R.id.item_clazz_period);
		mItemClazzPeriod.setType(5);
		String classPeriodTitle = getResources().getString(R.string.loan_second_clazz_period);
		mItemClazzPeriod.setTitle(classPeriodTitle);
		String classPeriodHint = getResources().getString(R.string.loan_second_clazz_period_hint);
		mItemClazzPeriod.setHint(classPeriodHint);
		
		// The period row shows the text from getCoursePeriodStr as a tail beside a numeric input.
		String coursePeroid = LoanController.getInstance().getCoursePeriodStr();
		mItemClazzPeriod.setTxtTail(coursePeroid);
		mItemClazzPeriod.setInputTypeNumber(1);

		mItemWorkDesc = (LoanSecWorkDescItemView) findViewById(R.id.item_workdesc);
		// Callbacks from the work description view. Each one opens the matching picker with the
		// view's current value, and the picker writes the choice back into that view.
		mItemWorkDesc.setIListener(new LoanSecWorkDescItemView.Listener() {
			
			@Override
			public void onJobPosListener() {
				String jobPos = mItemWorkDesc.getJobPos();
				showInfoPicker(TYPE_JOB_POSITION, jobPos);
			}
			
			@Override
			public void onJobEntryDate() {
				String inputTxt = mItemWorkDesc.getJobEntryDate();
				showDatePicker(TYPE_ENTER_DATE, inputTxt);
			}
			
			@Override
			public void onJobCurLocListener() {
			}
			
			@Override
			public void onJobCpLocListener() {
				LoanPSelectAddressItemEntity locCp = mItemWorkDesc.getLocJobCpPro();
				LoanPSelectAddressItemEntity locCpCity = mItemWorkDesc.getLocJobCpCity();
				LoanPSelectAddressItemEntity locCpArea = mItemWorkDesc.getLocJobCpArea();
				showLocPicker(TYPE_VALUE_ONE, locCp, locCpCity, locCpArea);
			}
			
			@Override
			public void onStuSchNameListener() {
				LoanPSchProItemEntity pro = mItemWorkDesc.getSchPro();
				LoanPSchProItemEntity city = mItemWorkDesc.getSchCity();
				LoanPSchProItemEntity schName = mItemWorkDesc.getSchSch();
				LoanPSchProItemEntity schArea = mItemWorkDesc.getSchArea();
				showSchoolPicker(pro, city, schName, schArea);
			}
			
			@Override
			public void onStuEnrollListener() {
				String timeInRoll = mItemWorkDesc.getTimeInRoll();
				showDatePicker(6, timeInRoll);
			}
			
			@Override
			public void onStuIDCardPicClick(int index) {
				// The camera path is stored before the picker opens, because onActivityResult
				// needs it when the camera returns. The index argument is not used.
				String cammraImgPath = BitmapUtil.getCammeraImgPath();
				mCameraImgPath = cammraImgPath;
				showPhotoPicker(photoRequestCode, cammraImgPath);
			}
			
			@Override
			public void onStuSchLengthTxtChanged() {
				// Text that is not all digits is left alone. A digit string that
				// CommonUtils.isSchLenOutBounds flags is cleared and a tip is shown.
				String schLenStr = mItemWorkDesc.getStuSchoolLength();
				if(!TextUtils.isEmpty(schLenStr)){
					boolean digitsOnly = TextUtils.isDigitsOnly(schLenStr);
					
					if(digitsOnly){
						int schLen = Integer.valueOf(schLenStr);
						
						boolean schLenOutBounds = CommonUtils.isSchLenOutBounds(schLen);
						
						if(schLenOutBounds){
							String tips = getResources().getString(R.string.loan_second_work_desc_school_length_large);
							showToast(tips);
							mItemWorkDesc.setStuSchLength("");
						}
					}
				}
			}
			
			@Override
			public void onIncomeTxtChanged(String incomeTxt) {
				// For example, 150000 is above MAX_INCOME (100 * 1000 = 100000), so a tip shows
				// and the field is cleared, while 80000 stays. Text that Integer.valueOf cannot
				// parse, such as a number beyond int range, throws; the exception is only logged
				// and the text stays.
				if(!TextUtils.isEmpty(incomeTxt)){
					try{
						int income = Integer.valueOf(incomeTxt);
						if(income > MAX_INCOME){
							String tips = getResources().getString(R.string.loan_second_income_not_legal_tips);
							showToast(tips);
							mItemWorkDesc.clearIncomeTxt();
						}
					}catch(Exception e){
						DebugLog.debug(TAG, e.getMessage());
					}
				}
			}
		});
		
		// With or without saved state, MSG_LOAD_CACHE is posted at 600 ms and again at 2600 ms.
		// The first may find no entity in LoanController and start loadCacheTask, which posts
		// MSG_CACHE_READY. The second then fills the form from the entity already in memory.
		if(savedInstanceState != null){
			boolean hasPro = savedInstanceState.containsKey(KEY_PRO) && savedInstanceState.containsKey(KEY_CITY);
			if(hasPro){
				// Restored only when both the province and city keys exist. Area is read as well
				// and may be absent.
				mLocProvince = (LoanPSelectAddressItemEntity) savedInstanceState.getSerializable(KEY_PRO);
				mLocCity = (LoanPSelectAddressItemEntity) savedInstanceState.getSerializable(KEY_CITY);
				mLocArea = (LoanPSelectAddressItemEntity) savedInstanceState.getSerializable(KEY_AREA);
			}
			Message msg = Message.obtain();
			msg.what = MSG_LOAD_CACHE;
			sendMsgDelay(msg, 600);
			
			Message msg2 = Message.obtain();
			msg2.what = MSG_LOAD_CACHE;
			sendMsgDelay(msg2, 2600);
		}else{
			Message msg = Message.obtain();
			msg.what = MSG_LOAD_CACHE;
			sendMsgDelay(msg, 600);
			
			Message msg2 = Message.obtain();
			msg2.what = MSG_LOAD_CACHE;
			sendMsgDelay(msg2, 2600);
			
			// On a fresh start, an image code is requested at once unless the cached entity has a
			// name. With a cached name, fillFromCache shows the image LoanController holds, if
			// there is one.
			boolean cacheEmpty = true;
			if(LoanController.getInstance().getCLoanSecondEntity() != null){
				LoanCLoanSecondEntity cache = LoanController.getInstance().getCLoanSecondEntity();
				if(!TextUtils.isEmpty(cache.name)){
					cacheEmpty = false;
				}
			}
			
			if(cacheEmpty){
				int requestId = ProtocolManager.getInstance().reqImgVerify(mRspProtocolListener);
				mListPendingRequestIds.add(requestId);
			}
		}
		
		// Shows either the father row or the marriage row by age. It must come after both views
		// are bound.
		refreshK12View();
	}
	
	/**
	 * Opens a new location dialog and routes the chosen province, city and area by type: 1 goes to
	 * the company location in the work description, 3 to the current address, and 2 does nothing.
	 * Preselection happens only when all three inputs are non-null.
	 */
	private void showLocPicker(final int type, LoanPSelectAddressItemEntity locProvince, LoanPSelectAddressItemEntity locCity, LoanPSelectAddressItemEntity locArea) {
		dismissLocPicker();
		mLocPickDialog = new LocationSelectDialog(this, R.style.Loan_MyDialogBg);
		mLocPickDialog.show();
		mLocPickDialog.setIListener(new LocationSelectDialog.OnLocationSelectListener() {
			
			@Override
			public void onLocSelect(LoanPSelectAddressItemEntity itemPro, LoanPSelectAddressItemEntity itemCity, LoanPSelectAddressItemEntity itemArea) {
				if(type == TYPE_VALUE_ONE){
					mItemWorkDesc.setLocCp(itemPro, itemCity, itemArea);
				}else if(type == TYPE_VALUE_TWO){
				}else if(type == TYPE_VALUE_THREE){			//当前地址
					mLocProvince = itemPro;
					mLocCity = itemCity;
					mLocArea = itemArea;
					String locShowStr = LoanStrUtil.getLocShowStr(mLocProvince, mLocCity, mLocArea);
					mItemCurLoc.setEditTxt(locShowStr);
				}
			}
		});
		if(locProvince != null && locCity != null && locArea != null){
			mLocPickDialog.setSelectInfo(locProvince, locCity, locArea);
		}
	}

	/**
	 * Copies the face-auth name, ID number and ID dates into the form and greys them. For an adult
	 * they go into the applicant rows, which become non-editable (name, ID) or non-clickable
	 * (dates). For an under-age applicant they go into the father row, with false and the grey
	 * colour. An empty value leaves its row unchanged.
	 */
	private void fillFaceAuth(LoanAuthFaceResultEntity data) {
		int color = getResources().getColor(R.color.loan_common_font_grey);
		
		boolean isUnderAge = LoanController.getInstance().getIsUnderAge();
		String idName = data.id_name;
		if(!TextUtils.isEmpty(idName)){
			if(isUnderAge){
				mItemFather.setItemName(idName, false, color);
			}else{
				mItemName.setEditTxt(idName);
				mItemName.setEditAble(false);
				mItemName.setEditTextColor(color);
			}
		}
		String idNo = data.id_no;
		if(!TextUtils.isEmpty(idNo)){
			if(isUnderAge){
				mItemFather.setItemID(idNo, false, color);
			}else{
				mItemId.setEditTxt(idNo);
				mItemId.setEditAble(false);
				mItemId.setEditTextColor(color);
			}
		}
		String idStartTime = data.getIDCardStartTime();
		if(!TextUtils.isEmpty(idStartTime)){
			if(isUnderAge){
				mItemFather.setItemIDDateStart(idStartTime, false, color);
			}else{
				mItemIdStartDate.setEditTxt(idStartTime);
				mItemIdStartDate.setIClickable(false);
				mItemIdStartDate.setEditTextColor(color);
			}
		}
		String idEndTime = data.getIDCardEndTime();
		if(!TextUtils.isEmpty(idEndTime)){
			if(isUnderAge){
				mItemFather.setItemIDExpire(idEndTime, false, color);
			}else{
				mItemIdExpireDate.setEditTxt(idEndTime);
				mItemIdExpireDate.setIClickable(false);
				mItemIdExpireDate.setEditTextColor(color);
			}
		}
	}

	/**
	 * Writes each cached value back into its row. Most rows are set to an empty string when the
	 * cached value is empty, which blanks any earlier text, but name and class keep what they
	 * show. Marriage goes to the father row or the marriage row by age, and the image code is
	 * redrawn if LoanController holds its bytes.
	 */
	private void fillFromCache(LoanCLoanSecondEntity mEntity) {
		if(DebugLog.debugEnabled){
			DebugLog.debug(TAG, "[checkCache] mEntity:" + mEntity + " time:" + System.currentTimeMillis());
		}
		String name = mEntity.name;
		if(!TextUtils.isEmpty(name)){
			mItemName.setEditTxt(name);
		}
		String id = mEntity.id;
		if(!TextUtils.isEmpty(id)){
			mItemId.setEditTxt(id);
		}else{
			mItemId.setEditTxt("");
		}
		String dateStart = mEntity.mIDVaildeDataStart;
		if(!TextUtils.isEmpty(dateStart)){
			mItemIdStartDate.setEditTxt(dateStart);
		}else{
			mItemIdStartDate.setEditTxt("");
		}
		String tel = mEntity.tel;
		if(!TextUtils.isEmpty(tel)){
			mItemTel.setEditTxt(tel);
		}else{
			mItemTel.setEditTxt("");
		}
		//验证码
		String vCode = mEntity.vcode;
		if(!TextUtils.isEmpty(vCode)){
			mItemImgVerify.setEditTxt(vCode);
		}else{
			mItemImgVerify.setEditTxt("");
		}
		String verify = mEntity.verfyCode;
		if(!TextUtils.isEmpty(verify)){
			mItemVerifyCode.setEditTxt(verify);
		}else{
			mItemVerifyCode.setEditTxt("");
		}
		String wechat = mEntity.wechat;
		if(!TextUtils.isEmpty(wechat)){
			mItemWechat.setEditTxt(wechat);
		}else{
			mItemWechat.setEditTxt("");
		}
		String jd = mEntity.jd_id;
		if(!TextUtils.isEmpty(jd)){
			mItemJd.setEditTxt(jd);
		}else{
			mItemJd.setEditTxt("");
		}
		String taobao = mEntity.tmall_id;
		if(!TextUtils.isEmpty(taobao)){
			mItemTaobao.setEditTxt(taobao);
		}else{
			mItemTaobao.setEditTxt("");
		}
		String qq = mEntity.qq;
		if(!TextUtils.isEmpty(qq)){
			mItemQq.setEditTxt(qq);
		}else{
			mItemQq.setEditTxt("");
		}
		String mail = mEntity.email;
		if(!TextUtils.isEmpty(mail)){
			mItemMail.setEditTxt(mail);
		}else{
			mItemMail.setEditTxt("");
		}
		String clazz = mEntity.clazz;
		if(!TextUtils.isEmpty(clazz)){
			mItemClazz.setEditTxt(clazz);
		}
		String bankId = mEntity.bankCard;
		if(!TextUtils.isEmpty(bankId)){
			mItemBankCard.setEditTxt(bankId);
		}else{
			mItemBankCard.setEditTxt("");
		}
		String bankType = mEntity.bankType;
		if(!TextUtils.isEmpty(bankType)){
			mItemBankType.setEditTxt(bankType);
		}else{
			mItemBankType.setEditTxt("");
		}
		String kz_id_expire = mEntity.idcard_expire;
		if(!TextUtils.isEmpty(kz_id_expire)){
			mItemIdExpireDate.setEditTxt(kz_id_expire);
		}else{
			mItemIdExpireDate.setEditTxt("");
		}
		String workType = mEntity.work_desc;
		if(!TextUtils.isEmpty(workType)){
			mItemWorkType.setEditTxt(workType);
		}else{
			mItemWorkType.setEditTxt("");
		}
		String degree = mEntity.degree;
		if(!TextUtils.isEmpty(degree)){
			mItemDegree.setEditTxt(degree);
		}else{
			mItemDegree.setEditTxt("");
		}
		
		String housestatus = mEntity.housestatus;
		if(!TextUtils.isEmpty(housestatus)){
			mItemHouseStatus.setEditTxt(housestatus);
		}else{
			mItemHouseStatus.setEditTxt("");
		}
		
		// The current location is restored only when both province and city are set. Area may be
		// null, and getLocShowStr builds the display text from all three.
		LoanPSelectAddressItemEntity mLocCurProvince = mEntity.mLocCurProvince;
		LoanPSelectAddressItemEntity mLocCurCity = mEntity.mLocCurCity;
		LoanPSelectAddressItemEntity mLocCurArea = mEntity.mLocCurArea;
		if(mLocCurProvince != null && mLocCurCity != null){
			mLocProvince = mLocCurProvince;
			mLocCity = mLocCurCity;
			mLocArea = mLocCurArea;
			String locShowStr = LoanStrUtil.getLocShowStr(mLocProvince, mLocCity, mLocArea);
			mItemCurLoc.setEditTxt(locShowStr);
		}else{
			mItemCurLoc.setEditTxt("");
		}
		
		String home_addr = mEntity.home_address;
		if(!TextUtils.isEmpty(home_addr)){
			mItemCurAddr.setEditTxt(home_addr);
		}else{
			mItemCurAddr.setEditTxt("");
		}
		//课程开课时间
		String course_open_time = mEntity.course_open_time;
		if(!TextUtils.isEmpty(course_open_time)){
			mItemOpenTime.setEditTxt(course_open_time);
		}else{
			mItemOpenTime.setEditTxt("");
		}
		//课程周期
		String course_period = mEntity.course_period;
		if(!TextUtils.isEmpty(course_period)){
			mItemClazzPeriod.setEditTxt(course_period);
		}else{
			mItemClazzPeriod.setEditTxt("");
		}
		//设置婚姻状态
		String marriageState = mEntity.marriageState;
		// Unlike most rows, marriage state is written without an empty check, so an empty cached
		// value clears whichever row is chosen.
		boolean isUnderAge = LoanController.getInstance().getIsUnderAge();
		if(isUnderAge){
			mItemFather.setMarriageState(marriageState);
		}else{
			mItemMarriage.setEditTxt(marriageState);
		}

		// The work description view fills its own fields from the same entity.
		mItemWorkDesc.initInfo(mEntity);
		
		//填充父亲身份证信息
		String second_idcard_name = mEntity.second_idcard_name;
		if(!TextUtils.isEmpty(second_idcard_name)){
			mItemFather.setItemName(second_idcard_name);
		}else{
			mItemFather.setItemName("");
		}
		
		String second_idcard = mEntity.second_idcard;
		if(!TextUtils.isEmpty(second_idcard)){
			mItemFather.setItemID(second_idcard);
		}else{
			mItemFather.setItemID("");
		}
		
		String second_idcard_start = mEntity.second_idcard_start;
		if(!TextUtils.isEmpty(second_idcard_start)){
			mItemFather.setItemIDDateStart(second_idcard_start);
		}else{
			mItemFather.setItemIDDateStart("");
		}
		
		String second_idcard_expire = mEntity.second_idcard_expire;
		if(!TextUtils.isEmpty(second_idcard_expire)){
			mItemFather.setItemIDExpire(second_idcard_expire);
		}else{
			mItemFather.setItemIDExpire("");
		}
		
		// The image comes from LoanController, not from the cache entity, so it is shown only
		// after setRspImgVerify has stored a reply that carries bytes.
		LoanRspImgVerifyEntity imgVerifyEntity = LoanController.getInstance().getRspImgVerify();
		boolean canShowImgVerify = imgVerifyEntity != null && imgVerifyEntity.mEntity != null && imgVerifyEntity.mEntity.imgStream != null;
		if(canShowImgVerify){
			showVerifyImage(imgVerifyEntity);
		}
	}
	
	/**
	 * Preselects the earlier choice when province and city are set; school and area are passed
	 * even if null. The chosen values and the school type go to the work description view.
	 */
	private void showSchoolPicker(LoanPSchProItemEntity pro,
			LoanPSchProItemEntity city, LoanPSchProItemEntity schName, LoanPSchProItemEntity schArea) {
		dismissSchoolPicker();
		mSchoolPickDialog = new SchoolPickerDialog(this, R.style.Loan_MyDialogBg);
		mSchoolPickDialog.show();
		mSchoolPickDialog.setIItemListener(new SchoolPickerDialog.ItemSelectListener() {
			@Override
			public void onItemSelect(LoanPSchProItemEntity pro,
					LoanPSchProItemEntity city, LoanPSchProItemEntity school,
					LoanPSchProItemEntity area, String schoolType) {
				mItemWorkDesc.setSchInfo(pro, city, school, area, schoolType);
			}
		});
		if(pro != null && city != null){
			mSchoolPickDialog.setSelectItem(pro, city, schName, schArea);
		}
	}
	
	/**
	 * After a successful check, writes LoanController's current entity to LoanSharedPrefsStore
	 * inside a Runnable given to AppGlobals.postDelay. A null or failed reply writes nothing.
	 */
	private void saveAfterCheck(final LoanRspCheckEntity data) {
		AppGlobals.postDelay(new Runnable() {
			
			@Override
			public void run() {
				boolean isSucc = data != null && data.isSucc;
				if(isSucc){
					LoanCLoanSecondEntity throdyLoanEntity = LoanController.getInstance().getCLoanSecondEntity();
					if(throdyLoanEntity != null){
						LoanSharedPrefsStore store = new LoanSharedPrefsStore();
						store.saveSecondLoanEntity(throdyLoanEntity);
					}
				}
			}
		});
	}
	
	/**
	 * Decodes the image bytes inside a Runnable given to AppGlobals.postDelay and passes a
	 * non-null bitmap to handleMsg as MSG_IMG_VERIFY_BITMAP, where the row is updated. Both
	 * callers check that entity.mEntity.imgStream is non-null first.
	 */
	private void showVerifyImage(final LoanRspImgVerifyEntity entity){
		
		AppGlobals.postDelay(new Runnable() {
			
			@Override
			public void run() {
				byte[] imgStream = entity.mEntity.imgStream;
				
				// decodeByteArray returns null for bytes it cannot decode, and then no message is
				// sent.
				Bitmap bitmap = BitmapFactory.decodeByteArray(imgStream, 0, imgStream.length);
				if(bitmap != null){
					Message msg = Message.obtain();
					msg.what = MSG_IMG_VERIFY_BITMAP;
					msg.obj = bitmap;
					sendMsg(msg);
				}
			}
		});
		
	}

	// 拿到传过来的值
	private void readIntentExtras() {
		Intent intent = getIntent();
		// key_public gives the id used for the picker lists, the picture keys and the check
		// request.
		mPublicId = intent.getStringExtra("key_public");
		//人脸识别需要传的参数
		mUDEntity = (LoanPUDCreditEntity)intent.getSerializableExtra("key_data");
	}

	/**
	 * Builds a single-select list from the preload info LoanController holds for mPublicId. The
	 * type picks both the list and the dialog mode, and a null list leaves the dialog without
	 * data. With no info for this id, no dialog opens and a load-error tip is shown instead.
	 */
	private void showInfoPicker(final int type, String selected) {
		dismissInfoPicker();
		LoanRspPreInfoEntity info = LoanController.getInstance().getLoanInfoById(mPublicId);
		boolean canShow = info != null && info.mEntity != null;
		if(canShow){
			mInfoPickDialog = new SingleSelectDialog(this, R.style.Loan_MyDialogBg);
			mInfoPickDialog.show();
			if(type == TYPE_BANK_TYPE && info.mEntity.banks != null){
				mInfoPickDialog.updateType(101);
				mInfoPickDialog.setInfoBankType(info.mEntity.banks);
			}else if(type == TYPE_WORK_DESC && info.mEntity.workDesc != null){	
				mInfoPickDialog.updateType(104);
				mInfoPickDialog.setInfoWorkDes(info.mEntity.workDesc);
			}else if(type == TYPE_DEGREE && info.mEntity.degree != null){
				mInfoPickDialog.updateType(103);
				mInfoPickDialog.setInfoDegress(info.mEntity.degree);
			}else if(type == TYPE_JOB_POSITION && info.mEntity.position != null){
				mInfoPickDialog.updateType(107);
				mInfoPickDialog.setInfoPos(info.mEntity.position);
			}else if(type == TYPE_HOUSE && info.mEntity.house_status != null){
				mInfoPickDialog.updateType(106);
				mInfoPickDialog.setInfoRela(info.mEntity.house_status);
			}else if(type == TYPE_MARRIED || type == 7){
				if(info.mEntity.marriage_status != null){
					mInfoPickDialog.updateType(108);
					mInfoPickDialog.setInfoRela(info.mEntity.marriage_status);
				}
			}
			
			mInfoPickDialog.setBtnListener(new DialogButtonListener() {
				@Override
				public void btnOk(Object data, int position) {
					if(type == TYPE_BANK_TYPE){
						// The bank list returns a bank entity, and only its name is stored. The
						// other lists return strings, and any other object becomes an empty
						// string.
						if(data instanceof LoanPBankEntity){
							LoanPBankEntity entity = (LoanPBankEntity) data;
							mItemBankType.setEditTxt(entity.bankname);
						}
					}else{
						String dataStr = "";
						if(data instanceof String){
							dataStr = (String) data;
						}
						// After the degree text is set, isNoneMajorByDegree decides the major.
						// When it is true for the chosen degree, that degree text is also written
						// as the student major. When it is false, the current major is cleared if
						// it passes the same test and kept otherwise.
						if(type == TYPE_DEGREE){		//学历
							mItemDegree.setEditTxt(dataStr);
							boolean showWorkDesc = CommonUtils.isNoneMajorByDegree(dataStr);
							if(!showWorkDesc){
								dataStr = mItemWorkDesc.getStuMajor();
								if(CommonUtils.isNoneMajorByDegree(dataStr)){
									dataStr = "";
									mItemWorkDesc.setStuMajor(dataStr);
								}else{
									return;
								}
							}else{
								mItemWorkDesc.setStuMajor(dataStr);
							}
						}else if (type == TYPE_WORK_DESC) {		//工作方式
							mItemWorkType.setEditTxt(dataStr);
						}else if (type == TYPE_JOB_POSITION) {		//工作岗位
							mItemWorkDesc.setJobPos(dataStr);
						}else if(type == TYPE_HOUSE){	//房屋状况
							mItemHouseStatus.setEditTxt(dataStr);
						}else if (type == TYPE_MARRIED) {	//婚姻状态
							mItemMarriage.setEditTxt(dataStr);
						}else if (type == TYPE_ENTER_DATE) {
							mItemFather.setMarriageState(dataStr);
						}
					}
				}
			});
			// Preselects the row's current value. An empty value leaves the dialog's default
			// selection.
			if(!TextUtils.isEmpty(selected)){
				mInfoPickDialog.setSelectInfo(selected);
			}
		}else{
			String textStr = getResources().getString(R.string.loan_second_load_bank_error);
			showToast(textStr);
		}
	}
	
	/**
	 * Shows the father row and hides the marriage row for an under-age applicant, and the reverse
	 * otherwise. onClick and fillFromCache use the same flag to choose which row to read or write.
	 */
	private void refreshK12View() {

		boolean isUnderAge = LoanController.getInstance().getIsUnderAge();
		
		if(isUnderAge){
			mItemFather.setVisibility(View.VISIBLE);
			mItemMarriage.setVisibility(View.GONE);
		}else{
			mItemFather.setVisibility(View.GONE);
			mItemMarriage.setVisibility(View.VISIBLE);
		}
		
		if(DebugLog.debugEnabled){
			DebugLog.debug(TAG, "[refreshK12LoanView] isUnderAge:" + isUnderAge);
		}
	}

	/**
	 * The top item opens the camera, which writes to path. The middle item opens the gallery and
	 * asks for one image, and the bottom item does nothing. Both results reach onActivityResult
	 * with type as the request code.
	 */
	private void showPhotoPicker(final int type, final String path) {
		dismissPhotoPicker();
		
		mPhotoPickDialog = new MenuDialog(this, R.style.Loan_MyDialogBg);
		mPhotoPickDialog.updateType(15);
		mPhotoPickDialog.show();
		mPhotoPickDialog.setListener(new MenuDialog.MenuItemListener() {
			
			@Override
			public void ItemTopClick() {
				IntentUtils.startSysCammera(LoanSecondActivity.this, type, path);
			}
			
			@Override
			public void ItemMiddleClick() {
				IntentUtils.startSysGallery(LoanSecondActivity.this, type, 1, null);
			}
			
			@Override
			public void ItemBottomClick() {
			}
		});
	}

	/**
	 * Each dismiss method closes the dialog it holds and clears the field, so the next show call
	 * starts from a new instance.
	 */
	private void dismissInfoPicker() {
		if(mInfoPickDialog != null){
			mInfoPickDialog.dismiss();
			mInfoPickDialog = null;
		}
	}
	
	/**
	 * Opens a new date dialog whose mode depends on type: type 3 uses mode 4, types 4, 5 and 7 use
	 * mode 3, type 6 uses mode 5, and the rest use mode 1. Type 3 starts from the next day and
	 * type 7 from today. The listener checks the picked date and routes it by type, and a
	 * non-empty date sets the dialog's starting position.
	 */
	private void showDatePicker(final int type, String date){
		
		dismissDatePicker();
		
		mDatePickDialog = new DatePickerDialog(this, R.style.Loan_MyDialogBg);
		mDatePickDialog.show();
		if (type == TYPE_VALUE_THREE){
			mDatePickDialog.updateType(4);
		}else if(type == 4 || type == 5 || type == 7){
			mDatePickDialog.updateType(3);
		}else if(type == 6){
			mDatePickDialog.updateType(5);
		}else{
			mDatePickDialog.updateType(1);
		}
		
		if(type == TYPE_VALUE_THREE){
			mDatePickDialog.setNextDay();
		}
		
		if(type == 7){
			mDatePickDialog.setCurDaySelected();
		}
		
		mDatePickDialog.setIDatePickerListener(new DatePickListener() {
			
			@Override
			public void onPickerClick(LoanVDateEntity entity) {
				// Type 1 is the applicant ID expiry. A non-empty date is checked first with
				// isAfterCurrent and then against the start row; on either failure a tip shows and
				// nothing is written.
				if(type == TYPE_VALUE_ONE){
					String date = entity.getDate();
					
					if(!TextUtils.isEmpty(date)){
						//身份证到期日期需要比当前日期晚
						boolean isAfter = LoanStrUtil.isAfterCurrent(date);
						//身份证到期需要比开始日期晚
						boolean isAfterStart = LoanStrUtil.isAfterStartDate(date, mItemIdStartDate.getInputTxt());
						if(!isAfter){
							String idTipsAfter = getResources().getString(R.string.loan_date_ID_isAfter);
							showToast(idTipsAfter, true);
							return;
						}else if (!isAfterStart) {
							String idTipsAfterStat = getResources().getString(R.string.loan_date_ID_isAfterStart);
							showToast(idTipsAfterStat, true);
							return;
						}
					}
					
					
					mItemIdExpireDate.setEditTxt(entity.getDate());
				}else if(type == TYPE_VALUE_TWO){
					mItemFather.setItemIDExpire(entity.getDate());
				}else if (type == TYPE_VALUE_THREE) {
					String date = entity.getDate();
					if(!TextUtils.isEmpty(date)){
						//2个月时间
						int monSize = 61;
						boolean isAfter = LoanStrUtil.isAfterCurrent(date);
						boolean timeIsOK = LoanStrUtil.isBeforeDeadDate(date, monSize);
						if(!isAfter){
							String tips = getResources().getString(R.string.loan_second_clazz_time_tips_after);
							showToast(tips);
							return;
						}
						
						if(!timeIsOK){
							String tips = getResources().getString(R.string.loan_second_clazz_time_tips_before);
							showToast(tips);
							return;
						}
						
					}
					mItemOpenTime.setEditTxt(entity.getDate());
				}else if(type == 4 || type == 5){
					
					String date = entity.getDate();
					if(!TextUtils.isEmpty(date)){
						boolean isAfter = LoanStrUtil.isAfterCurrent(date);
						if(isAfter){
							String tipsStr = getResources().getString(R.string.loan_second_kzcard_id_date_start_right_tips);
							showToast(tipsStr, true);
							return;
						}
					}
					
					String idstr = "";
					if(type == 4){
						idstr = mItemId.getInputTxt();
					}else if (type == 5) {
						idstr = mItemFather.getItemID();
					}
					String bornTime = LoanStrUtil.getBornDate(idstr);
					boolean isAfterBorn = LoanStrUtil.isAfterStartDate(date, bornTime);
					if(!isAfterBorn){
						String tipsStr = getResources().getString(R.string.loan_second_kzcard_id_date_start_right_tips2);
						showToast(tipsStr, true);
						return;
					}
					
					if(type == 4){
						mItemIdStartDate.setEditTxt(date);
					}else if(type == 5){
						mItemFather.setItemIDDateStart(date);
					}
					
				}else if (type == 6) {
					String yearStr = "" + entity.year;
					if(!TextUtils.isEmpty(yearStr)){
						mItemWorkDesc.setTimeYearInRoll(yearStr);
					}
				}else if (type == 7) {
					long millseconds = LoanController.getInstance().getMillseconds();
					long pickTime = entity.getTimeInMillis();
					if(pickTime < millseconds){
						String dateStr = entity.getDate();
						if(!TextUtils.isEmpty(dateStr)){
							mItemWorkDesc.setJobEntryDate(dateStr);
						}
					}else{
						String overMonthTips = getResources().getString(R.string.loan_degree_job_entry_over_tips);
						showToast(overMonthTips);
					}
				}
			}
			
			@Override
			public void onPickCancle() {
			}
		});
		
		// Parses the current text so the dialog opens on that date. Text that DateParser cannot
		// parse leaves the default position.
		if(!TextUtils.isEmpty(date)){
			LoanVDateEntity entityDate = DateParser.parseVDateEntitiy(date);
			if(entityDate != null){
				if(DebugLog.debugEnabled){
					DebugLog.debug(TAG, "[setPos] year:" + entityDate.year + " month:" + entityDate.month + " day:" + entityDate.date);
				}
				
				mDatePickDialog.setPos(entityDate.year, entityDate.month, entityDate.date);
			}
		}
	}
	
	private void dismissPhotoPicker() {
		if(mPhotoPickDialog != null){
			mPhotoPickDialog.dismiss();
			mPhotoPickDialog = null;
		}
	}
	
	private void dismissDatePicker() {
		if(mDatePickDialog != null){
			mDatePickDialog.dismiss();
			mDatePickDialog = null;
		}
	}

	private void dismissSchoolPicker() {
		if(mSchoolPickDialog != null){
			mSchoolPickDialog.dismiss();
			mSchoolPickDialog = null;
		}
	}
	
	private void dismissLocPicker() {
		if(mLocPickDialog != null){
			mLocPickDialog.dismiss();
			mLocPickDialog = null;
		}
	}
	
	
	/**
	 * Sends MSG_IMG_VERIFY_FAILED from a Runnable given to AppGlobals.postDelay, so that handleMsg
	 * shows the failure drawable in the image-code row.
	 */
	private void postImgVerifyFailed(){
		AppGlobals.postDelay(new Runnable() {
			
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.what = MSG_IMG_VERIFY_FAILED;
				msg.obj = null;
				sendMsg(msg);
			}
		});
	}
	
	/**
	 * Loads the saved form from LoanSharedPrefsStore, puts it into LoanController, and posts
	 * MSG_CACHE_READY 200 ms later. It also restores picture type 10 for this id and uid: if that
	 * file still exists, it rejoins the upload manager's success list and its thumbnail is sent as
	 * MSG_THUMBNAIL. If the store has no entry, nothing changes.
	 */
	private Runnable loadCacheTask = new Runnable() {
		
		@Override
		public void run() {
			LoanController.getInstance().loanFileInfo(TAG);
			
			LoanSharedPrefsStore store = new LoanSharedPrefsStore();
			LoanCLoanSecondEntity mEntity = store.loadSecondLoanEntity();
			if(mEntity != null){
				LoanController.getInstance().setCLoanSecondEntity(mEntity);
				Message msg = Message.obtain();
				msg.what = MSG_CACHE_READY;
				sendMsgDelay(msg, 200);
				
				String uid = LoanController.getInstance().getUid();
				PicPreferences preferences = new PicPreferences();
				LoanPicEntity picEntity = preferences.loadPicInfo(10, mPublicId, uid);
				boolean canGenTmp = picEntity != null && !TextUtils.isEmpty(picEntity.path) && new File(picEntity.path).exists(); 
				if (canGenTmp) {
					PicUploadManager.getInstance().appendItem2SuccList(picEntity);
					Bitmap bitmap = BitmapUtil.getThumbBitmap(picEntity.path);
					if (bitmap != null) {
						Message msgTmp = Message.obtain();
						msgTmp.obj = bitmap;
						msgTmp.what = MSG_THUMBNAIL;
						msgTmp.arg1 = 10;
						sendMsg(msgTmp);
					}
				}
			}
		}
	};
	
	/**
	 * Writes LoanController's current entity to LoanSharedPrefsStore. onClick posts it right after
	 * storing the new entity.
	 */
	private Runnable saveCacheTask = new Runnable() {
		
		@Override
		public void run() {
			LoanCLoanSecondEntity info = LoanController.getInstance().getCLoanSecondEntity();
			if(info != null){
				LoanSharedPrefsStore store = new LoanSharedPrefsStore();
				store.saveSecondLoanEntity(info);
			}
		}
	};
	
	
	/**
	 * Handles replies whose ids are in mListPendingRequestIds and tells them apart by response
	 * class: image code, text code or second-step check. The loading dialog is closed first for
	 * each matched reply.
	 */
	private ResponseListener<Object> mRspProtocolListener = new ResponseListener<Object>() {
		@Override
		public void getResponse(Object responseObj, boolean success, int errCode, int requestId, int src) {
			if(mListPendingRequestIds.contains(requestId)){
				hideLoadingDialog();
				if(responseObj instanceof LoanRspImgVerifyEntity){
					
					final LoanRspImgVerifyEntity data = (LoanRspImgVerifyEntity) responseObj;
					// A successful image reply is shown and kept in LoanController only when it
					// carries bytes. A failed one shows the server text when there is one,
					// otherwise the default, and marks the image as failed.
					if(success){
						mImgVerifyEntity = data;
						byte[] bs = null;
						if(mImgVerifyEntity != null && mImgVerifyEntity.mEntity != null){
							bs = mImgVerifyEntity.mEntity.imgStream;
						}
						if(bs != null){
							showVerifyImage(data);
							
							LoanController.getInstance().setRspImgVerify(data);
						}
					}else{
						boolean hasTips = data != null && !TextUtils.isEmpty(data.msg);
						String tips = getResources().getString(R.string.loan_second_img_verify_request_error);
						if(hasTips){
							tips = data.msg;
						}
						
						postImgVerifyFailed();
						
						showToast(tips);
					}
				}else if (responseObj instanceof LoanRspGetCodeEntityV2) {			//请求验证码
					// A failed text-code request shows the server message or the default and calls
					// reSetTimer on the code row. A success only shows a tip.
					LoanRspGetCodeEntityV2 mEntity = (LoanRspGetCodeEntityV2) responseObj;
					if(success){
						String tips = getResources().getString(R.string.loan_code_succ);
						showToast(tips);
					}else{
						String tips = getResources().getString(R.string.loan_code_err);
						if(!TextUtils.isEmpty(mEntity.msg)){
							tips = mEntity.msg;
						}
						showToast(tips);
						mItemVerifyCode.reSetTimer();
					}
				}else if (responseObj instanceof LoanRspCheckEntity) {
					LoanRspCheckEntity mEntity = (LoanRspCheckEntity) responseObj;
					// A passed check saves the form again and opens the third step. That step's
					// result comes back to onActivityResult under REQ_CODE_THIRD.
					if(success){
						saveAfterCheck(mEntity);
						IntentUtils.startLoanThirdActivity(LoanSecondActivity.this, mPublicId, REQ_CODE_THIRD);
					}else{
						String tips = getResources().getString(R.string.loan_match_err);
						
						// This src and errCode pair selects the time-out text. In every
						// other failure the server message, when present, replaces the default.
						if(src == ProtocolManager.SRC_NET && errCode == ProtocolManager.ERR_TIMEOUT){
							tips = getResources().getString(R.string.loan_time_out);
						}else{
							boolean hasTips = !TextUtils.isEmpty(mEntity.msg) && responseObj != null;
							if(hasTips){
								tips = mEntity.msg;
							}
						}
						showToast(tips, true);
					}
				}
			}
		}
	};

	@Override
	protected void onResponse(Object responseObj, boolean success,
			int errCode, int requestId, int src) {
		super.onResponse(responseObj, success, errCode, requestId, src);
	}
	
	/**
	 * Does the view work for each message posted by the listeners and tasks above. MSG_LOAD_CACHE
	 * and MSG_CACHE_READY differ only when LoanController has no entity: the first then starts
	 * loadCacheTask, and the second does nothing.
	 */
	@Override
	protected void handleMsg(Message msg) {
		LoanCLoanSecondEntity cacheLoanSecondEntity = null;
		switch (msg.what) {
		// A message with this what value is read as a text-code reply. A failure resets the
		// countdown and shows the server message or the default.
		case REQ_CODE_THIRD:
			hideLoadingDialog();
			LoanRspGetCode data = (LoanRspGetCode) msg.obj;
			if(data != null && data.isSucc){
				String tips = getResources().getString(R.string.loan_code_succ);
				showToast(tips);
			}else{
				mItemVerifyCode.reSetTimer();
				String tips = getResources().getString(R.string.loan_code_fail);
				if(data != null && !TextUtils.isEmpty(data.msg)){
					tips = data.msg;
				}
				showToast(tips);
			}
			break;
		// Success opens the third step. Failure shows the server text or the default tip.
		case MSG_CHECK_RESULT:
			hideLoadingDialog();
			LoanRspCheckEntity entity = (LoanRspCheckEntity) msg.obj;
			Map<String, String> values = new HashMap<String, String>();
			boolean isSucc = entity != null && entity.isSucc;
			if(isSucc){
				values.put("state", "success");
				values.put("reason", "");
				IntentUtils.startLoanThirdActivity(LoanSecondActivity.this, mPublicId, REQ_CODE_THIRD);
			}else{
				String tips = getResources().getString(R.string.loan_match_err);
				if(entity != null && !TextUtils.isEmpty(entity.msg)){
					tips = entity.msg;
				}
				values.put("state", "error");
				values.put("reason", tips);
				showToast(tips, true);
			}
			break;
		case MSG_LOAD_CACHE:
			cacheLoanSecondEntity = LoanController.getInstance().getCLoanSecondEntity();
			if(cacheLoanSecondEntity == null){
				AppGlobals.postDelay(loadCacheTask);
				return;
			}
			fillFromCache(cacheLoanSecondEntity);
			break;
		case MSG_CACHE_READY:
			cacheLoanSecondEntity = LoanController.getInstance().getCLoanSecondEntity();
			if(cacheLoanSecondEntity == null){
				return;
			}
			fillFromCache(cacheLoanSecondEntity);
			break;
		case MSG_IMG_VERIFY_BITMAP:
			Bitmap bitmap = (Bitmap) msg.obj;
			// A recycled bitmap is skipped, because drawing it would throw.
			if(bitmap != null && !bitmap.isRecycled()){
				mItemImgVerify.updateBitmap(bitmap);
			}
			break;
		case MSG_IMG_VERIFY_FAILED:
			Drawable drawable = getResources().getDrawable(R.drawable.loan_img_verify_failed);
			mItemImgVerify.updateBitmap(drawable);
			break;
		case MSG_TOAST:
			hideLoadingDialog();
			String toast = (String) msg.obj;
			if(!TextUtils.isEmpty(toast)){
				showToast(toast);
			}
			break;
		case MSG_FACE_AUTH:
			hideLoadingDialog();
			// fillFaceAuth reads fields of the entity directly, so msg.obj must hold a face
			// result.
			LoanAuthFaceResultEntity authFaceResultEntity = (LoanAuthFaceResultEntity) msg.obj;
			fillFaceAuth(authFaceResultEntity);
			break;
		case MSG_UPLOAD_PROGRESS:
			String tips = (String) msg.obj;
			// An empty tip or a closed dialog leads to showLoading, which opens the dialog. Only a
			// non-empty tip while the dialog is showing updates its text in place.
			if(!TextUtils.isEmpty(tips) && isDialogShowing()){
				setLoadingTips(tips);
			}else{
				showLoading(tips);
			}
			break;
		case MSG_UPLOAD_DONE:
			hideLoadingDialog();
			break;
		case MSG_THUMBNAIL:
			Bitmap bitmap2 = (Bitmap) msg.obj;
			if(bitmap2 != null && !bitmap2.isRecycled()){
				// arg1 is the picture type. The thumbnail is shown only while the upload manager's
				// success list still holds an entry for that type.
				int tag = msg.arg1;
				LoanPicEntity picEntity = PicUploadManager.getInstance().getItemBySuccList(tag);
				boolean canShow = bitmap2 != null && !bitmap2.isRecycled() && picEntity != null;
				if(canShow){
					mItemWorkDesc.setStuIDCardInfo(bitmap2, picEntity);
				}
			}
			break;
		}
	}

	/**
	 * For the third step, only a returned key_result_flag of 0x200 passes the result up and closes
	 * this screen; any other flag, or no data, keeps it open. For the photo request with
	 * RESULT_OK, the image path comes from the gallery or the stored camera path, and the image is
	 * queued for upload as apply type 108, with progress reported through mUploadListener.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQ_CODE_THIRD){
			if(data != null){
				int resultFlag = data.getIntExtra("key_result_flag", 0);
				if(resultFlag == 0x200){
					setResult(resultCode,data);
					this.finish();
				}
			}
		}else if (requestCode == photoRequestCode && resultCode == RESULT_OK) {
			String path = "";
			boolean isFromGallery = data != null && GalleryUtils.isFromGallery(this, data);
			if(isFromGallery){
				ArrayList<String> result = GalleryUtils.getGalleryImgPath(this, data);
				// An empty gallery result leaves the path empty. Whether an entity is built then
				// depends on buildPicEntityByApplyType, and a null entity starts no upload.
				if (result.size() > 0) {
					path = result.get(0);
				}
			}else{
				path = CommonUtils.getCammerResultImgPath(this, data, mCameraImgPath);
			}
			LoanPicEntity picEntity = LoanPicEntity.buildPicEntityByApplyType(path, 108);
			if(picEntity != null){
				showLoading(getResources().getString(R.string.loan_modify_pic_loading), false);
				PicUploadManager.getInstance().addUploadPicQueue(picEntity);
			}
		}
	}
	
	/**
	 * Checks the form in a fixed order and stops at the first failure with its own tip, so the
	 * user sees one problem at a time. The social and shopping account rows are optional. Only
	 * when every check and the work description pass is a new entity built, stored in
	 * LoanController, saved and sent as the check request.
	 */
	@Override
	public void onClick(View v) {
		if(v == mBtnNext){
			
			String userName = mItemName.getInputTxt();
			if(TextUtils.isEmpty(userName)){
				String nameTips = getResources().getString(R.string.loan_name_err);
				showToast(nameTips, true);
				return;
			}
			
			String userId = mItemId.getInputTxt();
			if(TextUtils.isEmpty(userId)){
				String idTips = getResources().getString(R.string.loan_ID_card_err);
				showToast(idTips, true);
				return;
			}
			
			String idStartDate = mItemIdStartDate.getInputTxt();
			if(TextUtils.isEmpty(idStartDate)){
				String tipsStr = getResources().getString(R.string.loan_second_kzcard_id_date_start_tips);
				showToast(tipsStr, true);
				return;
			}
			
			String idexpire = mItemIdExpireDate.getInputTxt();
			if(TextUtils.isEmpty(idexpire)){
				String idTips = getResources().getString(R.string.loan_date_err);
				showToast(idTips, true);
				return;
			}
			String classStr = mItemClazz.getInputTxt();
			if(TextUtils.isEmpty(classStr)){
				String tips = getResources().getString(R.string.loan_class_err);
				showToast(tips, true);
				return;
			}else if(classStr.length() > 50){
				String class_txtTips = getResources().getString(R.string.loan_class_txtmore);
				showToast(class_txtTips, true);
				return;
			}
			String tel = mItemTel.getInputTxt();
			
			if(TextUtils.isEmpty(tel)){
				String tips = getResources().getString(R.string.loan_tel_err);
				showToast(tips, true);
				return;
			}
			
			String imgVerifyContent = mItemImgVerify.getInputTxt();
			if(TextUtils.isEmpty(imgVerifyContent)){
				String tips = getResources().getString(R.string.loan_code_err_img_verify);
				showToast(tips, true);
				return;
			}
			
			String verfyCode = mItemVerifyCode.getInputTxt();
			
			if(TextUtils.isEmpty(verfyCode)){
				String tips_verfy = getResources().getString(R.string.loan_code_err);
				showToast(tips_verfy, true);
				return;
			}
			
			String mail = mItemMail.getInputTxt();
			if(TextUtils.isEmpty(mail)){
				String mailTips = getResources().getString(R.string.loan_email_err);
				showToast(mailTips, true);
				return;
			}
			
			boolean isUnderAge = LoanController.getInstance().getIsUnderAge();
			// An under-age applicant must fill all five father fields in place of the applicant's
			// own marriage row.
			if(isUnderAge){
				String fatherName = mItemFather.getItemName();
				if(TextUtils.isEmpty(fatherName)){
					String fatherNameTips = getResources().getString(R.string.loan_second_father_name_tips);
					showToast(fatherNameTips, true);
					return;
				}
				
				String fatherId = mItemFather.getItemID();
				if(TextUtils.isEmpty(fatherId)){
					String fatherIDTips = getResources().getString(R.string.loan_second_father_id_tips);
					showToast(fatherIDTips, true);
					return;
				}
				String fatherIdDateStart = mItemFather.getIDDateStart();
				if(TextUtils.isEmpty(fatherIdDateStart)){
					String fatherIDTips = getResources().getString(R.string.loan_second_father_id_start_tips);
					showToast(fatherIDTips, true);
					return;
				}
				String fatherIDExpire = mItemFather.getIDExpire();
				if(TextUtils.isEmpty(fatherIDExpire)){
					String fatherIDTips = getResources().getString(R.string.loan_second_father_id_expire);
					showToast(fatherIDTips, true);
					return;
				}
				
				String fatherMarriage = mItemFather.getMarriageState();
				if(TextUtils.isEmpty(fatherMarriage)){
					String fatherIDTips = getResources().getString(R.string.loan_second_father_id_marriage_hint);
					showToast(fatherIDTips, true);
					return;
				}
			}else{
				String marriageStr = mItemMarriage.getInputTxt();
				if(TextUtils.isEmpty(marriageStr)){
					String tips = getResources().getString(R.string.loan_contactlist_tips_marriage);
					showToast(tips, true);
					return;
				}
				
			}
			
			String bankId = mItemBankCard.getInputTxt();
			
			if(TextUtils.isEmpty(bankId)){
				String bankTips = getResources().getString(R.string.loan_bank_card_err);
				showToast(bankTips, true);
				return;
			}
			
			// Only an upper bound is checked here: 21 characters pass and 22 are rejected.
			if(bankId.length() > 21){
				String bankTips = getResources().getString(R.string.loan_bank_card_err);
				showToast(bankTips, true);
				return;
			}
			String bankTypeStr = mItemBankType.getInputTxt();
			if(TextUtils.isEmpty(bankTypeStr)){
				String bankTypeTips = getResources().getString(R.string.loan_bak_card);
				showToast(bankTypeTips, true);
				return;
			}
			
			String workTypeStr = mItemWorkType.getInputTxt();
			if(TextUtils.isEmpty(workTypeStr)){
				String workTypeTips = getResources().getString(R.string.loan_workType_err);
				showToast(workTypeTips, true);
				return;
			}
			
			String degree = mItemDegree.getInputTxt();
			
			if(TextUtils.isEmpty(degree)){
				String degreeTips = getResources().getString(R.string.loan_degree_err);
				showToast(degreeTips, true);
				return;
			}
			
			String houseStatus = mItemHouseStatus.getInputTxt();
			if(TextUtils.isEmpty(houseStatus)){
				String houseTips = getResources().getString(R.string.loan_kezhancard_tips_house_status_hint);
				showToast(houseTips, true);
				return;
			}
			
			// Only province and city are required; area may stay null.
			boolean locCurEmpty = mLocProvince == null || mLocCity == null;
			if(locCurEmpty){
				String locCurTips = getResources().getString(R.string.loan_second_kzcard_tips_select_curaddr);
				showToast(locCurTips, true);
				return;
			}
			
			String curAddr = mItemCurAddr.getInputTxt();
			if(TextUtils.isEmpty(curAddr)){
				String addrTips = getResources().getString(R.string.loan_second_cp_cur_addr_hint);
				showToast(addrTips);
				return;
			}
			
			String clazzTime = mItemOpenTime.getInputTxt();
			if(TextUtils.isEmpty(clazzTime)){
				String clazzTimeTips = getResources().getString(R.string.loan_second_clazz_time_tips);
				showToast(clazzTimeTips, true);
				return;
			}
			
			//课程周期
			String clazzPeriod = mItemClazzPeriod.getInputTxt();
			if(TextUtils.isEmpty(clazzPeriod)){
				String clazzTips = getString(R.string.loan_second_clazz_period_hint);
				showToast(clazzTips, true);
				return;
			}
			
			// A work description result whose isSucc is false stops here with that result's tip.
			LoanVResultEntity resultEntity = mItemWorkDesc.getResultEntity();
			
			if(resultEntity != null){
				boolean goNext = resultEntity.isSucc;
				if(!goNext){
					showToast(resultEntity.tips);
					return;
				}
			}
			
			LoanCLoanSecondEntity mEntity = new LoanCLoanSecondEntity();
			mEntity.name = userName;
			mEntity.id = userId;
			mEntity.mIDVaildeDataStart = mItemIdStartDate.getInputTxt();
			mEntity.tel = tel;
			mEntity.verfyCode = verfyCode;
			mEntity.wechat = mItemWechat.getInputTxt();
			mEntity.email = mail;
			mEntity.jd_id = mItemJd.getInputTxt();
			mEntity.tmall_id = mItemTaobao.getInputTxt();
			mEntity.qq = mItemQq.getInputTxt();
			mEntity.bankCard = mItemBankCard.getInputTxt();
			mEntity.clazz = mItemClazz.getInputTxt();
			mEntity.bankType = mItemBankType.getInputTxt();
			mEntity.work_desc = mItemWorkType.getInputTxt();
			mEntity.idcard_expire = mItemIdExpireDate.getInputTxt();
			mEntity.degree = mItemDegree.getInputTxt();
			mEntity.housestatus = mItemHouseStatus.getInputTxt();
			mEntity.mLocCurProvince = mLocProvince;
			mEntity.mLocCurCity = mLocCity;
			mEntity.mLocCurArea = mLocArea;
			mEntity.home_address = mItemCurAddr.getInputTxt();
			mEntity.vcode = mItemImgVerify.getInputTxt();
			//婚姻状况
			String marriageState;
			if(isUnderAge){
				marriageState = mItemFather.getMarriageState();
			}else{
				marriageState = mItemMarriage.getInputTxt();
			}
			mEntity.marriageState = marriageState;
			
			//父亲身份证信息
			mEntity.second_idcard_name = mItemFather.getItemName();
			mEntity.second_idcard = mItemFather.getItemID();
			mEntity.second_idcard_start = mItemFather.getIDDateStart();
			mEntity.second_idcard_expire = mItemFather.getIDExpire();
			//课程开课时间
			mEntity.course_open_time = mItemOpenTime.getInputTxt();
			mEntity.course_period = mItemClazzPeriod.getInputTxt();
			
			// mIndex chooses work_type and which sub-entity is copied in. Case 2 falls through
			// into default, which only breaks.
			switch (resultEntity.mIndex) {
			case 0://上班族
				mEntity.work_type = JOB_WORK_TYPE;
				mEntity.fillJobEntity(resultEntity.mEntityJob);
				break;
			case 1://学生
				mEntity.work_type = STUDENT_WORK_TYPE;
				mEntity.fillStuEntity(resultEntity.mEntityStu);
				break;
			case 2://待业
				mEntity.work_type = UNEMPLOYED_WORK_TYPE;
				mEntity.fillUnEmployeeEntity(resultEntity.mEntityUnEmployee);
			default:
				break;
			}
			// Stored before the save and the request, so saveCacheTask and saveAfterCheck both
			// read this new entity.
			LoanController.getInstance().setCLoanSecondEntity(mEntity);
			
			if(DebugLog.isDebugable()){
				DebugLog.debug(TAG, "[onClick] secondname:" + mEntity.second_idcard_name + " secondid:" + mEntity.second_idcard + " secndpire:" + mEntity.second_idcard_expire);
			}
			
			AppGlobals.postDelay(saveCacheTask);
			
			String loadingStr = getResources().getString(R.string.loan_first_loading_check);
			showLoading(loadingStr, false);
			
			// mPublicId + "" sends the text "null" when the id is null.
			int requestId = ProtocolManager.getInstance().reqLoanCheckSecond(mPublicId + "", mRspProtocolListener);
			mListPendingRequestIds.add(requestId);
		}
	}
	
	/**
	 * Order matters here. The layout must be set before initLayout finds views, and
	 * readIntentExtras must run first so mPublicId is ready for the tasks initLayout schedules. A
	 * cached face-auth result fills the form at once. Otherwise, if the intent carried an entity,
	 * face authentication starts behind a loading dialog.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.loan_activity_second_step_layout);
		
		readIntentExtras();
		initLayout(savedInstanceState);
		
		PicUploadManager.getInstance().setUploadListener(mUploadListener);
		
		LoanAuthFaceResultEntity authFaceResultEntity = LoanController.getInstance().getAuthFaceResultEntity();
		boolean hasAuthEntity = authFaceResultEntity != null;
		if(hasAuthEntity){
			fillFaceAuth(authFaceResultEntity);
		}else{
			if(mUDEntity != null){
				showLoading(getResources().getString(R.string.face_auth_sdk_running), false);
				super.openFaceAuth(mUDEntity);
			}
			DebugLog.debug(TAG, "[onCreate] mUDEntity:" + mUDEntity);
		}
	}
	
	
	/**
	 * Dismisses the info, location, school and photo pickers so their dialogs don't outlive the
	 * window.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissInfoPicker();
		dismissLocPicker();
		dismissSchoolPicker();
		dismissPhotoPicker();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Saves the current-address choice only when province, city and area are all set, and
	 * initLayout reads it back. A partial choice is not saved.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		boolean hasPro = mLocProvince != null && mLocCity != null && mLocArea != null;
		if(hasPro){
			outState.putSerializable(KEY_PRO, mLocProvince);
			outState.putSerializable(KEY_CITY, mLocCity);
			outState.putSerializable(KEY_AREA, mLocArea);
		}
		
	}
}
