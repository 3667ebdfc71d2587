/*
 * Builds a loan introduction screen from the activity_loan_intro layout, with a titled header, a
 * message list that has pull-down refresh turned off and a footer view, and an OK button, all
 * wired once when the activity is created.
 */
package com.veldato.activity;

import android.os.Bundle;
import android.widget.Button;

import com.veldato.adapter.MsgListAdapter;
import com.veldato.activity.base.BaseActivity;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.component.ListViewTop;
import com.veldato.msglist.MsgPage;
import com.dalbevio.R;

/**
 * 描述:贷款介绍页
 */
public class LoanIntroductionsActivity extends BaseActivity {

	private MsgPage msgPage;

	private MsgListAdapter adapter;

	private Button okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_intro);
		// Must follow setContentView, because each findViewById in initViews searches the inflated
		// layout and would return null before it exists.
		initViews();
	}

	private void initViews() {
		KeZhanHeaderView mHeaderView = (KeZhanHeaderView) findViewById(R.id.header_loan_intro);
		mHeaderView.updateType(4);
		mHeaderView.setTitle(getResources().getString(R.string.loan_intro_title));
		
		mHeaderView.setBtnClickListener(new HeaderClickListener(this));
		  // msg
		msgPage = (MsgPage) findViewById(R.id.msgpage);
		//不允许下拉刷新
		msgPage.setEnablePullDown(false);
		adapter = new MsgListAdapter(this);
		adapter.setType(11);
		msgPage.setListAdapter(adapter);
		
        // 列表尾部视图
        ListViewTop top = new ListViewTop(this);
        top.setType(1);
        msgPage.addFooterView(top);
        
        //确定按钮
        okButton = (Button)findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new OkClickListener(this));
        
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passing 0 for both animations suppresses the enter and exit animation of the pending
		// screen switch; onDestroy makes the same call.
		overridePendingTransition(0, 0);
	}


}
