/*
 * Shows course categories in a pull-to-refresh MsgPage, behind a loading or error empty view until
 * the first result. Each category request saves its sequence number in pendingActions along with
 * the page action it serves. handleReceiveMsg accepts only protocol 215 responses whose seq is
 * saved and passes them to handleMessage2 as MSG_REFRESH or MSG_LOAD_MORE. A refresh result fills
 * or refills the adapter and ends the pull-down; a failure shows the error view, whose retry
 * repeats the pull-down request. Tapping a category opens its course list, and the header search
 * opens SearchActivity.
 */
package com.veldato.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.common.pic.PicListViewManager;
import com.veldato.adapter.CatCourseAdapter;
import com.veldato.activity.base.BaseTabActivity;
import com.veldato.component.BlankEmptyView;
import com.veldato.component.HeaderCourseList;
import com.veldato.controller.ReportController;
import com.veldato.entity.PChildEntity;
import com.veldato.listener.SearchTextAdapter;
import com.veldato.listener.ChildItemClickListener;
import com.veldato.http.ProtocolManager;
import com.veldato.http.rsp.RspCourseCatEntity;
import com.veldato.util.IntentUtils;
import com.veldato.util.Logger;
import com.veldato.msglist.MsgPage;
import com.veldato.msglist.NLPullRefreshView;
import com.veldato.msglist.PageAction;
import com.veldato.msglist.listener.RefreshListener;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 选课
 *
 */
public class SelectCourseActivity extends BaseTabActivity {

	private MsgPage msgPage; // 消息
	private BlankEmptyView emptyView; // 空页面
	private HeaderCourseList header; // 标题

	private CatCourseAdapter courseCatAdapter; // 选课adapter

	/**
	 * Maps each sent request's sequence number to the page action it serves, so responses to
	 * requests not sent here are ignored.
	 */
	private Map<Integer, PageAction> pendingActions = new HashMap<>();

	private final int MSG_REFRESH = 0x0100;
	private final int MSG_LOAD_MORE = 0x0101;
	private final int MSG_STOP_PAGE = 0x0102;

	/**
	 * Lets onResume skip the delayed page-stop message on the first resume, which comes right
	 * after onCreate.
	 */
	private boolean firstResume = true;

	private RefreshListener refreshListener = new RefreshListener() {
		@Override
		public void onRefresh(NLPullRefreshView view) {
			// Pull-down requests use (false, false), while the first load in onCreate uses (true,
			// true); both are saved as refreshes.
			int reqSeq = ProtocolManager.getInstance().getCatCourseList(false, false);
			pendingActions.put(reqSeq, PageAction.TYPE_REFRESH);
		}
	};

	private ChildItemClickListener catClickListener = new ChildItemClickListener() {
		@Override
		public void onItemClick(PChildEntity entity) {
			if (entity != null) {
				Logger.debug(className, "[onItemClick] name:" + entity.name + " logo:" + entity.logo);

				IntentUtils.startCourseListByCatId(SelectCourseActivity.this, entity.id);
				ReportController.getInstance().onEvent("ecourseCatListItem", Long.valueOf(entity.id));
			}

		}
	};

	private void initViews() {

		this.header = (HeaderCourseList) findViewById(R.id.header);
		this.header.searchOnEditClick = true;
		this.header.setBtnListener(new SearchTextAdapter() {
			@Override
			public void onSearch(String s) {

				super.onSearch(s);

				IntentUtils.startSearchActivity(SelectCourseActivity.this, s);
			}

			@Override
			public void onTxtCancle() {
				super.onTxtCancle();

				finish();
			}
		});


		this.emptyView = (BlankEmptyView) findViewById(R.id.emptyview);

		this.msgPage = (MsgPage) findViewById(R.id.msgpage);

		// 加一个新的View
		View v = new View(this);
		msgPage.addHeaderView(v);
		View footer = new View(this);
		msgPage.addFooterView(footer);

		this.msgPage.setRefreshListener(refreshListener);
		this.msgPage.setEnablePullDown(true);
		// The list stays hidden behind the loading state until a refresh result arrives.
		this.msgPage.setVisibility(View.GONE);

		this.emptyView.setVisibility(View.VISIBLE);
		this.emptyView.showLoadingState();

		Drawable divider = getResources().getDrawable(R.drawable.img_divider);
		this.msgPage.setDivider(divider);

		int height = (int) getResources().getDimension(R.dimen.select_course_divider_height);
		this.msgPage.setDividerHeight(height);
	}

