/*
 * Collects a loan applicant's education and work details on one form and submits them to the
 * server. On create it either shows a loading view and requests the user configuration (option
 * lists plus a server time), or rebuilds the form from a saved Bundle. The pickers that read
 * userCfg.mEntity need that configuration to be loaded first. Tapping a field opens a dialog whose
 * callback writes into the form views, and the activity holds at most one dialog of each kind.
 * Photos go into the shared PicUploadManager queue, whose listener callbacks are posted as
 * messages to handleMsg, and onRsp handles only replies whose ids are in reqIds.
 */
package com.bridenia.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import com.dalbevio.R;
import com.bridenia.activity.base.LoanBaseLoanNewActivity;
import com.bridenia.activity.dialog.DatePickerDialog;
import com.bridenia.activity.dialog.LocationSelectDialog;
import com.bridenia.activity.dialog.MenuDialog;
import com.bridenia.activity.dialog.SchoolPickerDialog;
import com.bridenia.activity.dialog.SingleSelectDialog;
import com.bridenia.app.DebugLog;
import com.bridenia.component.LoanBlankEmptyView;
import com.bridenia.component.LoanItemView;
import com.bridenia.component.LoanKeZhanHeaderView;
import com.bridenia.component.LoanSecWorkDescItemView;
import com.bridenia.entity.LoanPSchProItemEntity;
import com.bridenia.entity.LoanPSelectAddressItemEntity;
import com.bridenia.entity.LoanPUserInfoEntity;
import com.bridenia.entity.LoanPicEntity;
import com.bridenia.entity.LoanVDateEntity;
import com.bridenia.entity.LoanVResultEntity;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.rsp.LoanRspUserCfgEntity;
import com.bridenia.http.rsp.LoanRspUserSupplyEntity;
import com.bridenia.listener.DatePickListener;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.listener.UploadListener;
import com.bridenia.manager.PicUploadManager;
import com.bridenia.util.BitmapUtil;
import com.bridenia.util.CommonUtils;
import com.bridenia.util.DateParser;
import com.bridenia.util.IntentUtils;
import com.bridenia.util.LoanStrUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Form screen whose state lives mostly inside the three item views and userCfg; the dialogs are
 * rebuilt on every open and only write results back into those views.
 */
public class LoanDegreeActivity extends LoanBaseLoanNewActivity implements View.OnClickListener {

	private ScrollView scrollView;				// 整个滑动页面
	private LoanItemView degreeItem;			// 学历栏
	private LoanItemView occupationItem;		// 工作类型栏
	private LoanSecWorkDescItemView workDescItem;	// 工作与学业栏
	private LoanBlankEmptyView blankEmptyView;
	/**
	 * Server configuration from reqLoanUserCfg; its mEntity lists feed the degree, occupation and
	 * position pickers, and its time value shifts the job entry date check to server time.
	 */
	private LoanRspUserCfgEntity userCfg;		// 学历与工作信息
	private Button okBtn;						// 确认按钮

	private LoanPUserInfoEntity userInfo;

	/**
	 * Set only when the camera option is chosen and read back in onActivityResult; choosing the
	 * gallery leaves the previous value in place.
	 */
	private String cameraImgPath;				// 相机拍摄照片存储路径
	/**
	 * Ids of every request sent from here; onRsp drops any reply whose id is not in this list.
	 */
	private List<Integer> reqIds = new ArrayList<Integer>();
	private String cid;
	private String type;

	/*Dialog*/
	private MenuDialog picSourceDialog;				// 选择图片来源照片框
	private SingleSelectDialog infoDialog;		// 信息Dialog
	private LocationSelectDialog locationDialog;	// 地点选择
	private SchoolPickerDialog schoolDialog;		// 所在学校选择
	private DatePickerDialog datePickerDialog;		// 日期选择

	/*Dialog - 日期特征*/
	private final int dateTypeEnroll = 1;			// 入学日期
	/**
	 * Passed to showDatePicker to choose both the picker style and what the callback does with the
	 * picked date.
	 */
	private final int dateTypeJobEntry = 2;			// 入职日期

	/*最大收入限制*/
	private final int maxIncome = 100000;			// 最大收入限制

	/*地点选择类型*/
	private final int locTypeJob = 1;				// Job地点选择

	/*Ui Type*/
	private final int uiTypeTwo = 2;

	/*请求图片ID*/
	private final int reqJobIdCard = 9;				// 发卡职业证件
	/**
	 * These three values serve as the camera or gallery request code, are copied into
	 * LoanPicEntity.src, and come back as arg2 of the thumbnail message, so each photo returns to
	 * the slot that asked for it.
	 */
	private final int reqStuIdCard = 16;			// 发卡人员的学校
	private final int reqOccIdCard = 17;			// 发卡人员的职业ID

