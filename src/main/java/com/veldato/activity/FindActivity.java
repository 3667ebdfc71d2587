/*
 * Shows a pull-to-refresh list of found items, each either a hot question or a news entry, with a
 * search banner in a header and a blank view for the loading and error states. onCreate,
 * pull-to-refresh and the error retry button all call reqFind and record the returned request id
 * in pendingActions. handleReceiveMsg accepts only message type 241 replies whose id is in that
 * map, and posts a show-list or show-error message. handleMessage2 then fills or resets the
 * adapter on the handler and ends the refresh. dismissTask shows a one-time GuideFindDialog when
 * the guide flag in GuidePrefs is set.
 */
package com.veldato.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.common.task.JobScheduler;
import com.veldato.activity.dialog.GuideFindDialog;
import com.veldato.activity.base.BaseTabActivity;
import com.veldato.adapter.HomeFindAdapter;
import com.veldato.component.BlankEmptyView;
import com.veldato.component.FindHeaderView;
import com.veldato.component.ItemViewLine;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.controller.ReportController;
import com.veldato.entity.PNewsItemEntity;
import com.veldato.entity.VFindEntity;
import com.veldato.pref.GuidePrefs;
import com.veldato.http.ProtocolManager;
import com.veldato.http.rsp.RspFindEntity;
import com.veldato.util.IntentUtils;
import com.veldato.util.Logger;
import com.veldato.msglist.MsgPage;
import com.veldato.msglist.NLPullRefreshView;
import com.veldato.msglist.PageAction;
import com.veldato.msglist.listener.RefreshListener;
import com.veldato.share.ShareUtils;
import com.dalbevio.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc: 发现页列表
 */
public class FindActivity extends BaseTabActivity  {
	private MsgPage msgPage;
	private FindHeaderView headerView;

	private HomeFindAdapter adapter;
	private View footerView;
	private BlankEmptyView emptyView;

	/**
	 * Handler message codes used by handleMessage2. msgHideLoading is posted by dismissTask and
	 * shows the guide dialog.
	 */
	private final int msgShowList = 0x0100;
	private final int msgShowError = 0x0101;
	private final int msgHideLoading = 0x0103;

	private GuideFindDialog loadingDialog;
	/**
	 * Maps request ids returned by reqFind to the action that started them. handleReceiveMsg only
	 * checks whether a key is present, so a reply with an unknown id is ignored.
	 */
	private Map<Integer , PageAction> pendingActions = new HashMap<Integer, PageAction>();

