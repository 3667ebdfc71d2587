/*
 * Shows the user's own comments in a paged, pull-to-refresh list, lets the user delete one after a
 * confirm dialog, and on leaving returns whether any delete succeeded. Each network call through
 * ProtocolManager returns a request number, which is stored with its purpose in pageActions or
 * deleteRequests. Replies come into handleReceiveMsg, are wrapped in a Message and are posted to
 * handleMessage2, where the list, the empty view and toasts are updated. Closing with the header
 * button or the back key goes through finishWithResult, so the caller always gets the
 * publicChanged flag.
 */
package com.veldato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.veldato.adapter.MyCommentAdapter;
import com.veldato.activity.dialog.ExitConfirmDialog;
import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.component.BlankEmptyView;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.controller.ReportController;
import com.veldato.entity.PPageEntity;
import com.veldato.listener.CommentActionListener;
import com.veldato.http.rsp.RspCommentDelEntity;
import com.veldato.http.rsp.RspCommentUserEntity;
import com.veldato.http.rsp.RspUpAndDownEntity;
import com.veldato.util.Logger;
import com.veldato.msglist.MsgPage;
import com.veldato.msglist.NLPullRefreshView;
import com.veldato.msglist.PageAction;
import com.veldato.msglist.listener.RefreshListener;
import com.veldato.msglist.PageUtils;
import com.veldato.msglist.itemview.CommentCourseItem;
import com.veldato.http.ProtocolManager;
import com.dalbevio.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 我的评论页
 */
public class MyCommentActivity extends BaseNormalActivity{
	/**
	 * Message codes that handleReceiveMsg posts and handleMessage2 switches on, one per kind of
	 * reply.
	 */
	private final int msgRefresh = 256;
	private final int msgLoadMore = 257;
	private final int msgUpDown = 258;
	private final int msgDelete = 259;

	private MsgPage msgPage;
	private BlankEmptyView emptyView;
	
	/**
	 * Maps the request number of each comment-list request to refresh or load-more, so
	 * handleReceiveMsg can tell what the reply is for.
	 */
	private Map<Integer, PageAction> pageActions = new HashMap<>();
	private MyCommentAdapter adapter;
	/**
	 * Request number of each delete mapped to the comment id it removes, filled when the user
	 * confirms a delete.
	 */
	private Map<Integer, Long> deleteRequests = new HashMap<>();
	
	/**
	 * List position of the last up/down click, used to find the row's view.
	 */
	private int commentPosition;
	private ExitConfirmDialog deleteDialog;
	private boolean publicChanged;//标识为了更新社区页相关的内容,删除评论
	