	/*Message*/
	private final int msgUploadProgress = 100;		// 上传进度
	/**
	 * Message codes for handleMsg; each value must be distinct, or the switch there would run the
	 * wrong branch.
	 */
	private final int msgUploadDone = 101;			// 上传完毕
	private final int msgUploadThumb = 102;			// 上传缩略图
	private final int msgUploadError = 103;			// 上传出错
	private final int msgRestoreState = 104;		// 恢复状态
	private final int msgSetIndex = 105;			// 设置学业与工作信息界面类型

	/*Keys*/
	private String keyRsp = "key_rsp";				// 配置信息key
	/**
	 * Bundle keys shared by onSaveInstanceState and restoreState; both must use the same key for a
	 * value to survive.
	 */
	private String keyDegree = "key_degree";		// 学历key
	private String keyOcc = "key_occ";				// 工作类型key
	private String keyInfo = "key_info";			// 学工信息key

	/**
	 * Reads the prefilled user data, plus the cid and type values sent with every configuration
	 * request; userInfo may be null, and then the form is not prefilled.
	 */
	private void loadIntent() {
		Intent intent = getIntent();
		userInfo = (LoanPUserInfoEntity) intent.getSerializableExtra("key_public");
		cid = intent.getStringExtra("key_cid");
		type = intent.getStringExtra("key_type");
	}

	/**
	 * 显示选择图片来源Dialog
	 * @param requestCode 请求码
	 */
	private void showPicSourceDialog(final int requestCode) {
		// Dismisses any earlier instance first, so only one photo source menu exists and the field
		// always refers to the one on screen.
		dismissPicSourceDialog();
		picSourceDialog = new MenuDialog(this,R.style.Loan_MyDialogBg);
		picSourceDialog.updateType(15);
		picSourceDialog.show();
		picSourceDialog.setListener(new MenuDialog.MenuItemListener() {

			@Override
			public void ItemTopClick() {
				// The camera path is stored before launching so onActivityResult can find the
				// full-size photo, since the camera writes to this file.
				String camPath = BitmapUtil.getCammeraImgPath();
				cameraImgPath = camPath;
				IntentUtils.startSysCammera(LoanDegreeActivity.this, requestCode, camPath);
			}

			@Override
			public void ItemMiddleClick() {
				// The same request code is used for camera and gallery, so onActivityResult can
				// tell which photo slot asked but not which source supplied the photo.
				IntentUtils.startSysGallery(LoanDegreeActivity.this, requestCode, 1, null);
			}

			@Override
			public void ItemBottomClick() {

			}
		});
	}

	/**
	 * 显示地点选择Dialog
	 * @param locType		入职所在公司位置选择
	 */
	private void showLocationDialog(final int locType,
			LoanPSelectAddressItemEntity locPro, final LoanPSelectAddressItemEntity locCity,
			LoanPSelectAddressItemEntity locArea) {
		dismissLocationDialog();
		locationDialog = new LocationSelectDialog(this, R.style.Loan_MyDialogBg);
		locationDialog.show();
		locationDialog.setIListener(new LocationSelectDialog.OnLocationSelectListener() {

			@Override
			public void onLocSelect(LoanPSelectAddressItemEntity pro, LoanPSelectAddressItemEntity city,
					LoanPSelectAddressItemEntity area) {
				// An empty display string means nothing usable was chosen, so the form is left
				// unchanged.
				String showLocStr = LoanStrUtil.getLocShowStr(pro, city, area);
				if(!TextUtils.isEmpty(showLocStr)) {
					// Only the job company location type is handled; any other locType value picks
					// a location that is thrown away.
					switch (locType) {
						case locTypeJob:		// 入职公司所在地点
							workDescItem.setLocCp(pro, city, area);
							break;
					}
				}
			}
		});

		// The dialog is preset only when province, city and area are all known; with any one
		// missing it opens at its default position.
		if(locPro != null && locCity != null && locArea != null) {		// 选择位置信息
			locationDialog.setSelectInfo(locPro, locCity, locArea);
		}
	}