	private void initViews(){
		KeZhanHeaderView headerView = (KeZhanHeaderView) findViewById(R.id.header);
		headerView.updateType(8);
		headerView.setTitle(getResources().getString(R.string.find));

		msgPage = (MsgPage) findViewById(R.id.msgpage);
		// The FindHeaderView takes list position 0, which is why onItemClick subtracts one from
		// the position.
		this.headerView = new FindHeaderView(this);
		msgPage.addHeaderView(this.headerView);

		msgPage.setRefreshListener(refreshListener);
		// The list stays hidden and the blank view shows loading until the first successful reply
		// arrives in handleMessage2.
		msgPage.setVisibility(View.GONE);

		emptyView = (BlankEmptyView) findViewById(R.id.emptyview);
		emptyView.setVisibility(View.VISIBLE);
		emptyView.showLoadingState();

		msgPage.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A ListView with header or footer views wraps its adapter in a
				// HeaderViewListAdapter, so it is unwrapped to reach the HomeFindAdapter.
				ListAdapter adapter = (ListAdapter) parent.getAdapter();
				if(adapter instanceof HeaderViewListAdapter){
					adapter = ((HeaderViewListAdapter)adapter).getWrappedAdapter();
				}
				if(adapter != null){
					HomeFindAdapter adp = (HomeFindAdapter)adapter;
					// Removes the one header from the click position. For example, clicking the
					// first data row gives position 1, which is item 0.
					VFindEntity baseEntity = (VFindEntity)adp.getItem(position-1);
					if (baseEntity != null) {
						// If an entity has both a hot question and a news item, the question wins
						// and the news branch is skipped.
						if(baseEntity.mEntityHot != null) {
							String question_id = baseEntity.mEntityHot.id;
							ReportController.getInstance().onEvent("efindQaListItem", question_id);
							IntentUtils.startQuestionDetailActivity(FindActivity.this , question_id);
						} else if(baseEntity.mEntityNews != null) {
							PNewsItemEntity item = baseEntity.mEntityNews;
							if(item != null) {
								if(Logger.isDebugable()){
									Logger.debug(className, "[onItemClick] title:"+item.title + " shortDesc:"+ item.short_desp);
								}
								// The share picture derived from the news small_pic is passed to
								// the web view together with url, title, description and id.
								String img = ShareUtils.getNewsInfoPic(item.small_pic);
								item.getType();
								IntentUtils.startWebViewActivity(FindActivity.this, item.url, item.title, item.short_desp, img, item.id, false);
								ReportController.getInstance().onBtnClick("enewslist", item.id);
							}
						}
					}
				}
			}
		});
	}

	/**
	 * The retry listener is set again each time the error state is shown. Pressing it returns the
	 * blank view to loading and sends a new refresh request, whose reply is handled like any
	 * other.
	 */
	private void showErrorState() {
		emptyView.showErrorState();
		emptyView.setBlankListener(new BlankEmptyView.BlankListener() {
			@Override
			public void btnRefresh() {
				// 请求失败时，重试
				emptyView.showLoadingState();
				int reqId = ProtocolManager.getInstance().reqFind(true);
				pendingActions.put(reqId , PageAction.TYPE_REFRESH);
			}
		});
	}

	private RefreshListener refreshListener = new RefreshListener() {
		@Override
		public void onRefresh(NLPullRefreshView view) {
			// Pull-to-refresh sends the same request as the first load. handleMessage2 ends the
			// refresh animation when the reply arrives.
			int reqId = ProtocolManager.getInstance().reqFind(true);
			pendingActions.put(reqId , PageAction.TYPE_REFRESH);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_layout);
		initViews();
		// Registers for message type 241, the type handleReceiveMsg filters on, before the first
		// request is sent.
		registerMsgReceiver(241);

		int reqId = ProtocolManager.getInstance().reqFind(true);
		pendingActions.put(reqId , PageAction.TYPE_REFRESH);
	}

	private void showLoading() {
		// Dismisses any existing dialog first so at most one GuideFindDialog is held in
		// loadingDialog.
		this.dismissLoading();
		loadingDialog = new GuideFindDialog(FindActivity.this,R.style.MyDialog);
		loadingDialog.show();
	}

	protected void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ReportController.getInstance().onPageShow("pfind");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissLoading();

		// Removes the dismissTask job so it cannot post to the handler after the activity is
		// destroyed.
		JobScheduler.getInstance().removeJob(dismissTask);
	}

	/**
	 * 处理收到的消息
	 */
	@Override
	protected void handleMessage2(Message msg) {
		// msgShowList and msgShowError break out to completeRefresh below. msgHideLoading and
		// unknown codes return before it, so they leave the refresh state untouched.
		switch (msg.what) {
			case msgShowList:
				msgPage.setVisibility(View.VISIBLE);
				emptyView.loadSucc();

				RspFindEntity findEntity = (RspFindEntity) msg.obj;
				// The search banner is optional. When it is absent, the header keeps its previous
				// message.
				if(findEntity.mEntity.search != null){
					headerView.setMsg(findEntity.mEntity.search);
				}
				List entityList = HomeFindAdapter.filterList(findEntity.mEntity);
				// The first reply creates the adapter and attaches it to the list. Later replies
				// only swap the filtered list into the same adapter.
				if(adapter == null){
					adapter = new HomeFindAdapter(entityList , 5);
					adapter.setType(11);
					msgPage.setListAdapter(adapter);
				} else{
					adapter.reSetList(entityList);
				}

				// The footer line is added only once, on the first successful reply.
				if (footerView == null) {
					footerView = new ItemViewLine(this);
					msgPage.addFooterView(footerView);
				}

				break;
			case msgShowError:
				showErrorState();
				break;
			case msgHideLoading:
				showLoading();
				return;
			default:
				return;
		}
		// Ends the pull-to-refresh animation after both success and error.
		msgPage.completeRefresh(true);
	}

	@Override
	public void handleReceiveMsg(int msgType, int reqId, Object object) {
		if(msgType == 241 && pendingActions.containsKey(reqId)) {
			RspFindEntity rsp = (RspFindEntity)object;
			Message msg;
			// A null reply, a null entity or isSucc false all lead to the error state.
			if(rsp != null && rsp.mEntity != null && rsp.isSucc) {
				msg = Message.obtain();
				msg.what = msgShowList;
				msg.obj = rsp;
			} else {
				msg = Message.obtain();
				msg.what = msgShowError;
			}
			sendHandlerMessage(msg);
		}
	}

	/**
	 * Shows the guide dialog only while the GuidePrefs find flag is true, then clears the flag so
	 * later runs do nothing.
	 */
	private Runnable dismissTask = new Runnable() {
		@Override
		public void run() {
			GuidePrefs prefs = new GuidePrefs();
			if(prefs.getFindFlag()){
				Message msg = Message.obtain();
				msg.what = msgHideLoading;
				sendHandlerMessage(msg);
				prefs.saveFindFlag(false);
			}
		}
	};
}
