/*
 * Central launcher for the app's screens. Each static method builds an Intent with named extras
 * and starts an activity, using startActivityForResult when it has an Activity and a request code,
 * and FLAG_ACTIVITY_NEW_TASK when it only has a Context. getIntentByUrl turns a link into an
 * Intent: http links go to the browser or to WebViewActivity, and other links are split by
 * getPageInfo and parseParams into a page name and parameters. Loan pages come back as Intents
 * with no target, tagged with key_pageinfo. startIntentAndLoanSDK reads that tag and hands off to
 * the loan library's IntentUtils, passing the cookie from LoginController and la/lo from
 * LocationController; filterLoanSDKPage handles what those screens return.
 */
package com.veldato.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.common.task.JobScheduler;
import com.veldato.activity.AboutActivity;
import com.veldato.activity.BoundTelActivity;
import com.veldato.activity.CityActivity;
import com.veldato.activity.CitySelectActivity;
import com.veldato.activity.ClassDetailActivity;
import com.veldato.activity.CommentCourseActivity;
import com.veldato.activity.ContactActivity;
import com.veldato.activity.CourseDetailsActivity;
import com.veldato.activity.CourseListActivity;
import com.veldato.activity.DynamicLoginActivity;
import com.veldato.activity.EnrollActivity;
import com.veldato.activity.EvalActivity;
import com.veldato.activity.FindPasswordActivity;
import com.veldato.activity.FindPwdFirstActivity;
import com.veldato.activity.JumpTransferActivity;
import com.veldato.activity.LoginActivity;
import com.veldato.activity.MainActivity;
import com.veldato.activity.MapActivity;
import com.veldato.activity.ModifyEmailActivity;
import com.veldato.activity.ModifyInfoActivity;
import com.veldato.activity.ModifyNickNameActivity;
import com.veldato.activity.ModifyPwdActivity;
import com.veldato.activity.ModifyTelActivity;
import com.veldato.activity.MyApplyInfoActivity;
import com.veldato.activity.MyClassActivity;
import com.veldato.activity.MyCommentActivity;
import com.veldato.activity.MyFavActivity;
import com.veldato.activity.MyQaActivity;
import com.veldato.activity.NewUserGuideActivity;
import com.veldato.activity.NewsInfoTabActivity;
import com.veldato.activity.NotificationSettingActivity;
import com.veldato.activity.PhotoAlblumActivity;
import com.veldato.activity.PicScanActivity;
import com.veldato.activity.PublishActivity;
import com.veldato.activity.QAPublishActivity;
import com.veldato.activity.QASearchActivity;
import com.veldato.activity.QuestionDetailActivity;
import com.veldato.activity.QuestionListActivity;
import com.veldato.activity.QuickApplyActivity;
import com.veldato.activity.RegisterActivity;
import com.veldato.activity.ResetPwdActivity;
import com.veldato.activity.SchoolCourseListActivity;
import com.veldato.activity.SchoolDetailActivity;
import com.veldato.activity.SchoolInfoActivity;
import com.veldato.activity.SearchActivity;
import com.veldato.activity.SearchCityActivity;
import com.veldato.activity.SelectCourseActivity;
import com.veldato.activity.SettingActivity;
import com.veldato.activity.SignInRecordActivity;
import com.veldato.activity.SignInSucessActivity;
import com.veldato.activity.SourroundActivity;
import com.veldato.activity.SplashActivity;
import com.veldato.activity.SuggestionsActivity;
import com.veldato.activity.SysMsgActivity;
import com.veldato.activity.SysSettingActivity;
import com.veldato.activity.TestWebViewActivity;
import com.veldato.activity.UserInfoActivity;
import com.veldato.activity.WebViewActivity;
import com.veldato.async.AppContext;
import com.veldato.cache.SysMsgCache;
import com.veldato.controller.LocationController;
import com.veldato.controller.LoginController;
import com.veldato.controller.UiNotifyController;
import com.veldato.entity.BPushInfoEntity;
import com.veldato.entity.BTransEntity;
import com.veldato.entity.PHotCityEntity;
import com.veldato.entity.PQASearchEntity;
import com.veldato.entity.SysMsgRedEntity;
import com.veldato.entity.VCourseSimpleEntity;
import com.veldato.http.ProtocolManager;
import com.veldato.zxing.activity.CaptureActivity;
import com.dalbevio.R;
import com.bridenia.app.ApiRoutes;
import com.bridenia.entity.LoanPResultEntity;
import com.bridenia.entity.LoanVApplyResultEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 跳转工具类
 */

public class IntentUtils {
    /**
     * Log tag passed to Logger in the catch blocks below; it is the only field, so no state is
     * kept between calls.
     */
    private static final String TAG = "IntentUtils";

    /**
     * 解析url方案名称
     * @param url
     * @return String
     */
    private static final String getScheme(String url) {
        String scheme = "";
        try {
            String[] sts = url.split(":");
            scheme = sts[0];
        } catch (IndexOutOfBoundsException e) {
            Logger.error(TAG, e);
        }
        return scheme;
    }

    private static final String getPageInfo(String match, String url) {
        String pageInfo = "";
        try {
            int start = url.indexOf(match) + match.length() + 3;
            int end = url.indexOf("?");
            // Without a query string the page name runs to the end of the url. If start lands past
            // end, for example when a '?' comes before the match, substring throws, the error is
            // logged and "" is returned, so no page branch matches.
            end = end < 0 ? url.length() : end;
            pageInfo = url.substring(start, end);
        } catch (IndexOutOfBoundsException e) {
            Logger.error(TAG, e);
        }
        return pageInfo;
    }