	/**
	 * 显示日期选择框
	 * @param dateType		日期类型
	 * @param dateStr		选择日期
	 */
	private void showDatePicker(final int dateType, String dateStr) {
		dismissDatePicker();
		datePickerDialog = new DatePickerDialog(this, R.style.Loan_MyDialogBg);
		datePickerDialog.show();

		/*选择YearRoll样式*/
		if(dateType == dateTypeEnroll) {
			datePickerDialog.updateType(5);
		}else if(dateType == dateTypeJobEntry) {
			datePickerDialog.updateType(3);
			datePickerDialog.setCurDaySelected();
		}

		datePickerDialog.setIDatePickerListener(new DatePickListener(){

			@Override
			public void onPickerClick(LoanVDateEntity entity) {
				if(dateType == dateTypeEnroll) {		// 入学日期填写
					String yearString = entity.year+"";
					if(!TextUtils.isEmpty(yearString)) {
						workDescItem.setTimeYearInRoll(yearString);
					}
				}else if(dateType == dateTypeJobEntry) {		// 入职时间
					// The job entry date must be earlier than now. If the configuration carries a
					// server time above zero, "now" is taken from CommonUtils.getServerTimeOffset
					// instead of the device clock. Any date at or after that moment is rejected
					// with a toast.
					long pickTime = entity.getTimeInMillis();
					long curTime = System.currentTimeMillis();
					if(userCfg != null && userCfg.time > 0) {
						curTime = CommonUtils.getServerTimeOffset(userCfg.time);
					}

					if(pickTime < curTime) {
						String dateStr = entity.getDate();
						workDescItem.setJobEntryDate(dateStr); 	// 设置入职时间
					}else {
						String tipsStr = getResources().getString(R.string.loan_degree_job_entry_over_tips);
						showToast(tipsStr);
					}
				}
			}
		});

		// The picker is positioned on the existing value only when DateParser can read it; an
		// unreadable string leaves the picker at its default.
		if(!TextUtils.isEmpty(dateStr)) {		// 设置时间
			LoanVDateEntity vDateEntitiy = DateParser.parseVDateEntitiy(dateStr);
			if(vDateEntitiy != null) {
				if(DebugLog.debugEnabled) {
					DebugLog.debug(TAG, "[setPos] year:"+vDateEntitiy.year+" month:"+vDateEntitiy.month+" day:"+vDateEntitiy.date);
				}
				datePickerDialog.setPos(vDateEntitiy.year, vDateEntitiy.month, vDateEntitiy.date);
			}
		}
	}

	/**
	 * 显示单选信息Dialog
	 * @param dialogType	Dialog类型
	 * @param dataList		数据列表
	 * @param selStr		填写的信息
	 */
	private void showInfoDialog(final int dialogType, List<String> dataList, String selStr) {
		dismissInfoDialog();
		infoDialog = new SingleSelectDialog(this, R.style.Loan_MyDialogBg);
		infoDialog.show();
		infoDialog.updateType(dialogType);

		// Only these dialog types load a list; any other type opens the dialog without data.
		if(dialogType == 103) {                        // 学历信息
			infoDialog.setInfoDegress(dataList);
		}else if(dialogType == 107) {                // 职务
			infoDialog.setInfoPos(dataList);
		}else if(dialogType == 104) {                // 职业状态
			infoDialog.setInfoWorkDes(dataList);
		} else if (dialogType == 106 || dialogType == 109) { // 联系人
			infoDialog.setInfoRela(dataList);
		}
		infoDialog.setBtnListener(new DialogButtonListener() {

			@Override
			public void btnOk(Object obj, int wheel2) {
				String relaStr = "";
				// A non-String result is treated as an empty choice.
				if(obj instanceof String) {		// 字符串
					relaStr = (String)obj;
				}

				DebugLog.debug(TAG, "[btnOk] str:"+relaStr);
				if(dialogType == 103) {		// 学历
					degreeItem.setEditTxt(relaStr);

					// For degrees that take no major, the major field is filled with the degree
					// text itself. When the user switches to a degree that does take a major, a
					// leftover degree-text major is cleared so the user must enter a real one. An
					// empty choice leaves the major untouched.
					if(!TextUtils.isEmpty(relaStr)) {						// 非空字符串情况处理
						if(CommonUtils.isNoneMajorByDegree(relaStr)) { 		// 小学等学历不填专业
							workDescItem.setStuMajor(relaStr);
						}else {
							String stuMajorStr = workDescItem.getStuMajor();
							if( CommonUtils.isNoneMajorByDegree(stuMajorStr)) {
								workDescItem.setStuMajor("");
							}
						}
					}
				}else if(dialogType == 107) {		// 职务
					workDescItem.setJobPos(relaStr);
				}else if(dialogType == 104) {		// 工作类型选择

					occupationItem.setEditTxt(relaStr);

					// The occupation text is mapped to a section index and posted rather than
					// applied here; handleMsg applies it only when the index is 0 or more.
					int index = LoanStrUtil.getSelectIndex(relaStr);
					Message msg = Message.obtain();
					msg.what = msgSetIndex;
					msg.arg1 = index;
					LoanDegreeActivity.this.sendMsg(msg);
				}
			}
		});

		if(!TextUtils.isEmpty(selStr)) {		// 选择信息
			infoDialog.setSelectInfo(selStr);
		}
	}

