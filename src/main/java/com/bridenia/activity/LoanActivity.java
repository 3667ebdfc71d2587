/*
 * Shows the user's loan list. On create it copies the launch extras into the shared
 * LoanController, shows a loading blank view, and sends two requests: a bind-card flag request and
 * a loan-list request. Each request id is kept in requestIds, and onResponse handles only results
 * whose id is there. It either fills a LoanMyLoanAdapter or falls back to the blank view with a
 * tip. Item taps come back through btnListener, which opens detail, contract, apply or recharge
 * screens with the request codes below. onActivityResult then reloads the list or passes a finish
 * signal back to the caller.
 */
package com.bridenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalbevio.R;
import com.bridenia.activity.base.LoanBaseNormalActivity;
import com.bridenia.adapter.LoanMyLoanAdapter;
import com.bridenia.app.ApiRoutes;
import com.bridenia.app.DebugLog;
import com.bridenia.component.LoanBlankEmptyView;
import com.bridenia.component.LoanKeZhanHeaderView;
import com.bridenia.entity.LoanEPayBillEntity;
import com.bridenia.entity.LoanEPayRechargeParaEntity;
import com.bridenia.entity.LoanPLoanEntityV2;
import com.bridenia.entity.PMyLoanEntity;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.rsp.LoanRspBindCardFlagEntity;
import com.bridenia.http.rsp.LoanRspMyLoanEntityV2;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.manager.LoanController;
import com.bridenia.msglist.LoanMsgPage;
import com.bridenia.msglist.LoanNLPullRefreshView;
import com.bridenia.msglist.listener.LoanRefreshListener;
import com.bridenia.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的贷款列表页.
 *
 */
public class LoanActivity extends LoanBaseNormalActivity {

	private LoanKeZhanHeaderView headerView;

	private LoanBlankEmptyView blankEmptyView; //空页面.

	private LoanMsgPage msgPage;
	
	private LoanMyLoanAdapter myLoanAdapter;

	/**
	 * Ids of requests sent from this page; this class only adds to it, and onResponse ignores any
	 * response whose id is not here.
	 */
	private List<Integer> requestIds = new ArrayList<Integer>();

	/**
	 * Request codes for screens opened from here; onActivityResult tells returns apart by these
	 * values, so they must stay distinct.
	 */
	private final int requestCodeExtra = 256;
	private final int requestCodeRebindCard = 258;
	private final int requestCodeRecharge = 259;
	private final int requestCodeEPayRecharge = 260;
	private final int requestCodeLoanApply = 261;
	private final int requestCodeContract = 262;

