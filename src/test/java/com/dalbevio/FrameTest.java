/*
 * Checks that the generated R resolves through the app's own Application under Robolectric. The
 * running Application must be the app's class, a string and a color must come back with their
 * resource values, and the toast layout must inflate with its own id and its text view in place.
 */
package com.dalbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build's frame: R made by aapt, resolved through the app's own Application under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class FrameTest {

    @Test
    public void resourcesOfRResolveAndALayoutInflates() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(com.veldato.KeZhanApp.class, app.getClass());
        assertEquals("KeZhan", app.getString(R.string.app_name));
        // The color is compared as a full ARGB int, so the resource must have an alpha byte of FF
        // (opaque) for the two to be equal.
        assertEquals(0xFF2A8CE5, app.getResources().getColor(R.color.common_blue));
        // With a null parent the layout's root view is returned itself, so the id checked next is
        // the id of that root.
        View toast = LayoutInflater.from(app).inflate(R.layout.toast, null);
        assertEquals(R.id.toast, toast.getId());
        assertNotNull((TextView) toast.findViewById(R.id.text));
    }
}
