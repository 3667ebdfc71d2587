/*
 * Each instance owns one category's list. setCatInfo starts the first request, and refresh, retry
 * and load-more requests go through requestPage; each request's sequence id is stored with the
 * action it serves. Answers come through the event receiver, are moved onto the main thread and
 * are applied only while their id is still pending, so foreign answers and answers to requests
 * dropped by recyle are skipped. The first successful list answer creates the adapter, and later
 * ones reset it or append to it. Registration with EventController follows window attach and
 * detach, and recyle tears everything down.
 */
package com.veldato.msglist.itemview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.veldato.adapter.QaAdapter;
import com.veldato.component.BlankEmptyView;
import com.veldato.component.HomeAdRollView;
import com.veldato.controller.EventController;
import com.veldato.controller.ReportController;
import com.veldato.entity.PAdEntity;
import com.veldato.entity.PCatCourseEntity;
import com.veldato.entity.PQAEntity;
import com.veldato.entity.PQuestionHomeListEntity;
import com.veldato.http.ProtocolManager;
import com.veldato.http.rsp.RspQuestionAdEntity;
import com.veldato.http.rsp.RspQuestionListEntity;
import com.veldato.listener.MessageReceiver;
import com.veldato.listener.QaReplyListener;
import com.veldato.msglist.MsgPage;
import com.veldato.msglist.NLPullRefreshView;
import com.veldato.msglist.PageAction;
import com.veldato.msglist.PageUtils;
import com.veldato.msglist.listener.RefreshListener;
import com.veldato.util.IntentUtils;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A page of the question list, one per category tab. It loads the category's questions
 * (ProtocolManager.getQuestionList, event 244, first from the disk cache, then from the server),
 * pages through them on pull-up and refreshes on pull-down; the hot tab
 * ({@link PCatCourseEntity#CAT_HOT}) also shows the Q&A ads (getQuestionAd, event 245) above the
 * list. A tap on a question opens it. Only answers to this page's own requests are taken.
 */
public class QAPagerItemView extends FrameLayout {

    private PCatCourseEntity catInfo;
    private MsgPage msgPage;
    private BlankEmptyView emptyView;
    private QaAdapter adapter;
    private HomeAdRollView adView;

    /**
     * Sequence id of each list request in flight, mapped to whether its answer refreshes or
     * appends; the entry is removed when its answer is handled.
     */
    private final Map<Integer, PageAction> pendingActions = new HashMap<Integer, PageAction>();
    /**
     * Sequence ids of ad requests in flight; it is a list because several refreshes can add ids
     * before any answer arrives.
     */
    private final List<Integer> pendingAds = new ArrayList<Integer>();
    /**
     * Main-looper handler, so answers can be posted from any thread; recyle clears its queue.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final MessageReceiver receiver = new MessageReceiver() {
        @Override
        public void onReceiveMsg(final int eventType, final int seqId, final Object obj) {
            // Tasks answer on their own threads; the views are touched on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The event type is checked as well as the class because one receiver is
                    // registered for both events.
                    if (eventType == 244 && obj instanceof RspQuestionListEntity) {
                        onQuestionList(seqId, (RspQuestionListEntity) obj);
                    } else if (eventType == 245 && obj instanceof RspQuestionAdEntity) {
                        onQuestionAd(seqId, (RspQuestionAdEntity) obj);
                    }
                }
            });
        }
    };

    private final QaReplyListener itemListener = new QaReplyListener() {
        @Override
        public void replyQa(PQAEntity entity) {
            openQuestion(entity);
        }
    };

    private final RefreshListener refreshListener = new RefreshListener() {
        @Override
        public void onRefresh(NLPullRefreshView view) {
            // A pull-down always asks for page 1 and skips the cache.
            requestPage(1, false, PageAction.TYPE_REFRESH);
            if (isHot()) {
                // The hot tab also refreshes its ads, uncached.
                pendingAds.add(ProtocolManager.getInstance().getQuestionAd(false));
            }
        }

        @Override
        public void bottomClick(int state) {
            // Without an adapter no page has loaded yet, so there is no page flag to continue
            // from.
            if (adapter == null) {
                return;
            }
            msgPage.updateState(1);
            // The next page number is derived from the flag stored by the last applied answer.
            requestPage(PageUtils.getNextPage(adapter.getPageFlag()), false, PageAction.TYPE_LOAD_MORE);
        }
    };

    public QAPagerItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.views_item_qa_pager, this, true);
        msgPage = (MsgPage) findViewById(R.id.msgpage);
        msgPage.setRefreshListener(refreshListener);
        msgPage.setAutoLoadMore(true);
        // Stays hidden until a non-empty answer arrives; meanwhile the empty view shows the
        // loading or error state.
        msgPage.setVisibility(View.GONE);
        msgPage.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof PQAEntity) {
                    openQuestion((PQAEntity) item);
                }
            }
        });
        emptyView = (BlankEmptyView) findViewById(R.id.emptyview);
        emptyView.setBlankListener(new BlankEmptyView.BlankListener() {
            @Override
            public void btnRefresh() {
                emptyView.showLoadingState();
                // A retry from the empty view skips the cache like a pull-down, but fetches no
                // ads.
                requestPage(1, false, PageAction.TYPE_REFRESH);
            }
        });
        // Registered in the constructor, so the receiver is already listening when setCatInfo
        // sends its first requests, even before attach.
        listen();
    }

    /**
     * Keeps the constructor and onAttachedToWindow from registering twice, and stopListening from
     * unregistering twice.
     */
    private boolean listening;

    private void listen() {
        if (!listening) {
            listening = true;
            EventController.getInstance().registerReceiver(receiver, 244);
            EventController.getInstance().registerReceiver(receiver, 245);
        }
    }

    private void stopListening() {
        if (listening) {
            listening = false;
            EventController.getInstance().unRegisterReceiver(receiver);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listen();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A page left behind by a closed screen must not keep listening.
        stopListening();
        super.onDetachedFromWindow();
    }

    private boolean isHot() {
        return catInfo != null && catInfo.id == PCatCourseEntity.CAT_HOT;
    }

    /** The category this page shows; starts loading it. */
    public void setCatInfo(PCatCourseEntity cat) {
        this.catInfo = cat;
        emptyView.showLoadingState();
        if (isHot()) {
            // The ad header is created here and added above the list, hidden until an ad answer
            // with items arrives.
            adView = new HomeAdRollView(getContext());
            adView.setVisibility(View.GONE);
            msgPage.addHeaderView(adView);
            pendingAds.add(ProtocolManager.getInstance().getQuestionAd(true));
        }
        // useCache is true only for this first load; every later request passes false.
        requestPage(1, true, PageAction.TYPE_REFRESH);
    }

    private void requestPage(int page, boolean useCache, PageAction action) {
        // Before setCatInfo there is no category to ask for, so nothing is sent.
        if (catInfo == null) {
            return;
        }
        int seqId = ProtocolManager.getInstance().getQuestionList(String.valueOf(catInfo.id), page, useCache);
        // Answers are applied through handler.post, so when this runs on the main thread the id is
        // always stored before its answer is looked up.
        pendingActions.put(seqId, action);
    }

    void onQuestionList(int seqId, RspQuestionListEntity rsp) {
        // remove makes each answer count once; a repeat with the same id, or an answer to a
        // cleared request, is dropped.
        PageAction action = pendingActions.remove(seqId);
        if (action == null) {
            return;
        }
        // A failed answer is treated as having no data, even if it carries an entity.
        PQuestionHomeListEntity data = rsp.isSucc ? rsp.mEntity : null;
        ArrayList<PQAEntity> list = data != null && data.list != null ? data.list : new ArrayList<PQAEntity>();
        if (action == PageAction.TYPE_REFRESH) {
            msgPage.completeRefresh(rsp.isSucc);
            if (data == null) {
                // An error replaces the list only when nothing is shown yet; a failed refresh over
                // loaded items keeps them.
                if (adapter == null || adapter.getCount() == 0) {
                    emptyView.showErrorState();
                    msgPage.setVisibility(View.GONE);
                }
                return;
            }
            if (adapter == null) {
                adapter = new QaAdapter(list);
                // The adapter gets an Activity only when the context is one; otherwise it gets
                // null.
                adapter.setActivity(getContext() instanceof Activity ? (Activity) getContext() : null);
                adapter.setReplyListener(itemListener);
                adapter.updatePageFlag(data.page);
                msgPage.setListAdapter(adapter);
            } else {
                adapter.updatePageFlag(data.page);
                adapter.reSetList(list);
            }
            // A successful but empty answer shows the empty tip in the error state instead of an
            // empty list.
            if (list.isEmpty()) {
                emptyView.setErrorTips(getResources().getString(R.string.views_qa_list_empty));
                emptyView.showErrorState();
                msgPage.setVisibility(View.GONE);
            } else {
                emptyView.loadSucc();
                emptyView.setVisibility(View.GONE);
                msgPage.setVisibility(View.VISIBLE);
            }
        } else {
            // A load-more answer without data, or arriving before any adapter exists, only sets
            // the footer state from the success flag, and it returns before setType.
            if (data == null || adapter == null) {
                msgPage.updateState(rsp.isSucc ? 2 : 5);
                return;
            }
            // The page flag moves on after the items are appended, so the next bottomClick asks
            // for the page after this one.
            adapter.appendList(list);
            adapter.updatePageFlag(data.page);
        }
        // A paged list shows the "more" row at its foot; its state follows the page flag.
        adapter.setType(data.page != null && data.page.hasnext == 1 ? 10 : 11);
    }

    void onQuestionAd(int seqId, RspQuestionAdEntity rsp) {
        // remove(Integer) removes by value rather than by index; an unknown id, or a page without
        // the ad header, ignores the answer.
        if (!pendingAds.remove(Integer.valueOf(seqId)) || adView == null) {
            return;
        }
        ArrayList<PAdEntity> ads = rsp.isSucc ? rsp.mEntity : null;
        if (ads != null && ads.size() > 0) {
            adView.setVisibility(View.VISIBLE);
            adView.setData(ads);
        } else if (rsp.isSucc) {
            adView.setVisibility(View.GONE);
        }
    }

    private void openQuestion(PQAEntity entity) {
        if (entity == null) {
            return;
        }
        // Both the row tap and the adapter's reply callback end here, so each opening is reported
        // once with the question id.
        ReportController.getInstance().onEvent("eqalistItem", entity.id);
        IntentUtils.startQuestionDetailActivity(getContext(), String.valueOf(entity.id));
    }

    /** The page left the pager: stop listening and let go of the list. */
    public void recyle() {
        stopListening();
        // Drops answers already posted but not yet run, so none of them touches the views after
        // this.
        handler.removeCallbacksAndMessages(null);
        // With the pending ids gone, answers still in flight match nothing and are ignored.
        pendingActions.clear();
        pendingAds.clear();
        if (adView != null) {
            adView.stopTimer();
        }
        msgPage.recyle();
    }
}
