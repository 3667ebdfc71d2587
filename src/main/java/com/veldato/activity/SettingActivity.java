/*
 * Builds and runs the settings screen, which has three lists filled once in initSettingItems and
 * an exit button shown only while a user is logged in. The lists are notification and system
 * settings, a cache-size row, and feedback, about, contact and upgrade rows. Three actions finish
 * later and report back by posting a Message to handleMessage2, which dismisses the loading
 * indicator and updates the screen. Cache clearing is handed to JobScheduler and logout to
 * AppContext.postDelay. The upgrade check goes through ProtocolManager, and its reply reaches
 * handleReceiveMsg, which matches it against pendingUpgradeRequests before posting. onDestroy
 * dismisses every dialog and withdraws the two queued runnables.
 */
package com.veldato.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.common.env.DevEnvironment;
import com.common.file.FileDeleter;
import com.common.file.FileDelListener;
import com.common.storage.StoragePaths;
import com.common.task.JobScheduler;
import com.common.util.AppInfoUtils;
import com.common.util.CacheUtil;
import com.veldato.adapter.CacheSettingAdapter;
import com.veldato.adapter.SettingItemAdapter;
import com.veldato.activity.dialog.DevSelectDialog;
import com.veldato.activity.dialog.ModifyDialog;
import com.veldato.activity.dialog.UpgradeDialog;
import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.async.AppContext;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.controller.EventController;
import com.veldato.controller.HotWordsController;
import com.veldato.controller.LoginController;
import com.veldato.controller.ReportController;
import com.veldato.entity.CacheSettingItem;
import com.veldato.entity.SettingItem;
import com.veldato.http.ProtocolManager;
import com.veldato.http.rsp.RspUpgradeEntity;
import com.veldato.listener.ConfirmDialogAdapter;
import com.veldato.listener.ListItemClickAdapter;
import com.veldato.util.IntentUtils;
import com.veldato.util.Logger;
import com.dalbevio.R;
import com.bridenia.manager.LoanApplyState;
import com.bridenia.manager.ShowFlagManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseNormalActivity implements View.OnClickListener {

    /**
     * Message codes that handleMessage2 switches on; they must stay distinct. msgLogout is also
     * passed as a request code by the debug long press on the feedback row.
     */
    private final int msgLogout = 256;
    private final int msgUpgradeResult = 257;
    private final int msgUpgradeError = 258;

    private final int msgClearCache = 261;

    /**
     * The host comes from DevEnvironment.getHost, called with a fixed host string, and the
     * about-page path is appended. The URL is computed once, when the activity object is
     * constructed.
     */
    private final String aboutUrl = DevEnvironment.getInstance().getHost("http://www.course-site.example") + "/html/about/about.html";

    private Button exitButton = null;

    private UpgradeDialog upgradeDialog = null;
    private ModifyDialog contactDialog = null;
    private ModifyDialog logoutDialog = null;
    private DevSelectDialog debugDialog = null;

    /**
     * Ids of upgrade checks started from the update row that have not been answered yet.
     * handleReceiveMsg acts only on ids in this list and removes each id as it handles it, so
     * type-223 replies meant for other requesters are ignored.
     */
    private List<Integer> pendingUpgradeRequests = new ArrayList<Integer>();

    private CacheSettingAdapter cacheAdapter = null;
    private CacheSettingItem cacheItem = null;

    /**
     * Queued by the logout dialog's confirm item. It clears the stored login info and the
     * ShowFlagManager flags, then posts msgLogout so handleMessage2 can hide the exit button,
     * notify logout and close the screen.
     */
    private Runnable logoutRunnable = new Runnable() {
        @Override
        public void run() {
            LoginController.getInstance().clearLoginInfo();
            ShowFlagManager.getInstance().clearFlag();
            Message msg = Message.obtain();
            msg.what = msgLogout;
            sendHandlerMessage(msg);
        }
    };

    /**
     * Submitted by the cache row after the loading indicator is shown. It clears CacheUtil's
     * caches, deletes the picture directory, clears LoanApplyState's cached files, deletes the
     * camera directory and clears hot words.
     */
    private Runnable clearCacheRunnable = new Runnable() {
        @Override
        public void run() {
            CacheUtil.clearAllCache();
            File imgFile = new File(StoragePaths.getSDCardPath_Pic());
            FileDeleter fileDeleter = new FileDeleter();

            fileDeleter.setFileDelListener(new FileDelListener() {
                @Override
                public void delFileFile(String imgPath) {
                    Logger.debug(className, "[delFileFile] fileName:" + imgPath);
                }

                @Override
                public void delFileSucc() {
                    Logger.debug(className, "[delFileFile] delete file succ...");
                }
            });
            fileDeleter.startToDelFile(imgFile);
            // The listener is cleared once startToDelFile returns; a new FileDeleter instance is
            // created below for the camera directory.
            fileDeleter.setFileDelListener(null);

            LoanApplyState.getInstance().clearCacheFile();
            {
                // delete camer file
                fileDeleter = new FileDeleter();
                fileDeleter.setFileDelListener(new FileDelListener() {
                    @Override
                    public void delFileFile(String imgPath) {
                        Logger.debug(className, "[delFileFile2] fileName:" + imgPath);
                    }

                    @Override
                    public void delFileSucc() {
                        Logger.debug(className, "[delFileFile2] delete file succ...");
                        // This is the only place that posts msgClearCache; the picture-directory
                        // deleter above only logs. The loading indicator shown by the cache row is
                        // dismissed only when this message is handled.
                        Message msgClear = Message.obtain();
                        msgClear.what = msgClearCache;
                        sendHandlerMessage(msgClear);
                    }
                });
                File imgCamerFile = new File(StoragePaths.getSDCardCamerPath());
                fileDeleter.startToDelFile(imgCamerFile);
            }

            HotWordsController.getInstance().clearHotWords();
        }
    };

    /**
     * 初始化控件
     */
    private void initViews() {

        KeZhanHeaderView headerView = (KeZhanHeaderView) findViewById(R.id.header_setting);
        headerView.updateType(1);
        headerView.setTitle(R.string.setting_title);
        // The left header button finishes with RESULT_OK, the same as the back key in onKeyDown,
        // so the caller gets RESULT_OK whichever way the user leaves.
        headerView.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener(){
            @Override
            public void btnLeftClick() {
                setResult(RESULT_OK);
                finish();
            }
        });

        initSettingItems();

        // 退出按钮
        exitButton = (Button) findViewById(R.id.btn_setting_exit);
        exitButton.setOnClickListener(this);

    }

    /**
     * Any open upgrade dialog is dismissed first, even when the early return below then shows
     * nothing because the entity or its download url is missing. In the new dialog, Cancel
     * finishes the whole activity when forceUpdate is set and otherwise only closes the dialog. OK
     * hands the url to IntentUtils.startDownLoadApk.
     */
    private void showUpgradeDialog(RspUpgradeEntity entity) {

        dismissUpgradeDialog();

        if (entity.mEntity == null || TextUtils.isEmpty(entity.mEntity.url)) {
            return;
        }

        upgradeDialog = new UpgradeDialog(SettingActivity.this, R.style.MyDialogBg);
        upgradeDialog.show();
        upgradeDialog.setInfo(entity);
        upgradeDialog.setBtnListener(new ConfirmDialogAdapter() {

            @Override
            public void btnCancle() {
                if (entity.mEntity != null && entity.mEntity.forceUpdate) {
                    finish();
                } else {
                    dismissUpgradeDialog();
                }
            }

            @Override
            public void btnOk(Object object, int reason) {
                String url = entity.mEntity.url;
                IntentUtils.startDownLoadApk(SettingActivity.this, url);
            }

        });
    }

    /**
     * 初始化设置列表
     */
    private void initSettingItems() {

        ListView switchListView = (ListView) findViewById(R.id.listview_setting_switch);
        List<SettingItem> switchItems = new ArrayList<SettingItem>();
        SettingItem item = new SettingItem();
        SettingItem nItem = new SettingItem();
        nItem.title = getResources().getString(R.string.setting_notify);
        nItem.textColor = getResources().getColor(R.color.common_font_black);
        nItem.showValue = false;
        nItem.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportController.getInstance().onEvent("esettingPageMessagePush");
                IntentUtils.startNotificationActivity(SettingActivity.this);
            }
        };
        switchItems.add(nItem);

        SettingItem sItem = new SettingItem();
        sItem.title = "系统设置";
        sItem.textColor = getResources().getColor(R.color.common_font_black);
        sItem.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startSysSettingActivity(SettingActivity.this);
            }
        };
        switchItems.add(sItem);
        SettingItemAdapter switchAdapter = new SettingItemAdapter(switchItems);
        switchListView.setAdapter(switchAdapter);

        // cacheAdapter and cacheItem are kept in fields so that the msgClearCache branch of
        // handleMessage2 can blank the size and redraw this row.
        ListView cacheListView = (ListView) findViewById(R.id.listview_setting_cache);
        List<CacheSettingItem> cacheItems = new ArrayList<CacheSettingItem>();

        cacheAdapter = new CacheSettingAdapter(cacheItems);
        cacheListView.setAdapter(cacheAdapter);

        // 缓存
        cacheItem = new CacheSettingItem();
        // The size is read once, when the screen is built; it is not read again on resume.
        String cacheSize = CacheUtil.getTotalCacheSize();
        cacheItem.title = getResources().getString(R.string.setting_cache);
        cacheItem.content = cacheSize;
        cacheItem.textColor = getResources().getColor(R.color.common_font_black);
        cacheItem.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportController.getInstance().onEvent("esettingPageCachePicture");
                String loadingText = getResources().getString(R.string.setting_clearCache);
                showLoading(loadingText);
                // The loading indicator shown here is dismissed only by the msgClearCache branch
                // of handleMessage2.
                JobScheduler.getInstance().submmitJob(clearCacheRunnable);
            }
        };

        cacheItems.add(cacheItem);

        ListView settingListView = (ListView) findViewById(R.id.listview_setting);
        List<SettingItem> settingItems = new ArrayList<SettingItem>();

        SettingItem emptyItem = new SettingItem();

        // 意见反馈
        SettingItem opinionItem = new SettingItem();
        opinionItem.title = getResources().getString(R.string.setting_opinion);
        opinionItem.textColor = getResources().getColor(R.color.common_font_black);
        opinionItem.showValue = false;
        opinionItem.clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ReportController.getInstance().onEvent("esettingPageFeedback");
                IntentUtils.startSuggestionsActivity(SettingActivity.this);
            }
        };

        // The feedback, contact and update rows get long-press handlers only when Logger reports a
        // debuggable build. Each handler opens a different screen.
        if (Logger.isDebugable()) {
            opinionItem.longClickListener = new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    IntentUtils.startNewUserGuideActivity(SettingActivity.this, msgLogout);
                    return false;
                }
            };
        }

        settingItems.add(opinionItem);

        // 关于
        SettingItem aboutItem = new SettingItem();
        aboutItem.title = getResources().getString(R.string.setting_about);
        aboutItem.textColor = getResources().getColor(R.color.common_font_black);
        aboutItem.showValue = false;
        aboutItem.clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ReportController.getInstance().onEvent("esettingPageAboutUS");
                IntentUtils.startWebViewActivity(SettingActivity.this, aboutUrl);
            }
        };

        // The && binds tighter than ||, so the test reads debuggable OR (logged in AND user id ≤
        // 1000020). getLoginInfo is therefore called only when isLogin is true. For example, a
        // logged-in user with id 1000021 in a non-debug build gets no long press.
        if (Logger.isDebugable() || LoginController.getInstance().isLogin() && LoginController.getInstance().getLoginInfo().id <= 1000020L) {
            aboutItem.longClickListener = new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    showDebugDialog();
                    return true;
                }
            };
        }

        settingItems.add(aboutItem);

        // 联系我们
        SettingItem telItem = new SettingItem();
        telItem.title = getResources().getString(R.string.setting_tel);
        telItem.textColor = getResources().getColor(R.color.common_font_black);
        telItem.showValue = false;
        telItem.clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ReportController.getInstance().onEvent("esettingPageCustomerServiceTelephone");
                showContactDialog();
            }
        };

        if (Logger.isDebugable()) {
            telItem.longClickListener = new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    IntentUtils.startSplashActivity(SettingActivity.this);
                    return true;
                }
            };
        }

        settingItems.add(telItem);

        // 版本升级
        SettingItem updateItem = new SettingItem();
        updateItem.title = getResources().getString(R.string.setting_update);
        updateItem.showValue = true;
        updateItem.textColor = getResources().getColor(R.color.common_font_black);
        // The tail text is the app's version name with the prefix "v ".
        updateItem.tail = "v " + AppInfoUtils.getVersionName();
        updateItem.clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.debug(className, "[onClick]onClick tel...");
                String loadingText = getResources().getString(R.string.setting_update_checking);
                showLoading(loadingText);
                // getUpgrade returns a request id right away, and the reply arrives later in
                // handleReceiveMsg as reqType 223, the type registered in onCreate. Repeated taps
                // each add their own id and are each answered separately.
                int requestId = ProtocolManager.getInstance().getUpgrade(SettingActivity.this);
                pendingUpgradeRequests.add(requestId);
            }

        };
        if (Logger.isDebugable()) {
            updateItem.longClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    IntentUtils.startCourseDetailActivity(SettingActivity.this, "301265616");
                    return false;
                }
            };
        }
        settingItems.add(updateItem);

        SettingItemAdapter settingAdapter = new SettingItemAdapter(settingItems);
        settingListView.setAdapter(settingAdapter);
    }

    /**
     * The bottom item of the contact dialog opens email; if startEmailActivity returns false, a
     * toast explains that no email app is available. The middle item dials the service number
     * taken from string resources.
     */
    private void showContactDialog() {
        dismissContactDialog();
        contactDialog = new ModifyDialog(SettingActivity.this, R.style.MyDialogBg);
        contactDialog.updateType(3);
        contactDialog.setDialogClickListener(new ListItemClickAdapter() {
            @Override
            public void itemBottomClick() {
                super.itemBottomClick();
                Logger.debug(className, "[itemBottomClick] email...");
                if (!IntentUtils.startEmailActivity(SettingActivity.this)) {
                    String noEmail = getResources().getString(R.string.finance_no_email_tips);
                    showToast(noEmail);
                }
            }

            @Override
            public void itemMiddleClick() {
                ReportController.getInstance().onEvent("esettingPagePlayTelephone");
                String tel = getResources().getString(R.string.setting_service_tel);
                IntentUtils.startCall(SettingActivity.this, tel);
            }
        });
        contactDialog.show();
    }

    private void dismissContactDialog() {
        if (contactDialog != null) {
            contactDialog.dismiss();
            contactDialog = null;
        }
    }

    /**
     * Each dismiss helper nulls its field after dismissing. That makes repeated calls harmless and
     * lets every show method call it first, so dialogs never stack.
     */
    private void dismissDebugDialog() {
        if (debugDialog != null) {
            debugDialog.dismiss();
            debugDialog = null;
        }
    }

    private void showDebugDialog() {
        dismissDebugDialog();
        debugDialog = new DevSelectDialog(SettingActivity.this, R.style.MyDialogBg);
        debugDialog.show();
    }

    /**
     * The confirm (middle) item shows the loading indicator and queues logoutRunnable. The rest of
     * the logout happens in the msgLogout branch of handleMessage2.
     */
    private void showLogoutDialog() {
        dismissLogoutDialog();
        logoutDialog = new ModifyDialog(SettingActivity.this, R.style.MyDialogBg);
        logoutDialog.updateType(5);
        logoutDialog.show();
        logoutDialog.setDialogClickListener(new ListItemClickAdapter() {
            @Override
            public void itemMiddleClick() {
                String loadingText = getResources().getString(R.string.setting_exiting);
                showLoading(loadingText);
                AppContext.postDelay(logoutRunnable);
            }
        });
    }

    private void dismissUpgradeDialog() {
        if (upgradeDialog != null) {
            upgradeDialog.dismiss();
            upgradeDialog = null;
        }
    }

    private void dismissLogoutDialog() {
        if (logoutDialog != null) {
            logoutDialog.dismiss();
            logoutDialog = null;
        }
    }

    /**
     * onCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initViews();
        // The base-class receiver is registered for type 223, which is how upgrade replies reach
        // handleReceiveMsg.
        EventController.getInstance().registerReceiver(receiver, 223);
    }

    /**
     * 处理消息
     */
    @Override
    protected void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            // Logout finishes here: the exit button is hidden, LoginController is told to notify
            // logout, and the screen closes with RESULT_OK.
            case msgLogout:
                dismissLoading();
                exitButton.setVisibility(View.GONE);
                LoginController.getInstance().notifyLogout();
                setResult(RESULT_OK);
                finish();
                break;
            case msgUpgradeResult:
                dismissLoading();

                RspUpgradeEntity uEntiy = (RspUpgradeEntity) msg.obj;

                // There are three outcomes. isUpdate true shows the dialog, and isUpdate false
                // shows the "already latest" toast. A response without an entity only dismisses
                // the loading indicator and shows nothing.
                if (uEntiy != null && uEntiy.mEntity != null && uEntiy.mEntity.isUpdate) {
                    showUpgradeDialog(uEntiy);
                } else if (uEntiy != null && uEntiy.mEntity != null && !uEntiy.mEntity.isUpdate) {
                    showShortToast(getResources().getString(R.string.setting_update_update_already_latest), true);
                }
                break;
            case msgUpgradeError:
                dismissLoading();
                showShortToast(getResources().getString(R.string.setting_update_error), true);
                break;
            case msgClearCache:
                // The size is blanked rather than recomputed, and notifiy redraws the cache list.
                cacheItem.content = "";
                notifiy(cacheAdapter);
                // update cache size item
                dismissLoading();
                showShortToast(getResources().getString(R.string.setting_clear_cache_succ), true);
                break;
            default:
                break;
        }
    }

    /**
     * 接收消息
     */
    @Override
    public void handleReceiveMsg(int reqType, int requestId, Object obj) {
        if (reqType == 223) {
            // The cast to Integer makes remove(Object) run instead of remove(int index). For
            // example, with one pending id of 5, remove(5) without the cast would look for index 5
            // and throw, rather than removing the value 5.
            if (pendingUpgradeRequests.contains(requestId)) {

                pendingUpgradeRequests.remove((Integer) requestId);

                Message msg = null;

                RspUpgradeEntity response = (RspUpgradeEntity) obj;
                // A null response or isSucc false becomes msgUpgradeError. Otherwise the response
                // travels in msg.obj to the msgUpgradeResult branch.
                if (response == null || !response.isSucc) {
                    msg = Message.obtain();
                    msg.what = msgUpgradeError;
                } else {
                    msg = Message.obtain();
                    msg.what = msgUpgradeResult;
                    msg.obj = response;
                }

                sendHandlerMessage(msg);
            }
        }
    }

    public void notifiy(BaseAdapter adapter) {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Each open dialog is dismissed so that no dialog window outlives the activity. The
        // cache-clear job and the queued logout are withdrawn from their schedulers.
        super.onDestroy();
        dismissDebugDialog();
        dismissContactDialog();
        dismissUpgradeDialog();
        dismissLogoutDialog();
        JobScheduler.getInstance().removeJob(clearCacheRunnable);
        AppContext.removeDelay(logoutRunnable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes with RESULT_OK, just like the header's left button; every other key
            // goes to the superclass.
            case KeyEvent.KEYCODE_BACK:
                setResult(RESULT_OK);
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume, so a login or logout done on another screen is reflected
        // here.
        if (LoginController.getInstance().isLogin()) {
            exitButton.setVisibility(View.VISIBLE);
        } else {
            exitButton.setVisibility(View.GONE);
        }
        ReportController.getInstance().onPageShow("psetting");
    }

    @Override
    public void onClick(View v) {
        // Only the exit button registers this activity as its click listener.
        if (v == exitButton) {
            ReportController.getInstance().onEvent("esettingPageLogout");
            showLogoutDialog();
        }
    }
}