	/**
	 * 显示所在学校Dialog
	 */
	private void showSchoolDialog(LoanPSchProItemEntity schPro, LoanPSchProItemEntity schCity,
				LoanPSchProItemEntity sch, LoanPSchProItemEntity schArea) {
		dismissSchoolDialog();
		schoolDialog = new SchoolPickerDialog(this, R.style.Loan_MyDialogBg);
		schoolDialog.show();
		schoolDialog.setIItemListener(new SchoolPickerDialog.ItemSelectListener() {

			@Override
			public void onItemSelect(LoanPSchProItemEntity pro, LoanPSchProItemEntity city,
					LoanPSchProItemEntity sch, LoanPSchProItemEntity area, String salary) {

				// Once the user picks a school, the init flag is cleared, so the next open presets
				// the dialog with this choice.
				workDescItem.setSchInitFlag(false);
				workDescItem.setSchInfo(pro, city, sch, area, salary);
			}
		});

		// The dialog is preset only when the school data came from the user, not from the initial
		// fill, and province and city are both known.
		if(!workDescItem.getSchInitFlag() && schPro != null && schCity != null) { // 选择位置信息
			schoolDialog.setSelectItem(schPro, schCity, sch, schArea);
		}
	}

	/**
	 * 显示加载错误View状态
	 * @param tips 错误提示
	 */
	private void showLoadError(String tips) {
		blankEmptyView.setErrorTips(tips);
		blankEmptyView.showErrorState();
		// Retry shows the loading state again and sends a fresh configuration request, recording
		// its id so onRsp accepts the reply.
		blankEmptyView.setBlankListener(new LoanBlankEmptyView.BlankRefreshListener() {

			@Override
			public void btnRefresh() {
				blankEmptyView.showLoadingState();
				int reqId = ProtocolManager.getInstance().reqLoanUserCfg(getCallBack(),5, cid, type);
				reqIds.add(reqId);
			}
		});
	}

	/**
	 * 消除Dialog
	 */
	private void dismissPicSourceDialog() {
		// Each dismiss method nulls its field after dismissing, so calling it twice, or before the
		// dialog was ever shown, does nothing.
		if(picSourceDialog != null){
			picSourceDialog.dismiss();
			picSourceDialog = null;
		}
	}

	private void dismissInfoDialog() {
		if(infoDialog != null) {
			infoDialog.dismiss();
			infoDialog = null;
		}
	}

	private void dismissLocationDialog() {
		if(locationDialog != null) {
			locationDialog.dismiss();
			locationDialog = null;
		}
	}

	private void dismissSchoolDialog() {
		if(schoolDialog != null) {
			schoolDialog.dismiss();
			schoolDialog = null;
		}
	}

	private void dismissDatePicker() {
		if(datePickerDialog != null) {
			datePickerDialog.dismiss();
			datePickerDialog = null;
		}
	}

	/**
	 * Shows the prefilled degree and occupation when present, then passes the whole user record to
	 * the work description view.
	 */
	private void fillUserInfo(LoanPUserInfoEntity userInfo) {
		String degreeStr = userInfo.degree;
		if(!TextUtils.isEmpty(degreeStr)) {
			degreeItem.setEditTxt(degreeStr);
		}

		String workDesc = userInfo.work_desc;
		if(!TextUtils.isEmpty(workDesc)) {
			occupationItem.setEditTxt(workDesc);
		}

		workDescItem.initInfoFromDegree(userInfo,true);
		// As in the degree picker, a no-major degree with no stored major shows the degree text as
		// the major.
		if(CommonUtils.isNoneMajorByDegree(degreeStr) && TextUtils.isEmpty(userInfo.major)) {
			workDescItem.setStuMajor(degreeStr);
		}
	}

