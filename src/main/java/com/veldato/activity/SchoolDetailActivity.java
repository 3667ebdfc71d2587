/*
 * Drives a school's detail page. The page sends a detail request through ProtocolManager and
 * records its id. Replies arrive in handleReceiveMsg for the three registered actions, are
 * filtered, wrapped in a Message and handled in handleMessage2. A successful detail reply fills
 * the header view, the share fields, the cached course, comment and similar-school lists, and the
 * adapter built by SchoolDetailParser. The focus button updates the follower count before the
 * reply arrives and undoes that change if the request fails. A published comment returned through
 * onActivityResult rebuilds the adapter, and scrolling fades the title bar in over picHeight
 * pixels.
 */
package com.veldato.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.NetworkUtils;
import com.veldato.adapter.SchoolDetailAdapter2;
import com.veldato.activity.base.BaseJPushActivity;
import com.veldato.component.BlankEmptyView;
import com.veldato.component.HeaderSchoolDetail;
import com.veldato.component.KeZhanDetailHeaderView;
import com.veldato.controller.LoginController;
import com.veldato.controller.ReportController;
import com.veldato.controller.MemCacheController;
import com.veldato.entity.PMyCommentEntity;
import com.veldato.entity.PSchoolDetailCourseEntity;
import com.veldato.entity.PSchoolInfoEntity;
import com.veldato.entity.PSchoolOtherEntity;
import com.veldato.entity.VCourseSimpleEntity;
import com.veldato.listener.CommentActionListener;
import com.veldato.http.ProtocolManager;
import com.veldato.http.base.RspBaseEntity;
import com.veldato.http.rsp.RspDoFocusEntity;
import com.veldato.http.rsp.RspSchoolDetailsEntity;
import com.veldato.http.rsp.RspUpAndDownEntity;
import com.veldato.util.IntentUtils;
import com.veldato.util.Logger;
import com.veldato.util.SchoolDetailParser;
import com.veldato.async.UrlHelper;
import com.veldato.share.ShareUtils;
import com.veldato.msglist.MsgPage;
import com.veldato.msglist.NLPullRefreshView;
import com.veldato.msglist.listener.PageScrollListener;
import com.veldato.msglist.listener.RefreshListener;
import com.veldato.msglist.base.ListItem;
import com.veldato.msglist.itemview.SchoolDetailCommentItemView;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构详情
 */
public class SchoolDetailActivity extends BaseJPushActivity implements View.OnClickListener{

    private KeZhanDetailHeaderView headerView;
    private MsgPage msgPage;
    private HeaderSchoolDetail schoolHeader;
    private BlankEmptyView emptyView;
    private SchoolDetailAdapter2 adapter;

    private String schoolId,title;
    private TextView focusButton,commentButton;
    private boolean isFocused;
    /**
     * Set to true while a focus request is in flight, and cleared when its reply is handled. While
     * it is true, further taps on the focus button are ignored, so the count cannot be changed
     * twice.
     */
    private boolean focusPending;
    private String shareTitle;
    private String shareDesc;
    private String shareLogo;
    /**
     * Holds the last successful detail reply. buildCourseEntity and the school-info click read it,
     * so both see nothing until the first successful reply arrives.
     */
    private RspSchoolDetailsEntity detailRsp;


    private ArrayList<PSchoolDetailCourseEntity> courseList;
    private PSchoolInfoEntity schoolInfo;
    private ArrayList<PMyCommentEntity> commentList;
    private ArrayList<PSchoolOtherEntity> similarSchools;
    private int courseNum;

    /**
     * Holds the ids of detail and focus requests sent by this page. Replies for actions 213 and
     * 216 whose id is not in this list are dropped. Ids are only ever added, never removed.
     */
    private List<Integer> requestIds = new ArrayList<Integer>();
    /**
     * These codes carry each accepted reply from handleReceiveMsg to the matching branch in
     * handleMessage2.
     */
    private final int msgSchoolDetail = 0x100;
    private final int msgDoFocus = 0x101;
    private final int msgUpAndDown = 0x102;
    private int picHeight;
    /**
     * Stores the adapter position of the comment last voted on. handleMessage2 uses it to find
     * that row again if the vote fails.
     */
    private int commentPosition;

