/*
 * Entry point for host apps. It validates a request bean and registers a one-shot broadcast
 * receiver for the result. It then either launches RongCapitalSDKActivity for a loan application
 * or runs a RequestExecutor for the other operation types. Results reach the caller's
 * RongCapitalCallBack, either through the executor or from a broadcast carrying a status code.
 * setUrlProperty changes static endpoint fields that are shared across the whole process.
 */
package com.weltaro.open;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;

import com.weltaro.constant.Constants;
import com.weltaro.constant.ErrorMessages;
import com.weltaro.http.api.ApiUrls;
import com.weltaro.http.api.HttpApi;
import com.weltaro.ui.RongCapitalSDKActivity;
import com.weltaro.util2.AppUtils;
import com.weltaro.util2.LogUtil;
import com.weltaro.util2.RequestExecutor;
import com.weltaro.util2.StringUtils;

public class RongCapitalSDK {

    /**
     * All three fields are set on each start call and read later by the receiver, so a second
     * start on the same instance redirects results to the newer callback.
     */
    private RongCapitalCallBack mCallback;
    private Activity mContext;
    private RongCapitalReqBean mRongCapitalReqBean;

    /**
     * Public copies of Constants values; REQUEST_KEY is the extra name the receiver reads the
     * result string from.
     */
    public static int REQUEST_CODE = Constants.REQUEST_CODE;
    public static String REQUEST_KEY = Constants.REQUEST_KEY;


    public RongCapitalSDK() {
    }