	/**
	 * Shows the form at once and reloads the configuration from the Bundle. A missing degree or
	 * occupation is written as an empty string, so this call overwrites whatever the views held
	 * before.
	 */
	private void restoreState(Bundle savedInstanceState) {

		scrollView.setVisibility(View.VISIBLE);
		blankEmptyView.loadSucc();

		userCfg = (LoanRspUserCfgEntity)savedInstanceState.getSerializable(keyRsp);

		String degreeStr = savedInstanceState.getString(keyDegree);
		if(!TextUtils.isEmpty(degreeStr)) {		// 恢复学历信息
			degreeItem.setEditTxt(degreeStr);
		}else {
			degreeItem.setEditTxt("");
		}

		String occStr = savedInstanceState.getString(keyOcc);
		if(!TextUtils.isEmpty(occStr)) {		// 恢复工作类型
			occupationItem.setEditTxt(occStr);
		}else {
			occupationItem.setEditTxt("");
		}

		// The work description part is restored only when a saved result entity exists.
		if(savedInstanceState.containsKey(keyInfo)) {
			LoanVResultEntity entity = (LoanVResultEntity) savedInstanceState.getSerializable(keyInfo);
			if(entity != null) {
				workDescItem.initInfoFromDegree(entity);
			}
		}
	}

	/**
	 * 提交学历信息
	 */
	private void submitDegree() {
		// Checks degree, occupation, then the work description view in that order; the first
		// failure shows its own toast and nothing is sent.
		String degreeStr = degreeItem.getInputTxt();	// 学历
		if(TextUtils.isEmpty(degreeStr)) {
			Resources resources = getResources();
			showToast(resources.getString(R.string.loan_second_kzcard_degree_hint));
			return ;
		}

		String occStr = occupationItem.getInputTxt();			// 工作类型
		if(TextUtils.isEmpty(occStr)) {
			showToast(getResources().getString(R.string.loan_workType_err));
			return ;
		}

		LoanVResultEntity resultEntity = workDescItem.getResultEntity();
		if(!resultEntity.isSucc) {
			showToast(resultEntity.tips);
			return ;
		}

		showLoading(getResources().getString(R.string.loan_common_req));

		// mIndex tells the server which of the job, student or unemployed entities applies; all
		// three are sent together.
		int reqId = ProtocolManager.getInstance().reqLoanSupplyDegree(getCallBack(),
				degreeStr, occStr, resultEntity.mIndex,resultEntity.mEntityJob,
				resultEntity.mEntityStu, resultEntity.mEntityUnEmployee);
		reqIds.add(reqId);
	}