	private void showErrorWithRetry() {
		this.emptyView.showErrorState();

		emptyView.setBlankListener(new BlankEmptyView.BlankListener() {
			@Override
			public void btnRefresh() {
				emptyView.showLoadingState();
				// The retry reuses the pull-down path; onRefresh does not read its view argument,
				// so null is accepted.
				refreshListener.onRefresh(null);
			}
		});
	}

	@Override
	protected void handleMessage2(Message msg) {
		super.handleMessage2(msg);

		switch (msg.what) {
			case MSG_REFRESH:
				RspCourseCatEntity catEntity = (RspCourseCatEntity) msg.obj;

				// A null or failed response takes the error path, and completeRefresh(false) still
				// ends any pull-down in progress.
				if (catEntity != null && catEntity.isSucc) {
					emptyView.loadSucc();
					this.msgPage.setVisibility(View.VISIBLE);

					// Built once and given to the page; later refreshes only refill it.
					if (courseCatAdapter == null) {
						courseCatAdapter = new CatCourseAdapter((ArrayList) catEntity.mList);
						courseCatAdapter.setType(11);
						courseCatAdapter.setICatClickListener(catClickListener);
						this.msgPage.setListAdapter(courseCatAdapter);
					} else courseCatAdapter.reSetList((ArrayList) catEntity.mList);

					this.msgPage.completeRefresh(catEntity.isSucc);

				} else {
					showErrorWithRetry();
					this.msgPage.completeRefresh(false);
				}

				break;
			case MSG_STOP_PAGE:
				// Sent with a delay by onResume; the null check covers the message arriving when
				// msgPage is not set.
				if (this.msgPage != null) this.msgPage.onPageStop();
				break;
		}
	}

	@Override
	public void handleReceiveMsg(int what, int seq, Object data) {
		// Only category-list responses (215) are handled, and only for sequence numbers saved in
		// pendingActions.
		if (what != 215) return;

		if (!pendingActions.containsKey(seq)) return;

		PageAction action = pendingActions.get(seq);

		RspCourseCatEntity catEntity = (RspCourseCatEntity) data;

		Message msg = Message.obtain();
		msg.obj = catEntity;
		// The saved action picks the handler code, so a response lands in the branch matching the
		// request that asked for it.
		if (action == PageAction.TYPE_REFRESH) {
			msg.what = MSG_REFRESH;
		} else if (action == PageAction.TYPE_LOAD_MORE) msg.what = MSG_LOAD_MORE;

		sendHandlerMessage(msg);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_course);

		this.initViews();

		this.registerMsgReceiver(215);


		// The first load is saved as a refresh, so it fills the page through the same MSG_REFRESH
		// path as a pull-down.
		int requestSeq = ProtocolManager.getInstance().getCatCourseList(true, true);
		pendingActions.put(requestSeq, PageAction.TYPE_REFRESH);
	}

	@Override
	protected void onPause() {

		super.onPause();

		// Reports the pause to the shared picture manager under the "CatCourseImageView" page tag.
		PicListViewManager.getInstance().onPagePause("CatCourseImageView");
	}

	@Override
	protected void onResume() {
		super.onResume();


		// On every resume after the first, any queued page-stop is removed and a new one is sent
		// 600 ms later, so quick repeated resumes lead to a single onPageStop call.
		if (!firstResume) {
			removeHandlerMessages(MSG_STOP_PAGE);
			Message msg = Message.obtain();
			msg.what = MSG_STOP_PAGE;
			sendDelayedMessage(msg, 600);
		}

		firstResume = false;
		ReportController.getInstance().onPageShow("pcoursecat");

	}
}
