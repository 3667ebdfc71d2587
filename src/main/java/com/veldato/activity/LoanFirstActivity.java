/*
 * Runs the first step of a loan wizard for one course. It reads the course id and tuition from the
 * Intent and builds a two-row form for the amount and the installment type. It requests the loan
 * pre-info and applies the reply 1.5 s later; if the reply lists exactly one loan type, that type
 * is selected at once. Next is enabled only after a type is chosen. Its click sends a check
 * request, and on success the amount and type go into DataController before the second step starts
 * for a result. Back shows a tips dialog when DataController already holds a second-step entity.
 */
package com.veldato.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.veldato.adapter.FormItemAdapter;
import com.veldato.activity.dialog.ErrorDialog;
import com.veldato.activity.dialog.LoanTypeDialog;
import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.component.LoanLinearInfo;
import com.veldato.controller.DataController;
import com.veldato.controller.StatisticsController;
import com.veldato.entity.CLoanFirstEntity;
import com.veldato.entity.FormItem;
import com.veldato.entity.LoanTypeHolder;
import com.veldato.entity.PLoanTypeEntity;
import com.veldato.entity.RepaymentResult;
import com.veldato.http.HttpManager;
import com.veldato.http.rsp.CheckLoanRsp;
import com.veldato.http.rsp.RspLoanPreInfoEntity;
import com.veldato.util.LoanCalculator;
import com.veldato.util.Logger;
import com.veldato.util.Navigator;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 贷款向导-贷款
 */
public class LoanFirstActivity extends BaseNormalActivity implements View.OnClickListener {

	private ListView listView;
	private Button nextButton;
	private ErrorDialog errorDialog;
	private ErrorDialog existTipsDialog;
	private LoanLinearInfo loanInfoView;

	private long courseId;
	private String tuition;
	private RspLoanPreInfoEntity preInfoRsp;
	/**
	 * Ids of pre-info and check requests still awaited; each is removed once its reply arrives.
	 */
	private List<Integer> requestIds = new ArrayList<Integer>();
	FormItemAdapter formAdapter;
	private LoanTypeDialog loanTypeDialog;
	boolean isPreInfoSucc;
	LoanTypeHolder selectedLoanType;
	String inputMoney;
	private TextView payDayView;

	/**
	 * Handler message codes for this screen. They share values with the request and result codes
	 * below but are used only in handleMsg.
	 */
	private final int whatPreInfo = 0x100;
	private final int whatCheck = 0x101;
	private final int whatCheckSucc = 0x102;
	private final int whatLoanTypeSelected = 0x103;

