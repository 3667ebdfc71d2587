/*
 * Shows one course's details and comments, and handles following the course, enrolling, commenting
 * and starting a loan application. onCreate reads the course id from the intent, builds the views,
 * registers for message types 229, 203 and 216, then requests the details. Replies arrive in
 * handleReceiveMsg, which keeps only tracked request ids for types 203 and 216 and passes each
 * result entity to handleMessage2 through sendHandlerMessage; handleMessage2 updates the views.
 * Login, publish, apply and loan screens are started for a result, and onActivityResult continues
 * whichever action needed them.
 */
package com.veldato.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.task.JobScheduler;
import com.common.util.NetworkUtils;
import com.veldato.activity.base.BaseJPushActivity;
import com.veldato.activity.dialog.GuidePublishDialog;
import com.veldato.activity.dialog.SingleConfirmDialog;
import com.veldato.adapter.CourseDetailCourseAdapter;
import com.veldato.async.UrlHelper;
import com.veldato.component.BlankEmptyView;
import com.veldato.component.HeaderCourseDetail;
import com.veldato.component.KeZhanDetailHeaderView;
import com.veldato.controller.LocationController;
import com.veldato.controller.LoginController;
import com.veldato.controller.MemCacheController;
import com.veldato.controller.NumController;
import com.veldato.controller.ReportController;
import com.veldato.controller.UiNotifyController;
import com.veldato.entity.CourseDetailEntity;
import com.veldato.entity.PMyCommentEntity;
import com.veldato.entity.VCommentEntity;
import com.veldato.entity.VCourseSimpleEntity;
import com.veldato.entity.VPublishMsgEntity;
import com.veldato.http.ProtocolManager;
import com.veldato.http.base.RspBaseEntity;
import com.veldato.http.rsp.RspCourseDetailsEntitry;
import com.veldato.http.rsp.RspDoFocusEntity;
import com.veldato.http.rsp.RspUpAndDownEntity;
import com.veldato.listener.CommentActionListener;
import com.veldato.msglist.MsgPage;
import com.veldato.msglist.NLPullRefreshView;
import com.veldato.msglist.listener.PageScrollListener;
import com.veldato.msglist.listener.RefreshListener;
import com.veldato.msglist.itemview.CourseDetailCourseItem;
import com.veldato.pref.GuidePrefs;
import com.veldato.share.ShareUtils;
import com.veldato.util.IntentUtils;
import com.veldato.util.Logger;
import com.veldato.util.SchoolDetailParser;
import com.dalbevio.R;
import com.bridenia.entity.LoanPResultEntity;
import com.bridenia.entity.LoanVApplyResultEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程详情页，包括课程信息和评论。
 */
public class CourseDetailsActivity extends BaseJPushActivity implements View.OnClickListener {

    /**
     * Handler message codes read by handleMessage2; handleReceiveMsg turns network replies into
     * the first three, and the others come from fetchJob or a delayed send.
     */
    private final int MSG_DETAIL_LOADED = 0x00000100;// 课程详情加载完成
    private final int MSG_FOCUS_RESULT = 0x00000101;// 关注结果
    private final int MSG_UP_DOWN_RESULT = 0x00000102;// 点赞/顶回复
    private final int MSG_SHOW_LOADING = 0x00000103;
    private final int MSG_SHOW_TIP = 0x00000104;
    private final int MSG_SHOW_TOAST = 0x00000105;
    private final int MSG_RELOAD_DETAIL = 0x00000106;
    /**
     * Request codes for screens started for a result, each resumed by a matching case in
     * onActivityResult.
     */
    private final int REQUEST_PUBLISH = 222;
    private final int REQUEST_COMMENT = 256;
    private final int REQUEST_APPLY = 512;
    private final int REQUEST_LOAN_LOGIN = 768;
    private EditText replyEdit;// 回复框
    /**
     * List position of the comment last voted on, so a failed vote reply can find its row again.
     */
    private int upDownPosition;// 点赞/回复
    /**
     * Scroll distance over which the title bar fades; it is the divisor in onPageScroll.
     */
    private int headerHeight;
    private boolean isFocus;// 是否关注
    /**
     * Set while a follow request is in flight, so repeated taps on the follow button are ignored
     * until MSG_FOCUS_RESULT clears it.
     */
    private boolean focusPending;
    private String courseId;// 课程id
    private String schoolId;
    private LinearLayout replyLayout;
    private LinearLayout courseLayout;
    private TextView replyImg;
    private String shareLogo;
    private MsgPage msgPage;
    private BlankEmptyView blankEmptyView;
    private HeaderCourseDetail headerCourseDetail;
    private CourseDetailCourseAdapter courseAdapter;
    private ArrayList<CourseDetailEntity> itemList;
    private KeZhanDetailHeaderView headerView;
    private TextView focusView, enrollView, commentView;// 关注、报名、评论
    private RspCourseDetailsEntitry courseEntity;// 课程详情
    /**
     * Only the value "1" changes the enroll button into the audition button; it also picks the
     * report event when enrolling.
     */
    private String isListen;

