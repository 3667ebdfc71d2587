/*
 * Provides a base screen for subclasses. In onCreate it records a log tag, hides the title bar,
 * registers a receiver for an app-scoped action and the close-system-dialogs action, and then
 * calls initData. Any setContentView overload then runs initView followed by bindListeners.
 * Screens signal each other through broadcastMessage: the integer extra "intent" makes 199, 201
 * and 202 finish each receiving screen, and sends other values to handleBroadcast. onDestroy
 * unregisters the receiver and cancels HTTP requests held under this activity.
 */
package com.weltaro.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.weltaro.constant.Constants;
import com.weltaro.http.okhttputils.HttpManager;
import com.weltaro.util2.AppUtils;
import com.weltaro.util2.DialogUtils;
import com.weltaro.util2.LogUtil;
import com.weltaro.util2.StringUtils;
import com.weltaro.util2.ToastUtils;

public abstract class BaseActivity extends Activity {
    /**
     * Set to this in onCreate and null before it, so the receiver and the dialog and toast helpers
     * depend on onCreate having run.
     */
    protected BaseActivity activity;

    /**
     * Holds the dialog created by showLoadingDialog until hideLoading dismisses it and resets it
     * to null.
     */
    private AlertDialog loadingDialog;

    /**
     * Static, so one value is shared by every instance and holds the class name of the most
     * recently created screen.
     */
    public static String logTag;

    /**
     * Runs on each delivery of either registered action while this screen is registered, from
     * onCreate until onDestroy.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // Built on each delivery from the same prefix and suffix that broadcastMessage and
                // registerBroadcastReceiver use, so all three must stay in step.
                String expectedAction = AppUtils.getPackagePrefix(activity) + Constants.ACTION_SUFFIX;
                // The close-system-dialogs action also reaches this receiver, but it fails this
                // test and is ignored.
                if (action.equals(expectedAction)) {
                    Bundle extras = intent.getExtras();
                    // getInt gives 0 when the key is missing, and 0 falls to the default branch;
                    // an intent with no extras throws here and lands in the catch below.
                    int intentType = extras.getInt("intent");
                    switch (intentType) {//处理需要发出/接收广播action信息的执行任务
                        // 201 and 202 are the codes sent by finishWithMessage and finishWithError,
                        // and 199 finishes the screen in the same way.
                        case 199:
                        case 201:
                        case 202: {//结束当前界面
                            finish();
                            break;
                        }
                        default: {
                            //处理自定义广播信息
                            Integer i = extras.getInt("intent");
                            if (i != null) {
                                // Every code other than 199, 201 and 202, including 0, reaches the
                                // subclass hook with the full extras.
                                handleBroadcast(i, extras);
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // A failure is logged and a generic toast is shown, and the screen stays open.
                LogUtil.logWarn(e.getMessage());
                ToastUtils.showLongText(activity, Constants.DEFAULT_ERROR);
            }
        }
    };

    /**
     * Does nothing by default. When a message was sent, it sits in extras under
     * Constants.REQUEST_KEY.
     */
    protected void handleBroadcast(int type, Bundle extras) {
        //预留广播信息接收重载，如需使用BaseActivity之外的功能，请在子类重载
    }


    /**
     * 发送广播消息
     *
     * @param type    广播类型
     * @param message 需要传递的消息值（此字段非必填）
     */
    public void broadcastMessage(int type, String message) {
        try {
            Intent intent = new Intent();
            // Must match the action built in registerBroadcastReceiver, or no screen receives it.
            intent.setAction(AppUtils.getPackagePrefix(activity) + Constants.ACTION_SUFFIX);
            // setPackage limits delivery to receivers inside this app.
            intent.setPackage(activity.getPackageName());
            intent.putExtra("intent", type);
            // A blank message is left out, so receivers must treat Constants.REQUEST_KEY as
            // optional.
            if (!StringUtils.isBlank(message)) {
                intent.putExtra(Constants.REQUEST_KEY, message);
            }
            // sendBroadcast returns at once, and registered receivers run later on the main thread
            // rather than inside this call.
            activity.sendBroadcast(intent);
        } catch (Exception e) {
            LogUtil.logWarn(e.getMessage());
            ToastUtils.showLongText(activity, Constants.DEFAULT_ERROR);
        }
    }

