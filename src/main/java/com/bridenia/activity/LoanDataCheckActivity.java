package com.bridenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dalbevio.R;
import com.bridenia.activity.base.LoanBaseLoanNewActivity;
import com.bridenia.component.CashDataCheckItemView;
import com.bridenia.component.LoanBlankEmptyView;
import com.bridenia.component.LoanKeZhanHeaderView;
import com.bridenia.entity.LoanPUserInfoEntity;
import com.bridenia.entity.LoanVApplyEntity;
import com.bridenia.entity.LoanVApplyResultEntity;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.rsp.LoanRspApplySubEntity;
import com.bridenia.http.rsp.LoanRspUserInfoEntity;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.manager.LoanApplyState;
import com.bridenia.util.IntentUtils;
import com.bridenia.util.LoanStrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 资料确认 (the loan data hub): one row per step of the user's loan data (LoanPUserInfoEntity.step
 * 1 身份认证, 2 联系方式与住址, 3 银行卡, 4 紧急联系人, 5 学历与职业, 6 通讯录授权), each
 * "已完成" or "待认证" as /app/appuser/getuinfo says. A row opens its step's screen; after a step
 * is saved the data is read again and, while completing an application, the next step still
 * needed opens by itself.
 * <p>
 * Modes: take-cash (key_flag true, from the apply router): once every step is done "下一步"
 * opens the application form, whose result (key_result_flag 512, key_public
 * LoanVApplyResultEntity) is passed back. Check (from the application form, key_public = course
 * id): once every step is done the pending application is submitted and the same result passed
 * back. Modify (otherwise): the rows can be changed, "完成" closes.
 */
public class LoanDataCheckActivity extends LoanBaseLoanNewActivity implements View.OnClickListener {

	/** Steps that have a screen, in the order the hub leads through them. */
	public static final int[] STEPS = {
			CashDataCheckItemView.TYPE_IDENTITY,
			CashDataCheckItemView.TYPE_CONTACT,
			CashDataCheckItemView.TYPE_BANKCARD,
			CashDataCheckItemView.TYPE_FRIEND,
			CashDataCheckItemView.TYPE_DEGREE,
			CashDataCheckItemView.TYPE_CONTACT_LIST};

	public static final int MODE_MODIFY = 0;
	public static final int MODE_TAKE_CASH = 1;
	public static final int MODE_CHECK = 2;

	/** Request codes: a step's screen is started with REQ_STEP + step. */
	private static final int REQ_STEP = 300;
	private static final int REQ_APPLY = 310;

	private static final String KEY_USER_INFO = "key_data_check_userinfo";

	private LoanKeZhanHeaderView headerView;
	private LoanBlankEmptyView emptyView;
	private ScrollView contentView;
	private LinearLayout itemsLayout;
	private Button actionButton;

	private final List<Integer> requestIds = new ArrayList<Integer>();
	private LoanRspUserInfoEntity userInfo;
	private int mode;
	private String cid;
	private String productId;
	/** Whether a saved step should lead on to the next one still needed. */
	private boolean leading;

	/**
	 * The first step of STEPS that the user still has to supply (listed with need_supply), or 0
	 * when none is. A step the server does not list is not asked for.
	 */
	public static int findNextStep(List<LoanPUserInfoEntity> list) {
		for (int step : STEPS) {
			LoanPUserInfoEntity info = findStep(list, step);
			if (info != null && info.need_supply) {
				return step;
			}
		}
		return 0;
	}