	private void initViews() {
		KeZhanHeaderView headerView = (KeZhanHeaderView) this.findViewById(R.id.header_myComment);
		headerView.updateType(1);
		headerView.setTitle(R.string.myComment_title);
		headerView.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
			@Override
			public void btnLeftClick() {
				finishWithResult();
			}
		});
		msgPage = (MsgPage) this.findViewById(R.id.msgpage_myComment);
		msgPage.setAutoLoadMore(true);
		msgPage.setListViewScrollBar(true);
		msgPage.setRefreshListener(refreshListener);
		emptyView = (BlankEmptyView) this.findViewById(R.id.emptyview_myComment);
		// The list stays hidden and the empty view shows loading until the first reply reaches
		// msgRefresh.
		msgPage.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		emptyView.showLoadingState();
	}
	/**
	 *方法说明：返回时处理要不要更新社区数据
	 */
	private void finishWithResult() {
		Intent intent = new Intent();
		// The caller reads key_public to decide whether to reload its own data; it is true only
		// after at least one delete succeeded.
		intent.putExtra("key_public", publicChanged);
		setResult(RESULT_OK, intent);
		finish();
	}
	/**
	 * 方法说明：加载失败的提示,显示bankViwe
	 */
	private void showLoadError() {
		emptyView.showErrorState();
		emptyView.setBlankListener(new BlankEmptyView.BlankListener() {
			@Override
			public void btnRefresh() {
				emptyView.showLoadingState();
				// The retry asks for page 1 again and records it as a refresh, so its reply goes
				// through msgRefresh like the first load.
				int seqNo = ProtocolManager.getInstance().getUserComment(1, false);
				pageActions.put(seqNo, PageAction.TYPE_REFRESH);
			}
		});
	}
	/**
	 * 方法说明：底部弹框隐藏
	 */
	private void dismissDialog() {
		if(deleteDialog != null) {
			deleteDialog.dismiss();
			deleteDialog.cancel();
			// Cleared so that showDialogDel always builds a new dialog.
			deleteDialog = null;
		}
	}
	@Override
	protected void handleMessage2(Message msg) {
		super.handleMessage2(msg);
		switch (msg.what) {
			case msgRefresh: {
				dismissLoading();
				RspCommentUserEntity respEntity = (RspCommentUserEntity) msg.obj;
				if(respEntity != null && respEntity.isSucc) {
					msgPage.setVisibility(View.VISIBLE);
					emptyView.loadSucc();
					// A successful reply with no comments leaves the list visible but switches it
					// to its empty state below.
					if(respEntity != null && respEntity.mEntity != null && respEntity.mEntity.comment != null
							&& respEntity.mEntity.comment.size() > 0) {
						// The adapter is made on the first non-empty reply and reused after that;
						// later refreshes replace its whole list and page flag.
						if(adapter == null) {
							adapter = new MyCommentAdapter(respEntity.mEntity.comment);
							adapter.setItemListener(itemListener);
							msgPage.setListAdapter(adapter);
							adapter.updatePageFlag(respEntity.mEntity.page);
						}else {
							adapter.updatePageFlag(respEntity.mEntity.page);
							adapter.reSetList(respEntity.mEntity.comment);
						}
						int type;
						if(adapter != null) {
							// The adapter type depends on page size: for example 5 comments gives
							// type 11, while 8 or more gives type 10.
							if(respEntity != null && respEntity.mEntity != null && respEntity.mEntity.comment != null && respEntity.mEntity.comment.size() < 8) {
								type = 11;
								adapter.setType(type);
							}else {
								type = 10;
								adapter.setType(type);
							}

						}
					}else {
						msgPage.setEmpty(7);
					}
				}else {
					showLoadError();
				}
				msgPage.completeRefresh(respEntity.isSucc);
			}break;
			case msgLoadMore: {
				dismissLoading();
				RspCommentUserEntity respEntity = (RspCommentUserEntity) msg.obj;
				if(respEntity != null && respEntity.isSucc) {
					// Load-more appends to the current rows and moves the page flag forward, so
					// the next bottomClick asks for the page after this one.
					adapter.appendList(respEntity.mEntity.comment);
					adapter.updatePageFlag(respEntity.mEntity.page);
				}else {
					// On a failed load-more the list footer is put in state 5 and no rows change.
					msgPage.updateState(5);
				}
			}break;
			case msgUpDown: {
				RspUpAndDownEntity respEntity = (RspUpAndDownEntity) msg.obj;
				// An empty message from the server is replaced by the generic error text.
				String tip = respEntity.msg;
				showToast(TextUtils.isEmpty(tip)?getResources().getString(R.string.error_tips):tip);
				boolean isSucc = respEntity.isSucc;
			}break;
			case msgDelete: {
				RspCommentDelEntity respEntity = (RspCommentDelEntity) msg.obj;
				dismissLoading();
				// Removing the entry keeps deleteRequests from growing; the id is only logged.
				Long id = deleteRequests.remove(respEntity.seqNo);
				if(Logger.isDebugable()) Logger.debug(className, "[handleMsg] id:"+id);
				if(respEntity.isSucc) {
					publicChanged = true;
				}else {
					String errorTip = getResources().getString(R.string.server_error);
					showToast(TextUtils.isEmpty(respEntity.msg)?errorTip:respEntity.msg);
				}
			}break;
		}
	}
	public View getViewByPosition(int pos, ListView listView) {
		final int firstListItemPosition = listView.getFirstVisiblePosition();
		// Example: first visible position 3 with 4 child views gives last visible 6, so pos 5 maps
		// to child index 2.
		final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

		if (pos < firstListItemPosition || pos > lastListItemPosition ) {
			// A row off screen has no child view, so the adapter builds a new view for it without
			// a recycled view.
			return listView.getAdapter().getView(pos, null, listView);
		} else {
			final int childIndex = pos - firstListItemPosition;
			return listView.getChildAt(childIndex);
		}
	}
	
	private RefreshListener refreshListener = new RefreshListener() {
		
		@Override
		public void onRefresh(NLPullRefreshView view) {
			int seqNo = ProtocolManager.getInstance().getUserComment(1, false);
			pageActions.put(seqNo, PageAction.TYPE_REFRESH);
		}
		@Override
		public void bottomClick(int id) {
			msgPage.updateState(1);
			PPageEntity page = adapter.getPageFlag();
			// The next page number comes from the page flag of the last reply stored in the
			// adapter.
			int nextPage = PageUtils.getNextPage(page);
			int seqNo = ProtocolManager.getInstance().getUserComment(nextPage, false);
			pageActions.put(seqNo, PageAction.TYPE_LOAD_MORE);
		}
	};
	@Override
	public void handleReceiveMsg(int seqNo, int cmd, Object data) {
		switch (seqNo) {
			case 228: {
				// The first argument picks the kind of reply, and the second is the request number
				// looked up in pageActions, so list replies this page did not request are dropped.
				if(pageActions.containsKey(cmd) && data instanceof RspCommentUserEntity) {
					PageAction act = pageActions.get(cmd);
					RspCommentUserEntity rspEntity = (RspCommentUserEntity) data;
					Message msg = Message.obtain();
					if(act == PageAction.TYPE_REFRESH) {
						msg.what = msgRefresh;
					}else if(act == PageAction.TYPE_LOAD_MORE) {
						msg.what = msgLoadMore;
					}
					msg.obj = rspEntity;
					sendHandlerMessage(msg);
				}
			} break;
			case 229: {
				// Replies of any other type are dropped without a message.
				if(!(data instanceof RspUpAndDownEntity)) return;
				RspUpAndDownEntity rspEntity = (RspUpAndDownEntity) data;
				Message msg = Message.obtain();
				msg.what = msgUpDown;
				msg.obj = rspEntity;
				sendHandlerMessage(msg);
			} break;
			case 232: {
				if(!(data instanceof RspCommentDelEntity)) return;
				RspCommentDelEntity rspEntity = (RspCommentDelEntity) data;
				Message msg = Message.obtain();
				msg.what = msgDelete;
				msg.obj = rspEntity;
				sendHandlerMessage(msg);
			} break;
		}
	}

	private CommentActionListener itemListener = new CommentActionListener() {
		
		@Override
		public void upOrDownClick(int id, int type, int pos) {
			commentPosition = pos;
			// The view for the clicked row is cast to CommentCourseItem, and that item handles the
			// click data itself.
			CommentCourseItem item = (CommentCourseItem) getViewByPosition(commentPosition, msgPage.getListView());
			item.callBackData();
			Logger.debug(className, "[ICommentItemListener] id:"+id+" op:"+type);
		}
		
		@Override
		public void onDelComment(View view, String commentId, String userId) {
			ReportController.getInstance().onEvent("emyCommentPageDelete");
			// Ids with any non-digit character are ignored, because btnExisit parses the id with
			// Long.valueOf.
			if(!TextUtils.isDigitsOnly(commentId)) return;
			showDialogDel(view,commentId,userId);
		}

		@Override
		public void replyItemClick(String userName, String objectId, int objectType, String commentId, int position, int bottom) {
			// A tap on one of my comments (its id in commentId, its school or course in objectId)
			// offers to delete it.
			onDelComment(null, commentId, objectId);
		}

		@Override
		public void noLogin() {

		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_mycomment);
		initViews();
		// Registers for the three message kinds that handleReceiveMsg switches on.
		registerMsgReceiver(229);
		registerMsgReceiver(228);
		registerMsgReceiver(232);
		// The first page is requested as a refresh, so the reply fills the list through
		// msgRefresh.
		int seqNo = ProtocolManager.getInstance().getUserComment(1, false);
		pageActions.put(seqNo, PageAction.TYPE_REFRESH);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a delete dialog from staying open after the activity is gone.
		dismissDialog();
		if(adapter != null) {
			adapter.recyle();
		}
		if(msgPage != null) {
			msgPage.recyle();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		// Back is used up here so that leaving always sets the result through finishWithResult.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			return true;
		}
		return super.onKeyDown(keyCode, e);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page-show event is reported on every resume, not only on the first start.
		ReportController.getInstance().onPageShow("pqadetail");
	}

	public void showDialogDel(View view, final String commentId,final String userId){
		// Any open dialog is closed first, so only one delete dialog exists at a time.
		dismissDialog();
		deleteDialog = new ExitConfirmDialog(this, R.style.MyDialogBg);
		deleteDialog.setExistBtnListener(new ExitConfirmDialog.ExitListener() {
			@Override
			public void btnExisit() {
				// The row is removed from the list before the server answers; msgDelete only sets
				// publicChanged or shows an error.
				adapter.delItemById(Long.valueOf(commentId));
				int seqNo = ProtocolManager.getInstance().reqCommentDel(commentId,userId);
				// The request number is kept so the delete reply can be matched back to this
				// comment id.
				deleteRequests.put(seqNo, Long.valueOf(commentId));
			}
		});
		deleteDialog.show();
		deleteDialog.updateType(10);
	}


}
