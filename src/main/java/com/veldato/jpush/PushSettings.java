/*
 * Sets the app-wide default JPush notification style: lights always, sound and vibration by the
 * two switches, and notifications that clear when tapped.
 */
package com.veldato.jpush;

import android.app.Notification;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.veldato.async.AppContext;

/**
 * 推送通知的声音与震动: builds JPush's default notification style from the two switches of the
 * notification settings (saved in JPushPrefs).
 */
public class PushSettings {

	public static void setNotification(boolean voice, boolean shock) {
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(AppContext.getContext());
		// Flags are OR-ed onto DEFAULT_LIGHTS, so voice true and shock false gives lights plus
		// sound; a new builder is made on each call, so call again whenever a switch changes.
		int defaults = Notification.DEFAULT_LIGHTS;
		if (voice) {
			defaults |= Notification.DEFAULT_SOUND;
		}
		if (shock) {
			defaults |= Notification.DEFAULT_VIBRATE;
		}
		builder.notificationDefaults = defaults;
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
		JPushInterface.setDefaultPushNotificationBuilder(builder);
	}
}