    /**
     * Shared body of the three picture-viewer entry points, which pass viewer type 1, 2 or 3 with
     * the path list and start position. Only an Activity can receive a result under request; any
     * other Context starts the viewer in a new task and the request code goes unused.
     */
    private static final void startPicScan(Context ctx, int request, ArrayList<String> paths, int pos, int type) {
        Intent intent = new Intent(ctx, PicScanActivity.class);
        intent.putStringArrayListExtra("key_public", paths);
        intent.putExtra("key_pos", pos);
        intent.putExtra("key_type", type);

        if (ctx instanceof Activity) {
            ((Activity) ctx).startActivityForResult(intent, request);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        }
    }
    /**
     * 解析参数
     * @param params
     * @return Map<String,Object>
     */
    private static final Map<String, Object> parseParams(String params) {
        Map<String, Object> map = new HashMap<String, Object>();
        params = params.substring(params.indexOf("?") + 1);
        String[] sts = params.split("&");
        if (sts != null && sts.length > 0) {
            for (int index = 0; index < sts.length; index++) {
                // Pieces with fewer than two parts, such as a bare "flag" or "k=", are dropped,
                // and "k=a=b" stores "a" and loses the rest. Values are kept raw, not URL-decoded,
                // and a repeated key keeps its last value. Example: "?id=5&words=java" gives
                // {id="5", words="java"}.
                String[] items = sts[index].split("=");
                if (items != null && items.length >= 2) {
                    map.put(items[0], items[1]);
                }
            }
        }
        return map;
    }

