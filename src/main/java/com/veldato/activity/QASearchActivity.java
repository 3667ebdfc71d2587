/*
 * Shows paged search results for questions that match a keyword string, with pull-to-refresh and
 * load more. Each search request goes through ProtocolManager, and its id is stored in pageActions
 * along with whether it was a refresh or a load more; handleReceiveMsg looks that up for protocol
 * 243 replies and posts msgRefresh, msgLoadMore or msgSearchFailed. handleMessage2 then creates
 * the QaAdapter on the first result or replaces or extends its list, and sets the MsgPage refresh
 * and footer state. The first keywords come from the launching intent, and a search in the header
 * replaces them.
 */
package com.veldato.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.adapter.QaAdapter;
import com.veldato.component.SearchHeader;
import com.veldato.controller.ReportController;
import com.veldato.entity.PPageEntity;
import com.veldato.entity.PQAEntity;
import com.veldato.entity.PQASearchEntity;
import com.veldato.http.ProtocolManager;
import com.veldato.http.rsp.RspQAResSearchEntity;
import com.veldato.listener.QaReplyListener;
import com.veldato.listener.SearchTextAdapter;
import com.veldato.msglist.MsgPage;
import com.veldato.msglist.NLPullRefreshView;
import com.veldato.msglist.PageAction;
import com.veldato.msglist.PageUtils;
import com.veldato.msglist.listener.RefreshListener;
import com.veldato.util.IntentUtils;
import com.veldato.util.Logger;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QASearchActivity extends BaseNormalActivity {
    private String searchWords;
    /**
     * Maps each sent request id to the kind of page load it was, so a reply can be applied as a
     * reset or as an append.
     */
    private Map<Integer, PageAction> pageActions = new HashMap<>();
    private MsgPage msgPage;
    private final int msgRefresh = 0x100;
    private final int msgLoadMore = 0x101;
    private final int msgSearchFailed = 0x102;
    private QaAdapter resultAdapter;

    public QASearchActivity() {

    }

    private void readIntentExtras() {
        PQASearchEntity entity = (PQASearchEntity) getIntent().getSerializableExtra("key_public");
        if (entity != null) {
            searchWords = entity.title;
            Logger.debug(className, "[intExtras] strWords:" + searchWords);
        }
    }

    /**
     * 搜索结果.
     */
    private void requestSearch(boolean isRefresh, boolean showLoading, PPageEntity ppageEntity) {
        // A refresh always asks for page 1; a load more asks for the page after the one held in
        // ppageEntity, which bottomClick takes from the adapter.
        if (isRefresh) {
            int requestId = ProtocolManager.getInstance().reqSearchResQA(1, searchWords);
            pageActions.put(requestId, PageAction.TYPE_REFRESH);
        } else {
            int nextPage = PageUtils.getNextPage(ppageEntity);
            int requestId = ProtocolManager.getInstance().reqSearchResQA(nextPage, searchWords);
            pageActions.put(requestId, PageAction.TYPE_LOAD_MORE);
        }
    }

    private void initViews() {
        final SearchHeader searchHeader = (SearchHeader) findViewById(R.id.header_search);
        searchHeader.setSearchListener(new SearchTextAdapter() {
            @Override
            public void onTxtCancle() {
                finish();
            }

            @Override
            public void onSearch(String str) {
                Logger.debug(className, "[initLayout] strWords:" + str);
                // A new search replaces searchWords before the refresh, so later load-more
                // requests use the new words as well.
                searchWords = str;
                requestSearch(true, false, null);
                searchHeader.hideKeyBoard();
            }
        });
        searchHeader.updateType(1);
        searchHeader.setInputTxt(searchWords);
        searchHeader.hideKeyBoard();

        msgPage = (MsgPage) findViewById(R.id.msgpage);
        msgPage.setRefreshListener(refreshListener);
        msgPage.setAutoLoadMore(true);
        msgPage.setListViewScrollBar(true);

        msgPage.getListView().setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qasearch_layout);
        readIntentExtras();
        initViews();
        registerMsgReceiver(243);

        requestSearch(true, true, null);
    }

    private QaReplyListener replyListener = new QaReplyListener() {
        @Override
        public void replyQa(PQAEntity pcatCourseEntity) {
            // 问题详情页面.
            IntentUtils.startQuestionDetailActivity(QASearchActivity.this, pcatCourseEntity.id + "");
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // When the list has header views its adapter is a HeaderViewListAdapter, so the
            // QaAdapter is unwrapped before the item is read.
            ListAdapter mAdapter = (ListAdapter) parent.getAdapter();
            if (mAdapter instanceof HeaderViewListAdapter) {
                mAdapter = ((HeaderViewListAdapter) mAdapter).getWrappedAdapter();
            }
            if (mAdapter != null) {
                PQAEntity vCatCourse = (PQAEntity) ((QaAdapter) mAdapter).getItem(position);
                if (vCatCourse != null) {
                    long id1 = vCatCourse.id;
                    IntentUtils.startQuestionDetailActivity(QASearchActivity.this, id1 + "", null, vCatCourse.title);
                }
            }
        }
    };
    private RefreshListener refreshListener = new RefreshListener() {
        @Override
        public void onRefresh(NLPullRefreshView view) {
            requestSearch(true, false, null);
        }

        @Override
        public void bottomClick(int loadMoreState) {
            Logger.debug(className, "[bottomClick] state:" + loadMoreState);
            // Before the first result there is no adapter and no page flag, so a footer tap falls
            // back to a refresh.
            if (resultAdapter != null) {
                msgPage.updateState(1);
                PPageEntity ppageEntity = resultAdapter.getPageFlag();
                requestSearch(false, false, ppageEntity);
            } else {
                requestSearch(true, false, null);
            }
        }
    };

    @Override
    protected void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            case msgRefresh:
            case msgLoadMore:
                RspQAResSearchEntity rspQaResSearchEntity = (RspQAResSearchEntity) msg.obj;
                PPageEntity mPageEntity = rspQaResSearchEntity.mEntity.page;
                // An empty result on a refresh shows the empty state and skips the adapter, but
                // still reaches completeRefresh below.
                if (msg.what == msgRefresh && rspQaResSearchEntity.mEntity != null && rspQaResSearchEntity.mEntity.data != null && rspQaResSearchEntity.mEntity.data.size() <= 0) { // 无数据情况.
                    msgPage.setEmpty(8);
                } else {
                    // The first successful result, whether refresh or load more, creates the
                    // adapter and attaches it to the page.
                    if (resultAdapter == null) {    // 创建list.
                        resultAdapter = new QaAdapter((ArrayList) rspQaResSearchEntity.mEntity.data);
                        resultAdapter.setActivity(this);
                        resultAdapter.updatePageFlag(mPageEntity);
                        msgPage.setListAdapter(resultAdapter);
                        resultAdapter.setReplyListener(replyListener);
                    } else {
                        resultAdapter.updatePageFlag(mPageEntity);
                        if (msg.what == msgRefresh) {  // 刷新.
                            resultAdapter.reSetList((ArrayList) rspQaResSearchEntity.mEntity.data);
                        } else if (msg.what == msgLoadMore) {    //加载更多.
                            resultAdapter.appendList((ArrayList) rspQaResSearchEntity.mEntity.data);
                        }
                    }

                    if (msg.what == msgLoadMore) {
                        // A hasnext of 1 sets footer state 3 and any other value sets state 2; the
                        // break skips completeRefresh, which only ends refreshes.
                        if (mPageEntity.hasnext == 1) {
                            msgPage.updateState(3);
                        } else {
                            msgPage.updateState(2);
                        }
                        break;
                    }
                }
                msgPage.completeRefresh(true);
                break;
            case msgSearchFailed:
                // A failed load more shows the footer's tap-to-retry state. A failed refresh ends
                // the refresh.
                if (msg.arg1 == 1) {
                    msgPage.updateState(5);
                } else {
                    msgPage.completeRefresh(false);
                }
                break;
        }
    }


    @Override
    public void handleReceiveMsg(int protocolId, int reqId, Object data) {
        if (protocolId == 243) {
            if (pageActions.containsKey(reqId)) {
                PageAction pageAction = pageActions.get(reqId);
                RspQAResSearchEntity rspQaResSearchEntity = (RspQAResSearchEntity) data;
                Message handleMsg;
                // A reply counts as a success only with isSucc, an entity and a data list;
                // otherwise arg1 is set to 1 for a failed load more and 0 for a failed refresh.
                if (rspQaResSearchEntity.isSucc && rspQaResSearchEntity.mEntity != null && rspQaResSearchEntity.mEntity.data != null) {
                    if (pageAction == PageAction.TYPE_REFRESH) {
                        Logger.debug(className, "[handleReceiveMsg] rsp:" + rspQaResSearchEntity);
                        handleMsg = Message.obtain();
                        handleMsg.what = msgRefresh;
                        handleMsg.obj = rspQaResSearchEntity;
                    } else if (pageAction == PageAction.TYPE_LOAD_MORE) {
                        handleMsg = Message.obtain();
                        handleMsg.what = msgLoadMore;
                        handleMsg.obj = rspQaResSearchEntity;
                    } else {
                        // An id mapped to any other action posts nothing.
                        return;
                    }
                } else {
                    handleMsg = Message.obtain();
                    handleMsg.what = msgSearchFailed;
                    handleMsg.arg1 = pageAction == PageAction.TYPE_LOAD_MORE ? 1 : 0;
                }
                sendHandlerMessage(handleMsg);

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen under the name pqasearch each time it comes to the front.
        ReportController.getInstance().onPageShow("pqasearch");
    }
}
