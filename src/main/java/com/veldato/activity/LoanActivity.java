/*
 * Shows the user's loan list. onCreate sends one info request and keeps its id, and initViews
 * shows the loading state with the list hidden. handleReceiveMsg accepts only type 202 replies
 * whose id was recorded, and checks that user and loan data are present. It then posts either a
 * loaded or a failed Message, which handleMsg turns into list content or an error state with a
 * retry listener.
 */
package com.veldato.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.veldato.adapter.LoanListAdapter;
import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.component.BlankEmptyView;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.http.HttpManager;
import com.veldato.http.rsp.LoanInfoRsp;
import com.veldato.msglist.MsgPage;
import com.veldato.msglist.listener.MsgRefreshListener;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的贷款
 */
public class LoanActivity extends BaseNormalActivity {

	/**
	 * Ids of requests sent by this screen; replies carrying any other id are ignored.
	 */
	List<Integer> requestIds = new ArrayList<Integer>();

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan);
		registerMsgReceiver(202);

		int reqId = HttpManager.getInstance().getInfo(false);
		requestIds.add(reqId);
		initViews();
	}

	@Override public void handleReceiveMsg(int type, int reqid, Object obj) {
		if (type == 202) {
			if (requestIds.contains(reqid)) {
				if (obj instanceof LoanInfoRsp) {
					LoanInfoRsp rsp = (LoanInfoRsp) obj;
					// A reply that succeeded but lacks user or loan data is treated the same as a
					// failure.
					if (rsp != null && rsp.isSucc && rsp.data != null && rsp.data.user != null && rsp.data.loan != null) {
						Message msg = Message.obtain();
						msg.what = whatLoanLoaded;
						msg.obj = rsp;
						sendMsg(msg);
					} else {
						Message msg = Message.obtain();
						msg.what = whatLoanFailed;
						sendMsg(msg);
					}
				}
			}
		}
	}

	private LoanListAdapter loanAdapter;
	private MsgPage msgPage;
	BlankEmptyView emptyView;
	private final int whatLoanLoaded = 0x100;
	private final int whatLoanFailed = 0x101;

	/**
	 * Runs the UI changes for the Messages posted from handleReceiveMsg.
	 */
	@Override protected void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch(msg.what){
		case whatLoanLoaded:
			 LoanInfoRsp rsp = (LoanInfoRsp) msg.obj;
			 if (rsp.isSucc) {
				 emptyView.loadSucc();
				 msgPage.setVisibility(View.VISIBLE);
				 // An empty loan list shows empty state 9 instead of building an adapter.
				 if (rsp.data != null && rsp.data.loan != null && rsp.data.loan.size() <= 0) {
					 msgPage.setEmpty(9);
					 msgPage.completeRefresh(true);
				 } else {
					 // The adapter is created on the first load and only given the new list on
					 // later loads.
					 if (loanAdapter == null) {
						 loanAdapter = new LoanListAdapter(rsp.data.loan);
						 loanAdapter.setType(11);
						 msgPage.setListAdapter(loanAdapter);
					 } else {
						 loanAdapter.reSetList(rsp.data.loan);
					 }
				 }
			 } else {
				 showLoadError();
			 }
			 // Ends the refresh spinner on every loaded reply.
			 msgPage.completeRefresh(rsp.isSucc);
			break;
		case whatLoanFailed:
			showLoadError();
			break;
		}
	}

	private void showLoadError() {
		emptyView.showErrorState();
		// Attaches a retry listener to the error view each time the error is shown.
		emptyView.setBlankListener(new LoanRetryListener(this));
	}

	private void initViews() {
		KeZhanHeaderView headerView = (KeZhanHeaderView) findViewById(R.id.header_loan);
		headerView.updateType(1);
		headerView.setTitle(R.string.loan_title);
		headerView.setBtnClickListener(new HeaderBackListener(this));

		msgPage = (MsgPage) findViewById(R.id.mMsgPage);
		msgPage.setRefreshListener(refreshListener);
		msgPage.setEmpty(4);
		msgPage.setListViewScrollBar(true);

		emptyView = (BlankEmptyView) findViewById(R.id.emptyview_myLoan);
		// The list stays hidden until a reply loads, and the empty view shows loading meanwhile.
		msgPage.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		emptyView.showLoadingState();
	}

	private MsgRefreshListener refreshListener = new LoanRefreshListener(this);
}