    /**
     * These are the request codes for the activities started from this page. Only requestComment
     * is acted on in onActivityResult.
     */
    private final int requestComment = 100;
    private final int loginForFocus = 200;
    private final int loginForComment = 300;

    private void initExtras() {
        Intent intent = getIntent();
        // The school id and an optional title are read from the "key_public" and "key_title"
        // extras.
        schoolId = intent.getStringExtra("key_public");
        title = intent.getStringExtra("key_title");
        if(Logger.isDebugable())
            Logger.debug(className,"[initExtras] school id:" + schoolId);
    }

    private void initViews() {
        courseList = new ArrayList<PSchoolDetailCourseEntity>();
        commentList = new ArrayList<PMyCommentEntity>();
        similarSchools = new ArrayList<PSchoolOtherEntity>();
        headerView = (KeZhanDetailHeaderView) findViewById(R.id.header_schoolDetail);
        headerView.setBtnClickListener(new KeZhanDetailHeaderView.KeZhanDetailHeaderListener() {
            @Override
            public void btnLeftClick() {
                finish();
            }

            @Override
            public void btnRightClick() {
                if (!TextUtils.isEmpty(shareTitle)) {
                    ReportController.getInstance().onEvent("eorganizationDetailShare");
                    ShareUtils.share(SchoolDetailActivity.this, shareTitle, shareDesc, shareLogo, 1, schoolId, 2);
                }
            }
        });
        // If a title was passed in, it is shown at once. It is later overwritten with the school
        // name from the detail reply.
        if(!TextUtils.isEmpty(title)) {
            headerView.setTile(title);
        }
        // The title bar starts fully transparent. scrollListener raises its alpha, and a failed
        // first load sets it opaque.
        headerView.setAlpha(0);

        msgPage = (MsgPage) findViewById(R.id.msgpage);
        schoolHeader = new HeaderSchoolDetail(this);
        schoolHeader.setBtnClickListener(new HeaderSchoolDetail.ItemClickListener() {
            @Override
            public void ItemClick() {
                ReportController.getInstance().onEvent("eorganizationDetailSchoolInformation");
                String schoolDetailUrl = UrlHelper.getH5SchoolDetail(schoolId);
                String schoolName = null;
                if (detailRsp != null && detailRsp.mEntity != null && detailRsp.mEntity.base != null)
                    schoolName = detailRsp.mEntity.base.name;
                IntentUtils.startWebViewActivity(SchoolDetailActivity.this, schoolDetailUrl, schoolName);
            }
        });
        focusButton = (TextView) findViewById(R.id.textView_focus);
        focusButton.setOnClickListener(this);
        commentButton = (TextView) findViewById(R.id.textView_comment);
        commentButton.setOnClickListener(this);
        msgPage.addHeaderView(schoolHeader);
        msgPage.setListAdapter(null);
        msgPage.setNoDelayFinish(true);
        msgPage.setRefreshListener(refreshListener);
        msgPage.setIScrollListener(scrollListener);
        emptyView = (BlankEmptyView) findViewById(R.id.emptyview);
        msgPage.setVisibility(View.GONE);
        msgPage.setEnablePullDown(false);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showLoadingState();
        // picHeight is the scroll distance over which the title bar goes from alpha 0 to 255.
        picHeight = (int) getResources().getDimension(R.dimen.courseDetail_headerPic_height);
    }

    /**
     * This retry listener is installed only after a failed detail reply. Each retry sends a new
     * detail request and records its id so the reply passes the filter in handleReceiveMsg.
     */
    private void initEmptyListener(){
        emptyView.setBlankListener(new BlankEmptyView.BlankListener() {
            @Override
            public void btnRefresh() {
                emptyView.showLoadingState();
                int r = ProtocolManager.getInstance().getSchoolDetails(schoolId, false,false);
                requestIds.add(r);
            }
        });
    }

