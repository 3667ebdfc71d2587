/*
 * Replaces one hidden static check so that it always answers false, and every intent is launched
 * as an ordinary activity.
 */
package com.dalbevio.testing;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Lets ActivityThread launch embedded activities (LocalActivityManager, as TabActivity's tabs do)
 * under Robolectric on SDK 34+: the real check asks the package manager for the SDK sandbox's
 * package, which Robolectric's package manager proxy does not answer. No activity of this app
 * runs in the SDK sandbox.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false, minSdk = 34)
public class ShadowSdkSandboxActivityAuthority {

	/**
	 * isInAndroidSdk=false lets Robolectric shadow a class outside the public SDK; minSdk=34
	 * leaves lower API levels unshadowed.
	 */
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
