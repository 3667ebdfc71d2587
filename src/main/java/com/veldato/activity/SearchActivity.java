/*
 * Shows a search page that works in course mode (type 1, the default) or Q&A mode (type 2), chosen
 * by the "key_type" extra. In course mode, onCreate asks for hot words and each text change asks
 * for prompt suggestions. Typed searches and taps on suggestions, hot words or history entries all
 * open the course list. Network results arrive through handleReceiveMsg or promptCallback, which
 * drop any sequence number not held in pendingRequests, and are then passed as handler messages to
 * handleMessage2. One list view is shared: setPromptMode swaps it between the prompt adapter and
 * the history adapter, and onResume looks at which adapter is installed to restore the matching
 * mode.
 */
package com.veldato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.adapter.CommonAdapter;
import com.veldato.adapter.HotWordsAdapter;
import com.veldato.adapter.PromptAdapter;
import com.veldato.adapter.SearchQaAdapter;
import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.async.AppContext;
import com.veldato.component.BlankEmptyView;
import com.veldato.component.ClearFootView;
import com.veldato.component.MGirdView;
import com.veldato.component.NoScrollListView;
import com.veldato.component.SearchHeader;
import com.veldato.controller.HotWordsController;
import com.veldato.controller.ReportController;
import com.veldato.entity.PPromptEntity;
import com.veldato.entity.PQASearchEntity;
import com.veldato.entity.PWordsEntity;
import com.veldato.listener.DialogButtonAdapter;
import com.veldato.listener.SearchTextAdapter;
import com.veldato.listener.WordItemClickListener;
import com.veldato.http.callback.ResponseCallback;
import com.veldato.http.ProtocolManager;
import com.veldato.http.RequestManager;
import com.veldato.http.rsp.RspHotWordsEntity;
import com.veldato.http.rsp.RspPromptEntity;
import com.veldato.http.rsp.RspSearchQAEntity;
import com.veldato.util.IntentUtils;
import com.veldato.util.Logger;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseNormalActivity {

	private SearchHeader searchHeader; // 搜索header

	private NoScrollListView listView;

	private RelativeLayout hotKeyLayout; // 热点搜索view文本(含线)
	private LinearLayout historyLayout; // 热点搜索历史view文本 (含线)

	private MGirdView hotWordsGrid; // 热点搜索

	private HotWordsAdapter hotWordsAdapter; // 热点搜索adapter

	private ArrayList<String> historyWords; // 热点历史搜索
	private CommonAdapter historyAdapter; // 搜索历史adapter

	private ClearFootView clearFootView; // 清除footer

	private TextView historyTitle; // 历史标题

	private SearchQaAdapter qaAdapter;

	private PromptAdapter promptAdapter;

	private BlankEmptyView emptyView;

	private String keyword;

	/**
	 * Only 1 and 2 are acted on by bindRetry; with any other value, retry does nothing. Q&A mode
	 * (2) skips prompt requests and history restoring.
	 */
	private int searchType; // 搜索类型 1:搜课程，2:搜问答

	/**
	 * Sequence numbers of requests this page has sent; both the prompt callback and
	 * handleReceiveMsg ignore responses whose seq is not in here.
	 */
	private List<Integer> pendingRequests = new ArrayList<>();

	private final int MSG_HOT_WORDS = 0x0100;
	private final int MSG_SEARCH_HISTORY = 0x0101;
	private final int MSG_SEARCH_QA = 0x0102;

	private ResponseCallback<Object> promptCallback = new ResponseCallback<Object>() {
		@Override
		public void getResponse(Object response, boolean isSuccess, int errCode, int seq, int src) {
			// Rejects callbacks for requests this page did not record.
			if (!pendingRequests.contains(seq)) return;

			if (!(response instanceof RspPromptEntity)) return;

			RspPromptEntity entity = (RspPromptEntity) response;
			// A failed or empty suggestion result leaves the current display as it is, so history
			// stays on screen.
			if (!isSuccess ||
					(entity == null) ||
					(entity.mList == null) ||
					(entity.mList.size() <= 0)) return;

			Logger.debug(className, "[getResponse] list.size:" + entity.mList.size());

			// The adapter is built once and refilled with reSetList on later results, so
			// setAdapter is given the same instance each time.
			if (promptAdapter == null) {
				promptAdapter = new PromptAdapter(entity.mList);
				promptAdapter.setListener(promptClickListener);
				promptAdapter.setType(11);
			} else promptAdapter.reSetList(entity.mList);

			// Hides the hot words, clear footer and history title before the suggestion adapter
			// replaces whatever the list showed.
			setPromptMode(true);
			listView.setAdapter(promptAdapter);

		}
	};

	private DialogButtonAdapter promptClickListener = new DialogButtonAdapter() {
		@Override
		public void btnOk(Object data, int pos) {
			if (!(data instanceof PPromptEntity)) return;

			PPromptEntity entity = (PPromptEntity) data;
			// A suggestion without a name opens nothing.
			if (entity == null || TextUtils.isEmpty(entity.name)) return;

			String keyword = entity.name;
			IntentUtils.startCourseListActivity(SearchActivity.this, keyword);
		}
	};

	// 热点
	private WordItemClickListener hotWordClickListener = new WordItemClickListener() {

		@Override
		public void onItemClick(PWordsEntity entity) {
			// A null entity is ignored; the hot-word event is reported only after navigation
			// starts.
			if (entity != null) {
				String key = entity.word;

				IntentUtils.startCourseListActivity(SearchActivity.this, key);
				ReportController.getInstance().onEvent("esearchHot");
			}
		}
	};

	private void loadHistory() {
		// Replaces the list reference with the controller's current history; setPromptMode(false)
		// reads this field, so it must be loaded first.
		this.historyWords = HotWordsController.getInstance().getHotWords();
		Logger.debug(className, "SearchActiviy, initData, mHistory:" + this.historyWords);
	}

	/**
	 * 联想提示模式与热点/历史模式切换
	 */
	private void setPromptMode(boolean flag) {
		// historyLayout stays visible in prompt mode too, while the title, hot words and clear
		// footer are hidden.
		if (flag) {
			this.hotKeyLayout.setVisibility(View.GONE);
			this.clearFootView.setVisibility(View.GONE);
			this.historyLayout.setVisibility(View.VISIBLE);
			this.historyTitle.setVisibility(View.GONE);
			this.listView.setVisibility(View.VISIBLE);
		} else {
			this.hotKeyLayout.setVisibility(View.VISIBLE);
			this.clearFootView.setVisibility(View.VISIBLE);
			this.historyTitle.setVisibility(View.VISIBLE);

			// The history section shows only when there is at least one saved word; with none, the
			// whole section is hidden and the list adapter is left as it was.
			if (historyWords != null && historyWords.size() > 0) {
				this.historyLayout.setVisibility(View.VISIBLE);
				if (historyAdapter != null) {
					historyAdapter.reSetList(historyWords);
				} else {
					historyAdapter = new CommonAdapter(historyWords);
					historyAdapter.setType(11);
				}

				listView.setVisibility(View.VISIBLE);
				listView.setAdapter(historyAdapter);
			} else this.historyLayout.setVisibility(View.GONE);
		}
	}

	private void readIntentExtras() {

		Intent intent = getIntent();

		// May be null when the extra is absent; it is passed as is to the hot-words request.
		keyword = intent.getStringExtra("key_public");
		searchType = intent.getIntExtra("key_type", 1);

	}

	/**
	 * 初始化界面
	 */
	private void initViews() {

		this.searchHeader = (SearchHeader) findViewById(R.id.header);
		this.searchHeader.setSearchMaxLength(20);
		this.searchHeader.setSearchListener(new SearchTextAdapter() {

			@Override
			public void onAfterTxtChanged(String s) {
				// Only course mode reacts to typing: non-empty text asks for suggestions, and
				// cleared text switches back to hot words and history.
				if (searchType == 1) {
					if (!TextUtils.isEmpty(s)) {
						int seq = RequestManager.getInstance().reqWordsPrompt(s, promptCallback);
						pendingRequests.add(seq);
					} else setPromptMode(false);

					return;
				}
			}

			@Override
			public void onTxtCancle() {
				finish();
				ReportController.getInstance().onEvent("esearchBack");
			}

			@Override
			public void onSearch(String s) {
				// The keyboard is hidden even when the text is empty and nothing else happens.
				searchHeader.hideKeyBoard();

				if (TextUtils.isEmpty(s)) return;

				// Kept so that a later retry of the hot-words request uses the last searched text.
				keyword = s;

				if (searchType == 1) {
					IntentUtils.startCourseListActivity(SearchActivity.this, s);

				} else {
					PQASearchEntity entity = new PQASearchEntity();
					entity.title = s;
					IntentUtils.startSearchQAResActivity(SearchActivity.this, entity);
				}


			}
		});
		if (searchType == 2) this.searchHeader.updateType(1);
		searchHeader.showKeyBoard();

		this.hotKeyLayout = (RelativeLayout) findViewById(R.id.lay_hotkey);
		// Both sections start hidden; they appear when hot words arrive or when onResume sets the
		// mode.
		hotKeyLayout.setVisibility(View.GONE);
		this.historyLayout = (LinearLayout) findViewById(R.id.lay_history);
		this.historyLayout.setVisibility(View.GONE);

		// 热点 GridView
		this.hotWordsGrid = (MGirdView) findViewById(R.id.gridview_hotkey);

		this.historyTitle = (TextView) findViewById(R.id.txt_history);

		this.listView = (NoScrollListView) findViewById(R.id.msgpage);
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				searchHeader.hideKeyBoard();

				// The adapter taken from parent is the footer-wrapping one, so positions line up
				// with what is shown. Only String items act here; other item types are ignored,
				// and suggestion taps go through promptClickListener instead.
				Object obj = ((ListAdapter) parent.getAdapter()).getItem(position);

				if (obj == null) return;

				if (obj instanceof String) {
					String key = (String) obj;

					IntentUtils.startCourseListActivity(SearchActivity.this, key);
					ReportController.getInstance().onEvent("esearchHistory");
				}

			}
		});

		// ListView 清除历史footer
		this.clearFootView = new ClearFootView(AppContext.context);
		this.clearFootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (historyWords != null && historyWords.size() > 0) {
					historyWords.clear();
					HotWordsController.getInstance().clearHotWords();
					historyLayout.setVisibility(View.GONE);
				}
			}

		});
		// Because of this footer, listView.getAdapter() returns a HeaderViewListAdapter wrapping
		// whatever adapter is set, which onResume depends on when it casts.
		this.listView.addFooterView(clearFootView);

		// 空页面
		this.emptyView = (BlankEmptyView) findViewById(R.id.empty_view);
		// The list stays hidden behind the loading state until a first result or Q&A mode shows
		// it.
		listView.setVisibility(View.GONE);
		this.emptyView.showLoadingState();

	}

	private void bindRetry() {
		// Each call installs a new listener; retry repeats the request for the current mode and
		// records its seq so the response is accepted.
		this.emptyView.setBlankListener(new BlankEmptyView.BlankListener() {
			@Override
			public void btnRefresh() {
				emptyView.showLoadingState();
				int requestSeq = -1;
				switch (searchType) {
					case 1:
						requestSeq = ProtocolManager.getInstance().reqHotWords(keyword, true);
						break;
					case 2:
						requestSeq = ProtocolManager.getInstance().reqSearchQA();
						break;
					default:
						return;
				}

				pendingRequests.add(requestSeq);
			}
		});
	}

	@Override
	protected void handleMessage2(Message msg) {
		super.handleMessage2(msg);

		switch (msg.what) {
			// Hot-words result. On failure it shows the error view with retry and dismisses
			// loading here, because the return skips the dismissLoading at the end.
			case 0x0100: {

				RspHotWordsEntity entity = (RspHotWordsEntity) msg.obj;
				if (!entity.isSucc) {
					emptyView.showErrorState();
					bindRetry();
					dismissLoading();
					return;
				}

				emptyView.loadSucc();
				this.hotKeyLayout.setVisibility(View.VISIBLE);

				// A successful response with no list is still shown as an error; the break lets
				// the closing dismissLoading run.
				if (entity.mWList == null) {
					this.emptyView.showErrorState();
					bindRetry();
					break;
				}

				if (hotWordsAdapter == null) {
					// Built once and given to the grid; later results only refill it.
					hotWordsAdapter = new HotWordsAdapter((ArrayList<PWordsEntity>) entity.mWList);
					hotWordsAdapter.setType(11);
					hotWordsAdapter.setHotWordsListener(hotWordClickListener);
					hotWordsGrid.setAdapter(hotWordsAdapter);
				} else hotWordsAdapter.reSetList((ArrayList<PWordsEntity>) entity.mWList);

				break;
			}
			// Shows msg.obj as a toast and returns straight after dismissing loading.
			case 0x0101: {
				String tip = (String) msg.obj;
				dismissLoading();
				showToast(tip);

				return;
			}
			// Q&A result, with the same failure, null-list and reuse handling as the hot-words
			// case, but on the shared list view.
			case 0x0102: {
				RspSearchQAEntity qaEntity = (RspSearchQAEntity) msg.obj;

				if (!qaEntity.isSucc) {
					emptyView.showErrorState();
					bindRetry();
					dismissLoading();
					return;
				}

				emptyView.loadSucc();
				listView.setVisibility(View.VISIBLE);

				if (qaEntity.mList == null) {
					emptyView.showErrorState();
					bindRetry();
					break;
				}

				if (qaAdapter == null) {
					qaAdapter = new SearchQaAdapter((ArrayList) qaEntity.mList);
					qaAdapter.setType(11);
					listView.setAdapter(qaAdapter);
				} else qaAdapter.reSetList((ArrayList) qaEntity.mList);

				break;
			}
			default:
				return;
		}

		// Reached only by the break paths of the two result cases.
		dismissLoading();
	}

	@Override
	public void handleReceiveMsg(int what, int seq, Object data) {
		Message msg = null;
		// Protocol code 221 carries hot words and 242 carries Q&A results; each is turned into a
		// handler message, and view work is left to handleMessage2.
		switch (what) {
			case 221:
				if (!pendingRequests.contains(seq)) return;

				msg = Message.obtain();
				msg.what = MSG_HOT_WORDS;
				msg.obj = (RspHotWordsEntity) data;
				Logger.debug(className, "[handleReceiveMsg] 搜索成功...");
				break;
			case 242:
				if (!pendingRequests.contains(seq)) return;

				RspSearchQAEntity qaEntity = (RspSearchQAEntity) data;
				msg = Message.obtain();
				msg.what = MSG_SEARCH_QA;
				msg.obj = qaEntity;
				Logger.debug(className, "[handleReceiveMsg]搜索成功:" + qaEntity + " isSucc:" + qaEntity.isSucc);
				break;
			default:
				return;
		}

		// msg is always set here, since every other path has already returned.
		this.sendHandlerMessage(msg);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search_layout);


		// Extras are read first because initViews and the request below both depend on searchType
		// and keyword.
		this.readIntentExtras();
		this.initViews();

		this.registerMsgReceiver(221);
		this.registerMsgReceiver(242);


		// Q&A mode loads nothing up front: it clears the loading state and shows the list; course
		// mode asks for hot words and records the seq.
		if (searchType == 2) {
			this.emptyView.loadSucc();
			this.listView.setVisibility(View.VISIBLE);
		} else {
			int requestSeq = ProtocolManager.getInstance().reqHotWords(keyword, true);
			pendingRequests.add(requestSeq);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passing 0 for both animations turns off the transition animation.
		this.overridePendingTransition(0, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ReportController.getInstance().onPageShow("psearch");
		// Q&A mode has no prompt or history view to restore.
		if (searchType == 2) return;


		// The cast holds because the footer added in initViews makes the list wrap its adapter;
		// the result is null before any adapter is set.
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) listView.getAdapter();

		boolean isPrompt = false;
		if (adapter != null) {
			ListAdapter listAdapter = adapter.getWrappedAdapter();
			if (listAdapter != null && listAdapter instanceof PromptAdapter) isPrompt = true;
		}

		// If suggestions were showing, that mode is kept; otherwise history is reloaded from the
		// controller so entries added while away appear.
		if (isPrompt) this.setPromptMode(true);
		else {
			this.loadHistory();
			setPromptMode(false);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();

		this.overridePendingTransition(0, 0);
	}
}
