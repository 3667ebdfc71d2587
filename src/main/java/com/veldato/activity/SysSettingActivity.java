/*
 * Builds two lists: one row per entry of PERMISSIONS, and a single row for the system details
 * page. A permission row checks its group when tapped. Any permission still missing is requested
 * under REQ_PERMISSION; when the whole group is held, the tap opens the system page instead.
 * refreshStates runs after creation, on every resume and after each answer to REQ_PERMISSION, so
 * the row tails follow changes made in the permission dialog or in system settings.
 */
package com.veldato.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.veldato.activity.base.BaseActivity;
import com.veldato.adapter.SettingItemAdapter;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.entity.SettingItem;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 系统设置 (from Settings): what the app may use on the phone. One row per permission group the
 * app asks for (camera for scanning and photos, location for nearby schools, storage for
 * pictures, contacts for the loan forms, phone for calling a school), each reading "已开启" or
 * "去开启"; tapping a row that is off asks for it. The last row opens the system's page for the
 * app, where a refused permission can be turned on again. The rows are read again when the
 * screen comes back.
 */
public class SysSettingActivity extends BaseActivity {

    /**
     * The request code is matched in onRequestPermissionsResult; answers under any other code
     * leave the rows as they are.
     */
    static final int REQ_PERMISSION = 0x401;

    /** The permission groups shown, with their row titles. */
    static final String[][] PERMISSIONS = {
            {Manifest.permission.CAMERA},
            {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
            {Manifest.permission.WRITE_EXTERNAL_STORAGE},
            {Manifest.permission.READ_CONTACTS},
            {Manifest.permission.CALL_PHONE},
    };
    /**
     * Read by index alongside PERMISSIONS, so both arrays must keep the same length and order. A
     * missing title makes onCreate throw.
     */
    private static final int[] TITLES = {
            R.string.views_sys_setting_camera,
            R.string.views_sys_setting_location,
            R.string.views_sys_setting_storage,
            R.string.views_sys_setting_contacts,
            R.string.views_sys_setting_phone,
    };

    /**
     * Filled once in onCreate in PERMISSIONS order, so row i always stands for PERMISSIONS[i];
     * refreshStates depends on this.
     */
    private final List<SettingItem> permissionItems = new ArrayList<SettingItem>();
    private SettingItemAdapter permissionAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.views_activity_sys_setting);

        KeZhanHeaderView header = (KeZhanHeaderView) findViewById(R.id.header);
        header.setTitle(R.string.views_sys_setting_title);
        header.updateType(1);
        header.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                finish();
            }
        });

        for (int i = 0; i < PERMISSIONS.length; i++) {
            // Copied into a final local so each row's listener keeps its own group.
            final String[] group = PERMISSIONS[i];
            SettingItem item = new SettingItem();
            item.title = getString(TITLES[i]);
            item.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The group is checked at tap time, not when the row is built, so a permission
                    // granted or revoked in the meantime is taken into account.
                    List<String> missing = filterUngrantedPermissions(group);
                    if (missing.isEmpty()) {
                        openAppSettings();
                    } else {
                        requestPermissions(missing, REQ_PERMISSION);
                    }
                }
            };
            permissionItems.add(item);
        }
        permissionAdapter = new SettingItemAdapter(permissionItems);
        ((ListView) findViewById(R.id.listview_permissions)).setAdapter(permissionAdapter);

        SettingItem systemItem = new SettingItem();
        systemItem.title = getString(R.string.views_sys_setting_app_details);
        // This row is the only one in its list, so it draws no divider.
        systemItem.hideLine = true;
        systemItem.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppSettings();
            }
        };
        ((ListView) findViewById(R.id.listview_system)).setAdapter(new SettingItemAdapter(Collections.singletonList(systemItem)));
        // Fills the tails before the first draw; onResume then runs the same refresh again.
        refreshStates();
    }

    /** Sets each row's "已开启" / "去开启" from the permissions held now. */
    void refreshStates() {
        for (int i = 0; i < PERMISSIONS.length; i++) {
            // Rows are changed in place, and the adapter is notified once after the loop.
            permissionItems.get(i).tail = getString(hasPermissions(PERMISSIONS[i])
                    ? R.string.views_sys_setting_on : R.string.views_sys_setting_off);
            // Only the last permission row (index 4 with five groups) hides its divider.
            permissionItems.get(i).hideLine = i == PERMISSIONS.length - 1;
        }
        permissionAdapter.notifyDataSetChanged();
    }

    /** The system's details page of this app. */
    void openAppSettings() {
        // The package Uri names this app, so the details page that opens is this app's own.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        try {
            startActivity(intent);
        } catch (Exception e) {
            // If no activity handles the details page, startActivity throws and the general
            // settings page opens instead.
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the system page lands here, so changes made there show up in the rows.
        // The null check keeps refreshStates away from a list that has not been built yet.
        if (permissionAdapter != null) {
            refreshStates();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only answers to this screen's own requests refresh the rows.
        if (requestCode == REQ_PERMISSION) {
            refreshStates();
        }
    }
}
