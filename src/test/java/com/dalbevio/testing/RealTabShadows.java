/*
 * Holds empty shadow classes for TabHost, TabHost.TabSpec, TabActivity and ActivityGroup. A shadow
 * with no methods intercepts nothing, so each real framework method runs. Each one extends the
 * Robolectric shadow of its superclass, so view-group and activity shadowing stays in place.
 */
package com.dalbevio.testing;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows of TabHost, TabActivity and ActivityGroup keep tabs in a list and never
 * start a tab's activity. These replace them with shadows that shadow nothing, so the framework's
 * real code runs: a TabActivity (the app's MainActivity) starts its tabs' activities through its
 * LocalActivityManager as on a device. src/test/resources/robolectric.properties names them (with
 * {@link ShadowSdkSandboxActivityAuthority}) for every test.
 */
public final class RealTabShadows {

	/**
	 * The class is only a holder for the nested shadows and is never instantiated.
	 */
	private RealTabShadows() {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	/**
	 * TabSpec is not a view or an activity, so this shadow extends nothing.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}
}
