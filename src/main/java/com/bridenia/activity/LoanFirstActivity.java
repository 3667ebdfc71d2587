/*
 * Collects the first step of a loan application: the tuition amount, a repayment plan and, for the
 * KZ card case, an initial payment, then checks it with the server and opens the second step.
 * onCreate requests pre-loan info, and onResponse sorts each reply by its entity type, ignoring
 * ids not in requestIds. The pre-info reply is passed to handleMsg as MSG_PRE_INFO, and sometimes
 * MSG_LOAN_TYPE, to fill the views, and then the statement text is requested. A valid click on
 * Next sends a check request. When the check succeeds, a LoanCLoanFirstEntity is stored in
 * LoanController and the second screen is started, sometimes after a UD credit config request.
 * preInfoResponse, selectedLoanType and tuitionInput are shared by the listeners, the handler and
 * the response code.
 */
package com.bridenia.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.activity.base.LoanBaseNormalActivity;
import com.bridenia.activity.dialog.ConfirmDialog;
import com.bridenia.activity.dialog.ConfirmDialog2;
import com.bridenia.activity.dialog.SingleSelectDialog;
import com.bridenia.activity.dialog.StatementDialog;
import com.bridenia.app.AppGlobals;
import com.bridenia.app.DebugLog;
import com.bridenia.component.LoanHeaderFlowChartView;
import com.bridenia.component.LoanInitalPayItemView;
import com.bridenia.component.LoanItemView;
import com.bridenia.component.LoanKeZhanHeaderView;
import com.bridenia.component.LoanLinearInfo;
import com.bridenia.entity.LoanCLoanFirstEntity;
import com.bridenia.entity.LoanPCalInitialEntity;
import com.bridenia.entity.LoanPLoanTypeEntity;
import com.bridenia.entity.LoanVTypeEntity;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.rsp.LoanRspCheckEntity;
import com.bridenia.http.rsp.LoanRspPreInfoEntity;
import com.bridenia.http.rsp.LoanRspStateEntity;
import com.bridenia.http.rsp.LoanRspUDCreditEntity;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.listener.TextStateListener;
import com.bridenia.manager.LoanController;
import com.bridenia.util.IntentUtils;
import com.bridenia.util.LoanCalculator;
import com.bridenia.util.LoanStrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 贷款第一个界面
 * 
 */
public class LoanFirstActivity extends LoanBaseNormalActivity implements View.OnClickListener
{
	/** 课程id */
	private String courseId;
	/** 学费限制上限 */
	private String tuitionLimit;
	/** 预贷款信息结构 */
	private LoanRspPreInfoEntity preInfoResponse;
	/** 预贷款信息 流程图 */
	private LoanHeaderFlowChartView flowChartView;
	/** 输入 学费/支出 */
	private LoanItemView tuitionItem;
	/** 还款期数 */
	private LoanItemView payPeriodItem;
	/** 下一步按钮 */
	private Button nextButton;
	/** 还款期数的选择 */
	private SingleSelectDialog loanTypeDialog;
	/** 错误提示 */
	private ConfirmDialog2 errorDialog;
	/** 退出提示 */
	private ConfirmDialog existDialog;
	/** 输入学费 */
	private String tuitionInput;
	/** 选中的贷款类型 */
	private LoanVTypeEntity selectedLoanType;
	/** 线性布局 */
	private LoanLinearInfo linearInfo;
	/** 初次付款 */
	private LoanInitalPayItemView initialPayItem;
	/** 每月*日 */
	private TextView repayDayText;
	/** 声明协议 */
	private StatementDialog infoDialog;
	/**
	 * Read from the "key_paytype" extra. When pre-info returns more than one loan type, the type
	 * whose rateid matches this one is preselected.
	 */
	private LoanPLoanTypeEntity payTypeEntity;
	/**
	 * Read from the "key_initial" extra. When present, its values refill the tuition and
	 * initial-payment inputs once pre-info succeeds.
	 */
	private LoanPCalInitialEntity initialEntity;

	/** 预贷款是否成功 */
	private boolean preInfoSucceeded;
	/** 网络请求ID列表 */
	private List<Integer> requestIds = new ArrayList<Integer>();