    /**
     * 处理贷款sdk页面的返回结果
     * @param activity
     * @param request
     * @param data
     * @return void
     */
    public static final void filterLoanSDKPage(Activity activity, int request, Intent data) {
        // Only request codes 769 and 770 are handled; any other code does nothing.
        switch (request) {
            case 769:
                // The entity is read only when the flag extra equals 512; -1 is the default when
                // the extra is missing, and a null data skips the block.
                if (null != data && data.getIntExtra("key_result_flag", -1) == 512) { // 判断结果
                    LoanPResultEntity res = (LoanPResultEntity) data.getSerializableExtra("key_data");
                }
                break;
            case 770:
                LoanVApplyResultEntity applyRes = (LoanVApplyResultEntity) data.getSerializableExtra("key_public");
                // Action 1 returns the user to a fresh main screen and action 2 opens the order
                // detail for the returned orderId; any other action value does nothing.
                if (applyRes != null) {
                    int action = applyRes.action;
                    // 继续使用
                    if (action == 1) {
                        // 通知界面刷新
                        UiNotifyController.getInstance().notifyUI(603);
                        // Listeners registered with UiNotifyController receive event 603 first.
                        // The main screen is then started with its task cleared, and this activity
                        // is finished.
                        startMainActivity(activity, true);
                        activity.finish();
                    } else if (action == 2) {
                        // 跳转 贷款详情
                        if (LoginController.getInstance().isLogin()) {
                            // loan 需要的字段
                            String loanCookie = LoginController.getInstance().getLoanCookie();
                            // Action 2 proceeds only for a logged-in user, otherwise it is
                            // ignored. The loan library needs the loan cookie plus la and lo from
                            // LocationController.
                            String la = LocationController.getInstance().getLa();
                            String lo = LocationController.getInstance().getLo();
                            String orderId = applyRes.orderId;
                            try {
                                // The detail opens with request code 772. Any exception from the
                                // library is printed and swallowed, so the user stays on the
                                // current screen.
                                com.bridenia.util.IntentUtils.startLoanOrderDetailActivity(activity, orderId, la, lo, loanCookie, 772);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * 解析url 跳转对应class
     * @param con
     * @param url
     * @param jPush
     * @return Intent
     */
    public static final Intent getIntentByUrl(Context con, String url, String title, String contents, String picUrl, boolean jPush, boolean openInBrowser) {
        // Returns null for an empty url, for an unknown page name and for a loan page missing its
        // required parameter, so callers must check the result.
        Intent intent = null;
        if (!TextUtils.isEmpty(url)) {
            String scheme = getScheme(url);
            // Any scheme that starts with "http", https included, is treated as a web link.
            if (scheme.startsWith("http")) {
                // With openInBrowser the link goes to whatever app handles ACTION_VIEW. Otherwise
                // WebViewActivity gets it along with a share title, text and picture; each falls
                // back to an app string resource or a default image address when empty.
                if (openInBrowser) {// 系统浏览器
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri url_Uri = Uri.parse(url);
                    intent.setData(url_Uri);
                } else {
                    intent = new Intent(con, WebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("key_title", TextUtils.isEmpty(title) ? con.getResources().getString(R.string.app_name) : title);
                    intent.putExtra("key_contents", TextUtils.isEmpty(contents) ? con.getResources().getString(R.string.app_content) : contents);
                    intent.putExtra("key_picUrl", TextUtils.isEmpty(picUrl) ? "http://static.example/images/app/icon_share.png" : picUrl);
                }

            } else {
                String pageInfo = getPageInfo("dalbevio", url);
                Logger.debug(TAG, "[goToIntent] pageInfo:" + pageInfo);
                Map<String, Object> params = parseParams(url);
                if (pageInfo.equals("coursedetail")) {
                    // A missing id gives a null extra, but the intent is still returned.
                    String cid = (String) params.get("id");
                    intent = new Intent(con, CourseDetailsActivity.class);
                    intent.putExtra("key_public", cid);
                } else if (pageInfo.equals("schooldetail")) {
                    String sid = (String) params.get("id");
                    intent = new Intent(con, SchoolDetailActivity.class);
                    intent.putExtra("key_public", sid);
                } else if (pageInfo.equals("courselist")) {
                    String keywords = (String) params.get("words");
                    String catid = (String) params.get("cat");
                    try {
                        long catid_num = Long.valueOf(catid);
                        intent = new Intent(con, CourseListActivity.class);
                        intent.putExtra("key_catid", catid_num);
                        intent.putExtra("key_public", keywords);
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                } else if (pageInfo.equals("qadetail")) {
                    String qid = (String) params.get("questionid");
                    String key_repliedid = (String) params.get("oid");
                    intent = new Intent(con, QuestionDetailActivity.class);
                    intent.putExtra("question_id", qid);
                    intent.putExtra("key_public", key_repliedid);
                } else if (pageInfo.equals("qasearch")) {// type:2 以话题方式搜索问答列表
                    String words = "";
                    if (params.containsKey("words")) {
                        words = (String) params.get("words");
                    }

                    intent = new Intent(con, SearchActivity.class);
                    intent.putExtra("key_type", 2);
                    if (!TextUtils.isEmpty(words)) {
                        intent.putExtra("key_public", words);
                    }
                } else if (pageInfo.equals("qasearchlist")) {// 以搜索方式搜索问答列表
                    String words;
                    if (params.containsKey("words")) {
                        words = (String) params.get("words");
                    } else {
                        words = null;
                    }

                    // words may be null here; it is still wrapped in the search entity and sent.
                    PQASearchEntity searchEntity = new PQASearchEntity();
                    searchEntity.title = words;

                    intent = new Intent(con, QASearchActivity.class);
                    intent.putExtra("key_public", searchEntity);
                } else if (pageInfo.equals("classdetail")) {

                    // msgId is read only when id is present. Without id both values stay "", and
                    // the read-marking below is skipped.
                    String key_complexid = "";
                    String key_msgId = "";
                    if (params.containsKey("id")) {
                        key_complexid = (String) params.get("id");
                        key_msgId = (String) params.get("msgId");
                    }

                    // Opens at position 1, the same value startClassDetailActivity takes as its
                    // pos argument.
                    intent = new Intent(con, ClassDetailActivity.class);
                    intent.putExtra("key_flag", key_complexid);
                    intent.putExtra("key_pos", 1);
                    List<Long> ids = new ArrayList<Long>();
                    // When msgId parses, a job on JobScheduler marks that message read in
                    // SysMsgCache and requests the system message list again, so the caller does
                    // not wait. A missing or non-numeric msgId throws NumberFormatException, which
                    // is printed; the intent is still returned, only without the marking.
                    try {
                        long msgId = Long.parseLong(key_msgId);
                        ids.add(msgId);

                        JobScheduler.getInstance().submmitJob(new Runnable() {
                            @Override
                            public void run() {
                                SysMsgCache sysMsgCache = new SysMsgCache();
                                sysMsgCache.updateReadFlag(ids);

                                ProtocolManager.getInstance().reqSysMsg(100, 0L, 0);
                            }
                        });
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else if (pageInfo.equals("loandetail")) {
                    // Loan pages get an Intent with no target component. key_pageinfo tags it so
                    // startIntentAndLoanSDK can route it to the loan library instead of starting
                    // it directly. Without id, intent stays null.
                    if (params.containsKey("id")) {
                        // 贷款详情页面
                        intent = new Intent();
                        String orderId = (String) params.get("id");
                        intent.putExtra("key_pageinfo", pageInfo);
                        intent.putExtra("id", orderId);
                    }
                    // 贷款申请配置页面
                } else if (pageInfo.equals("loansure")) {
                    // Requires lid; without it intent stays null. The page name is stored under
                    // key_pageinfo for the same routing.
                    if (params.containsKey("lid")) {
                        intent = new Intent();
                        String lid = (String) params.get("lid");
                        intent.putExtra("key_lid", lid);
                        intent.putExtra("key_pageinfo", pageInfo);
                    }
                } else if (pageInfo.equals("loansurecontract")) {
                    if (params.containsKey("lid")) {
                        intent = new Intent();
                        String lid = (String) params.get("lid");
                        intent.putExtra("key_pageinfo", pageInfo);
                        intent.putExtra("key_title", "合同确认页");
                        intent.putExtra("key_lid", lid);
                        // ApiRoutes builds the contract page address from lid, and the address
                        // travels as key_weburl.
                        String weburl = ApiRoutes.getContractUrl(lid);
                        intent.putExtra("key_weburl", weburl);
                    }
                }
            }
        }

        // Every non-null result, web or app page, records the jPush argument under from_jpush.
        if (intent != null)
            intent.putExtra("from_jpush", jPush);
        return intent;
    }

    /**
     * 解析url 跳转对应class
     * @param con
     * @param url
     * @param jPush
     * @return Intent
     */
    public static final Intent getIntentByUrl(Context con, String url, boolean jPush) {
        // Shortcut with no share fields and the in-app web view.
        return getIntentByUrl(con, url, null, null, null, jPush, false);
    }

    public static final Intent getIntentByUrl(Context con, String url, boolean jPush, boolean openInBrowser) {
        return getIntentByUrl(con, url, null, null, null, jPush, openInBrowser);
    }

    /**
     * 解析url 跳转对应class
     * @param con
     * @param url
     * @return Intent
     */
    public static final Intent goToIntent(Context con, String url) {
        // Shortcut that uses the defaults for share title, text and picture.
        return goToIntent(con, url, null, null, null);
    }

    public static final Intent goToIntent(Context con, String url, String title, String contents, String picUrl) {
        Intent intent = null;
        // Builds the intent with jPush false and the in-app web view. It then starts it with
        // FLAG_ACTIVITY_NEW_TASK so a non-Activity Context can launch it. Returns the started
        // intent, or null when nothing matched.
        if (!TextUtils.isEmpty(url)) {
            intent = getIntentByUrl(con, url, title, contents, picUrl, false, false);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(intent);
            }
        }
        return intent;
    }

    /**
     * 通知系统扫描图片文件
     *
     * @param context
     * @param strPath
     */
    public static void refreshImgToSys(Context context, String strPath) {
        File file = new File(strPath);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**
     * 跳转关于
     * @param con
     */
    public static final void startAboutActivity(Context con) {
        Intent intent = new Intent(con, AboutActivity.class);
        con.startActivity(intent);
    }

    public static final void startApplyActivity(Context con, String cid, String sid, String is_listen) {
        // Course id, school id and is_listen are passed as strings under cid, sid and is_listen.
        Intent intent = new Intent(con, EnrollActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("sid", sid);
        intent.putExtra("is_listen", is_listen);
        con.startActivity(intent);
    }

    /***
     * 启动二维码扫描界面
     *
     * @param activity
     * @param resultCode
     */
    public static void startBarCodeActivity(Activity activity, int resultCode) {
        // Uses scan type 0.
        startBarCodeActivity(activity, 0, resultCode);

    }

    /***
     * 启动二维码扫描界面
     *
     * @param activity
     * @param type
     * @param resultCode
     */
    public static void startBarCodeActivity(Activity activity, int type, int resultCode) {

        Intent intent = new Intent(activity, CaptureActivity.class);
        // type travels as key_type, and the scan result comes back to onActivityResult with
        // resultCode as the request code.
        intent.putExtra("key_type", type);
        activity.startActivityForResult(intent, resultCode);
    }

    /**
     * 跳转绑定手机页
     * @param act
     */
    public static final void startBoundTelActivity(Activity act, int requestCode) {
        Intent intent = new Intent(act, BoundTelActivity.class);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转打电话页
     * @param c
     * @param tel
     */
    public static final void startCall(Context c, String tel) {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        // NEW_TASK lets a non-Activity Context start it.
        String uri = "tel:" + tel;
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }

    /**
     * 跳转城市页
     * @param act
     */
    public static final void startCityActivity(Activity act, int requestCode) {
        Intent intent = new Intent(act, CityActivity.class);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转选择城市页
     * @param act
     * @param phot
     * @param isForService
     */
    public static final void startCitySelectActivity(Activity act, int requestCode, PHotCityEntity phot, boolean isForService, boolean isCourseChoice) {
        Intent intent = new Intent(act, CitySelectActivity.class);
        // The hot-city entity is optional and left out when null; both boolean flags are always
        // sent.
        if (phot != null)
            intent.putExtra("key_public", phot);
        intent.putExtra("key_flag", isCourseChoice);
        intent.putExtra("key_service", isForService);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转班级详情页
     */
    public static final void startClassDetailActivity(Context con, String key_complexid, int pos) {
        Intent intent = new Intent(con, ClassDetailActivity.class);
        intent.putExtra("key_flag", key_complexid);
        intent.putExtra("key_pos", pos);
        con.startActivity(intent);
    }

    public static final void startCommentCourse(Context con, VCourseSimpleEntity vCourseSimpleEntity) {
        Intent intent = new Intent(con, CommentCourseActivity.class);
        // The course entity travels under the "cid" key, and NEW_TASK lets any Context start the
        // page.
        intent.putExtra("cid", vCourseSimpleEntity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        con.startActivity(intent);
    }

    /**
     * 跳转联系我们页
     * @param con
     */
    public static final void startContactActivity(Context con) {
        con.startActivity(new Intent(con, ContactActivity.class));
    }

    /**
     * 启动系统通讯录
     * @param act
     * @return boolean
     */
    public static final boolean startContactListActivity(Activity act, int requestCode) {
        // Returns true once the contact picker has launched. If launching throws, for example
        // because no app handles ACTION_PICK, the error is logged and false is returned.
        boolean flag = false;
        try {
            Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            act.startActivityForResult(i, requestCode);
            flag = true;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return flag;
    }

    public static final void startCourseDetailActivity(Context con, String cid) {
        Intent intent = new Intent(con, CourseDetailsActivity.class);
        intent.putExtra("key_public", cid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        con.startActivity(intent);
    }


    public static final void startCourseDetailActivity(Context con, String cid, int requestCode) {
        Intent intent = new Intent(con, CourseDetailsActivity.class);
        intent.putExtra("key_public", cid);
        // With an Activity, the caller gets the result under requestCode. With any other Context
        // the page starts in a new task and requestCode goes unused. The two-argument overload
        // above always uses the new-task form.
        if (con instanceof Activity) {

            ((Activity) con).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            con.startActivity(intent);

        }

    }

    /**
     * 启动课程列表页
     * @param con
     */
    public static final void startCourseListActivity(Context con) {
        con.startActivity(new Intent(con, CourseListActivity.class));
    }

    /***
     * 按关键词跳转课程列表
     *
     * @param con
     * @param keywords
     */
    public static final void startCourseListActivity(Context con, String keywords) {
        Intent intent = new Intent(con, CourseListActivity.class);
        // Keyword search; startCourseListByCatId below filters by category id under key_catid
        // instead.
        intent.putExtra("key_public", keywords);
        con.startActivity(intent);
    }

    /***
     * 按分类id跳转课程列表
     *
     * @param con
     * @param catId
     */
    public static final void startCourseListByCatId(Context con, long catId) {
        Intent intent = new Intent(con, CourseListActivity.class);
        intent.putExtra("key_catid", catId);
        con.startActivity(intent);
    }

    /**
     * 跳转下载apk
     * @param c
     */
    public static final void startDownLoadApk(Context c, String url) {
        // Opens the url with whatever app handles ACTION_VIEW. Nothing is caught here, so a device
        // with no handler makes startActivity throw.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        c.startActivity(intent);
    }

    /**
     * 跳转短信登录页
     * @param act
     */
    public static final void startDynamicLoginActivity(Activity act, int requestCode) {
        Intent intent = new Intent(act, DynamicLoginActivity.class);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 调用服务email
     * @param ctx
     * @return boolean
     */
    public static final boolean startEmailActivity(Context ctx) {
        boolean b = false;
        try {
            // Opens a chooser for mail apps, addressed from the setting_service_email string
            // resource, with a fixed subject and body prefix. Returns false if any step throws.
            String uriMail = AppContext.getContext().getResources().getString(R.string.setting_service_email);
            Uri uri = Uri.parse(uriMail);
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.putExtra(Intent.EXTRA_SUBJECT, "示例应用-联系我们");
            intent.putExtra(Intent.EXTRA_TEXT, "意见反馈:");
            intent.setData(uri);
            ctx.startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
            b = true;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return b;
    }

    /**
     * 跳转评价页
     * @param con
     * @param eid
     */
    public static final void startEvalActivity(Context con, int eid) {
        Intent intent = new Intent(con, EvalActivity.class);
        intent.putExtra("eid", eid);
        con.startActivity(intent);
    }

    /**
     * 找回密码页
     * @param con
     */
    public static final void startFindPasswordActivity(Context con, String tel) {
        Intent intent = new Intent(con, FindPasswordActivity.class);
        intent.putExtra("key_tel", tel);
        con.startActivity(intent);
    }

    public static final void startFindPwdActivity(Context con) {
        Intent intent = new Intent(con, FindPwdFirstActivity.class);
        con.startActivity(intent);
    }

    /**
     * 链接url|跳转贷款sdk
     * @param activity
     * @param url
     * @param jPush
     * @param requestCode
     * @param openInBrowser
     * @return void
     */
    public static final void startIntentAndLoanSDK(Activity activity, String url, boolean jPush, int requestCode, boolean openInBrowser) {
        // openInBrowser matters only for http links; app links go through the same page parsing as
        // getIntentByUrl.
        Intent intent = getIntentByUrl(activity, url, jPush, openInBrowser);
        // loan用到的字段
        String loanCookie = LoginController.getInstance().getLoanCookie();
        String la = LocationController.getInstance().getLa();
        String lo = LocationController.getInstance().getLo();

        if (intent != null) {
            // id and key_pageinfo are present only on the loan intents built by getIntentByUrl.
            // Any other intent lacks key_pageinfo and is started directly in the else branch.
            String id = intent.getStringExtra("id");
            // 在getIntentByUrl中已经做了存值
            String pageInfo = intent.getStringExtra("key_pageinfo");
            if (!TextUtils.isEmpty(pageInfo)) {
                // 跳转贷款详情页面
                if (pageInfo.equals("loandetail") && !TextUtils.isEmpty(id)) {
                    try {
                        com.bridenia.util.IntentUtils.startLoanOrderDetailActivity(activity,
                                id, la, lo, loanCookie, 10);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 跳转贷款配置页面
                } else if (pageInfo.equals("loansure")) {
                    String lid = intent.getStringExtra("key_lid");
                    try {
                        // The argument order here is lid, cookie, la, lo, while the detail call
                        // takes id, la, lo, cookie.
                        com.bridenia.util.IntentUtils.startLoanApplyCfgTransActivity(activity,
                                lid, loanCookie, la, lo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (pageInfo.equals("loansurecontract")) {
                    String lid = intent.getStringExtra("key_lid");
                    String weburl = intent.getStringExtra("key_weburl");
                    String title = "合同确认页";
                    try {
                        // The contract page opens in the loan library's web view with request code
                        // 262 and the fixed title.
                        com.bridenia.util.IntentUtils.startContractWebViewActivity(activity,
                                weburl, title, lid, 262);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Non-loan intents (web view, browser, app pages) return their result to the
                // caller under requestCode.
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * 跳转中转页
     * @param act
     * @param tran
     */
    public static final void startJumpTransferActivity(Activity act, BTransEntity tran, int requestCode) {
        Intent intent = new Intent(act, JumpTransferActivity.class);
        // The transfer entity is stored under the key_picUrl key.
        intent.putExtra("key_picUrl", tran);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转登录
     * @param ctx
     * @param requestCode
     * @return void
     */
    public static final void startLoginActivity(Activity ctx, int requestCode) {
        Intent intent = new Intent(ctx, LoginActivity.class);
        ctx.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转登录界面(带上该订单)
     *
     * @param ctx
     * @param lid
     */
    public static final void startLoginActivityByLid(Context ctx, String lid) {
        Intent intent = new Intent(ctx, LoginActivity.class);
        // lid travels under key_lid, and NEW_TASK lets a non-Activity Context start login.
        intent.putExtra("key_lid", lid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /**
     * 跳转主页
     * @param ctx
     * @return void
     */
    public static final void startMainActivity(Context ctx) {
        Intent intent = new Intent(ctx, MainActivity.class);
        ctx.startActivity(intent);
    }

    public static final void startMainActivity(Context ctx, BPushInfoEntity pushInfo) {
        Intent intent = new Intent(ctx, MainActivity.class);
        // Uses the same flags as startMainActivity(ctx, true). CLEAR_TASK takes effect only
        // together with NEW_TASK and empties the task so main becomes its root; NO_HISTORY keeps
        // it out of the back stack once left. The push info reaches main under key_push_info.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_push_info", pushInfo);
        ctx.startActivity(intent);
    }

    /**
     * 跳转主页
     * @param ctx
     * @param flag true - 清空任务栈
     * @return void
     */
    public static final void startMainActivity(Context ctx, boolean flag) {
        Intent intent = new Intent(ctx, MainActivity.class);
        // When flag is false, main starts on top of the current stack with no extra flags.
        if (flag) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    /**
     * 跳转地图
     * @param con
     * @param lng
     * @param lat
     * @return void
     */
    public static final void startMapActivity(Context con, double lng, double lat, String sname, String address) {
        Intent intent = new Intent(con, MapActivity.class);
        intent.putExtra("lng", lng);
        intent.putExtra("lat", lat);
        intent.putExtra("sname", sname);
        intent.putExtra("address", address);
        con.startActivity(intent);
    }

    /**
     * 启动系统照相机
     * @param act
     * @param requestCode 回调code
     * @param path        照片地址
     * @return boolean
     */
    public static final boolean startMediaStore(Activity act, int requestCode, String path) {
        boolean flag = false;
        try {
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 7.0及以上用FileProvider
                uri = FileProvider.getUriForFile(act, act.getApplicationContext().getPackageName() + ".provider", new File(path));
            } else {
                uri = Uri.fromFile(new File(path));
            }
            Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full image to path. Returns true once the camera has launched;
            // any failure, such as a path outside the provider's roots, is logged and gives false.
            it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            it.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 100);
            it.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            act.startActivityForResult(it, requestCode);
            flag = true;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return flag;
    }

    /**
     * 跳转修改邮箱
     * @param act
     * @param requestCode
     */
    public static final void startModifyEmailActivity(Activity act, int requestCode) {
        act.startActivityForResult(new Intent(act, ModifyEmailActivity.class), requestCode);
    }

    /**
     * 跳转修改用户头像 | nickname
     * @param act
     */
    public static final void startModifyInfoActivity(Activity act, int requestCode) {
        // Without login info nothing starts and no result arrives.
        if (LoginController.getInstance().getLoginInfo() != null) {
            act.startActivityForResult(new Intent(act, ModifyInfoActivity.class), requestCode);
        }
    }

    /**
     * 修改昵称页
     * @param act
     * @param requestCode
     * @param nick
     */
    public static final void startModifyNickNameActivity(Activity act, int requestCode, String nick) {
        Intent intent = new Intent(act, ModifyNickNameActivity.class);
        intent.putExtra("key_public", nick);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转修改密码页
     * @param act
     */
    public static final void startModifyPwdActivity(Activity act, int requestCode) {
        act.startActivityForResult(new Intent(act, ModifyPwdActivity.class), requestCode);
    }

    /**
     * 修改手机页
     * @param act
     */
    public static final void startModifyTelActivity(Activity act, int requestCode) {
        act.startActivityForResult(new Intent(act, ModifyTelActivity.class), requestCode);
    }

    public static final void startMyApplyInfoActivity(Context con) {
        Intent intent = new Intent(con, MyApplyInfoActivity.class);
        con.startActivity(intent);
    }

    public static final void startMyClassActivity(Context con, int flag) {
        Intent intent = new Intent(con, MyClassActivity.class);
        intent.putExtra("key_flag", flag);
        con.startActivity(intent);
    }

    public static final void startMyCommentActivity(Context con) {
        Intent intent = new Intent(con, MyCommentActivity.class);
        con.startActivity(intent);
    }

    public static final void startMyFavActivity(Context con) {
        Intent intent = new Intent(con, MyFavActivity.class);
        con.startActivity(intent);
    }

    /**
     * 跳转我的问答页
     * @param con
     */
    public static final void startMyQaActivity(Context con) {
        Intent intent = new Intent(con, MyQaActivity.class);
        con.startActivity(intent);
    }

    public static final void startNewUserGuideActivity(Activity act, int requestCode) {
        Intent intent = new Intent(act, NewUserGuideActivity.class);
        act.startActivityForResult(intent, requestCode);
    }

    public static final void startNewsActivity(Context con) {
        Intent intent = new Intent(con, NewsInfoTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        con.startActivity(intent);
    }

    public static final void startNotificationActivity(Context con) {
        Intent intent = new Intent(con, NotificationSettingActivity.class);
        con.startActivity(intent);
    }

    /**
     * 跳转picture相册
     * @param act
     * @param requestCode
     * @param paths
     * @return void
     */
    public static final void startPicAlblumActivity(Activity act, int requestCode, ArrayList<String> paths) {
        Intent intent = new Intent(act, PhotoAlblumActivity.class);
        // The album here is limited to 5 pictures, while startSysGallery takes the size from its
        // caller.
        intent.putExtra("key_size", 5);
        intent.putStringArrayListExtra("key_public", paths);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转Picture 阅览器 blue
     * @param context
     * @param paths
     * @return void
     */
    public static final void startPicScanAblueActivity(Context context, int request, ArrayList<String> paths, int pos) {
        // Passes viewer type 3; the local and net variants below pass 1 and 2.
        startPicScan(context, request, paths, pos, 3);
    }

    /**
     * 跳转Picture 阅览器 本地
     * @param activity
     * @param paths
     * @return void
     */
    public static final void startPicScaneLocActivity(Activity activity, int request, ArrayList<String> paths, int pos) {
        startPicScan(activity, request, paths, pos, 1);
    }

    /**
     * 跳转Picture 阅览器 net
     * @param context
     * @param paths
     * @return void
     */
    public static final void startPicScaneNetActivity(Context context, int request, ArrayList<String> paths, int pos) {
        startPicScan(context, request, paths, pos, 2);
    }

    public static final void startPublishActivity(Activity act, VCourseSimpleEntity v, int requestCode) {
        // Nothing is started for a null course.
        if (v != null) {
            Intent intent = new Intent(act, PublishActivity.class);
            intent.putExtra("key_public", v);
            act.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 跳转推送页面
     * @param activity
     * @return void
     */
    public static final void startPushPage(Activity activity, BPushInfoEntity pushInfo) {
        // Only loansure pushes are handled, and any other page name does nothing. Cookie, lid and
        // location come from the push itself rather than from the controllers.
        String pageInfo = pushInfo.pageInfo;
        if (pageInfo.equals("loansure")) {
            String loanCookie = pushInfo.loanCookie;
            String lid = pushInfo.lid;
            String la = pushInfo.la;
            String lo = pushInfo.lo;
            try {
                com.bridenia.util.IntentUtils.startLoanApplyCfgTransActivity(activity,
                        lid, loanCookie, la, lo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static final void startQAPublishActivity(Context con, String relTopic) {
        Intent intent = new Intent(con, QAPublishActivity.class);
        intent.putExtra("key_public", relTopic);
        con.startActivity(intent);
    }

    public static final void startQuestionDetailActivity(Context con, String qid) {
        startQuestionDetailActivity(con, qid, null, null);
    }

    /**
     * 问题详情页
     * @param con
     * @param qid 问题的id
     * @param key_repliedid
     * @param key_title
     */
    public static final void startQuestionDetailActivity(Context con, String qid, String key_repliedid, String key_title) {
        Intent intent = new Intent(con, QuestionDetailActivity.class);
        intent.putExtra("question_id", qid);
        // Title and replied id are added only when non-empty; the two-argument form passes
        // neither.
        if (!TextUtils.isEmpty(key_title)) {
            intent.putExtra("key_title", key_title);
        }
        if (!TextUtils.isEmpty(key_repliedid))
            intent.putExtra("key_public", key_repliedid);
        con.startActivity(intent);
    }

    public static final void startQuestionListActivity(Context con) {
        Intent intent = new Intent(con, QuestionListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        con.startActivity(intent);
    }

    public static final void startQuickApplyActivity(Activity act, int requestCode) {
        Intent intent = new Intent(act, QuickApplyActivity.class);
        act.startActivityForResult(intent, requestCode);
    }


    /**
     * 跳转注册页
     * @param act
     * @param requestCode
     * @return void
     */
    public static final void startRegisterActivity(Activity act, int requestCode) {
        Intent intent = new Intent(act, RegisterActivity.class);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳重置密码页
     * @param act
     * @param uid         用户uid
     * @param tel         用户手机号码
     * @param requestCode
     * @return void
     */
    public static final void startResetPwdActivity(Activity act, long uid, String tel, int requestCode) {
        Intent intent = new Intent(act, ResetPwdActivity.class);
        intent.putExtra("key_tel", tel);
        intent.putExtra("key_uid", uid);
        // key_public tells the reset screen which flow it is in: 1 for this uid-based form, 0 for
        // the tel-and-code form below.
        intent.putExtra("key_public", 1);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳重置密码页(first)
     * @param con
     * @param tel  用户手机号码
     * @param code 用户验证码
     * @return void
     */
    public static final void startResetPwdActivity(Context con, String tel, String code) {
        Intent intent = new Intent(con, ResetPwdActivity.class);
        intent.putExtra("key_tel", tel);
        intent.putExtra("key_code", code);
        intent.putExtra("key_public", 0);
        con.startActivity(intent);
    }

    public static final void startSchoolCourseListActivity(Context con, String sid) {
        Intent intent = new Intent(con, SchoolCourseListActivity.class);
        intent.putExtra("sid", sid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        con.startActivity(intent);
    }

    public static final void startSchoolDetailActivity(Context con, String sid) {
        // An empty title is still sent as key_title.
        startSchoolDetailActivity(con, sid, "");
    }

    public static final void startSchoolDetailActivity(Context con, String sid, String title) {
        Intent intent = new Intent(con, SchoolDetailActivity.class);
        intent.putExtra("key_public", sid);
        intent.putExtra("key_title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        con.startActivity(intent);
    }

    public static final void startSchoolInfoActivity(Context con, String sid) {
        Intent intent = new Intent(con, SchoolInfoActivity.class);
        intent.putExtra("key_public", sid);
        con.startActivity(intent);
    }

    /**
     * 跳转搜索页
     * @param con
     * @return void
     */
    public static final void startSearchActivity(Context con, String key) {
        // Default search type 1.
        startSearchActivity(con, key, 1);

    }

    public static final void startSearchActivity(Context con, String key, int type) {
        Intent intent = new Intent(con, SearchActivity.class);
        intent.putExtra("key_public", key);
        intent.putExtra("key_type", type);
        con.startActivity(intent);
    }

    /**
     * 跳转城市搜索页
     * @param act
     * @param entitys
     * @return void
     */
    public static final void startSearchCityActivity(Activity act, ArrayList<PHotCityEntity> entitys, int requestCode) {
        Intent intent = new Intent(act, SearchCityActivity.class);
        // The whole city list is passed as a single serializable extra.
        intent.putExtra("key_public", entitys);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 搜索QA
     * @param con
     * @return void
     */
    public static final void startSearchQAResActivity(Context con, PQASearchEntity entity) {
        Intent intent = new Intent(con, QASearchActivity.class);
        intent.putExtra("key_public", entity);
        con.startActivity(intent);
    }

    public static final void startSelectCourseActivity(Context con) {
        Intent intent = new Intent(con, SelectCourseActivity.class);
        con.startActivity(intent);
    }

    /**
     * 跳转设置页
     * @param act
     * @return void
     */
    public static final void startSettingActivity(final Activity act, int requestCode) {
        Intent intent = new Intent(act, SettingActivity.class);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转考勤记录页面
     */

    public static void startSignInRecordActivity(Activity act, int requestCode) {
        Intent intent = new Intent(act, SignInRecordActivity.class);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转考勤成功页面
     */
    public static void startSignInSucessActivity(
            Activity act,
            String course_name,
            String course_time,
            String user_name,
            int requestCode) {
        Intent intent = new Intent(act, SignInSucessActivity.class);
        // Course name, course time and user name go under coursename, coursetime and username.
        intent.putExtra("coursename", course_name);
        intent.putExtra("coursetime", course_time);
        intent.putExtra("username", user_name);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转sourround
     * @param con
     */
    public static final void startSourroundActivity(Context con) {
        Intent intent = new Intent(con, SourroundActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        con.startActivity(intent);
    }

    /**
     * 启动splash
     * @param ctx
     * @return void
     */
    public static final void startSplashActivity(Context ctx) {
        ctx.startActivity(new Intent(ctx, SplashActivity.class));
    }

    /**
     * 跳转意见反馈
     * @param con
     * @return void
     */
    public static final void startSuggestionsActivity(Context con) {
        con.startActivity(new Intent(con, SuggestionsActivity.class));
    }

    /**
     * 启动系统电话 | email | map
     * @param context
     * @param uri
     * @return void
     */
    public static final void startSysActivity(Context context, String uri) {
        // An empty uri is ignored, and a uri that no app can view is logged instead of being
        // thrown.
        if (!TextUtils.isEmpty(uri)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
    }

    /**
     * 启动系统照相机
     * @param act
     * @param requestCode
     * @return boolean
     */
    public static final boolean startSysCammera(Activity act, int requestCode, String path) {
        // Same behaviour and return value as startMediaStore.
        return startMediaStore(act, requestCode, path);
    }

    /**
     * 启动系统相册
     * @param act
     * @param requestCode
     * @param size
     * @param path
     * @return void
     */
    public static final void startSysGallery(Activity act, int requestCode, int size, ArrayList<String> path) {
        Intent intent = new Intent(act, PhotoAlblumActivity.class);
        intent.putExtra("key_size", size);
        intent.putStringArrayListExtra("key_public", path);
        act.startActivityForResult(intent, requestCode);
    }

    public static final void startSysMsgActivity(Activity act, SysMsgRedEntity redEntity) {
        Intent intent = new Intent(act, SysMsgActivity.class);
        // The red-dot entity is optional and left out when null.
        if (redEntity != null)
            intent.putExtra("key_public", redEntity);
        act.startActivity(intent);
    }

    /**
     * 跳转到设置页
     * @param con
     */
    public static final void startSysSettingActivity(Context con) {
        Intent intent = new Intent(con, SysSettingActivity.class);
        con.startActivity(intent);
    }

    public static final void startTestWebViewActivity(Context con) {
        Intent intent = new Intent(con, TestWebViewActivity.class);
        con.startActivity(intent);
    }

    /**
     * 跳转个人信息
     * @param con
     * @return void
     */
    public static final void startUserInfoActivity(Context con) {
        con.startActivity(new Intent(con, UserInfoActivity.class));
    }

    public static final void startWebViewActivity(Context con, String url) {
        // These overloads chain down to the eight-argument form, with contents and picUrl
        // defaulting to null, isTitle and isShare to true, and newsId to 0.
        startWebViewActivity(con, url, null);
    }

    public static final void startWebViewActivity(Context con, String url, String title) {
        startWebViewActivity(con, url, title, null);
    }

    public static final void startWebViewActivity(Context con, String url, String title, String contents) {
        startWebViewActivity(con, url, title, contents, null);
    }

    public static final void startWebViewActivity(Context con, String url, String title, String contents, String picUrl) {
        startWebViewActivity(con, url, title, contents, picUrl, true);
    }

    public static final void startWebViewActivity(Context con, String url, String title, String contents, String picUrl, long newsId, boolean isTitle) {
        startWebViewActivity(con, url, title, contents, picUrl, newsId, isTitle, true);
    }

    public static final void startWebViewActivity(Context con, String url, String title, String contents, String picUrl, long newsId, boolean isTitle, boolean isShare) {
        // Nothing starts for an empty url. Title, contents and picUrl are added only when
        // non-empty, so WebViewActivity may find them missing, unlike getIntentByUrl, which fills
        // in defaults.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(con, WebViewActivity.class);
            intent.putExtra("url", url);

            intent.putExtra("newsId", newsId);
            intent.putExtra("key_isShare", isShare);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (!TextUtils.isEmpty(title)) {
                intent.putExtra("key_title", title);
            }
            if (!TextUtils.isEmpty(contents)) {
                intent.putExtra("key_contents", contents);
            }
            if (!TextUtils.isEmpty(picUrl)) {
                intent.putExtra("key_picUrl", picUrl);
            }
            intent.putExtra("key_isTitle", isTitle);
            con.startActivity(intent);
        }
    }

    public static final void startWebViewActivity(Context con, String url, String title, String contents, String picUrl, boolean isTitle) {
        // newsId defaults to 0 and isShare to true.
        startWebViewActivity(con, url, title, contents, picUrl, 0L, isTitle);
    }

    public static final void startWebViewActivity(Context con, String url, String title, boolean isTitle) {
        // The arguments map as newsId 0, isTitle true and isShare set to the isTitle parameter. On
        // this path key_isTitle is always true, and the parameter controls key_isShare.
        startWebViewActivity(con, url, title, null, null, 0L, true, isTitle);
    }
}