	/** The last entry of list for step, or null. */
	public static LoanPUserInfoEntity findStep(List<LoanPUserInfoEntity> list, int step) {
		LoanPUserInfoEntity found = null;
		if (list != null) {
			for (LoanPUserInfoEntity info : list) {
				if (info != null && info.step == step) {
					found = info;
				}
			}
		}
		return found;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan_activity_data_check_layout);
		readIntent(getIntent());
		initViews();
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_USER_INFO)) {
			userInfo = (LoanRspUserInfoEntity) savedInstanceState.getSerializable(KEY_USER_INFO);
		}
		if (userInfo != null) {
			showUserInfo();
		} else {
			loadUserInfo();
		}
	}

	private void readIntent(Intent intent) {
		filterIntentInfo(intent);
		if (intent.hasExtra("key_flag")) {
			mode = intent.getBooleanExtra("key_flag", false) ? MODE_TAKE_CASH : MODE_MODIFY;
			cid = intent.getStringExtra("key_cid");
			userInfo = (LoanRspUserInfoEntity) intent.getSerializableExtra("key_data");
		} else if (intent.hasExtra("key_public")) {
			mode = MODE_CHECK;
			cid = intent.getStringExtra("key_public");
			productId = intent.getStringExtra("key_type");
		} else {
			mode = MODE_MODIFY;
		}
	}

	private void initViews() {
		headerView = (LoanKeZhanHeaderView) findViewById(R.id.header);
		headerView.updateType(LoanKeZhanHeaderView.TYPE_BACK_TITLE);
		headerView.setTitle(getString(mode == MODE_MODIFY ? R.string.loan_data_check_modify_title
				: R.string.loan_data_check_title));
		headerView.setBtnClickListener(new LoanKeZhanHeaderView.HeaderClickListener() {
			@Override
			public void btnLeftClick() {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});
		emptyView = (LoanBlankEmptyView) findViewById(R.id.loan_data_check_empty);
		emptyView.setBlankListener(new LoanBlankEmptyView.BlankRefreshListener() {
			@Override
			public void btnRefresh() {
				loadUserInfo();
			}
		});
		contentView = (ScrollView) findViewById(R.id.loan_data_check_scroll);
		itemsLayout = (LinearLayout) findViewById(R.id.loan_data_check_items);
		actionButton = (Button) findViewById(R.id.loan_data_check_btn);
		actionButton.setOnClickListener(this);
	}

	private void loadUserInfo() {
		contentView.setVisibility(View.GONE);
		emptyView.showLoadingState();
		int id = ProtocolManager.getInstance().reqLoanUserInfo(getCallBack());
		requestIds.add(id);
	}

	private List<LoanPUserInfoEntity> steps() {
		return userInfo != null ? userInfo.mList : null;
	}

	private void showUserInfo() {
		emptyView.loadSucc();
		contentView.setVisibility(View.VISIBLE);
		itemsLayout.removeAllViews();
		for (final int step : STEPS) {
			LoanPUserInfoEntity info = findStep(steps(), step);
			if (info == null) {
				continue;
			}
			CashDataCheckItemView item = new CashDataCheckItemView(this);
			item.updateType(step);
			item.updateTailContent(!info.need_supply);
			item.setIItemListener(new DialogButtonListener() {
				@Override
				public void btnOk(Object view, int position) {
					leading = false;
					openStep(step);
				}
			});
			itemsLayout.addView(item);
		}
		updateButton();
	}

	private void updateButton() {
		boolean pending = findNextStep(steps()) != 0;
		if (mode == MODE_MODIFY) {
			actionButton.setText(R.string.loan_data_check_done);
		} else if (pending) {
			actionButton.setText(R.string.loan_data_check_continue);
		} else if (mode == MODE_CHECK) {
			actionButton.setText(R.string.loan_data_check_submit);
		} else {
			actionButton.setText(R.string.loan_data_check_next);
		}
	}

	/** Opens the screen of step with that step's data. */
	private void openStep(int step) {
		LoanPUserInfoEntity info = findStep(steps(), step);
		String title = stepTitle(step);
		String loanType = LoanApplyState.getInstance().getSelectLoanType() != null
				&& LoanApplyState.getInstance().getSelectLoanType().loanType != null
				? LoanApplyState.getInstance().getSelectLoanType().loanType.rateid : productId;
		int requestCode = REQ_STEP + step;
		switch (step) {
			case CashDataCheckItemView.TYPE_IDENTITY:
				IntentUtils.startLoanIDActivity(this, info, cid, title, requestCode);
				break;
			case CashDataCheckItemView.TYPE_CONTACT:
				IntentUtils.startLoanContactWayActivity(this, info, cid, title, requestCode);
				break;
			case CashDataCheckItemView.TYPE_BANKCARD:
				IntentUtils.startRebindCardActivity(this, 2, title, info, cid, loanType, requestCode);
				break;
			case CashDataCheckItemView.TYPE_FRIEND:
				IntentUtils.startLoanContactActivity(this, info, cid, loanType, requestCode);
				break;
			case CashDataCheckItemView.TYPE_DEGREE:
				IntentUtils.startLoanDegreeActivity(this, info, cid, title, requestCode);
				break;
			case CashDataCheckItemView.TYPE_CONTACT_LIST:
				IntentUtils.startLoanApplyContactListActivity(this, cid, title, requestCode);
				break;
			default:
				break;
		}
	}

	private String stepTitle(int step) {
		switch (step) {
			case CashDataCheckItemView.TYPE_IDENTITY:
				return getString(R.string.cash_data_check_identity_title);
			case CashDataCheckItemView.TYPE_CONTACT:
				return getString(R.string.cash_data_check_contact_title);
			case CashDataCheckItemView.TYPE_BANKCARD:
				return getString(R.string.cash_data_check_bankcard_title);
			case CashDataCheckItemView.TYPE_FRIEND:
				return getString(R.string.cash_data_check_friend_title);
			case CashDataCheckItemView.TYPE_DEGREE:
				return getString(R.string.cash_data_check_degree_title);
			default:
				return getString(R.string.cash_data_check_contactlist_title);
		}
	}

	@Override
	public void onClick(View v) {
		if (v != actionButton) {
			return;
		}
		if (mode == MODE_MODIFY) {
			setResult(Activity.RESULT_OK);
			finish();
			return;
		}
		int next = findNextStep(steps());
		if (next != 0) {
			leading = true;
			openStep(next);
		} else if (mode == MODE_TAKE_CASH) {
			LoanPUserInfoEntity bank = findStep(steps(), CashDataCheckItemView.TYPE_BANKCARD);
			IntentUtils.startLoanApplyActivity(this, cid, bank, REQ_APPLY);
		} else {
			submitApply();
		}
	}

	/** Check mode: submits the application the form left in LoanApplyState. */
	private void submitApply() {
		LoanVApplyEntity apply = LoanApplyState.getInstance().getVLoanApplyEntity();
		if (apply == null) {
			showToast(getString(R.string.loan_data_check_no_apply));
			return;
		}
		showLoading(getString(R.string.loan_common_req), false);
		int id = ProtocolManager.getInstance().reqLoanApplyCheckAndSub(getCallBack(), apply, false);
		requestIds.add(id);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_APPLY) {
			if (data != null) {
				handleApplyResult(data);
			}
			return;
		}
		if (requestCode > REQ_STEP && requestCode <= REQ_STEP + 8) {
			if (resultCode == Activity.RESULT_OK) {
				loadUserInfo();
			} else {
				leading = false;
			}
		}
	}

	@Override
	protected void onRsp(Object rsp, boolean isOk, int errCode, int requestId, int src) {
		super.onRsp(rsp, isOk, errCode, requestId, src);
		if (!requestIds.contains(requestId)) {
			return;
		}
		requestIds.remove(Integer.valueOf(requestId));
		if (rsp instanceof LoanRspUserInfoEntity) {
			LoanRspUserInfoEntity entity = (LoanRspUserInfoEntity) rsp;
			if (isOk && entity.mList != null) {
				userInfo = entity;
				showUserInfo();
				int next = findNextStep(steps());
				if (leading && mode != MODE_MODIFY && next != 0) {
					openStep(next);
				} else {
					leading = false;
				}
			} else {
				contentView.setVisibility(View.GONE);
				emptyView.setErrorTips(LoanStrUtil.getErrorTips(entity, errCode));
				emptyView.showErrorState();
			}
		} else if (rsp instanceof LoanRspApplySubEntity) {
			hideLoadingDialog();
			LoanRspApplySubEntity sub = (LoanRspApplySubEntity) rsp;
			if (isOk && sub.mEntity != null) {
				LoanVApplyResultEntity result = new LoanVApplyResultEntity();
				result.isSucc = true;
				result.orderId = sub.mEntity.lid;
				result.vEntity = LoanApplyState.getInstance().getVLoanApplyEntity();
				LoanPUserInfoEntity bank = findStep(steps(), CashDataCheckItemView.TYPE_BANKCARD);
				if (bank != null) {
					result.strBankCardNo = bank.bank_account;
					result.strBankCardName = bank.bank_name;
				}
				if (result.vEntity != null && result.vEntity.loan_type != null
						&& !TextUtils.isEmpty(sub.mEntity.resource_company)) {
					result.vEntity.loan_type.resource_company = sub.mEntity.resource_company;
				}
				Intent intent = new Intent();
				intent.putExtra("key_result_flag", 512);
				intent.putExtra("key_public", result);
				handleApplyResult(intent);
			} else {
				showToast(LoanStrUtil.getErrorTips(sub, errCode));
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (userInfo != null) {
			outState.putSerializable(KEY_USER_INFO, userInfo);
		}
	}
}
