package com.veldato.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * 系统设置: each permission the app uses reads on or off as the phone holds it; tapping one that
 * is off asks for it, and the last row opens the system's page of the app.
 */
@RunWith(RobolectricTestRunner.class)
public class SysSettingActivityTest {

    private static String tail(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.txt_tail)).getText().toString();
    }

    @Test
    public void permissionsReadAsHeldAndAnOffOneIsAskedFor() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SysSettingActivity screen = Robolectric.buildActivity(SysSettingActivity.class).setup().get();
        ListView permissions = (ListView) screen.findViewById(R.id.listview_permissions);

        assertEquals("已开启", tail(permissions, 0));
        assertEquals("去开启", tail(permissions, 1));

        permissions.getAdapter().getView(1, null, permissions).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertNotNull(asked);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                asked.requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        assertEquals("已开启", tail(permissions, 1));

        ListView system = (ListView) screen.findViewById(R.id.listview_system);
        system.getAdapter().getView(0, null, system).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        assertEquals("package:" + screen.getPackageName(), opened.getData().toString());
    }
}
