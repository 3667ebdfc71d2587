/*
 * Shows a pull-to-refresh list of news items fetched through ProtocolManager.reqNewsInfo, and
 * opens a tapped item in a web view. Each request id is stored in pendingActions together with
 * whether it was a refresh or a load-more. handleReceiveMsg matches topic 236 replies against that
 * map, filters load-more results against the adapter's list, and posts one of four message codes.
 * handleMessage2 then builds or resets the adapter on refresh, appends on load-more, and moves the
 * MsgPage and BlankEmptyView between states. initViews registers the topic before it sends the
 * first request.
 */
package com.veldato.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.veldato.adapter.NewsAdapter;
import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.component.BlankEmptyView;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.controller.ReportController;
import com.veldato.entity.PNewsItemEntity;
import com.veldato.entity.PPageEntity;
import com.veldato.http.ProtocolManager;
import com.veldato.http.rsp.RspNewsInfoEntity;
import com.veldato.msglist.MsgPage;
import com.veldato.msglist.NLPullRefreshView;
import com.veldato.msglist.PageAction;
import com.veldato.msglist.PageUtils;
import com.veldato.msglist.listener.RefreshListener;
import com.veldato.msglist.base.ListItem;
import com.veldato.share.ShareUtils;
import com.veldato.util.IntentUtils;
import com.veldato.util.Logger;
import com.veldato.util.NewsFilter;
import com.dalbevio.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsInfoTabActivity extends BaseNormalActivity {
	private BlankEmptyView blankEmptyView;

	private MsgPage msgPage;

	private NewsAdapter newsAdapter;

	/**
	 * These codes are posted only by handleReceiveMsg and switched on in handleMessage2; any other
	 * code falls to the default branch.
	 */
	private final int MSG_REFRESH_OK = 0x100;

	private final int MSG_LOAD_MORE_OK = 0x101;
	
	private final int MSG_REFRESH_FAIL = 0x102;

	private final int MSG_LOAD_MORE_FAIL = 0x103;

	/**
	 * Maps a request id to the action that issued it, and replies whose id is absent are ignored.
	 * Putting an id that is already present replaces the earlier action.
	 */
	private Map<Integer, PageAction> pendingActions = new HashMap<Integer, PageAction>();

	/**
	 * For both OK codes msg.obj is the RspNewsInfoEntity reply, and the fail codes carry no
	 * object.
	 */
	@Override
	protected void handleMessage2(Message msg) {
		super.handleMessage2(msg);
		int event = msg.what;
		switch(event) {
		case MSG_REFRESH_OK: {
			RspNewsInfoEntity rspEntity = (RspNewsInfoEntity)msg.obj;
			// A reply without a body or without a result list is handled like a failed refresh,
			// showing the error view with its retry button.
			if (null == rspEntity.mEntity || null == rspEntity.mEntity.result) {
				initBlankView();
				break;
			}

			PPageEntity page; 
			// An empty result list skips the adapter update, so the list keeps what it showed and
			// only the refresh is closed below; if no adapter exists yet, the MsgPage stays
			// hidden.
			if (rspEntity.mEntity.result.size() > 0) {
				msgPage.setVisibility(View.VISIBLE);
				blankEmptyView.loadSucc();

				// The first non-empty refresh creates and attaches the adapter, and later
				// refreshes replace its list in place.
				if (null == newsAdapter) {
					newsAdapter = new NewsAdapter(this, (List) rspEntity.mEntity.result);
					page = rspEntity.mEntity.page;
					if (null != page) {
						// hasnext is forced to 1 after a refresh, so the stored page flag always
						// allows another load-more, whatever the server sent.
						page.hasnext = 1;
					}
					newsAdapter.updatePageFlag(page);
					msgPage.setListAdapter(newsAdapter);
					// This path closes the refresh itself and breaks, so the shared
					// completeRefresh below runs only for the reset and empty paths.
					msgPage.completeRefresh(true);
					break;
				} else {
					newsAdapter.reSetList((List<ListItem>) (List) rspEntity.mEntity.result);
					page = rspEntity.mEntity.page;
					if (null != page) {
						page.hasnext = 1;
					}
					newsAdapter.updatePageFlag(page);
				}
			}

			msgPage.completeRefresh(true);

			break;
		}
		case MSG_LOAD_MORE_FAIL:
            msgPage.updateState(2);
			break;
		case MSG_LOAD_MORE_OK: {
			RspNewsInfoEntity rspEntity = (RspNewsInfoEntity)msg.obj;
			if (null == rspEntity.mEntity || null == rspEntity.mEntity.result) {
				msgPage.updateState(5);
				break;
			}
			
			PPageEntity page = rspEntity.mEntity.page;
			
			// Results were already filtered against the listed items, so hasnext reflects whether
			// anything new survived; for example, a page of 10 items that are all already shown
			// arrives empty and sets hasnext to 0.
			if (null != page && rspEntity.mEntity.result.size() > 0) {
				page.hasnext = 1;
			} else if (null != page) {
				page.hasnext = 0;
			}

			// Before any successful refresh there is no adapter, so the items are dropped, but the
			// page state below is still updated.
			if (null != newsAdapter) {
				newsAdapter.appendList((List<ListItem>) (List) rspEntity.mEntity.result);
				newsAdapter.updatePageFlag(page);
			}

			// An empty page sets state 2, the same state a failed load-more sets; a page with
			// items sets state 3.
			if (rspEntity.mEntity.result.size() <= 0) {
				msgPage.updateState(2);
				msgPage.completeRefresh(true);
				break;
			}

			msgPage.updateState(3);
			msgPage.completeRefresh(true);

			break;
		}
		case MSG_REFRESH_FAIL:
			msgPage.completeRefresh(false);
			initBlankView();
			break;
		default:
			break;
		}
	}

	/**
	 * Only topic 236 replies with a RspNewsInfoEntity payload and a known request id lead to a
	 * handler message.
	 */
	@Override
	public void handleReceiveMsg(int topic, int requestId, Object data) {
		switch(topic) {
		case 236:
			if (data instanceof RspNewsInfoEntity) {
				// 用来过滤掉已经有的数据.
				if (pendingActions.containsKey(requestId)) {
					PageAction pageAction = pendingActions.get(requestId);
					RspNewsInfoEntity entity = (RspNewsInfoEntity) data;
					Message msg;
					if (entity.isSucc) {
						// Only non-refresh replies are filtered: the new results and the adapter's
						// current list go to NewsFilter.filterNewsInfo, and its return replaces
						// the result list. A refresh reply is passed through whole because it
						// replaces the list.
						if (pageAction != PageAction.TYPE_REFRESH) {
							if (null != newsAdapter && null != entity) {
								if (null != entity.mEntity && null != entity.mEntity.result && entity.mEntity.result.size() > 0) {
									List<PNewsItemEntity> items = NewsFilter.filterNewsInfo(entity.mEntity.result, newsAdapter.getList());
									entity.mEntity.result = items;
								}
							}
						}
						msg = Message.obtain();
						// If the stored action is neither refresh nor load-more, what stays at its
						// obtained default and handleMessage2 ignores the message.
						if (pageAction == PageAction.TYPE_REFRESH) {
							msg.what = MSG_REFRESH_OK;
						} else if (pageAction == PageAction.TYPE_LOAD_MORE) {
							msg.what = MSG_LOAD_MORE_OK;
						}
						msg.obj = entity;
					} else {
						msg = Message.obtain();
						// A failure for anything other than a load-more is reported as a refresh
						// failure.
						if (pageAction == PageAction.TYPE_LOAD_MORE) {
							msg.what = MSG_LOAD_MORE_FAIL;
						} else {
							msg.what = MSG_REFRESH_FAIL;
						}
					}
					sendHandlerMessage(msg);
				}
			}
			break;
		}
	}

	private RefreshListener refreshListener = new RefreshListener() {
		@Override
		public void bottomClick(int position) {
			msgPage.updateState(1);
			if (null == newsAdapter) {
				return;
			}
			
			// The next page number comes from the adapter's page flag, which handleMessage2
			// updates from each reply.
			int pageIndex = PageUtils.getNextPage(newsAdapter.getPageFlag());
			// The item at getCount() - 2 supplies the id sent with the request, and its id is cast
			// to int; when getItem returns null, 0 is sent.
			PNewsItemEntity item = (PNewsItemEntity)newsAdapter.getItem(newsAdapter.getCount() - 2);
			int nid = 0;
			if (null != item) {
				nid = (int)item.id;
			}
			int requestId = ProtocolManager.getInstance().reqNewsInfo(pageIndex, nid, false);
			pendingActions.put(requestId, PageAction.TYPE_LOAD_MORE);
		}

		@Override
		public void onRefresh(NLPullRefreshView holder) {
			// Pull-to-refresh asks for page 1 with -1 as the second argument, while the first load
			// and the retry button pass 0.
			int requestId = ProtocolManager.getInstance().reqNewsInfo(1, -1, false);
			pendingActions.put(requestId, PageAction.TYPE_REFRESH);
		}
	};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_newsinfo_layout);
        initViews();
    }

    @Override
	protected void onResume() {
		super.onResume();
		ReportController.getInstance().onPageShow("pnew");
	}

    private void initViews() {
        KeZhanHeaderView headerView = (KeZhanHeaderView) findViewById(R.id.header_newsinfo);
        headerView.updateType(1);
        headerView.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
			@Override
			public void btnLeftClick() {
				finish();
			}
		});
        headerView.setTitle(getResources().getString(R.string.tab_btn_str_newsinfo));

        msgPage = (MsgPage) findViewById(R.id.msgpage);

        msgPage.setDivider(null);
        msgPage.setDividerHeight(0);

        msgPage.setRefreshListener(refreshListener);
        msgPage.setAutoLoadMore(true);
        msgPage.setListViewScrollBar(true);

        msgPage.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The ListView may wrap the adapter in a HeaderViewListAdapter, so the NewsAdapter
				// is unwrapped before use, and position is passed to it unchanged.
				ListAdapter adapter = (ListAdapter) parent.getAdapter();
				if (adapter instanceof HeaderViewListAdapter) {
					adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
				}
				if (null != adapter) {
					NewsAdapter newsAdapter = (NewsAdapter) adapter;
					PNewsItemEntity entity = (PNewsItemEntity) newsAdapter.getItem(position);
					if (null == entity) {
						return;
					}
					if (Logger.isDebugable()) {
						Logger.debug(className, "[onItemClick] title:" + entity.title + " shortDesc:" + entity.short_desp);
					}
					String imgUrl = ShareUtils.getNewsInfoPic(entity.small_pic);
					entity.getType();
					IntentUtils.startWebViewActivity(NewsInfoTabActivity.this,
							entity.url, entity.title, entity.short_desp, imgUrl, entity.id, false);
					ReportController.getInstance().onBtnClick("enewslist", entity.id);
				}
			}
		});

        // 隐藏.msgpage 等数据来后显示.
        msgPage.setVisibility(View.GONE);
        blankEmptyView = (BlankEmptyView) findViewById(R.id.blankempty);

        // The first request is the only one sent with true as the third argument. It is recorded
        // as a refresh, so its reply goes through MSG_REFRESH_OK.
        registerMsgReceiver(236);
        int requestId = ProtocolManager.getInstance().reqNewsInfo(1, 0, true);
        pendingActions.put(requestId, PageAction.TYPE_REFRESH);
        blankEmptyView.showLoadingState();
    }

	/**
	 * Shows the error state with a retry button. Each tap shows loading and sends a new page-1
	 * request recorded as a refresh, so a non-empty success calls loadSucc and makes the list
	 * visible.
	 */
	private void initBlankView(){
		blankEmptyView.showErrorState();

		blankEmptyView.setBlankListener(new BlankEmptyView.BlankListener() {
			@Override
			public void btnRefresh() {
				blankEmptyView.showLoadingState();
				int requestId = ProtocolManager.getInstance().reqNewsInfo(1, 0, false);
				pendingActions.put(requestId, PageAction.TYPE_REFRESH);
			}
		});
	}
}