    // 分享
    private String shareTitle, shareDesc;
    private SingleConfirmDialog tipDialog;
    /**
     * Ids of the detail and follow requests sent by this screen; replies of type 203 or 216 whose
     * id is not listed here are dropped.
     */
    private List<Integer> requestIds = new ArrayList<Integer>();

    /**
     * Dismisses any open loading dialog first, so only one GuidePublishDialog is ever held in
     * loadingDialog.
     */
    private void showLoadingDialog() {
        this.dismissLoadingDialog();
        loadingDialog = new GuidePublishDialog(this, R.style.MyDialog);
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }

    private GuidePublishDialog loadingDialog;

    /**
     * Must run before initViews and the first request, because the detail request, the share and
     * all reports use courseId.
     */
    private void initExtras() {
        Intent intent = getIntent();
        this.courseId = intent.getStringExtra("key_public");
        if (Logger.isDebugable()) {
            Logger.debug(this.className, "[initExtras] cid:" + this.courseId);
        }
    }

    /**
     * Finds and wires all views, then shows the empty view in its loading state and hides the list
     * until the first detail reply arrives.
     */
    private void initViews() {
        // actionbar
        this.headerView = (KeZhanDetailHeaderView) this.findViewById(R.id.header_courseDetail);
        this.headerView.setBtnClickListener(new KeZhanDetailHeaderView.KeZhanDetailHeaderListener() {

            @Override
            public void btnLeftClick() {
                // Leaving by the title bar and by the back key both return RESULT_OK to the
                // caller.
                CourseDetailsActivity.this.setResult(Activity.RESULT_OK);
                CourseDetailsActivity.this.finish();
            }

            @Override
            public void btnRightClick() {
                // shareTitle is only set once details load, so sharing does nothing before then;
                // the description is rebuilt from the title here, replacing the short description
                // stored on load.
                if (!TextUtils.isEmpty(CourseDetailsActivity.this.shareTitle)) {
                    CourseDetailsActivity.this.shareDesc = ShareUtils.getCourseDetailContents(CourseDetailsActivity.this.shareTitle);
                    ShareUtils.share(CourseDetailsActivity.this, CourseDetailsActivity.this.shareTitle, CourseDetailsActivity.this.shareDesc,
                            CourseDetailsActivity.this.shareLogo, 2, CourseDetailsActivity.this.courseId, 1);
                    ReportController.getInstance().onBtnClick("ecourdetail_share", CourseDetailsActivity.this.courseId);
                }
            }
        });
        this.headerView.setAlpha(255);

        this.msgPage = (MsgPage) this.findViewById(R.id.msgpage);
        this.headerCourseDetail = new HeaderCourseDetail(this);
        this.headerCourseDetail.setItemClickListener(new HeaderCourseDetail.CourseDetailListener() {

            @Override
            public void ItemClick() {
                ReportController.getInstance().onEvent("ecourseDetailIntro", CourseDetailsActivity.this.courseId);
                String url = UrlHelper.getH5CourseDetail(CourseDetailsActivity.this.courseId);
                // Before details load, the web page opens with a null title.
                String title = (CourseDetailsActivity.this.courseEntity != null && CourseDetailsActivity.this.courseEntity.mEntity != null) ? CourseDetailsActivity.this.courseEntity.mEntity.name : null;
                IntentUtils.startWebViewActivity(CourseDetailsActivity.this, url, title, false);

            }

            @Override
            public void startLoanActivity() {
                ReportController.getInstance().onEvent("ecourseDetailLoan");
                // Without a login, the login screen returns through REQUEST_LOAN_LOGIN, and
                // onActivityResult then calls startLoanApply.
                if (LoginController.getInstance().isLogin()) {
                    CourseDetailsActivity.this.startLoanApply();
                } else {
                    IntentUtils.startLoginActivity(CourseDetailsActivity.this, REQUEST_LOAN_LOGIN);
                }
            }
        });
        this.focusView = (TextView) this.findViewById(R.id.textView_focus);
        this.focusView.setOnClickListener(this);
        this.enrollView = (TextView) this.findViewById(R.id.textView_enroll);
        this.enrollView.setOnClickListener(this);
        this.commentView = (TextView) this.findViewById(R.id.textView_comment);
        this.commentView.setOnClickListener(this);
        this.msgPage.addHeaderView(this.headerCourseDetail);

        // 初始化MsgPage
        this.msgPage.setListAdapter(null);
        // The list cannot be pulled down; its refresh listener re-requests the details when a
        // refresh is triggered.
        this.msgPage.setNoDelayFinish(true);
        this.msgPage.setEnablePullDown(false);
        this.msgPage.setRefreshListener(this.refreshListener);
        this.blankEmptyView = (BlankEmptyView) this.findViewById(R.id.emptyview);
        // The list stays hidden and the empty view shows loading until MSG_DETAIL_LOADED swaps
        // them.
        msgPage.setVisibility(View.GONE);
        this.msgPage.setIScrollListener(this.scrollListener);
        blankEmptyView.setVisibility(View.VISIBLE);
        blankEmptyView.showLoadingState();
        // Read before any scroll event, since onPageScroll divides by it.
        this.headerHeight = (int) this.getResources().getDimension(R.dimen.courseDetail_headerPic_height);
        // isListen is still null here, so this leaves the layout's default enroll button; it takes
        // effect again once details arrive.
        this.updateAuditionButton();

        // 增加评论相关
        this.replyLayout = (LinearLayout) this.findViewById(R.id.layout_reply);
        this.courseLayout = (LinearLayout) this.findViewById(R.id.relativaLayout_course);
        this.replyEdit = (EditText) this.findViewById(R.id.edit_reply);
        this.replyImg = (TextView) this.findViewById(R.id.img_reply);
        this.replyImg.setOnClickListener(this);
    }