	private final int requestCodeLoan = 0x100;
	/**
	 * Value of the "key_result_flag" extra that closes this screen when the second step returns.
	 */
	private final int resultFinish = 0x200;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_first_layout);
		// Extras are read before initViews, which uses tuition to build the amount hint.
		initExtras();
		initViews();
		registerMsgReceiver(217);
		registerMsgReceiver(227);

		showLoading(getResources().getString(R.string.loan_loading_tips));
		int reqId = HttpManager.getInstance().getLoanPreInfo(courseId);
		requestIds.add(reqId);

		// Clears DataController's cache when the screen opens; the pre-info reply later stores
		// fresh loan info for this course.
		DataController.getInstance().clearCache();
	}

	private void initExtras() {
		Intent data = getIntent();
		// courseId is 0 when the extra is missing.
		courseId = data.getLongExtra("key_public", 0);
		tuition = data.getStringExtra("key_tuition");

		Logger.debug(TAG, "[initExtras] courseId:"+courseId);
	}

	private void initViews() {
		KeZhanHeaderView header = (KeZhanHeaderView) findViewById(R.id.header);
		header.setBtnClickListener(new FirstHeaderBackListener(this));
		header.setTitle(getResources().getString(R.string.loan_title));
		listView = (ListView) findViewById(R.id.listview);

		nextButton = (Button) findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);

		List<FormItem> lists = new ArrayList<FormItem>();

		FormItem item = new FormItem();
		item.title = getResources().getString(R.string.loan_much_money);
		String strHint = getResources().getString(R.string.loan_much_money_hint);
		// With no tuition extra, the generic amount hint stays.
		if (!TextUtils.isEmpty(tuition)) {
			if (TextUtils.isDigitsOnly(tuition)) {
				strHint = getResources().getString(R.string.loan_firt_max_hint, "0");
			} else {
				strHint = getResources().getString(R.string.loan_firt_max_hint, ""+tuition);
			}
		}
		item.hint = strHint;
		item.itemType = 1;
		item.inputFilterType = 1;
		item.inputListener = new MoneyInputListener(this);
		lists.add(item);

		FormItem item2 = new FormItem();
		item2.title = getResources().getString(R.string.loan_fenqihuankuan);
		item2.itemType = 2;
		item2.selectable = true;
		item2.formType = 1;
		item2.clickListener = new InstallmentClickListener(this);
		lists.add(item2);

		formAdapter = new FormItemAdapter(lists);
		listView.setAdapter(formAdapter);

		loanInfoView = (LoanLinearInfo) findViewById(R.id.linear_info);
		// Removes the click listener set just above, so Next does nothing until a loan type is
		// selected.
		setNextEnabled(false);

		loanInfoView.setMoneyInfo(0.0F, 0.0F, 0.0F);
		payDayView = (TextView) findViewById(R.id.btn_chongzhi);
	}

	private void setNextEnabled(boolean enabled) {
		Drawable drawable;
		if (enabled) {
			drawable = getResources().getDrawable(R.drawable.btn_login_selector);
			nextButton.setOnClickListener(this);
		} else {
			drawable = getResources().getDrawable(R.drawable.btn_normal);
			// With no listener, taps on a disabled Next are ignored rather than only looking grey.
			nextButton.setOnClickListener(null);
		}
		nextButton.setBackgroundDrawable(drawable);
	}

	private void showPreInfoError(String errorMsg) {
		dismissErrorDialog();
		errorDialog = new ErrorDialog(this, R.style.MyDialogBg);
		errorDialog.setCancelable(false);
		errorDialog.setCanceledOnTouchOutside(false);
		errorDialog.show();

		// The server message is wrapped in brackets inside a fixed prefix.
		errorMsg = "贷款配置信息拉取失败[" + errorMsg + "]";
		errorDialog.setContents(errorMsg);

		errorDialog.setIBtnListener(new ErrorDialogListener(this));
	}

	@Override public void handleReceiveMsg(int type, int reqid, Object obj) {
		if (type == 217) {
			if (requestIds.contains(reqid)) {
				// Integer.valueOf makes this List.remove(Object), which removes the id value
				// rather than the element at index reqid.
				requestIds.remove(Integer.valueOf(reqid)); // must

				if (obj instanceof RspLoanPreInfoEntity) {
					RspLoanPreInfoEntity rsp = (RspLoanPreInfoEntity) obj;

					Message msg = Message.obtain();
					msg.what = whatPreInfo;
					msg.obj = rsp;
					// The reply is applied 1.5 s later, so the loading dialog stays up at least
					// that long.
					sendMsgDelayed(msg, 1500);

					if (rsp.isSucc) {
						// Only successful replies are stored in DataController under this course.
						DataController.getInstance().updateLoanInfo(courseId, rsp);
					}

					// A single loan type needs no choice, so it is selected without opening the
					// dialog. This Message is not delayed, so it is handled before the delayed
					// pre-info Message.
					if (rsp.mEntity != null && rsp.mEntity.loanTypes != null && rsp.mEntity.loanTypes.size() == 1) {
						Message msgType = Message.obtain();
						msgType.what = whatLoanTypeSelected;
						LoanTypeHolder holder = new LoanTypeHolder();
						holder.loanType = rsp.mEntity.loanTypes.get(0);
						holder.kind = 1;
						msgType.obj = holder;
						sendMsg(msgType);
					}

				}
			}
		}
		else if (type == 227) {
			if (requestIds.contains(reqid)) {
				requestIds.remove(Integer.valueOf(reqid));
				if (obj instanceof CheckLoanRsp) {
					CheckLoanRsp checkRsp = (CheckLoanRsp) obj;
					Message msg = Message.obtain();
					msg.what = whatCheck;
					msg.obj = checkRsp;
					sendMsg(msg);
				}
			}
		}
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (DataController.getInstance().getCLoanSecondEntity() != null) {
				showExistTipsDialog();
			} else {
				finish();
			}
			// Back is always consumed here: either the tips dialog opens or the screen finishes.
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override protected void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case whatPreInfo:
			RspLoanPreInfoEntity rsp = (RspLoanPreInfoEntity) msg.obj;
			preInfoRsp = rsp;
			isPreInfoSucc = rsp.isSucc;
			if (isPreInfoSucc) {
				// The server's tuition replaces the hint that was built from the Intent; it is 0
				// when mEntity is null.
				long tuition = rsp.mEntity!=null ? rsp.mEntity.tuition : 0L;
				FormItem item = formAdapter.getItemByMType(1);
				if (null != item) {
					item.hint = getResources().getString(R.string.loan_firt_max_hint, "" + tuition);
				}
				formAdapter.notifyDataSetChanged();

				hideLoading();
			} else {
				hideLoading();

				// A failed pre-info reply opens a dialog that cannot be cancelled, so its button
				// listener decides what happens next.
				showPreInfoError(rsp.msg);
			}
			break;
		case whatLoanTypeSelected:
			LoanTypeHolder typeHolder = (LoanTypeHolder) msg.obj;
			if (null!=typeHolder) {
				selectedLoanType = typeHolder;
				if (Logger.isDebugable()) {
					Logger.debug(TAG, "[showLoanDialog] name:"+typeHolder.loanType.name);
				}
				formAdapter.getItemByItemType(1).content = typeHolder.loanType.name;
				formAdapter.notifyDataSetChanged();

				// Choosing a type is the only path that enables Next.
				setNextEnabled(true); // ---- 贷款类型已经选择, 才可下一步

				// ---- 显示还款计划 ----
				String strNumer = formAdapter.getItemByMType(1).content;
				// The repayment plan is computed only when the amount row already has content,
				// e.g. "5000" gives m = 5000.
				if(!TextUtils.isEmpty(strNumer)){
					int m = Integer.valueOf(strNumer);
					calculateRepayment(typeHolder.loanType, m);
				}
			}
			break;
		case whatCheck:
			CheckLoanRsp crsp = (CheckLoanRsp) msg.obj;
			hideLoading();
			if (crsp.isSucc) {
				Logger.debug(TAG, "[handleMsg] 校验成功...");
				showToast(getResources().getString(R.string.loan_match_succ));
				Message msgSucc = Message.obtain();
				msgSucc.what = whatCheckSucc;
				// A 300 ms delay before moving to the second step.
				sendMsgDelayed(msgSucc, 300);
			} else {
				Logger.debug(TAG, "[handleMsg] 校验失败...");
				String failTips = getResources().getString(R.string.loan_match_err);
				if (!TextUtils.isEmpty(crsp.msg)) {
					// A server message, when present, replaces the default failure text.
					failTips = crsp.msg;
				}
				showToast(failTips, true);
			}
			break;
		case whatCheckSucc:
			CLoanFirstEntity entity = new CLoanFirstEntity();
			entity.strNumber = inputMoney;
			// selectedLoanType is non-null here because onClick sends the check only after testing
			// it.
			entity.mLoanType = selectedLoanType.loanType;
			DataController.getInstance().setCLoanFirstEntity(entity);

			Navigator.startLoanSecondActivity(this, courseId, requestCodeLoan);
			break;
		}
	}

	@Override public void onClick(View view) {
		// Checks the amount first, then the loan type, and only then sends the check request,
		// keeping its id and the amount for whatCheckSucc.
		if(nextButton==view){

			String value = formAdapter.getTxtContent(0);

			String strLoan = formAdapter.getItemByItemType(1).content;
			Logger.debug(TAG, "[onClick] str:"+value+" strLoan:"+strLoan);
			if (TextUtils.isEmpty(value)) {
				showToast(getResources().getString(R.string.loan_loanMoney));
			} else if (null == selectedLoanType) {
				showToast(getResources().getString(R.string.loan_loanType));
			} else {

				inputMoney = value;
				String strCheck = getResources().getString(R.string.loan_first_loading_check);
				showLoading(strCheck);

				int reqId = HttpManager.getInstance().reqLoanCheckFirst(""+courseId, inputMoney, selectedLoanType.loanType.rateid);
				requestIds.add(reqId);
			}
		}
	}

	/**
	 *  显示还款计划
	 * @param mEntity 贷款信息实体类
	 * @param m 贷款总额
	 */
	private void calculateRepayment(PLoanTypeEntity mEntity, int m) {

		Logger.debug(TAG, "[calculate] m:"+m);

		// Only rate types 1 and 2 update the info view. Type 2 proceeds only when ratey is null
		// and shows one term value; type 1 needs ratey and shows both ratetimex and ratetimey. Any
		// other type leaves the view unchanged.
		int type = mEntity.ratetype;
		if (type == 2) {

			if (mEntity.ratey != null) {
				return ;
			}
			loanInfoView.setShowType(2);
			int y = mEntity.ratetimex;
			loanInfoView.setShowTipsType(2, y, -1);

			RepaymentResult result = LoanCalculator.caculate(m, mEntity);
			result.merger();
			loanInfoView.setMoneyInfo(result.principal, result.interest, result.total);

		}
		else if (type == 1 && mEntity.ratey != null) {

			loanInfoView.setShowType(1);

			int x = mEntity.ratetimex;
			int y = mEntity.ratetimey;
			loanInfoView.setShowTipsType(1, x, y);

			RepaymentResult result = LoanCalculator.caculate(m, mEntity);
			result.merger();
			loanInfoView.setMoneyInfo(result.principal, result.interest, result.total);

		}
	}

	final void showLoanTypeDialog() {
		dismissLoanTypeDialog();

		loanTypeDialog = new LoanTypeDialog(this, R.style.MyDialogBg);

		loanTypeDialog.show();
		loanTypeDialog.updateType(100);
		// Uses preInfoRsp.mEntity, which is set only once the delayed pre-info Message has been
		// handled.
		loanTypeDialog.setInfoLoanType(preInfoRsp.mEntity.loanTypes);

		// 设置监听器
		loanTypeDialog.setBtnListener(new LoanTypeListener(this));
	}

	private void dismissLoanTypeDialog() {
		if (null != loanTypeDialog) {
			loanTypeDialog.dismiss();
			loanTypeDialog = null;
		}
	}

	private void dismissErrorDialog() {
		if (null != errorDialog) {
			errorDialog.dismiss();
			errorDialog = null;
		}
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == requestCodeLoan) {
			if (null != data) {
				// A missing extra reads as 0, which does not match resultFinish, so this screen
				// stays open.
				int flag = data.getIntExtra("key_result_flag", 0);
				if (flag == resultFinish) {
					finish(); // --- 界面finish掉
				}
			}
		}
	}

	/**
	 * Shows the selected type's repayment day and recomputes the plan from the last checked
	 * amount. Each part runs only when its data is present.
	 */
	final void refreshPayDay() {
		if(null!=selectedLoanType && null!=selectedLoanType.loanType){

			if (Logger.isDebugable()) {
				Logger.debug(TAG, "[check] repaymentDay:"+selectedLoanType.loanType.repaymentday);
			}

			String payDay = getResources().getString(R.string.loan_first_pay_day, selectedLoanType.loanType.repaymentday);
			payDayView.setText(payDay);
		}
		if (null != selectedLoanType && !TextUtils.isEmpty(inputMoney)) {
			calculateRepayment(selectedLoanType.loanType, Integer.valueOf(inputMoney));
		}
	}

	/**
	 * Closes any dialogs that are still open when the screen is destroyed.
	 */
	@Override protected void onDestroy() {
		super.onDestroy();
		dismissLoanTypeDialog();
		dismissErrorDialog();
		dismissExistTipsDialog();
	}

	final void showExistTipsDialog() {
		// Any earlier tips dialog is closed first, so only one is shown at a time.
		dismissExistTipsDialog();
		existTipsDialog = new ErrorDialog(this, R.style.MyDialogBg);
		existTipsDialog.setCancelable(false);
		existTipsDialog.setCanceledOnTouchOutside(false);
		existTipsDialog.show();
		existTipsDialog.setIBtnListener(new ExistTipsListener(this));

		String title = getResources().getString(R.string.loan_first_exist_tips_title);
		existTipsDialog.setTitle(title);
		String tips = getResources().getString(R.string.loan_first_exist_tips_content);
		existTipsDialog.setContents(tips);
	}

	private void dismissExistTipsDialog() {
		if (null != existTipsDialog) {
			existTipsDialog.dismiss();
			existTipsDialog = null;
		}
	}

	@Override protected void onResume() {
		super.onResume();
		// Reports this page to StatisticsController on every resume, not only on first show.
		StatisticsController.getInstance().onPageShow((byte) 13);
	}
}
