/*
 * Hosts the SDK's screens inside one activity. initData reads the view type from the launching
 * intent, then picks and attaches an ActivityView: 11 gives the web view, 12 the SMS-content view.
 * Any other type finishes the activity with an error. The web view type first goes through a
 * runtime permission request on Android M and newer, where only a refused location permission
 * aborts it. Once a view is attached, activity results and key presses are forwarded to it.
 */
package com.weltaro.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.weltaro.activityview.ActivityView;
import com.weltaro.activityview.RCCheckSMSContentView;
import com.weltaro.activityview.WebViewActivity2;
import com.weltaro.base.BaseActivity;
import com.weltaro.constant.Constants;
import com.weltaro.constant.ErrorMessages;
import com.weltaro.util2.DeviceInfo;
import com.weltaro.util2.LogUtil;
import com.weltaro.util2.permission.PermissionCallback;
import com.weltaro.util2.permission.PermissionRequester;

import java.util.List;

public class RongCapitalSDKActivity extends BaseActivity {

    /**
     * Null until creation succeeds; onActivityResult and onKeyDown forward to it.
     */
    private ActivityView activityView;
    private int activityType;
    private void initialize() {
        // Runtime permissions are requested only when both the device and the app's target SDK are
        // M or newer; otherwise the view is created straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && DeviceInfo.getTargetSdkVersion(activity) >= Build.VERSION_CODES.M) {
            new PermissionRequester(activity)
                    .request(PermissionRequester.REQUIRED_PERMISSIONS, new PermissionCallback() {

                        @Override
                        public void onGranted() {
                            //获取到所有权限
                            registerBroadcastReceiver();
                        }

                        @Override
                        public void onDenied(List<String> deniedPermissions) {
                            // Only a denied coarse or fine location permission blocks; any other
                            // denied permission still lets the view load.
                            Boolean isPass = true;
                            for (String deniedPermission : deniedPermissions) {
                                if (deniedPermission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)
                                        || deniedPermission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                    isPass = false;
                                    break;
                                }
                            }
                            if (isPass) {
                                registerBroadcastReceiver();
                            } else {
                                //没有获取到定位权限
                                activity.finishWithMessage(ErrorMessages.permissionDeniedMessage());
                            }
                        }
                    });
        } else {
            registerBroadcastReceiver();
        }
    }

    private void registerBroadcastReceiver(){
        // Creates the view for activityType and attaches it to this activity; an unmapped type
        // finishes the activity with the failure message.
        activityView = createActivityView(activityType);
        if (activityView == null) {
            finishWithError(ErrorMessages.failureMessage());
        } else {
            activityView.attach(this);
        }
    }

    public ActivityView createActivityView(int activityType) {
        switch (activityType) {
            case 11:
                return new WebViewActivity2();
            case 12:
                return new RCCheckSMSContentView();
        }
        return null;
    }


    @Override
    public void initData() {
        // A missing extra reads as 0, which createActivityView does not map, so the activity
        // finishes with the failure message.
        activityType = getIntent().getIntExtra(Constants.EXTRA_VIEW_TYPE, 0);
        LogUtil.logWarnWithTag(logTag, "" + activityType);
        if(activityType == 11) {
            initialize();
        } else {
            registerBroadcastReceiver();
        }
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void initView() {

    }

    @Override
    protected void onActivityResult(int i, int i1, Intent intent) {
        super.onActivityResult(i, i1, intent);
        activityView.onActivityResult(i, i1, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a view and an event present, the key goes to the view first and then to the default
        // handling; otherwise the activity finishes and the key is reported as unhandled.
        if (activityView != null && event != null) {
            activityView.onKeyDown(keyCode, event);
            return super.onKeyDown(keyCode, event);
        } else {
            finishWithMessage(ErrorMessages.failureMessage());
        }
        return false;
    }
}