	/** 预贷款请求成功消息 */
	private final int MSG_PRE_INFO = 256;
	private final int MSG_RESERVED = 257;
	/** 还款期选择消息 */
	private final int MSG_LOAN_TYPE = 259;
	/** 请求码 */
	private final int REQUEST_CODE = 0x100;
	/** 初次进入 */
	private boolean isFirstResume = true;
	/** 最大输入字符长度 */
	private final int maxInputLength = 8;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan_activity_first_layout);

		// initExtras must run before initViews, because initViews reads tuitionLimit for the hint
		// and the pre-info request needs courseId.
		initExtras();
		initViews();
		// The loading dialog cannot be cancelled and stays up until the pre-info reply hides it.
		showLoading(getResources().getString(R.string.loan_loading_tips), false);
		// 拉取预贷款详情
		int reqId = ProtocolManager.getInstance().getLoanPreInfo(courseId, 1, getResponseCallback());
		// Every request id is kept so that onResponse handles only replies to requests made here.
		requestIds.add(reqId);

		// Clears the shared LoanController cache and face-auth result before this flow starts.
		LoanController.getInstance().clearCache();
		LoanController.getInstance().clearAuthFaceResult();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Dismisses the loan type, error and exit dialogs that this activity holds.
		dismissLoanTypeDialog();
		dismissErrorDialog();
		dismissExistDialog();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back asks for confirmation through the exit dialog once second-step data exists in
		// LoanController; otherwise it just finishes. Returning true consumes the key either way.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (LoanController.getInstance().getCLoanSecondEntity() != null)
			{
				showExistDialog();
			}
			else
			{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		DebugLog.debug(TAG, "[onPause]");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		DebugLog.debug(TAG, "[onResume]");
		// The first resume comes right after onCreate, and its loading dialog must stay until
		// pre-info arrives. Later resumes, such as returning from the second screen after the UD
		// credit loading, hide it.
		if (!isFirstResume)
		{
			hideLoadingDialog();
		}
		isFirstResume = false;
	}

	/** 网络请求回调 */
	@Override
	protected void onResponse(Object entity, boolean isSc, int error, int callbackId, int requestId)
	{
		if (requestIds.contains(callbackId))
		{
			// Pre-info reply. isSc reports that the request itself succeeded, while
			// response.isSucc is the server's own success flag.
			if (entity instanceof LoanRspPreInfoEntity)
			{
				LoanRspPreInfoEntity response = (LoanRspPreInfoEntity) entity;
				hideLoadingDialog();
				if (isSc)
				{
					Message msg = Message.obtain();
					msg.what = MSG_PRE_INFO;
					msg.obj = entity;
					// Passes the reply through the handler so that handleMsg stores it and fills
					// the tuition hint and any restored inputs.
					sendMsgDelay(msg, 0);

					if (response.isSucc)
					{
						LoanController.getInstance().updateLoanInfo(courseId, response, true);
						if (LoanController.getInstance().isKZCard())
						{
							// KZ card courses show the initial-payment row, selected, and use the
							// maximum tuition as the base of its hint.
							initialPayItem.setVisibility(View.VISIBLE);
							initialPayItem.setHint(response.mEntity.tuition);
							initialPayItem.setIsSelect(true);
						}
						else
						{
							initialPayItem.setVisibility(View.GONE);
						}
					}

					Message msgTyp = null;
					LoanVTypeEntity sTypeEntity = null;
					LoanVTypeEntity sTypeEntity1 = null;
					// With exactly one loan type, it is selected automatically by posting
					// MSG_LOAN_TYPE, as if the user had picked it.
					if (null != response.mEntity && null != response.mEntity.loanTypes && response.mEntity.loanTypes.size() == 1)
					{
						msgTyp = Message.obtain();
						msgTyp.what = MSG_LOAN_TYPE;
						sTypeEntity = new LoanVTypeEntity();
						sTypeEntity.loanType = response.mEntity.loanTypes.get(0);
						msgTyp.obj = sTypeEntity;
						sendMsg(msgTyp);
						updateZeroLoanFlag();
						refreshButtonStatus(false);
					}
					else if(null != payTypeEntity && null != response.mEntity && null != response.mEntity.loanTypes && response.mEntity.loanTypes.size() > 1)
					{
						msgTyp = Message.obtain();
						msgTyp.what = MSG_LOAN_TYPE;
						sTypeEntity1 = new LoanVTypeEntity();
						int size = response.mEntity.loanTypes.size();
						// Stops at the first type whose rateid matches.
						for (int i = 0; i < size; i++) {
							LoanPLoanTypeEntity loanPLoanTypeEntity = response.mEntity.loanTypes.get(i);
							if(loanPLoanTypeEntity.rateid.equals(payTypeEntity.rateid)){
								sTypeEntity1.loanType = loanPLoanTypeEntity;
								break;
							}

						}
						msgTyp.obj = sTypeEntity1;
						sendMsg(msgTyp);
						updateZeroLoanFlag();
						refreshButtonStatus(false);
					}
				}
				else
				{
					// An error dialog follows, and both of its buttons finish the activity.
					hideLoadingDialog();
					String tip = null;
					if (TextUtils.isEmpty(response.msg))
					{
						tip = getResources().getString(R.string.loan_get_info_error);
					}
					else
					{
						tip = response.msg;
					}
					showErrorDialog(tip);
				}

				// The statement request is sent only after the pre-info request succeeds.
				if (!isSc)
				{
					return;
				}

				// 拉取声明协议信息
				requestId = ProtocolManager.getInstance().reqLoanStatement(courseId,getResponseCallback());
				requestIds.add(requestId);
			}
			else if (entity instanceof LoanRspCheckEntity)
			{
				// Reply to the check sent by onClick.
				LoanRspCheckEntity response = (LoanRspCheckEntity) entity;
				hideLoadingDialog();
				// 校验失败...
				if (!isSc)
				{
					if (DebugLog.debugEnabled)
					{
						DebugLog.debug(TAG, "[handleMsg] 校验失败...");
					}
					String strError = getResources().getString(R.string.loan_match_err);
					if (!TextUtils.isEmpty(response.msg))
					{
						strError = response.msg;
					}
					showToast(strError, true);
					return;
				}

				// 保存第一步的贷款信息
				LoanCLoanFirstEntity entity2 = new LoanCLoanFirstEntity();
				entity2.strNumber = tuitionInput;
				entity2.mLoanType = selectedLoanType.loanType;
				entity2.money_self_pay = initialPayItem.getInputTxt();
				LoanController.getInstance().setCLoanFirstEntity(entity2);
				// 启动第二个界面
				if (!LoanController.getInstance().isOpenUDCredit())
				{
					if (LoanController.getInstance().isKZCard())
					{
						IntentUtils.startLoanKZCardSecondActivity(LoanFirstActivity.this, courseId, null, REQUEST_CODE);
					}
					else
					{
						IntentUtils.startLoanSecondActivity(LoanFirstActivity.this, courseId, null, REQUEST_CODE);
					}
				}
				else
				{
					String newCid = LoanController.getInstance().getCid();
					showLoading(getResources().getString(R.string.face_auth_loading_tips),false);
					requestId = ProtocolManager.getInstance().reqUDCreditCfg(newCid, getResponseCallback());
					requestIds.add(requestId);
				}
			}
			else if (entity instanceof LoanRspUDCreditEntity)
			{
				// On success, the config is stored in LoanController and also passed to the second
				// screen. The loading dialog shown here is hidden in onResume when the user
				// returns.
				hideLoadingDialog();
				LoanRspUDCreditEntity tempEntity = (LoanRspUDCreditEntity) entity;
				if (isSc)
				{
					showLoading(getResources().getString(R.string.loan_dialog_loading_loaddata_tips));
					LoanController.getInstance().setUDCreditEntity(tempEntity.mEntity);
					if (LoanController.getInstance().isKZCard())
					{
						// 打开KZ卡的第二个界面
						IntentUtils.startLoanKZCardSecondActivity(LoanFirstActivity.this, courseId, tempEntity.mEntity, REQUEST_CODE);
					}
					else
					{
						// 打开第二个界面
						IntentUtils.startLoanSecondActivity(LoanFirstActivity.this, courseId, tempEntity.mEntity, REQUEST_CODE);
					}
				}
				else
				{
					String strErr = getResources().getString(R.string.face_auth_error_tips);
					if (!TextUtils.isEmpty(tempEntity.msg))
					{
						strErr = tempEntity.msg;
					}
					showToast(strErr);
				}
			}
			else if (entity instanceof LoanRspStateEntity)
			{
				LoanRspStateEntity tempEntity = (LoanRspStateEntity) entity;
				// The statement dialog appears only for a non-empty list; an empty list shows
				// nothing and no toast.
				if (isSc && null != tempEntity.mEntity && null != tempEntity.mEntity.state)
				{
					if (tempEntity.mEntity.state.size() > 0)
					{
						showInfoListDialog(tempEntity.mEntity.state);
					}
				}
				else
				{
					String tip = getResources().getString(R.string.loan_pay_request_error);
					if (!TextUtils.isEmpty(tempEntity.msg))
					{
						tip = tempEntity.msg;
					}
					// Adds the "[声明协议]" tag so the toast shows that the statement request failed.
					showToast(tip + "[声明协议]");
				}
			}
		}
	}

	@Override
	protected void handleMsg(Message msg)
	{
		super.handleMsg(msg);
		switch (msg.what)
		{
		case MSG_PRE_INFO:
		{
			// The saved response and its success flag are what the plan picker checks before it
			// opens.
			LoanRspPreInfoEntity responseObj = (LoanRspPreInfoEntity) msg.obj;
			preInfoResponse = responseObj;
			preInfoSucceeded = responseObj.isSucc;
			if (preInfoSucceeded)
			{
				// Tuition falls back to 0 when the reply has no entity, so the hint then shows 0.
				long tuition = 0;
				if (responseObj.mEntity != null)
				{
					tuition = responseObj.mEntity.tuition;
				}
				String strHint = getResources().getString(R.string.loan_firt_max_hint, tuition + "");
				tuitionItem.setHint(strHint);
				if (LoanController.getInstance().isKZCard())
				{
					tuitionItem.showStar();
					payPeriodItem.showStar();
				}
				// Restores earlier input. If vIsSelect is false, only the tuition is filled in.
				// Otherwise the initial payment is data × vTuition, cut to an int; for example,
				// vTuition 10000 and data 0.3 give 10000 and 3000.
				if(initialEntity != null){

					if(!initialEntity.vIsSelect){


						String tuition1  = (int) initialEntity.vTuition + "";
						if(!TextUtils.isEmpty(tuition1)){
							tuitionItem.setEditTxt(tuition1);
						}
					} else {
						double tuition1 = initialEntity.data * initialEntity.vTuition;
						double tuition2 = initialEntity.vTuition;
						tuitionItem.setEditTxt((int) tuition2+"");
						initialPayItem.setEditTxt((int) tuition1 +"");
					}
				}
				hideLoadingDialog();
			}
			else
			{
				hideLoadingDialog();
				String tip = null;
				if (TextUtils.isEmpty(responseObj.msg))
				{
					tip = getResources().getString(R.string.loan_get_info_error);
				}
				else
				{
					tip = responseObj.msg;
				}
				showErrorDialog(tip);
			}
		}
			break;
		case MSG_LOAN_TYPE:
		{
			// Applies a plan chosen automatically in onResponse: shows its name and enables Next.
			LoanVTypeEntity temp = (LoanVTypeEntity) msg.obj;
			if (temp != null)
			{
				selectedLoanType = temp;
				if (DebugLog.isDebugable())
				{
					DebugLog.debug(TAG, "[showLoanDialog] name:" + temp.loanType.name);
				}
				String str = temp.loanType.name;
				payPeriodItem.setEditTxt(str);
				boolean isEnable = true;
				setNextButtonEnabled(isEnable);

				// Recalculates only when tuition text exists. Both amounts are parsed as doubles
				// and cut to ints, so "1500.7" becomes 1500, and LoanCalculator writes the result
				// into linearInfo.
				String loanMoneyStr = tuitionItem.getInputTxt();
				if (!TextUtils.isEmpty(loanMoneyStr))
				{
					String selfPayStr = initialPayItem.getInputTxt();
					int selfPay = 0;
					if (!TextUtils.isEmpty(selfPayStr))
					{
						selfPay = (int) Double.valueOf(selfPayStr).doubleValue();
					}
					int loanMoney = (int) Double.valueOf(loanMoneyStr).doubleValue();
					LoanCalculator.calculate(linearInfo, temp.loanType, loanMoney, selfPay);
				}
			}
		}
			break;
		default:
		{

		}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results for REQUEST_CODE that carry data are handled.
		if (resultCode != RESULT_OK)
		{
			return;
		}
		switch (requestCode)
		{
		case REQUEST_CODE:
		{
			if (data == null)
			{
				return;
			}
			boolean readRequest = false;
			if (initialEntity == null)
			{
				int flagLogin = data.getIntExtra("key_result_flag", 0);
				// A result flag of 512 from the second screen makes this activity pass the same
				// data back to its caller and finish.
				if (512 == flagLogin)
				{
					readRequest = true;
				}
			}
			else
			{
				int flag = data.getIntExtra("key_result_flag", 0);
				if (512 == flag)
				{
					readRequest = true;
				}
			}
			if (readRequest)
			{
				setResult(RESULT_OK, data);
				finish();
			}
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v == nextButton)
		{
			// Checks run in this order, and the first failure shows a toast and stops: empty
			// amount, zero amount, no plan, amount above the maximum, initial payment out of
			// range.
			String str = tuitionItem.getInputTxt();
			String strLoan = payPeriodItem.getInputTxt();
			DebugLog.debug(TAG, "[onClick] str:" + str + " strLoan:" + strLoan);

			String strTips = "";
			if (TextUtils.isEmpty(str))
			{
				strTips = getResources().getString(R.string.loan_loanMoney);
				showToast(strTips);
				return;
			}
			else if ("0".equals(str.trim()) || LoanStrUtil.isAllZero(str.trim()))
			{
				strTips = getResources().getString(R.string.loan_loanMoney_nozero);
				showToast(strTips);
				return;
			}
			else if (selectedLoanType == null)
			{
				strTips = getResources().getString(R.string.loan_loanType);
				showToast(strTips);
				return;
			}
			int inputLoanMoney = Integer.valueOf(str);
			// The amount may not exceed the maximum tuition from pre-info; the check is skipped if
			// pre-info has no entity.
			if (preInfoResponse != null&&preInfoResponse.mEntity!=null&&inputLoanMoney > preInfoResponse.mEntity.tuition)
			{
				strTips = getResources().getString(R.string.loan_first_kzcard_over_maxpay, preInfoResponse.mEntity.tuition + "");
				showToast(strTips);
				return;
			}
			String inputInitialPay = "";
			// KZ卡首付额度检测
			if (initialPayItem.getIsKZCardSelect())
			{
				inputInitialPay = initialPayItem.getInputTxt();
				if (TextUtils.isEmpty(inputInitialPay))
				{
					strTips = getResources().getString(R.string.loan_first_kzcard_input_initial_pay);
					showToast(strTips);
					return;
				}
				int tuitionInput = Integer.valueOf(str);
				int min = 0;
				int max = 0;
				if (preInfoResponse != null&&preInfoResponse.mEntity!=null)
				{
					min = (int) (tuitionInput * 0.1f);
					max = (int) (tuitionInput * 0.9f);
				}
				int currentLoan = Integer.valueOf(inputInitialPay);
				if (currentLoan < min || currentLoan > max)
				{
					String hint = min + "-" + max;
					strTips = getResources().getString(R.string.loan_first_kzcard_between, hint);
					showToast(strTips);
					return;
				}
			}
			// 赋值初始值...
			tuitionInput = str;
			// 校验...
			showLoading(getResources().getString(R.string.loan_first_loading_check), false);
			// The selected plan and its under-age flag (isK12 > 0) are put in LoanController
			// before the check is sent.
			LoanController.getInstance().setLoanTypeSelect(selectedLoanType.loanType);
			boolean isUnderAge = selectedLoanType.loanType.isK12>0;
			LoanController.getInstance().setIsUnderAge(isUnderAge);
			// inputInitialPay stays "" when the KZ card initial payment is not selected.
			int reqId = ProtocolManager.getInstance().reqLoanCheckFirst(courseId + "", tuitionInput, inputInitialPay,selectedLoanType.loanType.rateid,getResponseCallback());
			requestIds.add(reqId);
		}
	}

	/** 初始化变量 */
	private void initExtras()
	{
		Intent intent = getIntent();
		courseId = intent.getStringExtra("key_public");
		tuitionLimit = intent.getStringExtra("key_tuition");
		String strCookie = intent.getStringExtra("key_cookie");
		LoanController.getInstance().setCookieInfo(strCookie);
		String la = intent.getStringExtra("key_la");
		String lo = intent.getStringExtra("key_lo");
		// Location is stored only when both latitude and longitude are present.
		if (!TextUtils.isEmpty(la) && !TextUtils.isEmpty(lo))
		{
			LoanController.getInstance().setLBSInfo(la, lo);
		}

		// Both extras may be missing, which leaves the fields null and turns off restoring and
		// preselection.
		initialEntity = (LoanPCalInitialEntity) intent.getSerializableExtra("key_initial");
		payTypeEntity = (LoanPLoanTypeEntity) intent.getSerializableExtra("key_paytype");


		if (DebugLog.isDebugable())
		{
			DebugLog.debug(TAG, "[initExtras] courseId:" + courseId + " turtion:" + tuitionLimit);
		}
	}

	private void showErrorDialog(String tips)
	{
		// Only one error dialog is held at a time. It cannot be cancelled, so the user must press
		// a button, and every button finishes the activity.
		dismissErrorDialog();
		errorDialog = new ConfirmDialog2(this, R.style.Loan_MyDialogBg);
		errorDialog.setCancelable(false);
		errorDialog.setCanceledOnTouchOutside(false);
		errorDialog.show();

		// The message is wrapped in the loan_cfg_error_tips format string.
		String strTips = getResources().getString(R.string.loan_cfg_error_tips, tips);
		String btStr = getResources().getString(R.string.loan_dialog_confirm_single_str_btn_okay);
		errorDialog.setContents(strTips, btStr);
		errorDialog.setIBtnListener(new DialogButtonListener()
		{

			@Override
			public void btnOk(Object entity, int position)
			{
				finish();
			}

			@Override
			public void btnCancle()
			{
				finish();
			}
		});
	}

	private void dismissErrorDialog()
	{
		if (errorDialog != null)
		{
			errorDialog.dismiss();
			errorDialog = null;
		}
	}

	private void dismissLoanTypeDialog()
	{
		if (loanTypeDialog != null)
		{
			loanTypeDialog.dismiss();
			loanTypeDialog = null;
		}
	}

	private void dismissInfoDialog()
	{
		if (infoDialog != null)
		{
			infoDialog.dismiss();
			infoDialog = null;
		}
	}

	private void showLoanTypeDialog(String lastSelect)
	{
		// The dialog lists the loan types from pre-info, so preInfoResponse and its entity must be
		// non-null; the payPeriodItem click listener checks this.
		dismissLoanTypeDialog();
		loanTypeDialog = new SingleSelectDialog(this, R.style.Loan_MyDialogBg);
		loanTypeDialog.show();
		loanTypeDialog.updateType(100);
		DebugLog.debug(TAG, "rsp:" + preInfoResponse + ", entity:" + ((preInfoResponse == null) ? null : preInfoResponse.mEntity));
		loanTypeDialog.setInfoLoanType(preInfoResponse.mEntity.loanTypes);
		loanTypeDialog.setBtnListener(new DialogButtonListener()
		{

			@Override
			public void btnOk(Object entity, int position)
			{
				if (entity instanceof LoanVTypeEntity)
				{
					LoanVTypeEntity temp = (LoanVTypeEntity) entity;
					selectedLoanType = temp;
					if (DebugLog.isDebugable())
					{
						DebugLog.debug(TAG, "[showLoanDialog] name:" + temp.loanType.name);
					}
					String str = temp.loanType.name;
					payPeriodItem.setEditTxt(str);
					boolean isEnable = true;
					// Unlike MSG_LOAN_TYPE, a manual choice refreshes with the KZ flag set, so the
					// initial-payment row is also updated to match the plan's loan_ratio.
					refreshButtonStatus(isEnable);
					String loanMoneyStr = tuitionItem.getInputTxt();
					if (!TextUtils.isEmpty(loanMoneyStr))
					{
						String selfPayStr = initialPayItem.getInputTxt();
						int selfPay = 0;
						if (!TextUtils.isEmpty(selfPayStr))
						{
							selfPay = Integer.valueOf(selfPayStr).intValue();
						}
						double loanMoneyDouble = Double.valueOf(loanMoneyStr);
						int loanMoney = (int) loanMoneyDouble;
						LoanCalculator.calculate(linearInfo, temp.loanType, loanMoney, selfPay);
					}
					updateZeroLoanFlag();
				}
			}
		});
		// Marks the plan name currently shown so the earlier choice appears selected.
		if (!TextUtils.isEmpty(lastSelect))
		{
			loanTypeDialog.setSelectInfo(lastSelect);
		}
	}

	/** 显示声明弹框 */
	private void showInfoListDialog(List<String> list)
	{
		dismissInfoDialog();
		infoDialog = new StatementDialog(this, R.style.Loan_MyDialogBg);
		infoDialog.show();
		// 设置数据
		infoDialog.setInfo(list);
		// The statement dialog can be cancelled only in debug builds.
		if (AppGlobals.isDebug())
		{
			infoDialog.setCancelable(true);
		}
	}

	/** 刷新按钮状态 */
	private void refreshButtonStatus(boolean refreshKZFlag)
	{
		// For KZ card, Next needs both tuition and plan text. Otherwise it needs tuition text and
		// a selected plan.
		if (LoanController.getInstance().isKZCard())
		{
			String strTuition = tuitionItem.getInputTxt();
			String strLoanMoney = payPeriodItem.getInputTxt();
			if (TextUtils.isEmpty(strTuition)
					|| TextUtils.isEmpty(strLoanMoney))
			{
				setNextButtonEnabled(false);
			}
			else
			{
				setNextButtonEnabled(true);
			}
			// 更新首付选项
			if (refreshKZFlag)
			{
				if (selectedLoanType == null || selectedLoanType.loanType == null)
				{
					return;
				}
				// loan_ratio is boxed, so a null is treated like 0. A positive ratio locks the
				// initial payment as selected; otherwise it is unselected, clickable and cleared.
				if (selectedLoanType.loanType.loan_ratio != null && selectedLoanType.loanType.loan_ratio > 0)
				{
					if (DebugLog.isDebugable())
					{
						DebugLog.debug(TAG, "[refreshBtnStatus] has 垫资");
					}
					initialPayItem.setIsSelect(true);
					initialPayItem.setMClickAble(false);
				}
				else
				{
					if (DebugLog.isDebugable())
					{
						DebugLog.debug(TAG, "[refreshBtnStatus] 0 垫资");
					}
					initialPayItem.setIsSelect(false);
					initialPayItem.setMClickAble(true);

					initialPayItem.cleanInputTxt();
				}
			}
		}
		else
		{
			String str = tuitionItem.getInputTxt();
			if (!TextUtils.isEmpty(str) && selectedLoanType!= null)
			{
				setNextButtonEnabled(true);
			}
			else
			{
				setNextButtonEnabled(false);
			}
		}
	}

	/** 设置下一步按钮可点击 */
	private void setNextButtonEnabled(boolean enbale)
	{
		Drawable drawable = null;
		// The button is turned off by removing its click listener and swapping its background, not
		// by setEnabled, so clicks on a greyed button do nothing.
		if (enbale)
		{
			drawable = getResources().getDrawable(R.drawable.loan_btn_login_selector);
			nextButton.setOnClickListener(this);
		}
		else
		{
			drawable = getResources().getDrawable(R.drawable.loan_btn_normal);
			nextButton.setOnClickListener(null);
		}
		nextButton.setBackgroundDrawable(drawable);
	}

	/** 初始化界面 */
	private void initViews()
	{
		LoanKeZhanHeaderView header = (LoanKeZhanHeaderView) findViewById(R.id.header);
		header.setBtnClickListener(new LoanKeZhanHeaderView.HeaderClickListener()
		{

			@Override
			public void btnLeftClick()
			{
				// The header back button follows the same rule as the back key.
				if (LoanController.getInstance().getCLoanSecondEntity() != null)
				{
					showExistDialog();
				}
				else
				{
					finish();
				}
			}
		});
		String str = getResources().getString(R.string.loan_title);
		header.setTitle(str);

		// 流程图
		flowChartView = (LoanHeaderFlowChartView) findViewById(R.id.loanheaderflowchartview_first);
		flowChartView.setType(1);

		// 学费金额
		tuitionItem = (LoanItemView) findViewById(R.id.loan_first_itemview_tution);
		tuitionItem.setLeftTxtWidthType(2);
		// 分期还款
		payPeriodItem = (LoanItemView) findViewById(R.id.loan_first_itemview_payperiod);
		payPeriodItem.setLeftTxtWidthType(2);
		// 按钮
		nextButton = (Button) findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);

		// 填充item数据
		String tution = getResources().getString(R.string.loan_much_money);
		tuitionItem.setType(0);
		tuitionItem.setTitle(tution);
		tuitionItem.hideArrow();
		// 提示文字
		String tip = getResources().getString(R.string.loan_much_money_hint);
		// This is only the starting hint; handleMsg replaces it with the maximum tuition once
		// pre-info succeeds.
		if (!TextUtils.isEmpty(tuitionLimit))
		{
			if (TextUtils.isDigitsOnly(tuitionLimit))
			{
				tip = getResources().getString(R.string.loan_firt_max_hint, "" + 0);
			}
			else
			{
				tip = getResources().getString(R.string.loan_firt_max_hint, "" + tuitionLimit);
			}
		}
		tuitionItem.setHint(tip);
		tuitionItem.setInputTypeNumber(1);
		tuitionItem.setITxtChangeListener(new TextStateListener()
		{

			@Override
			public void onTxtState(boolean empty)
			{
				// 获取输入值...
				tuitionInput = tuitionItem.getInputTxt();
				// tuitionInput is updated on every change. An amount above the maximum shows a
				// toast and skips the recalculation and the button refresh.
				if (!TextUtils.isEmpty(tuitionInput) && TextUtils.isDigitsOnly(tuitionInput))
				{
					try
					{
						int money = Integer.valueOf(tuitionInput);
						if (preInfoResponse != null&& preInfoResponse.mEntity!=null&&money > preInfoResponse.mEntity.tuition)
						{
							showToast(getResources().getString(R.string.loan_wrong_msg));
							return;
						}
					}
					catch (NumberFormatException e)
					{
						e.printStackTrace();
						return;
					}
				}
				refreshRepayment();
				refreshButtonStatus(false);
			}
		});
		// An 8-character limit keeps the digits within int range (99,999,999), which
		// Integer.valueOf needs.
		tuitionItem.setMaxCntInput(maxInputLength);

		String strLoan = getResources().getString(R.string.loan_fenqihuankuan);
		payPeriodItem.setTitle(strLoan);
		payPeriodItem.showArrow();
		payPeriodItem.setEditAble(false);
		payPeriodItem.setEditTxtBtnListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The plan picker opens only after pre-info has succeeded and has an entity.
				if (!preInfoSucceeded || preInfoResponse==null || preInfoResponse.mEntity == null)
				{
					showToast(getResources().getString(R.string.loan_second_load_bank_error));
					return;
				}
				String lastSelect = payPeriodItem.getInputTxt();
				showLoanTypeDialog(lastSelect);
			}
		});
		linearInfo = (LoanLinearInfo) findViewById(R.id.linear_info);

		initialPayItem = (LoanInitalPayItemView) findViewById(R.id.loan_first_initalpayitemview);
		// Hidden until the pre-info reply shows a KZ card course.
		initialPayItem.setVisibility(View.GONE);
		initialPayItem.setITxtChangeListener(new TextStateListener()
		{

			@Override
			public void onTxtState(boolean empty)
			{
				refreshButtonStatus(false);
				DebugLog.debug(TAG, "[onTxtState]loan init pay txt change...");
				String initialMoneyStr = initialPayItem.getInputTxt();
				String totalTuition = tuitionItem.getInputTxt();
				if (!TextUtils.isEmpty(totalTuition))
				{
					if (!TextUtils.isEmpty(initialMoneyStr) && TextUtils.isDigitsOnly(initialMoneyStr))
					{
						try
						{
							int initialMoney = Integer.valueOf(initialMoneyStr);
							int totlaMoney = Integer.valueOf(totalTuition);
							if (preInfoResponse != null&& preInfoResponse.mEntity!=null)
							{
								// An initial payment above 90% of tuition, cut to an int, shows a
								// toast and skips the recalculation. With 10000 tuition, 9001 is
								// rejected.
								if (initialMoney > (int) (totlaMoney * 0.9f))
								{
									String tip = getResources().getString(R.string.loan_first_initalitemview_tips_bottom);
									showToast(tip);
									return;
								}
							}
						}
						catch (NumberFormatException e)
						{
							e.printStackTrace();
							return;
						}
					}
					refreshRepayment();
				}
			}
		});
		initialPayItem.setIImgSelectListener(new DialogButtonListener()
		{

			@Override
			public void btnOk(Object entity, int position)
			{
				refreshRepayment();
				// The entity is the new selected state as a Boolean; deselecting shows a toast
				// saying the ratio must be selected.
				if ((Boolean) entity)
				{
					refreshButtonStatus(false);
				}
				else
				{
					String strTip = getResources().getString(R.string.loan_first_kzcard_tips_must_select_ration);
					showToast(strTip);
				}
			}
		});
		// Starts disabled, which also removes the listener set earlier in this method.
		setNextButtonEnabled(false);
		// 设置默认...
		linearInfo.setMoneyInfo(0, 0, 0);
		repayDayText = (TextView) findViewById(R.id.btn_chongzhi);
	}

	/** 更新零贷款标志 */
	private void updateZeroLoanFlag()
	{
		if (selectedLoanType == null || selectedLoanType.loanType == null)
		{
			return;
		}
		// A loan_ratio of 0 or less marks the plan as a zero loan in LoanController.
		boolean isZeroLoan = selectedLoanType.loanType.loan_ratio <= 0;
		LoanController.getInstance().setZeronLoan(isZeroLoan);
	}

	/** 刷新还款情况 */
	private void refreshRepayment()
	{
		// KZ card courses (mEntity.card) rebase the initial-payment hint on the current tuition
		// whenever it is non-zero.
		String tuition = tuitionItem.getInputTxt();
		if (preInfoResponse != null && preInfoResponse.mEntity!=null && preInfoResponse.mEntity.card)
		{
			if (!TextUtils.isEmpty(tuition) && !LoanStrUtil.isAllZero(tuition))
			{
				// 刷新初始值提示...
				double dTuition = Double.valueOf(tuition);
				initialPayItem.setHint(dTuition);
			}
		}

		if (selectedLoanType != null && selectedLoanType.loanType != null)
		{
			if (DebugLog.isDebugable())
			{
				DebugLog.debug(TAG, "[check] repaymentDay:" + selectedLoanType.loanType.repaymentday);
			}
			// Shows the repayment day of the selected plan.
			String payDayStr = getResources().getString(R.string.loan_first_pay_day, selectedLoanType.loanType.repaymentday);
			repayDayText.setText(payDayStr);
		}
		if (selectedLoanType != null && !TextUtils.isEmpty(tuitionInput))
		{
			try
			{
				String loanPay = initialPayItem.getInputTxt();
				int pay = 0;
				// The initial payment counts only while its KZ card option is selected; otherwise
				// 0 is used.
				if (initialPayItem.getIsKZCardSelect() && !TextUtils.isEmpty(loanPay))
				{
					pay = Integer.valueOf(loanPay);
				}
				// Decimal tuition is cut to an int before calculating. A parse failure shows the
				// wrong-input toast and leaves linearInfo as it was.
				double dTuition = Double.valueOf(tuitionInput);
				int tuition1 = (int) dTuition;
				LoanCalculator.calculate(linearInfo, selectedLoanType.loanType, tuition1, pay);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
				showToast(getResources().getString(R.string.loan_wrong_msg));
			}
		}
	}

	/** 显示退出交互框 */
	private void showExistDialog()
	{
		// The exit dialog cannot be cancelled, and only its OK button finishes the activity.
		dismissExistDialog();
		existDialog = new ConfirmDialog(this, R.style.Loan_MyDialogBg);
		existDialog.setCancelable(false);
		existDialog.setCanceledOnTouchOutside(false);
		existDialog.show();
		existDialog.setIBtnListener(new DialogButtonListener()
		{

			@Override
			public void btnOk(Object entity, int position)
			{
				finish();
			}
		});
		String title = getResources().getString(R.string.loan_first_exist_tips_title);
		existDialog.setTitle(title);
		String exitTips = getResources().getString(R.string.loan_first_exist_tips_content);
		existDialog.setContents(exitTips);
	}

	private void dismissExistDialog()
	{
		if (existDialog != null)
		{
			existDialog.dismiss();
			existDialog = null;
		}
	}
}