    /**
     * 结束当前Activity并传递消息
     */
    public void finishWithMessage(String message) {
        // Each registered screen that receives code 201 finishes, this one included; the finish
        // branch does not read the message.
        broadcastMessage(201, message);
    }

    /**
     * 错误时结束当前Activity并传递错误信息
     */
    public void finishWithError(String message) {
        // Behaves like finishWithMessage but uses code 202, so receivers can tell the two cases
        // apart in handleBroadcast overrides.
        broadcastMessage(202, message);
    }

    /**
     * 注册广播接收消息
     */
    private void registerBroadcastReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            String pk = AppUtils.getPackagePrefix(activity) + Constants.ACTION_SUFFIX;
            filter.addAction(pk);
            //同时监听关闭系统对话框的广播
            filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            // From API 33 the exported flag is passed so that other apps cannot deliver this
            // action. Apps targeting API 34 or later get a SecurityException if they register
            // without a flag. Below 33 the receiver asks for a signature permission instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(broadcastReceiver, filter,
                        getPackageName() + Constants.RECEIVER_PERMISSION_SUFFIX, null);
            }
        } catch (Exception e) {
            LogUtil.logWarn(e.getMessage());
            // The error text goes out as a code 202 broadcast through broadcastMessage.
            finishWithError(e.toString());
        }

    }

    public abstract void initView();

    /**
     * 设置布局后初始化视图并绑定监听
     */
    private void initialize() {
        // Called from each setContentView overload after the layout is attached, so initView
        // always runs before bindListeners. Both run again if setContentView is called again.
        initView();
        bindListeners();
    }

    public abstract void bindListeners();

    /**
     * Runs inside super.onCreate, so it comes before initView and bindListeners whenever a
     * subclass sets its content view after calling super.onCreate.
     */
    public abstract void initData();

    /**
     * Cancel only closes the dialog, and OK opens this app's page in system settings.
     */
    public void showPermissionDialog() {
        new AlertDialog.Builder(this).setTitle("提示信息")
                .setMessage("当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                    }
                }).show();
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI opens the details page for this app rather than the general settings
        // list.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * 提示出错，界面不结束（可重试）
     */
    public void showError(String message) {
        // Logs the real message but shows only the generic error text.
        LogUtil.logWarn(message);
        ToastUtils.showLongText(activity, Constants.DEFAULT_ERROR);
    }

    public void showLoading() {
        // No message and not cancelable by the user.
        showLoadingDialog(null, false);
    }

    public void hideLoading() {
        // Does nothing when no dialog is held, so repeated calls are harmless.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showLoadingDialog(String message, boolean cancelable) {
        // A new dialog is made only when none is held or the held one is not showing; a call while
        // one is showing keeps it and ignores the new message and flag.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createLoadingDialog(activity, message, cancelable);
        } else if (!loadingDialog.isShowing()) {
            loadingDialog = DialogUtils.createLoadingDialog(activity, message, cancelable);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs with logTag before it is updated below, so the tag is the previous screen's class
        // name, or null for the first screen.
        LogUtil.logInfoWithTag(logTag, "--- curr activity " + this.getClass().getSimpleName() + " ---");
        activity = this;
        logTag = this.getClass().getName().toString();
        // requestWindowFeature has to come before any content is set, which is why it runs here
        // ahead of the subclass's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        // Registration comes before initData, so the receiver is in place for anything that
        // initData triggers.
        registerBroadcastReceiver();
        initData();
    }

    @Override
    protected void onDestroy() {
        try {
            if (broadcastReceiver != null) {
                // If unregistering throws, the catch logs it and cancelRequests is not reached.
                unregisterReceiver(broadcastReceiver);
            }
            // Cancels requests that HttpManager holds under this activity as tag.
            HttpManager.getInstance().cancelRequests(this);
        } catch (Exception e) {
            LogUtil.logWarn(e.toString());
        }
        // super.onDestroy runs last, even when the block above failed.
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setContentView(int layoutResID) {
        // initialize runs after the super call, so the inflated views exist when initView looks
        // them up.
        super.setContentView(layoutResID);
        initialize();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initialize();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initialize();
    }
}
