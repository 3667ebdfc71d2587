/*
 * request keeps only the permissions not yet granted and hands them, with the callback, to a new
 * RequestFragment through its fields. The fragment asks for them in onCreate. When the result
 * arrives, it builds the denied list, removes itself and reports to the callback exactly once.
 */
package com.weltaro.util2.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请运行时权限。已全部授予时直接回调 onGranted；否则由一个不显示的 Fragment 发起申请并接收结果，
 * 宿主 Activity 不必转发 onRequestPermissionsResult。
 */
public class PermissionRequester {

    /** 采集设备信息需要的权限；定位被拒时 WebView 流程结束 */
    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
    };

    private static final String FRAGMENT_TAG = "rong_capital_permission";
    /**
     * The fragment ignores results that carry any other request code.
     */
    private static final int REQUEST_CODE = 0x52;

    private final Activity activity;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public void request(String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // With nothing missing, the callback runs synchronously and no fragment is added. For
        // example, if all three REQUIRED_PERMISSIONS are already granted, onGranted fires before
        // request returns.
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        // State is passed through plain fields rather than arguments. It exists only in this
        // instance and is lost if the fragment is recreated.
        fragment.permissions = missing.toArray(new String[0]);
        fragment.callback = callback;
        FragmentManager manager = activity.getFragmentManager();
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state. The commit runs later, so the prompt starts after request has returned.
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // 重建后没有待申请的权限，直接移除
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // After recreation callback is null, so a late result is dropped.
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            List<String> denied = new ArrayList<String>();
            // The platform gives empty arrays when the request is interrupted. That case is
            // treated as every pending permission being denied.
            if (permissions.length == 0) {
                permissions = this.permissions;
                grantResults = new int[0];
            }
            for (int i = 0; i < permissions.length; i++) {
                // A missing entry and a non-granted entry both count as denied, so a shorter
                // grantResults array cannot throw.
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            // callback is cleared before the removal and the call, so a second result cannot
            // report twice.
            PermissionCallback result = callback;
            callback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                result.onGranted();
            } else {
                result.onDenied(denied);
            }
        }
    }
}
