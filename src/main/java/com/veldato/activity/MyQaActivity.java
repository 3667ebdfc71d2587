/*
 * Lists the user's own questions and answers in a paged, pull-to-refresh list and lets the user
 * open or delete entries. Each list request's sequence id is stored with whether it was a refresh
 * or a load-more. handleReceiveMsg looks that id up when a reply arrives and forwards the reply
 * through the handler to handleMessage2. handleMessage2 then builds or resets the adapter, appends
 * a page, or shows the delete result. The first successful refresh reply creates the adapter, and
 * later replies reuse it.
 */
package com.veldato.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.veldato.activity.dialog.ExitConfirmDialog;
import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.adapter.MyQaAdapter;
import com.veldato.component.BlankEmptyView;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.controller.ReportController;
import com.veldato.entity.PMyQaItemEntity;
import com.veldato.entity.PPageEntity;
import com.veldato.http.ProtocolManager;
import com.veldato.http.rsp.RspMyQaDelEntity;
import com.veldato.http.rsp.RspMyQaEntity;
import com.veldato.listener.QaActionListener;
import com.veldato.listener.TaskProgressAdapter;
import com.veldato.msglist.MsgPage;
import com.veldato.msglist.NLPullRefreshView;
import com.veldato.msglist.PageAction;
import com.veldato.msglist.PageUtils;
import com.veldato.msglist.listener.RefreshListener;
import com.veldato.msglist.base.ListItem;
import com.veldato.util.DismissAnimator;
import com.veldato.util.IntentUtils;
import com.dalbevio.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyQaActivity extends BaseNormalActivity {

	private KeZhanHeaderView header;
	private MsgPage msgPage;
	private BlankEmptyView blankView;

	private MyQaAdapter adapter;

	/**
	 * Maps each list request's sequence id to the kind of load it was, so its reply can be routed
	 * to the refresh or the load-more branch.
	 */
	private Map<Integer, PageAction> pageActions = new HashMap<>();
	private ExitConfirmDialog deleteDialog ;



	private final int MSG_QA_LIST = 0x100;
	private final int MSG_QA_LIST_MORE = 0x101;
	private final int MSG_QA_DELETED = 0x102;

	private void initViews(){
		header = (KeZhanHeaderView) findViewById(R.id.header_myQa);
		header.setTitle(R.string.myQa_title);
		header.updateType(1);
		header.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener(){
			@Override
			public void btnLeftClick() {
				super.btnLeftClick();
				finish();
			}
		});

		msgPage = (MsgPage) findViewById(R.id.mMsgPage);
		msgPage.setAutoLoadMore(true);
		msgPage.setListViewScrollBar(true);
		msgPage.setRefreshListener(refreshListener);
		msgPage.setEmpty(11);

		blankView = (BlankEmptyView) findViewById(R.id.blankempty);

		// Until the first list reply arrives, the list stays hidden and the blank view shows its
		// loading state.
		msgPage.setVisibility(View.GONE);
		blankView.setVisibility(View.VISIBLE);
		blankView.showLoadingState();

		msgPage.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ReportController.getInstance().onEvent("emyqaPageqa");
				// The list view may wrap the adapter in a HeaderViewListAdapter when it has
				// headers or footers, so it is unwrapped before the cast to MyQaAdapter.
				ListAdapter listAdapter = (ListAdapter) parent.getAdapter();

				if(listAdapter instanceof HeaderViewListAdapter){
					listAdapter = ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
				}

				if(listAdapter !=null){
					MyQaAdapter adapter = (MyQaAdapter) listAdapter;
					PMyQaItemEntity entity = (PMyQaItemEntity) adapter.getItem(position);
					if(entity == null)return;
					// Entries with mType 2 open the question through question_id, and those with
					// mType 1 through their own id; any other type, or a null item, does nothing.
					if(entity.mType == 2){
						IntentUtils.startQuestionDetailActivity(MyQaActivity.this,entity.question_id);
					}else if(entity.mType == 1){
						IntentUtils.startQuestionDetailActivity(MyQaActivity.this,entity.id);
					}
				}
			}
		});
	}



	private RefreshListener refreshListener = new RefreshListener(){
		@Override
		public void bottomClick(int changeRefreshState) {
			// Asks for the page after the one recorded in the adapter's page flag, so the adapter
			// must already exist from an earlier refresh.
			msgPage.updateState(1);
			PPageEntity page = adapter.getPageFlag();
			int curPage = PageUtils.getNextPage(page);
			int seqId = ProtocolManager.getInstance().getMyQaList(curPage,false);
			pageActions.put(seqId, PageAction.TYPE_LOAD_MORE);
		}

		@Override
		public void onRefresh(NLPullRefreshView pullRefreshView) {
			// Pull-to-refresh always requests page 1 and tags the id as a refresh, so its reply
			// replaces the whole list.
			int seqId = ProtocolManager.getInstance().getMyQaList(1,false);
			pageActions.put(seqId,PageAction.TYPE_REFRESH);
		}
	};

	private void showDeleteDialog(final View view, final String qaId, final PMyQaItemEntity entity){
		// Any dialog still open is closed first, so deleteDialog holds only one dialog at a time.
		dismissDialog();
		deleteDialog = new ExitConfirmDialog(this, R.style.MyDialogBg);
		deleteDialog.setExistBtnListener(new ExitConfirmDialog.ExitListener(){

			@Override
			public void btnExisit() {
				// The delete request goes out at once while the row animates away. The item leaves
				// the adapter when the animation ends, without waiting for the server, whose reply
				// only produces a toast.
				ProtocolManager.getInstance().reqDelMyQa(qaId);

				final DismissAnimator dismissAnimator =new DismissAnimator();
				dismissAnimator.setListener(new TaskProgressAdapter() {
					@Override
					public void onFinish() {
						adapter.removeItem(entity);
						// A count of one or less counts as empty; for example, removing one of two
						// items leaves 1 and switches the page to its empty state.
						if(adapter.getCount()<=1){
							msgPage.setEmpty(11);
						}
						dismissAnimator.recyle();
					}
				});
				dismissAnimator.onItemViewDismiss(view);
			}
		});
		deleteDialog.show();
		deleteDialog.updateType(10);
	}

	private void dismissDialog(){
		if(deleteDialog != null){
			deleteDialog.dismiss();
			deleteDialog.cancel();
			deleteDialog = null;
		}
	}


	private QaActionListener itemListener = new QaActionListener(){

		@Override
		public void delQa(View v, String qaId, PMyQaItemEntity entity) {
			ReportController.getInstance().onEvent("emyqaPagedelete");
			if(entity != null){
				showDeleteDialog(v, qaId, entity);
			}
		}

		@Override
		public void doUp() {

		}
	};



	@Override
	protected void handleMessage2(Message msg) {
		super.handleMessage2(msg);
		switch (msg.what){
			case MSG_QA_LIST:
				blankView.loadSucc();
				RspMyQaEntity mQaEntity = (RspMyQaEntity) msg.obj;
				// A null or failed reply leaves the current list untouched, yet completeRefresh
				// below still stops the pull indicator.
				if(mQaEntity!=null&&mQaEntity.isSucc){
					blankView.setVisibility(View.GONE);
					msgPage.setVisibility(View.VISIBLE);
					if(adapter ==null){
						adapter = new MyQaAdapter((List) mQaEntity.mEntity.list);
						adapter.setClickListener(itemListener);
						PPageEntity pageEntity = mQaEntity.mEntity.page;
						adapter.updatePageFlag(pageEntity);
						msgPage.setListAdapter(adapter);}
					else{
						adapter.updatePageFlag(mQaEntity.mEntity.page);
						adapter.reSetList((List<ListItem>) (List) mQaEntity.mEntity.list);
					}

					// A page of 8 or fewer items sets type 11, and larger pages set type 10; a
					// 5-item reply gives 11 and a 20-item reply gives 10.
					if(mQaEntity != null && mQaEntity.mEntity != null && mQaEntity.mEntity.list.size() <= 8){
						adapter.setType(11);
					}else{
						adapter.setType(10);
					}

				}
				msgPage.completeRefresh(true);
				break;
			case MSG_QA_LIST_MORE:
				RspMyQaEntity mQaEntity_more = (RspMyQaEntity) msg.obj;
				if(mQaEntity_more!=null&&mQaEntity_more.isSucc){
					PPageEntity mPage = mQaEntity_more.mEntity.page;
					adapter.appendList((List<ListItem>) (List) mQaEntity_more.mEntity.list);
					adapter.updatePageFlag(mPage);
					if(mQaEntity_more != null && mQaEntity_more.mEntity != null && mQaEntity_more.mEntity.list.size() <= 8){
						adapter.setType(11);
					}else{
						adapter.setType(10);
					}
				}else{
					// A null reply sets state 5 on the page, and a non-null failed reply sets
					// state 2.
					int state = 5;
					if(mQaEntity_more!=null)
						state = 2;
					msgPage.updateState(state);
				}
				break;
			case MSG_QA_DELETED:
				dismissLoading();
				RspMyQaDelEntity rspMyQaDelEntity = (RspMyQaDelEntity) msg.obj;
				String text = "已删除！";
				// On failure the server's msg is shown, or a network-error text when no reply
				// object came back.
				if(rspMyQaDelEntity==null||!rspMyQaDelEntity.isSucc){
					text = rspMyQaDelEntity!=null?rspMyQaDelEntity.msg:"网络错误，请检查您的网络！";
				}
				showToast(text);
				break;
		}
	}


	@Override
	public void handleReceiveMsg(int macthKey, int seqId, Object obj) {
		if(macthKey==249&&obj instanceof RspMyQaEntity){
			PageAction action = pageActions.get(seqId);
			RspMyQaEntity mQaEntity = (RspMyQaEntity) obj;
			Message msg = Message.obtain();
			// An id tagged as a refresh goes to MSG_QA_LIST; any other id, including one missing
			// from the map, is handled as a load-more.
			msg.what = action==PageAction.TYPE_REFRESH?MSG_QA_LIST:MSG_QA_LIST_MORE;
			msg.obj = mQaEntity;
			sendHandlerMessage(msg);
		}

		if(macthKey == 250 && obj instanceof RspMyQaDelEntity){
			RspMyQaDelEntity rspDel = (RspMyQaDelEntity) obj;
			Message msg = Message.obtain();
			msg.what = MSG_QA_DELETED;
			msg.obj = rspDel;
			sendHandlerMessage(msg);
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_qa);
		initViews();
		// Registers for the two keys handleReceiveMsg checks, list replies (249) and delete
		// replies (250), before the first request is sent.
		registerMsgReceiver(249);
		registerMsgReceiver(250);
		int seqId = ProtocolManager.getInstance().getMyQaList(1,true);
		pageActions.put(seqId, PageAction.TYPE_REFRESH);
	}
}