    /**
     * Called on each failed detail load; the retry button shows the loading state again and sends
     * a new tracked detail request.
     */
    private void initBlankView() {
        this.blankEmptyView.setBlankListener(new BlankEmptyView.BlankListener() {

            @Override
            public void btnRefresh() {
                CourseDetailsActivity.this.blankEmptyView.showLoadingState();
                int requestId = ProtocolManager.getInstance().getCourseDetails(CourseDetailsActivity.this.courseId, false, false);
                CourseDetailsActivity.this.requestIds.add(requestId);
            }

        });
    }

    /**
     * The job reads preferences on the scheduler, not in onCreate; onDestroy removes it if it has
     * not run.
     */
    private void submitFetchJob() {
        JobScheduler.getInstance().submmitJob(this.fetchJob);
    }

    /**
     * Shows the GuidePublishDialog once: if the publish flag is set, it posts MSG_SHOW_LOADING and
     * clears the flag so later visits skip it.
     */
    private Runnable fetchJob = new Runnable() {

        @Override
        public void run() {
            GuidePrefs pref = new GuidePrefs();
            boolean b = pref.getPublishFlag();
            if (b) {
                Message msg = Message.obtain();
                msg.what = CourseDetailsActivity.this.MSG_SHOW_LOADING;
                sendHandlerMessage(msg);
                pref.savePublishFlag(false);
            }
        }

    };

    private RefreshListener refreshListener = new RefreshListener() {

        @Override
        public void bottomClick(int result) {
            Logger.debug(CourseDetailsActivity.this.className, "[bottomClick]...");
        }

        @Override
        public void onRefresh(NLPullRefreshView refreshView) {
            // The new id must be tracked, or handleReceiveMsg would drop the reply.
            int requestId = ProtocolManager.getInstance().getCourseDetails(CourseDetailsActivity.this.courseId, false, false);
            CourseDetailsActivity.this.requestIds.add(requestId);
        }

    };