	private void initViews() {
		LoanKeZhanHeaderView headerView = (LoanKeZhanHeaderView) findViewById(R.id.header);
		headerView.updateType(1);
		headerView.setBtnClickListener(new LoanKeZhanHeaderView.HeaderClickListener() {

			@Override
			public void btnRightClick() {

			}

			@Override
			public void btnLeftClick() {
				LoanDegreeActivity.this.finish();
			}
		});

		Resources resources = getResources();
		String degreeTitle = resources.getString(R.string.loan_degree_title);
		headerView.setTitle(degreeTitle);

		scrollView = (ScrollView) findViewById(R.id.scrollview);

		degreeItem = (LoanItemView) findViewById(R.id.item_degree);
		String degree = resources.getString(R.string.loan_second_kzcard_degree);
		degreeItem.setTitle(degree);
		// Degree and occupation are not typed; tapping them opens the single-select dialog, preset
		// with the current text.
		degreeItem.setEditAble(false);
		String degreeHint = resources.getString(R.string.loan_second_kzcard_degree_hint);
		degreeItem.setHint(degreeHint);
		degreeItem.showArrow();
		degreeItem.showStar();
		degreeItem.setEditTxtBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String degreeStr = degreeItem.getInputTxt();
				showInfoDialog(103, userCfg.mEntity.degree, degreeStr);
			}
		});
		degreeItem.setLeftTxtWidthType(3);

		occupationItem = (LoanItemView) findViewById(R.id.item_occupation);
		String occupation = resources.getString(R.string.loan_degree_occu);
		occupationItem.setTitle(occupation);
		String occupationHint = resources.getString(R.string.loan_degree_occu_hint);
		occupationItem.setHint(occupationHint);
		occupationItem.setEditAble(false);
		occupationItem.showArrow();
		occupationItem.showStar();
		occupationItem.setEditTxtBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String occupationStr = occupationItem.getInputTxt();
				showInfoDialog(104, userCfg.mEntity.work_desc, occupationStr);
			}
		});
		occupationItem.setLeftTxtWidthType(3);

		workDescItem = (LoanSecWorkDescItemView) findViewById(R.id.item_work_desc);
		workDescItem.hideTxtTips();
		workDescItem.setLatestVersion(true);	// 设置最新版本
		workDescItem.showStar(true);			// 显示星号
		workDescItem.setIListener(new LoanSecWorkDescItemView.Listener() {

			/**月收入变化**/
			@Override
			public void onIncomeTxtChanged(String selStr) {
				if(!TextUtils.isEmpty(selStr)) {
					try{
						// Integer.valueOf throws on text that is not a number or is too large for
						// an int; the exception is only logged and the text stays. A value such as
						// 150000 is above maxIncome (100000), so a toast is shown and the field is
						// cleared.
						int monIncome = Integer.valueOf(selStr);
						if(monIncome > maxIncome) {		// 最大数值限制
							String tips = getResources().getString(R.string.loan_second_income_not_legal_tips);
							showToast(tips);
							workDescItem.clearIncomeTxt();
						}
					}catch (Exception e) {
						DebugLog.debug(TAG, e.getMessage());
					}
				}
			}

			/**入职日期**/
			@Override
			public void onJobEntryDate() {
				String jobEntryDateStr = workDescItem.getJobEntryDate();
				showDatePicker(dateTypeJobEntry, jobEntryDateStr);
			}

			/**入职所在公司当前地址**/
			@Override
			public void onJobCurLocListener() {

			}

			/**入职所在公司地址**/
			@Override
			public void onJobCpLocListener() {
				LoanPSelectAddressItemEntity locProEntity = workDescItem.getLocJobCpPro();
				LoanPSelectAddressItemEntity locCityEntity = workDescItem.getLocJobCpCity();
				LoanPSelectAddressItemEntity locAreaEntity = workDescItem.getLocJobCpArea();
				showLocationDialog(locTypeJob,locProEntity, locCityEntity, locAreaEntity);
			}

			/**入职时候的职位**/
			@Override
			public void onJobPosListener() {
				String jobPosStr = workDescItem.getJobPos();
				showInfoDialog(107, userCfg.mEntity.position, jobPosStr);
			}

			/**入学日期**/
			@Override
			public void onStuEnrollListener() {
				String timeInRoll = workDescItem.getTimeInRoll();
				showDatePicker(dateTypeEnroll, timeInRoll);
			}

			/**身份证照片点击**/
			@Override
			public void onStuIDCardPicClick(int clickType) {
				// Click type 1 maps to the job card code, type 3 to the occupation card code, and
				// any other type to the student card code.
				int picType = reqStuIdCard;
				switch (clickType) {
				case 1:
					picType = reqJobIdCard;
					break;

				case 3:
					picType = reqOccIdCard;
					break;

				default:
					break;
				}
				showPicSourceDialog(picType);
			}

			/**所在学校修改**/
			@Override
			public void onStuSchNameListener() {
				LoanPSchProItemEntity schProEntity = workDescItem.getSchPro();
				LoanPSchProItemEntity schCityEntity = workDescItem.getSchCity();
				LoanPSchProItemEntity schSchEntity = workDescItem.getSchSch();
				LoanPSchProItemEntity schAreaEntity = workDescItem.getSchArea();
				showSchoolDialog(schProEntity, schCityEntity, schSchEntity, schAreaEntity);
			}

			/**
			 * 在校时长修改
			 */
			@Override
			public void onStuSchLengthTxtChanged() {
				String stuSchLengthStr = workDescItem.getStuSchoolLength();
				// The digits check comes before parsing, so text containing letters is never
				// checked against the school length limit.
				if(!TextUtils.isEmpty(stuSchLengthStr) && TextUtils.isDigitsOnly(stuSchLengthStr)) {
					if(CommonUtils.isSchLenOutBounds(Integer.valueOf(stuSchLengthStr))) {
						String tipsStr = getResources().getString(R.string.loan_second_work_desc_school_length_large);
						showToast(tipsStr);
						workDescItem.setStuSchLength("");
					}
				}
				DebugLog.debug(TAG, "[onStuSchLengthTxtChanged] strLength:"+stuSchLengthStr);
			}

		});

		okBtn = (Button) findViewById(R.id.btn_ok);
		okBtn.setOnClickListener(this);

		blankEmptyView = (LoanBlankEmptyView) findViewById(R.id.emptyview);
	}

	@Override
	protected void handleMsg(Message msg) {
		super.handleMsg(msg);

		switch (msg.what) {
		case msgUploadProgress:		//		图片上传进度
			String uploadTips = (String) msg.obj;
			// Empty tips start a plain loading dialog. Otherwise an open dialog only gets its text
			// updated, and a closed one is opened with the text.
			if(TextUtils.isEmpty(uploadTips)) {		// tips 是空显示
				showLoading(uploadTips);
			}else if(isDialogShowing()) {			// 对话框显示
				setLoadingTips(uploadTips);
			}else {									// 对话框隐藏
				showLoading(uploadTips);
			}

			break;

		case msgUploadDone:			// 图片上传完毕
			hideLoadingDialog();
			break;

		case msgUploadThumb:
			Bitmap uploadBitmap = (Bitmap)msg.obj;
			int uploadIndex = msg.arg1;
			int uploadSrc = msg.arg2;
			// arg1 is the success-list index given by the upload listener; arg2 is the request
			// code saved in picEntity.src.
			LoanPicEntity picEntity = PicUploadManager.getInstance().getItemBySuccList(uploadIndex);

			// A missing or recycled bitmap, or an index with no success entry, is ignored, so no
			// slot gets a broken image.
			if(uploadBitmap == null || uploadBitmap.isRecycled() || picEntity == null) {
				return ;
			}

			switch (uploadSrc) {
				case reqJobIdCard:				// 工作的照片
					workDescItem.setJobStuIDCardInfo(uploadBitmap, picEntity);
					break;

				case reqStuIdCard:			// 学校身份证照片
					workDescItem.setStuIDCardInfo(uploadBitmap, picEntity);
					break;

				case reqOccIdCard:				// 人员职业证件
					workDescItem.setOccStuIDCardInfo(uploadBitmap, picEntity);
					break;

				default:
					break;
			}
			break;

		case msgUploadError:
			String uploadError = (String) msg.obj;
			if(!TextUtils.isEmpty(uploadError)) {
				showToast(uploadError);
			}
			break;

		case msgRestoreState:
			// Reached 1300 ms after a restore in onCreate; restoreState runs again on the same
			// Bundle, so the form ends with the saved values whatever was changed in between.
			if(msg.obj != null && msg.obj instanceof Bundle) {
				Bundle savedInstanceState = (Bundle)msg.obj;
				restoreState(savedInstanceState);
			}
			break;

		case msgSetIndex:
			int index = msg.arg1;
			if(index >= 0) {
				workDescItem.setIndex(index);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed camera and gallery results are ignored.
		if(resultCode != RESULT_OK) {
			return ;
		}

		/*证件照片*/
		if(requestCode == reqStuIdCard		/*学校照片*/
				|| requestCode == reqJobIdCard		/*工作照片*/
				|| requestCode == reqOccIdCard) {		/*职业ID*/

			// CommonUtils.onPicCammerResult gets both the result data and the saved camera path,
			// and returns the local path of the chosen or captured photo.
			String picPath = CommonUtils.onPicCammerResult(this, data, cameraImgPath).path;		// 拍照
			LoanPicEntity picEntity = LoanPicEntity.buildPicEntityByApplyType(picPath, 108);
			if(picEntity != null) {
				// The request code is stored on the entity so it returns with the upload result
				// and picks the matching photo slot.
				picEntity.src = requestCode;
			}
			// A photo is queued only when an entity was built and a path was found; otherwise the
			// user sees the picture error toast.
			if(picEntity != null && !TextUtils.isEmpty(picPath)) {
				String loadingTips = getResources().getString(R.string.loan_modify_pic_loading);
				showLoading(loadingTips, false);
				PicUploadManager.getInstance().addUploadPicQueue(picEntity);	// 添加到图片上传队列
			}else {
				String errorTipsStr = getResources().getString(R.string.loan_common_find_pic_error);
				showToast(errorTipsStr);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v == okBtn) {
			submitDegree();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.loan_activity_degree_layout);
		loadIntent();
		initViews();			// 初始化视图

		// Fresh start, or no saved config: hide the form, show loading and request config. The
		// upload listener is registered in both branches.
		if(savedInstanceState == null || savedInstanceState.getSerializable(keyRsp) == null) {
			scrollView.setVisibility(View.GONE);
			blankEmptyView.setVisibility(View.VISIBLE);
			blankEmptyView.showLoadingState();
			PicUploadManager.getInstance().setUploadListener(uploadListener);	// 设置图片上传监听器
			int reqId = ProtocolManager.getInstance().reqLoanUserCfg(getCallBack(), 5, cid, type);
			reqIds.add(reqId);
		}else {
			// The state is applied at once and again through a delayed message, so the saved
			// values win over any later changes to the views.
			restoreState(savedInstanceState);
			Message msg = Message.obtain();
			msg.what = msgRestoreState;
			msg.obj = savedInstanceState;
			sendMsgDelay(msg,1300);
			PicUploadManager.getInstance().setUploadListener(uploadListener);	// 设置图片上传监听器
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissInfoDialog();
		dismissLocationDialog();
		dismissSchoolDialog();
		dismissDatePicker();
		dismissPicSourceDialog();
		PicUploadManager.getInstance().setUploadListener(null);				// 移除图片上传监听器
	}

	@Override
	protected void onRsp(Object obj, boolean succ, int error, int reqId,int src) {
		if(!reqIds.contains(reqId)) {
			return ;
		}

		if(obj instanceof LoanRspUserCfgEntity) {
			hideLoadingDialog();
			LoanRspUserCfgEntity userInfoEntity = (LoanRspUserCfgEntity)obj;
			// The form is shown only when the reply succeeded and carries its option lists; any
			// other outcome shows the error view with the reply's message.
			if(succ && userInfoEntity != null && userInfoEntity.mEntity != null) {
				userCfg = userInfoEntity;
				scrollView.setVisibility(View.VISIBLE);
				blankEmptyView.loadSucc();

				if(userInfo != null) {		// 填充界面信息
					fillUserInfo(userInfo);
				}
			}else {
				showLoadError(userInfoEntity.msg);
			}

		}else if(obj instanceof LoanRspUserSupplyEntity) {
			hideLoadingDialog();
			LoanRspUserSupplyEntity rspEntity = (LoanRspUserSupplyEntity)obj;
			// On success the activity returns RESULT_OK and closes. On failure the message comes
			// from the error code, unless the reply has its own message, which is used instead.
			if(succ && rspEntity != null) {
				Resources resources = getResources();
				String tips = resources.getString(R.string.loan_common_succ);
				showToast(tips);

				setResult(RESULT_OK);
				finish();
			}else{

				String tips = LoanStrUtil.getErrorTipsByCode(error);
				if(!TextUtils.isEmpty(rspEntity.msg)) {
					tips = rspEntity.msg;
				}
				showToast(tips);
			}
		}
	}

	// 界面状态保存

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Empty strings are not saved, so restoreState finds no key and writes an empty string.
		if(userCfg != null) {			// 保存配置信息
			outState.putSerializable(keyRsp, userCfg);
		}

		String degreeStr = degreeItem.getInputTxt();
		if(!TextUtils.isEmpty(degreeStr)) {
			outState.putString(keyDegree, degreeStr);
		}

		String occStr = occupationItem.getInputTxt();
		if(!TextUtils.isEmpty(occStr)) {
			outState.putString(keyOcc, occStr);
		}

		// The result entity is saved even when it failed validation, so fields filled in part
		// survive recreation.
		LoanVResultEntity resultEntity = workDescItem.getResultEntity();
		if(resultEntity != null) {
			outState.putSerializable(keyInfo, resultEntity);
		}
	}

	private UploadListener uploadListener = new UploadListener() {

		@Override
		public void uploadError(int type, String name, String errorTips) {
			// An upload error first closes the progress dialog and then shows the error text, in
			// that order, so the toast is not hidden behind the loading view.
			Message msg = Message.obtain();
			msg.what = msgUploadDone;
			sendMsg(msg);

			msg = Message.obtain();
			msg.what = msgUploadError;
			msg.obj = errorTips;
			sendMsg(msg);
		}

		@Override
		public void uploadItemSucc(int type, String url) {

			Message msg = Message.obtain();
			msg.what = msgUploadDone;
			sendMsg(msg);

			// The success index selects the entity; a thumbnail is built only when its local file
			// still exists, and it is posted with that index and the entity's src code.
			LoanPicEntity picEntity = PicUploadManager.getInstance().getItemBySuccList(type);
			if(picEntity != null && !TextUtils.isEmpty(picEntity.path) ) {
				File file = new File(picEntity.path);
				if(file.exists()) {		// 文件存在
					Bitmap thumBitmap = BitmapUtil.getThumbBitmap(picEntity.path);

					if(thumBitmap != null) {
						msg = Message.obtain();
						msg.what = msgUploadThumb;
						msg.obj = thumBitmap;
						msg.arg1 = type;
						msg.arg2 = picEntity.src;
						sendMsg(msg);
					}
				}
			}

		}

		@Override
		public void upload(long curProgress, long totalProgress, String name, int type) {
			// The shown text is the template filled with "name:progress".
			String progressStr = LoanStrUtil.getProgressStr(curProgress, totalProgress);
			String uploadStr = name +":" + progressStr;
			String contentStr = getResources().getString(R.string.loan_forth_img_uploading,uploadStr);
			Message msg = Message.obtain();
			msg.what = msgUploadProgress;
			msg.obj = contentStr;
			sendMsg(msg);
		}
	};

}