    /**
     * Returns null until a successful detail reply has set detailRsp, and every caller checks for
     * that null. The entity wraps the school's id, logo and name, with type fixed to 1.
     */
    private VCourseSimpleEntity buildCourseEntity(){
        VCourseSimpleEntity entity = null;
        if(detailRsp != null && detailRsp.mEntity != null){
            entity = new VCourseSimpleEntity();
            entity.cId = detailRsp.mEntity.base.id;
            entity.cIcon = detailRsp.mEntity.base.logo;
            entity.cName = detailRsp.mEntity.base.name;
            entity.type = 1;
        }
        return entity;
    }

    @Override
    protected void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            case msgSchoolDetail:
                RspSchoolDetailsEntity rsp = (RspSchoolDetailsEntity) msg.obj;
                // On success, the reply is kept in detailRsp, the focus state is taken from the
                // server, and the share title, description and logo are built from the school
                // data. The course, comment and similar-school lists are then cached so
                // onActivityResult can rebuild the adapter later.
                if (rsp.isSucc && rsp.mEntity != null) {
                    emptyView.setVisibility(View.GONE);
                    msgPage.setVisibility(View.VISIBLE);
                    schoolHeader.setData(rsp.mEntity);
                    detailRsp = rsp;
                    isFocused = rsp.mEntity.isFocus;
                    initBtnFocus(isFocused);
                    headerView.setTile(rsp.mEntity.base.name);
                    shareTitle = "【" + rsp.mEntity.base.name + "】在云学坊开课啦";
                    shareDesc = rsp.mEntity.short_desp;
                    shareLogo = rsp.mEntity.base.logo;
                    if (Logger.isDebugable())
                        Logger.debug(className, "[handleMsg] short desc:" + shareDesc);
                    courseList = rsp.mEntity.course;
                    schoolInfo = new PSchoolInfoEntity();
                    schoolInfo.info = rsp.mEntity.desp;
                    schoolInfo.sid = rsp.mEntity.base.id;
                    commentList = rsp.mEntity.comment;
                    similarSchools = rsp.mEntity.similar_schools;
                    courseNum = rsp.mEntity.base.num_course;
                    // The first success creates and attaches the adapter. A later success, such as
                    // after a pull refresh, re-parses the same four inputs and replaces the rows
                    // with reSetList.
                    if(adapter == null){
                        List<ListItem> list = SchoolDetailParser.getSchoolDetailV2(courseList, schoolInfo, commentList, similarSchools,courseNum);
                        adapter = new SchoolDetailAdapter2(this, list);
                        adapter.setListener(commentListener);
                        VCourseSimpleEntity entity = buildCourseEntity();
                        adapter.setEntity(entity);
                        adapter.setType(11);
                        msgPage.setListAdapter(adapter);

                    }else{
                        List<ListItem> list = SchoolDetailParser.getSchoolDetailV2(courseList, schoolInfo, commentList, similarSchools,courseNum);
                        adapter.reSetList(list);
                    }
                } else {
                    // The title bar is made opaque only when emptyView.isSucc() is false. This
                    // keeps the bar readable over the error view when no content is shown behind
                    // it.
                    if (!emptyView.isSucc()) {
                        headerView.setAlpha(255);
                    }
                    String tips = rsp.msg;
                    // If the reply carries no message, a fixed fallback tip is shown instead.
                    if (TextUtils.isEmpty(tips)) {
                        tips = "数据发生错误！";
                    }
                    emptyView.showErrorState();
                    emptyView.setErrorTips(tips);
                    initEmptyListener();
                }
                // This runs for both success and failure, so any pull refresh in progress is
                // always ended.
                msgPage.completeRefresh(rsp.isSucc);
                break;

            case msgDoFocus:
                RspDoFocusEntity focusEntity = (RspDoFocusEntity) msg.obj;
                // The toast is chosen from isFocused before it is flipped, so a successful
                // unfollow shows the cancel message. On failure, isFocused is unchanged and the
                // optimistic count from onClick is undone. For example, with a count of 10 and not
                // following, the tap raised it to 11, and the failure adds -1 to return it to 10.
                focusPending = false;
                if (focusEntity.isSucc) {
                    showToast(isFocused ?
                            getResources().getString(R.string.courseDetail_cancelFocus_succ) : getResources().getString(R.string.courseDetail_doFocus_succ));
                    isFocused = !isFocused;
                    initBtnFocus(isFocused);
                    MemCacheController.getInstance().clearSchoolCache();
                }else{
                    schoolHeader.setOnFav(schoolHeader.getOnFav() + (isFocused ? 1 : -1));
                    initBtnFocus(isFocused);
                    showToast(isFocused ?
                            getResources().getString(R.string.courseDetail_cancelFocus_failure) : getResources().getString(R.string.courseDetail_doFocus_failure));
                }
                break;