    private PageScrollListener scrollListener = new PageScrollListener() {

        @Override
        public void onPageScroll(int y) {
            // Clamps y into 0..headerHeight so the alpha stays within 0..255.
            if (CourseDetailsActivity.this.headerHeight < y) {
                y = CourseDetailsActivity.this.headerHeight;
            } else if (y <= 0) {
                y = 0;
            }

            // Linear fade, for example headerHeight 300 and y 150 give 150*255/300 = 127; any y of
            // 300 or more gives 255.
            int alpha = y * 255 / CourseDetailsActivity.this.headerHeight;
            CourseDetailsActivity.this.headerView.setAlpha(alpha);

        }

    };

    /**
     * When followed, the button shows the unfollow text and is selected; otherwise it shows the
     * follow text and is not selected.
     */
    private void updateFocusButton(boolean isFocus) {
        String str = null;
        if (isFocus) {
            str = this.getResources().getString(R.string.courseDetail_noFocus);
            this.focusView.setText(str);
            focusView.setSelected(true);
        } else {
            str = this.getResources().getString(R.string.courseDetail_focus);
            this.focusView.setText(str);
            focusView.setSelected(false);
        }

    }

    /**
     * For any value other than "1" nothing is changed, so the button keeps its current text and
     * icon.
     */
    private void updateAuditionButton() {
        /**
         * is_listen 为 1 时显示试听按钮
         */
        if ("1".equals(this.isListen)) {
            String str = this.getResources().getString(R.string.courseDetail_audition);
            this.enrollView.setText(str);
            Drawable draw = this.getResources().getDrawable(R.drawable.tab_course_try);
            enrollView.setCompoundDrawablesWithIntrinsicBounds(null, draw, null, null);

        }
    }