    /**
     * Phone taken from the launch intent and handed to rechargeWithLid for repay_button 4.
     */
    private String phone; // for recharging.

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.loan_activity_myloan);
        // Extras are read before any request, so the controller already holds cookie, location and
        // area id when the first calls go out.
        readIntentParams();
		// initialize views.
        initViews();
		// Until a list response arrives the list stays hidden and the blank view shows its loading
		// state.
		msgPage.setVisibility(View.GONE);
		blankEmptyView.setVisibility(View.VISIBLE);
		blankEmptyView.showLoadingState();
		int requestId = ProtocolManager.getInstance().reqBindCardFlag(getResponseCallback());
		this.requestIds.add(requestId);
		// refreshListener is a field set at construction, so it already exists here; it does not
		// use the view argument, hence null.
		refreshListener.onRefresh(null);

	}

	/**
	 * with bill when recharging.
	 * @param resource
	 * @param cid
	 * @param billEntity
	 */
	private void rechargeWithBill(int resource, String cid, LoanEPayBillEntity billEntity) {

		// Location and cookie are the values readIntentParams stored in LoanController, forwarded
		// to the recharge screen.
		String la = LoanController.getInstance().getLa();
		String lo = LoanController.getInstance().getLo();
		String cookie = LoanController.getInstance().getCookieInfo();

		// Any exception here, such as a null billEntity, is only logged and no recharge screen
		// opens.
		try {
			LoanEPayRechargeParaEntity rechargeParameterEntity = new LoanEPayRechargeParaEntity();
			rechargeParameterEntity.lid = billEntity.lid;
			rechargeParameterEntity.cid = cid;
			IntentUtils.startLoanEPayRechargeActivity(resource, rechargeParameterEntity, this,cookie, la, lo, requestCodeEPayRecharge);
		} catch (Exception e) {
           DebugLog.error(TAG, e);
		}
	}

	/**
	 * without bill when recharging.
	 * @param resource
	 * @param cid
	 * @param lid
	 * @param phone
	 */
	private void rechargeWithLid(int resource, String cid, String lid, String phone) {

		String la = LoanController.getInstance().getLa();
		String lo = LoanController.getInstance().getLo();
		String cookie = LoanController.getInstance().getCookieInfo();

		try {

			// Unlike rechargeWithBill, the lid comes straight from the caller rather than from a
			// bill entity.
			LoanEPayRechargeParaEntity rechargeParameterEntity = new LoanEPayRechargeParaEntity();
			rechargeParameterEntity.cid = cid;
			rechargeParameterEntity.lid = lid;

			IntentUtils.startLoanEPayRechargeActivity(resource, rechargeParameterEntity, this,cookie, la, lo, requestCodeEPayRecharge);

		} catch (Exception e) {
			DebugLog.error(TAG, e);
		}
	}

	private void showBlankError(String msg) {
		// Switches the blank view to its error state; an empty msg leaves the tip unset here.
		blankEmptyView.showErrorState();

		if (!TextUtils.isEmpty(msg)) {
			blankEmptyView.setErrorTips(msg);
		}
		// Retry shows loading again and resends only the loan-list request, not the bind-card flag
		// request.
		blankEmptyView.setBlankListener(new LoanBlankEmptyView.BlankRefreshListener() {
			@Override
			public void btnRefresh() {//空页面刷新事件.
				blankEmptyView.showLoadingState();
				refreshListener.onRefresh(null);
			}
		});
	}
	
	/**
	 * noLoan comes from the bind-card flag response: true switches to type 3 and sets title and
	 * right text again, false keeps type 1.
	 */
	private void updateHeader(boolean noLoan) {
		if (noLoan) {
			headerView.updateType(3);
			headerView.setTitle(R.string.myLoan_title);
			headerView.setRightText(R.string.myloan_title_rebind_bankcard);
		} else {
			headerView.updateType(1);
		}
	}
	
	private void readIntentParams() {
		//获取参数.
		Intent intent = getIntent();
		
		//设置cookie.
		String cookie = intent.getStringExtra("key_cookie");
		// The cookie is stored even when missing, while location and area id below are stored only
		// when present, so earlier values survive.
		LoanController.getInstance().setCookieInfo(cookie);
        //设置la,lo
		String la = intent.getStringExtra("key_la");
		String lo = intent.getStringExtra("key_lo");
		// Both coordinates must be non-empty; one alone is dropped.
		if(!TextUtils.isEmpty(la) && !TextUtils.isEmpty(lo)) {
			LoanController.getInstance().setLBSInfo(la, lo);
		}
		
		//set arean id.
		String areaId = intent.getStringExtra("key_area_id");
		if(!TextUtils.isEmpty(areaId)) {
			LoanController.getInstance().setAreaId(areaId);
		}

        this.phone = intent.getStringExtra("key_phone");
	}

	private void initViews() {
		headerView = (LoanKeZhanHeaderView) findViewById(R.id.activity_loan_header_loan);
		// Type 1 stays until a bind-card flag response calls updateHeader.
		headerView.updateType(1);//here,set default.
		headerView.setTitle(R.string.myLoan_title);
		headerView.setRightText(R.string.myloan_title_rebind_bankcard);
		headerView.setBtnClickListener(new LoanKeZhanHeaderView.HeaderClickListener() {
			
			@Override
			public void btnRightClick() {
				IntentUtils.startRebindCardActivity(LoanActivity.this, requestCodeRebindCard);
			}
			
			@Override
			public void btnLeftClick() {
				finish();
			}
		});
		msgPage = (LoanMsgPage) findViewById(R.id.activity_loan_listview);
		// Pull-to-refresh uses the same listener as onCreate and onActivityResult, so each reload
		// goes through reqMyLoanListV2.
		msgPage.setRefreshListener(refreshListener);
		msgPage.setEmpty(1);
		blankEmptyView = (LoanBlankEmptyView) findViewById(R.id.activity_loan_emptyview_myLoan);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onResponse(Object result, boolean succ, int errno, int requestId, int src) {
		// Responses to requests this page did not send are dropped.
		if(requestIds.contains(requestId)) {
			if(result instanceof LoanRspMyLoanEntityV2) {
				
				LoanRspMyLoanEntityV2 myLoanEntity = (LoanRspMyLoanEntityV2) result;

				// 网络请求成功.
				if(myLoanEntity != null && succ) {
					
					// A successful response with a null or empty list shows the no-loan blank
					// state, not an empty list.
					if(myLoanEntity.mList != null && myLoanEntity.mList.size() > 0) {
						
						//load succ.
						blankEmptyView.loadSucc();
						msgPage.setVisibility(View.VISIBLE);
						
						// The adapter is built on the first data and reused after, so later
						// refreshes only swap its list; type 11 is passed through as is.
						if(myLoanAdapter == null) {
							//setting data to view.
							myLoanAdapter = new LoanMyLoanAdapter(myLoanEntity.mList);
							myLoanAdapter.setIItemListener(btnListener);
							myLoanAdapter.setType(11);
			    			msgPage.setListAdapter(myLoanAdapter);
						} else {
							myLoanAdapter.reSetList(myLoanEntity.mList);
						}
						//refresh status and request status.
						msgPage.completeRefresh(true);
						
					} else { // 没有贷款数据
						String tipStr = getResources().getString(R.string.loan_common_no_loan_data);
						msgPage.completeRefresh(false);
						showBlankError(tipStr);
					}
					
				} else { // 获取贷款列表失败
					String tipStr = getResources().getString(R.string.loan_common_req_failure);
					// The server's message is preferred over the generic failure text when it is
					// non-empty.
					showBlankError(!TextUtils.isEmpty(myLoanEntity.msg) ? myLoanEntity.msg : tipStr);
					msgPage.completeRefresh(false);
				}

			} else if(result instanceof LoanRspBindCardFlagEntity) {
				LoanRspBindCardFlagEntity rspBindCardFlagEntity = (LoanRspBindCardFlagEntity) result;
				// The header changes only on a successful flag response carrying an entity;
				// otherwise the default from initViews stays.
				if(succ && rspBindCardFlagEntity != null && rspBindCardFlagEntity.mEntity != null) {
					updateHeader(rspBindCardFlagEntity.mEntity.status);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK and RESULT_CANCELED are handled; other result codes do nothing.
		if(resultCode == RESULT_OK) {
			if(requestCode == requestCodeExtra) { //从分期订单详情页返回.
				// E.g. the detail page returns key_public 10: this page sets the same result and
				// finishes, passing the value up one more screen; any other value keeps this page
				// open.
				int extra = data.getIntExtra("key_public", 0);
				if(extra == 10) {
					Intent intent = new Intent();
					intent.putExtra("key_public", 10);
					setResult(RESULT_OK, intent);
					finish();
				}
			} else if(requestCode == requestCodeLoanApply
					|| requestCode == requestCodeRecharge
					|| requestCode == requestCodeContract
					|| requestCode == requestCodeEPayRecharge) {
				// Returning with RESULT_OK from apply, recharge, contract or e-pay recharge
				// reloads the list.
				refreshListener.onRefresh(null);
			}
		} else if(resultCode == RESULT_CANCELED) {
			// The contract page also reloads on cancel, unlike the other screens.
			if (requestCode == requestCodeContract) { // 合同确认页取消时刷新当前页面.
				refreshListener.onRefresh(null);
			}
		}
	}

    /**
     * Each call sends a new list request and records its id; earlier pending requests are not
     * cancelled, so whichever list response arrives last is what stays shown.
     */
    private LoanRefreshListener refreshListener = new LoanRefreshListener() {
		
		@Override
		public void onRefresh(LoanNLPullRefreshView view) {
			int requestId = ProtocolManager.getInstance().reqMyLoanListV2(getResponseCallback());
			requestIds.add(requestId);			
		}
	};
	
	/**
	 * Item actions from the list; index tells which button within an item was pressed.
	 */
	private DialogButtonListener btnListener = new DialogButtonListener() {
		
		@Override
		public void btnOk(Object object, int index) {
			// PMyLoanEntity items react only to index 0, opening order detail.
			if (object instanceof PMyLoanEntity) {
				PMyLoanEntity entity = (PMyLoanEntity) object;

				if (index == 0) {
					IntentUtils.startInstalmentOrderInfoActivity(LoanActivity.this, requestCodeExtra, entity.lid + "");
				}
			} else if(object instanceof LoanPLoanEntityV2){

				LoanPLoanEntityV2 entity = (LoanPLoanEntityV2) object;

				// need_sure_loan takes priority over index: any tap opens the apply confirmation
				// screen.
				if(entity.need_sure_loan) {// 确认提交.
					IntentUtils.startLoanApplyCfgTransActivity(LoanActivity.this, entity.lid, requestCodeLoanApply);
				} else {
					if (index == 0) {
						// Index 0 opens the contract page first while a contract still needs
						// confirming, else order detail.
						if(entity.need_sure_contract) {// 确认合同.
							String bidContractConfirm = ApiRoutes.getContractUrl(entity.lid);
							IntentUtils.startContractWebViewActivity(LoanActivity.this, bidContractConfirm, "合同确认页", entity.lid, requestCodeContract);
						} else {// 分期订单详情.
							IntentUtils.startInstalmentOrderInfoActivity(LoanActivity.this, requestCodeExtra, entity.lid + "");
						}
					} else if (index == 1) {
						// repay_button 1 to 3 recharges against the item's bill, 4 recharges by
						// lid with the stored phone, and any other value does nothing.
						switch (entity.repay_button) {
							case 1:
							case 2:
							case 3:
								LoanEPayBillEntity billEntity = entity.billEPayBillEntity();
								rechargeWithBill(entity.resource, entity.cid, billEntity);
								DebugLog.debug(TAG,"[btnOk] billEntity:" + billEntity);
								break;
							case 4:
								rechargeWithLid(entity.resource, entity.cid, entity.lid, phone);
								break;
						}
					}
				}
			}
		}
	};

}