            // The server message is shown, or the error_tips string if the message is empty. On
            // failure, callBackData is called on the row found at commentPosition + 1, which is
            // one past the position reported by upOrDownClick.
            case msgUpAndDown:
                RspUpAndDownEntity upDownRsp = (RspUpAndDownEntity)msg.obj;
                String msgUpDown = upDownRsp.msg;
                if(TextUtils.isEmpty(msgUpDown)){
                    msgUpDown = getResources().getString(R.string.error_tips);
                }
                showToast(msgUpDown);
                if(!upDownRsp.isSucc){
                    View v = getViewByPosition(commentPosition+1, msgPage.getListView());
                    if(v instanceof SchoolDetailCommentItemView){
                        SchoolDetailCommentItemView item = (SchoolDetailCommentItemView) v;
                        item.callBackData();
                    }
                }
                break;
        }
    }

    /**
     * If pos lies in the visible range, the existing child view is returned. For example, if the
     * first visible position is 5 and there are 4 children, the range is 5 to 8, and pos 7 gives
     * child index 2. For positions outside that range, the adapter builds a new view that is not
     * attached to the list.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition ) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    @Override
    public void handleReceiveMsg(int action, int requestId, Object obj) {
        RspBaseEntity rspEntity=null;
        Message msg;
        // Each accepted reply is wrapped in a Message and handled in handleMessage2 under the
        // matching msg code.
        if (action == 213) {
            if (!requestIds.contains(requestId) || !(obj instanceof RspSchoolDetailsEntity))
                return;
            rspEntity=(RspSchoolDetailsEntity)obj;

            Logger.debug(className,"[handleReceiveMsg]succ:"+((RspSchoolDetailsEntity) rspEntity).isSucc);
            msg = Message.obtain();
            msg.what = msgSchoolDetail;

        } else if (action == 216) {
            if (!requestIds.contains(requestId) || !(obj instanceof RspDoFocusEntity))
                return;
            rspEntity=(RspDoFocusEntity) obj;
            Logger.debug(className,"[handleReceiveMsg]succ:"+((RspDoFocusEntity) rspEntity).isSucc);
            msg = Message.obtain();
            msg.what = msgDoFocus;

        } else if (action == 229) {
            // up/down requests are not tracked in requestIds
            if (!(obj instanceof RspUpAndDownEntity))
                return;
            rspEntity = (RspUpAndDownEntity)obj;
            msg = Message.obtain();
            msg.what = msgUpAndDown;

        } else {
            return;
        }
        msg.obj = rspEntity;
        sendHandlerMessage(msg);
    }

    /**
     * Sets both the label and the selected state from the given flag. onClick passes the opposite
     * of isFocused, so the button can show the pending state before the reply arrives.
     */
    public void initBtnFocus(boolean isFocused) {
        String text = isFocused ? getResources().getString(R.string.schoolDetail_hasFocus) : getResources().getString(
                R.string.schoolDetail_focus);
        focusButton.setText(text);
        focusButton.setSelected(isFocused);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;
        if (requestCode == requestComment) {
            PMyCommentEntity pEntity = (PMyCommentEntity)data.getSerializableExtra("comment_entity");
            if (pEntity != null) {
                commentList.add(0,pEntity);
                adapter = new SchoolDetailAdapter2(this, SchoolDetailParser.getSchoolDetailV2(courseList, schoolInfo, commentList,similarSchools,courseNum));
                adapter.setListener(commentListener);
                VCourseSimpleEntity entity = buildCourseEntity();
                adapter.setEntity(entity);
                adapter.setType(11);
                msgPage.setListAdapter(adapter);

            }
            MemCacheController.getInstance().clearSchoolCache();
        }
    }

    @Override
    public void onClick(View v) {
        // The event is reported on every tap, even when not logged in. When logged in with no
        // request pending, the count changes first and doFocus is sent with "1" to follow or "2"
        // to unfollow. isFocused itself changes only when a successful reply arrives.
        if (v == focusButton) {
            ReportController.getInstance().onEvent("eorganizationDetailCollection");
            if (LoginController.getInstance().isLogin()) {
                if (focusPending)
                    return;
                int focusNum = schoolHeader.getOnFav();
                int r;
                if (!isFocused) {
                    schoolHeader.setOnFav(++focusNum);
                    r = ProtocolManager.getInstance().doFocus(schoolId,"1","1");
                } else {
                    schoolHeader.setOnFav(--focusNum);
                    r = ProtocolManager.getInstance().doFocus(schoolId,"2","1");
                }
                requestIds.add(r);
                focusPending = true;
                // Without a network connection, the button keeps its old state, while the count
                // change and pending flag remain until the reply is handled.
                if (NetworkUtils.isNetworkConnected())
                    initBtnFocus(!isFocused);
            } else {
                IntentUtils.startLoginActivity(this, loginForFocus);
            }
        } else if (v == commentButton) {
            ReportController.getInstance().onEvent("eorganizationDetailWriteComment");
            if (LoginController.getInstance().isLogin()) {
                VCourseSimpleEntity entity = buildCourseEntity();
                // Nothing opens until a detail reply has loaded, because buildCourseEntity returns
                // null before that.
                if(entity != null){
                    IntentUtils.startPublishActivity(this, entity, requestComment);
                }
            } else {
                IntentUtils.startLoginActivity(this, loginForComment);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_school_detail_layout);
        initExtras();
        initViews();

        registerMsgReceiver(213);
        registerMsgReceiver(216);
        registerMsgReceiver(229);
        int r = ProtocolManager.getInstance().getSchoolDetails(schoolId,false,false);
        requestIds.add(r);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A page-show event with the school id is reported on every resume, not only on the first
        // display.
        ReportController.getInstance().onPageShow("pschool", schoolId);
    }

    private RefreshListener refreshListener = new RefreshListener() {
        @Override
        public void bottomClick(int moreNumber) {
            Logger.debug(className, "[bottomClick]...");
        }

        @Override
        public void onRefresh(NLPullRefreshView view) {

            // A pull refresh sends a new detail request, and its reply updates the existing
            // adapter through reSetList.
            int r = ProtocolManager.getInstance().getSchoolDetails(schoolId, false,false);
            requestIds.add(r);
        }
    };

    private PageScrollListener scrollListener = new PageScrollListener() {
        @Override
        public void onPageScroll(int yScroll) {
            Logger.debug(className, "[onPageScroll] curY:" + yScroll + " mPicHeight:" + picHeight);

            // yScroll is clamped to picHeight and scaled to an alpha from 0 to 255. For example,
            // with picHeight 300, a scroll of 150 gives 150*255/300 = 127, and any scroll of 300
            // or more gives 255.
            int tmpY = yScroll > picHeight?picHeight:yScroll;
            int alpha = tmpY*255/picHeight;
            Logger.debug(className,"[onPageScroll] alpha:"+alpha);
            headerView.setAlpha(alpha);
        }
    };


    private CommentActionListener commentListener = new CommentActionListener() {
        @Override
        public void onDelComment(View headerView, String schoolId, String commentId) {

        }

        @Override
        public void replyItemClick(String userName, String objectId, int type, String commentId, int position, int bottom) {
            VCourseSimpleEntity vCourseEntity = buildCourseEntity();
            if (vCourseEntity != null) {
                ReportController.getInstance().onEvent("eorganizationDetailComment");
                IntentUtils.startCommentCourse(SchoolDetailActivity.this, vCourseEntity);
            }
        }

        @Override
        public void noLogin() {
            IntentUtils.startLoginActivity(SchoolDetailActivity.this,-1);
        }

        @Override
        public void upOrDownClick(int commentId,int type,int position) {
            commentPosition = position;
            ProtocolManager.getInstance().reqUpAndDown(type,commentId);
        }
    };
}