    /*
     *
     *  校验参数
     * */
    private boolean checkParames(RongCapitalReqBean mRongCapitalReqBean) {

        try {
            // A null bean throws at this log call and the catch turns that into false; otherwise
            // phone, SMS channel and channel must all be non-blank.
            LogUtil.logWarn(mRongCapitalReqBean.toString());
            if (mRongCapitalReqBean != null && !StringUtils.isBlank(mRongCapitalReqBean.getMobilePhones()) && !StringUtils.isBlank(mRongCapitalReqBean.getSmsChannel()) && !StringUtils.isBlank(mRongCapitalReqBean.getChannel())) {
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    public void setUrlProperty(RongCapitalURLType properType) {
        // Picks one of four endpoint sets from ApiUrls. Develop and the default branch, reached by
        // RC_URL_TEST, turn logging on; product and UAT turn it off. A null argument throws
        // NullPointerException at the switch.
        switch (properType) {
            case RC_URL_DEVELOP:
                HttpApi.webUrl = ApiUrls.webUrl1;
                HttpApi.riskUrl = ApiUrls.riskUrl1;
                HttpApi.robotUrl = ApiUrls.robotUrl1;
                LogUtil.enabled = true;
                break;
            case RC_URL_PRODUCT:
                HttpApi.webUrl = ApiUrls.webUrl4;
                HttpApi.riskUrl = ApiUrls.riskUrl4;
                HttpApi.robotUrl = ApiUrls.robotUrl4;
                LogUtil.enabled = false;
                break;
            case RC_URL_UAT:
                HttpApi.webUrl = ApiUrls.webUrl3;
                HttpApi.riskUrl = ApiUrls.riskUrl3;
                HttpApi.robotUrl = ApiUrls.robotUrl3;
                LogUtil.enabled = false;
                break;
            default:
                HttpApi.webUrl = ApiUrls.webUrl2;
                HttpApi.riskUrl = ApiUrls.riskUrl2;
                HttpApi.robotUrl = ApiUrls.robotUrl2;
                LogUtil.enabled = true;
        }
    }

    /*
        启动SDK
     */
    public void startRongCapitalSDKForInfo(Activity context, RongCapitalReqBean rongCapitalReqBean, RongCapitalCallBack callBack) {
        this.mContext = context;
        this.mCallback = callBack;
        this.mRongCapitalReqBean = rongCapitalReqBean;
        // Invalid input is reported through onSuccess with the failure message rather than
        // onError, and no receiver is registered.
        if (checkParames(mRongCapitalReqBean)) {
            try {
                // The receiver is registered first, so it is already listening when the activity
                // or executor produces a result.
                registerReceiver();
                Intent intent;
                switch (rongCapitalReqBean.opertype) {
                    case RongCapitalOperType.APPLY_LOAN:
                        //WebView
                        intent = new Intent(mContext, RongCapitalSDKActivity.class);
                        // The bean travels as a Parcelable extra together with view type 11, which
                        // RongCapitalSDKActivity maps to its web view.
                        intent.putExtra(Constants.EXTRA_REQ_BEAN, rongCapitalReqBean);
                        intent.putExtra(Constants.EXTRA_VIEW_TYPE, 11);
                        mContext.startActivity(intent);
                        break;
                    case RongCapitalOperType.CHANGE_PASSWORD:
                    case RongCapitalOperType.LOGIN:
                    case RongCapitalOperType.REGISTER:
                    case RongCapitalOperType.REPAYMENT:
                    case RongCapitalOperType.SEARCH:
                    case RongCapitalOperType.SUBMMIT_LOAN:
                        // These types show no UI and run the request directly with the stored
                        // callback; unknown types fall to the default branch and start nothing.
                        new RequestExecutor(mContext, mRongCapitalReqBean)
                                .execute(mCallback);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Only the exception message is passed on, wrapped in a new Throwable.
                mContext.unregisterReceiver(broadcastReceiver);
                mCallback.onError(new Throwable(e.getMessage()));
            }
        } else {
            //参数不合法
            if (mCallback != null) {
                mCallback.onSuccess(ErrorMessages.failureMessage());
            }
        }
    }

    //注册广播接收者，接收返回结果
    private void registerReceiver() {
        try {
            PackageInfo packageInfo = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0);
            // The action is the host package name plus Constants.ACTION_SUFFIX, which onReceive
            // compares against again; ACTION_CLOSE_SYSTEM_DIALOGS is added to the same filter.
            IntentFilter filter = new IntentFilter(packageInfo.packageName + Constants.ACTION_SUFFIX);
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            // From Android 13 an export flag is required. Not exported keeps the action limited to
            // this app's own broadcasts; below 13 a signature permission does the same.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(broadcastReceiver, filter,
                        packageInfo.packageName + Constants.RECEIVER_PERMISSION_SUFFIX, null);
            }
        } catch (Exception e) {
            // Registration failures go to onError but are not rethrown, so the caller still goes
            // on to start the operation.
            mCallback.onError(e);
            LogUtil.logWarn(e.getMessage());
        }
    }

    /**
     * One-shot: the finally block unregisters after the first result broadcast (a system-dialog
     * close, e.g. the Home key, keeps it waiting for the result). 201 maps to onSuccess, 202 to
     * onError, and any other code is dropped.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle bundle = null;
                // Broadcasts with any other action, such as the system-dialog close, skip the
                // switch and go straight to the finally block.
                if (intent.getAction()
                        .equals(AppUtils.getAppPackageName(mContext) + Constants.ACTION_SUFFIX)) {
                    bundle = intent.getExtras();
                    // The status code is read from the "intent" extra and the payload string from
                    // REQUEST_KEY.
                    switch (bundle.getInt("intent")) {
                        case 201:
                            if (mCallback != null) {
                                mCallback.onSuccess(bundle.getString(REQUEST_KEY));
                            }
                            break;
                        case 202:
                            if (mCallback != null) {
                                mCallback.onError(new Throwable(bundle.getString(REQUEST_KEY)));
                            }
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                // A missing action or extras bundle throws above and is reported here through
                // onError.
                mCallback.onError(e);
                LogUtil.logWarn(e.getMessage());
            } finally {
                if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                    mContext.unregisterReceiver(broadcastReceiver);
                }
            }

        }
    };
}