    /**
     * 评论监听，点赞&顶回复
     */
    private CommentActionListener commentListener = new CommentActionListener() {

        @Override
        public void onDelComment(View view, String cId, String fId) {

        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void replyItemClick(String userName, String objectId, int objectType, String commentId, int position, int bottom) {
            // buildSimpleEntity returns null until details load, so tapping reply before then does
            // nothing.
            VCourseSimpleEntity entity = buildSimpleEntity();
            if (entity != null) {
                ReportController.getInstance().onEvent("ecourseDetailComment", CourseDetailsActivity.this.courseId);
                IntentUtils.startCommentCourse(CourseDetailsActivity.this, entity);
            }

        }

        @Override
        public void upOrDownClick(int commentId, int type, int position) {
            // Stored before the request so MSG_UP_DOWN_RESULT can locate the row; a later tap
            // overwrites it.
            CourseDetailsActivity.this.upDownPosition = position;
            ProtocolManager.getInstance().reqUpAndDown(type, commentId);
            Logger.debug(CourseDetailsActivity.this.className, "[ICommentItemListener] id:" + commentId + " op:" + type);
        }

        @Override
        public void noLogin() {
            IntentUtils.startLoginActivity(CourseDetailsActivity.this, -1);
        }

    };

    /**
     * Each button runs its action when logged in; otherwise it falls through to the login screen
     * with a request code that onActivityResult uses to resume the action.
     */
    @Override
    public void onClick(View view) {
        int requestCode;
        if (view == this.commentView) {
            if (LoginController.getInstance().isLogin()) {
                if (this.courseEntity != null && this.courseEntity.mEntity != null) {
                    VCourseSimpleEntity entity = this.buildSimpleEntity();
                    if (entity != null) {
                        IntentUtils.startPublishActivity(this, entity, REQUEST_PUBLISH);
                    }
                    ReportController.getInstance().onBtnClick("ecourdetail_comment", this.courseId);
                }
                return;
            } else {
                // After login, REQUEST_COMMENT opens the publish screen in onActivityResult.
                requestCode = REQUEST_COMMENT;
            }
        } else if (view == this.focusView) {
            if (LoginController.getInstance().isLogin()) {
                // Blocks a second follow request until the first result clears the flag.
                if (focusPending)
                    return;
                Map<String, String> map = new HashMap<String, String>();
                map.put("_id", this.courseId);
                int num = headerCourseDetail.getOnFav();
                int requestId;
                if (!this.isFocus) {
                    // The count is raised at once, before the server replies, for example 5
                    // becomes 6; on failure MSG_FOCUS_RESULT rolls it back.
                    NumController.getInstance().putCourseFocuNum(courseId, (num + 1));
                    this.headerCourseDetail.setOnFav(num + 1);
                    map.put("option", "收藏");
                    requestId = ProtocolManager.getInstance().doFocus(this.courseId, "1", "2");
                } else {
                    // Unfollowing lowers the count but never below zero, so 0 stays 0.
                    NumController.getInstance().putCourseFocuNum(courseId, num - 1 < 0 ? 0 : num - 1);
                    this.headerCourseDetail.setOnFav(num - 1 < 0 ? 0 : num - 1);
                    map.put("option", "取消收藏");
                    requestId = ProtocolManager.getInstance().doFocus(this.courseId, "2", "2");
                }
                this.requestIds.add(requestId);
                focusPending = true;
                // Without a network the button keeps its old state, and the failed reply later
                // resets it from isFocus anyway.
                if(NetworkUtils.isNetworkConnected()) {//网络连接情况下才关注立即生效
                    this.updateFocusButton(!this.isFocus);
                }
                ReportController.getInstance().onEvent("ecourdetail_focu", map);
                return;
            } else {
                // Login from the follow button uses code 200, which onActivityResult's switch
                // leaves to its default case.
                requestCode = 200;
            }
        } else if (view == this.enrollView) {
            if (LoginController.getInstance().isLogin()) {
                IntentUtils.startApplyActivity(this, this.courseId, this.schoolId, this.isListen);
                if ("1".equals(this.isListen)) {
                    ReportController.getInstance().onBtnClick("ecourdetail_try", this.courseId);
                } else {
                    ReportController.getInstance().onBtnClick("ecourdetail_sign", this.courseId);
                }

                return;
            } else {
                requestCode = REQUEST_APPLY;
            }
        } else {
            return;
        }
        // Reached only for the three buttons when logged out, with the code chosen above.
        IntentUtils.startLoginActivity(this, requestCode);
    }

    /**
     * Receivers are registered before the detail request is sent, so its reply can be received;
     * the publish-flag job is queued last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_course_details);
        this.initExtras();
        this.initViews();
        this.registerMsgReceiver(229);
        this.registerMsgReceiver(203);
        this.registerMsgReceiver(216);
        int requestId = ProtocolManager.getInstance().getCourseDetails(this.courseId, false, false);
        this.requestIds.add(requestId);
        this.submitFetchJob();
    }

    /**
     * Runs the view updates for messages built in handleReceiveMsg and fetchJob or sent with a
     * delay.
     */
    @Override
    protected void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            case MSG_SHOW_LOADING:
                showLoadingDialog();
                break;
            case MSG_DETAIL_LOADED: // 课程详情数据加载完成
                RspCourseDetailsEntitry courseDetailEntity = (RspCourseDetailsEntitry) msg.obj;
                // A reply counts as loaded only when it succeeded and carries a course entity;
                // then it becomes courseEntity, which buildSimpleEntity and the loan flow depend
                // on.
                if (courseDetailEntity.isSucc && courseDetailEntity.mEntity != null) {
                    CourseDetailsActivity.this.courseEntity = courseDetailEntity;
                    blankEmptyView.setVisibility(View.GONE);
                    msgPage.setVisibility(View.VISIBLE);
                    this.headerCourseDetail.setData(courseDetailEntity.mEntity);
                    // 关注
                    this.isFocus = courseDetailEntity.mEntity.isFocus;
                    this.updateFocusButton(this.isFocus);
                    this.isListen = courseDetailEntity.mEntity.is_listen;
                    this.updateAuditionButton();
                    this.headerView.setTile(courseDetailEntity.mEntity.name);
                    this.shareTitle = courseDetailEntity.mEntity.name;
                    this.shareDesc = courseDetailEntity.mEntity.short_desp;
                    this.shareLogo = courseDetailEntity.mEntity.logo;
                    this.schoolId = courseDetailEntity.mEntity.sid;
                    if (Logger.isDebugable()) {
                        Logger.debug(this.className, "[handleMsg] desp:" + this.shareDesc + " shareTitle:" + this.shareTitle + " picUrl:" + this.shareLogo);
                    }
                    // 列表数据
                    ArrayList<VCommentEntity> commentList = SchoolDetailParser.getVCommentList(courseDetailEntity.mEntity.comment, null);
                    this.itemList = SchoolDetailParser.parseCourseDetail(courseDetailEntity.mEntity.course_list, commentList);
                    // The adapter is created on the first load and only given the new list on
                    // later loads, such as a refresh.
                    if (this.courseAdapter == null) {
                        this.courseAdapter = new CourseDetailCourseAdapter(this.itemList);
                        this.courseAdapter.setItemListener(this.commentListener);
                        this.courseAdapter.setEntity(this.buildSimpleEntity());
                        this.courseAdapter.setType(11);
                        this.msgPage.setListAdapter(this.courseAdapter);
                    } else {
                        this.courseAdapter.reSetList(this.itemList);
                    }
                } else {
                    // Uses the server message if present, otherwise a fixed error text, and wires
                    // the retry button.
                    String error = courseDetailEntity.msg;
                    if (TextUtils.isEmpty(error)) {
                        error = "数据发生错误！";
                    }
                    this.blankEmptyView.showErrorState();
                    this.blankEmptyView.setErrorTips(error);
                    this.initBlankView();
                }
                // Ends any refresh in both the success and the failure case.
                this.msgPage.completeRefresh(courseDetailEntity.isSucc);
                break;
            case MSG_FOCUS_RESULT: // 关注
                RspDoFocusEntity focusEntity = (RspDoFocusEntity) msg.obj;
                // Cleared first so the follow button works again whatever the outcome.
                focusPending = false;
                if (focusEntity.isSucc) {
                    String str = null;
                    if (this.isFocus) {
                        str = this.getResources().getString(R.string.courseDetail_cancelFocus_succ);
                    } else {
                        str = this.getResources().getString(R.string.courseDetail_doFocus_succ);
                    }
                    showToast(str);
                    // isFocus only changes on a confirmed success; the button was already flipped
                    // in onClick when the network was up.
                    this.isFocus = !this.isFocus;
                    // Cached course data is cleared once the follow state changes on the server.
                    MemCacheController.getInstance().clearCourseCache();
                } else {
                    String str = null;
                    if (this.isFocus) {
                        str = this.getResources().getString(R.string.courseDetail_cancelFocus_failure);
                    } else {
                        str = this.getResources().getString(R.string.courseDetail_doFocus_failure);
                    }
                    showToast(str);
                    // On failure the button is reset from the unchanged isFocus, undoing the
                    // optimistic flip, and the counts are rolled back.
                    int num = this.headerCourseDetail.getOnFav() + (this.isFocus ? 1 : -1);
                    NumController.getInstance().putCourseFocuNum(courseId, num);
                    this.headerCourseDetail.setOnFav(num);
                    this.updateFocusButton(this.isFocus);
                }
                break;
            case MSG_UP_DOWN_RESULT:// 点赞/回复顶
                RspUpAndDownEntity upDownEntity = (RspUpAndDownEntity) msg.obj;
                String str = upDownEntity.msg;
                str = TextUtils.isEmpty(str) ? this.getResources().getString(R.string.error_tips) : str;
                showToast(str);
                if (upDownEntity.isSucc) {
                } else {
                    // The list's header view takes index 0, so the adapter position is shifted by
                    // one; on a failed vote that row's callBackData is called.
                    View childView = this.getViewByPosition(this.upDownPosition + 1, this.msgPage.getListView());
                    if (childView instanceof CourseDetailCourseItem) {
                        ((CourseDetailCourseItem) childView).callBackData();
                    }
                }
                break;
            case MSG_SHOW_TOAST:
                String sMsg = (String) msg.obj;
                if (sMsg != null) {
                    showShortToast(sMsg, true);
                }
                break;
            // Sent 5 seconds after opening an order detail; it closes the dialog through the
            // inherited dismissLoading, not dismissLoadingDialog.
            case MSG_RELOAD_DETAIL:
                dismissLoading();
                break;
            default:
                break;
        }
    }

    /**
     * A visible position maps to a child by offset, for example first visible 3 and pos 5 give
     * child 2; an off-screen position gets a new view from the adapter instead.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * Filters replies by type and, for details and follow, by tracked request id, then posts the
     * entity under the matching message code.
     */
    @Override
    public void handleReceiveMsg(int msgType, int requestId, Object obj) {
        Message msg = null;
        int msgOp = 0x00000000;
        RspBaseEntity baseEntity = null;
        if (203 == msgType) {
            // Replies to requests made elsewhere share this type, so only ids in requestIds are
            // handled.
            if (!this.requestIds.contains(requestId)) {
                return;
            }
            if (obj instanceof RspCourseDetailsEntitry) {
                RspCourseDetailsEntitry detailsEntitry = (RspCourseDetailsEntitry) obj;
                baseEntity = detailsEntitry;
                if (Logger.isDebugable()) {
                    Logger.debug(this.className, "[handleReceiveMsg]succ:" + detailsEntitry.isSucc + " src:" + detailsEntitry.src);
                }
                msgOp = this.MSG_DETAIL_LOADED;
            } else {
                return;
            }
        } else if (216 == msgType) {
            if (!this.requestIds.contains(requestId)) {
                return;
            }
            if (obj instanceof RspDoFocusEntity) {
                RspDoFocusEntity focusEntity = (RspDoFocusEntity) obj;
                baseEntity = focusEntity;
                Logger.debug(this.className, "[handleReceiveMsg]succ:" + focusEntity.isSucc);
                msgOp = this.MSG_FOCUS_RESULT;
            } else {
                return;
            }
        } else if (229 == msgType) {
            // Vote replies are not filtered by request id, since reqUpAndDown's id is not stored.
            if (obj instanceof RspUpAndDownEntity) {
                RspUpAndDownEntity upAndDownEntity = (RspUpAndDownEntity) obj;
                baseEntity = upAndDownEntity;
            } else {
                return;
            }
            msgOp = this.MSG_UP_DOWN_RESULT;
        } else {
            return;
        }
        msg = Message.obtain();
        msg.what = msgOp;
        msg.obj = baseEntity;
        sendHandlerMessage(msg);
    }

    /**
     * The back key sets RESULT_OK before finishing, as the title bar's back button does.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.setResult(Activity.RESULT_OK);
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes both dialogs and removes the pending publish-flag job.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.dismissLoadingDialog();
        this.dismissTipDialog();
        JobScheduler.getInstance().removeJob(this.fetchJob);
    }

    private void dismissTipDialog() {
        if (this.tipDialog != null) {
            this.tipDialog.dismiss();
            this.tipDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReportController.getInstance().onPageShow("pcourse",this.courseId);
    }

    /**
     * Only RESULT_OK results are handled; each case resumes the action that needed login,
     * publishing or a loan screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PUBLISH://发表评论回掉
                if (data != null) {
                    VPublishMsgEntity pMsgEntity = (VPublishMsgEntity) data.getSerializableExtra("key_public");
                    PMyCommentEntity entity = (PMyCommentEntity) data.getSerializableExtra("comment_entity");
                    // A published comment is put first in the loaded comment list and the list
                    // items are rebuilt from it.
                    if (entity != null && this.courseEntity != null && this.courseEntity.mEntity != null && this.courseEntity.mEntity.comment != null) {
                        this.courseEntity.mEntity.comment.add(0, entity);
                        ArrayList<VCommentEntity> commentList = SchoolDetailParser.getVCommentList(this.courseEntity.mEntity.comment, null);
                        this.itemList = SchoolDetailParser.parseCourseDetail(this.courseEntity.mEntity.course_list, commentList);
                        // A new adapter is built here, unlike the reSetList path in
                        // MSG_DETAIL_LOADED.
                        this.courseAdapter = new CourseDetailCourseAdapter(this.itemList);
                        this.courseAdapter.setItemListener(this.commentListener);
                        this.courseAdapter.setEntity(this.buildSimpleEntity());
                        this.courseAdapter.setType(11);
                        this.msgPage.setListAdapter(this.courseAdapter);
                    }
                    // Cached course data is cleared after any returned publish result, even if the
                    // list was not rebuilt.
                    MemCacheController.getInstance().clearCourseCache();
                }
                break;
            // After a successful login from the comment button, goes on to the publish screen if
            // details are loaded.
            case REQUEST_COMMENT:
                if (this.courseEntity != null && this.courseEntity.mEntity != null) {
                    VCourseSimpleEntity entity = this.buildSimpleEntity();
                    if (entity != null) {
                        IntentUtils.startPublishActivity(this, entity, REQUEST_PUBLISH);
                    }
                }
                break;
            // After login from the enroll button, opens the apply screen with the current ids.
            case REQUEST_APPLY:
                IntentUtils.startApplyActivity(this, this.courseId, this.schoolId, this.isListen);
                break;
            case 769:
                if (data != null) {
                    int flag = data.getIntExtra("key_result_flag", -1);
                    if (flag == 512) {
                        LoanPResultEntity entity = (LoanPResultEntity) data.getSerializableExtra("key_data");
                        if (entity != null) {
                            TextUtils.isEmpty(this.courseId);
                        }
                    }
                }
                break;
            // After login from the loan entry, startLoanApply only proceeds if details with a
            // tuition are loaded.
            case REQUEST_LOAN_LOGIN:
                startLoanApply();
                break;

            // Result of the loan screen that startLoanApply opens with code 770; action 1 goes
            // home and action 2 opens the order detail.
            case 770:
                LoanVApplyResultEntity applyResultEntity = (LoanVApplyResultEntity) data.getSerializableExtra("key_public");
                if (applyResultEntity != null) {
                    int action = applyResultEntity.action;
                    if (action == 1) {
                        // 回到首页
                        UiNotifyController.getInstance().notifyUI(603);
                        IntentUtils.startMainActivity(this, true);
                        finish();
                    } else if (action == 2) {
                        // 查看订单详情
                        this.showLoadingDialog(this.getResources().getString(R.string.common_req_ing), true, true);
                        boolean isLogin = LoginController.getInstance().isLogin();
                        if (isLogin) {
                            String loanCookie = LoginController.getInstance().getLoanCookie();
                            String la = LocationController.getInstance().getLa();
                            String lo = LocationController.getInstance().getLo();
                            String orderid = applyResultEntity.orderId;
                            try {
                                com.bridenia.util.IntentUtils.startLoanOrderDetailActivity(this, orderid, la, lo, loanCookie, 772);
                            } catch (Exception e) {
                                this.showToast(e.getMessage());
                            }
                            // Queued whether or not the order screen started, so the dialog always
                            // closes.
                            Message msg = Message.obtain();
                            msg.what = this.MSG_RELOAD_DETAIL;
                            this.sendDelayedMessage(msg, 5000L);
                        }
                    }

                }
                break;
            default:
                break;
        }

    }

    /**
     * Opens the loan application screen for this course, with the stored location and loan cookie
     * and request code 770.
     */
    private void startLoanApply() {
        // Nothing happens until details are loaded and the course has a non-empty tuition.
        if (this.courseEntity == null || this.courseEntity.mEntity == null || TextUtils.isEmpty(this.courseEntity.mEntity.tuition)) {
            return;
        }
        String cid = this.courseId;
        String tution = (this.courseEntity == null || this.courseEntity.mEntity == null) ? null : this.courseEntity.mEntity.tuition;
        String cookie = LoginController.getInstance().getLoanCookie();
        String la = LocationController.getInstance().getLa();
        String lo = LocationController.getInstance().getLo();

        String orgName = null;
        String phone = LoginController.getInstance().getPhone();
        try {
            // A failure to start the loan screen is only printed, with nothing shown to the user.
            com.bridenia.util.IntentUtils.startLoanTransApplyNewActivity(this, cid, la, lo, cookie, 770);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(orgName)) {
            this.showToast(orgName);
        }
    }

    /**
     * Returns null until courseEntity is loaded; callers check for null before opening comment or
     * publish screens.
     */
    private VCourseSimpleEntity buildSimpleEntity() {
        if (this.courseEntity == null || this.courseEntity.mEntity == null) {
            return null;
        }
        VCourseSimpleEntity entity = new VCourseSimpleEntity();
        entity.cId = CourseDetailsActivity.this.courseEntity.mEntity.id;
        entity.cIcon = CourseDetailsActivity.this.courseEntity.mEntity.logo;
        entity.cName = CourseDetailsActivity.this.courseEntity.mEntity.name;
        entity.strMoneyCur = CourseDetailsActivity.this.courseEntity.mEntity.tuition;
        entity.strMoneyOri = CourseDetailsActivity.this.courseEntity.mEntity.o_tuition;
        // Type 2 is the value the publish, comment and adapter paths receive from this screen.
        entity.type = 2;
        return entity;

    }
}
