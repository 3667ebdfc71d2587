/*
 * Stand-in for cn.jpush.android.api.BasicPushNotificationBuilder of JPush's Android SDK: the style
 * (Notification defaults and flags) of the notifications that a push would show. It only keeps
 * what the app sets; see JPushInterface.
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.content.Context;

public class BasicPushNotificationBuilder {

    public int notificationDefaults = Notification.DEFAULT_ALL;
    public int notificationFlags = Notification.FLAG_AUTO_CANCEL;

    protected final Context context;

    public BasicPushNotificationBuilder(Context context) {
        this.context = context;
    }
}
