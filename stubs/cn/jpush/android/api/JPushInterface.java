/*
 * Stand-in for cn.jpush.android.api.JPushInterface of JPush (Jiguang push) Android SDK. The real
 * SDK needs its native libraries and registers with Jiguang's servers; no registry serves it
 * (io.github.jpush:jiguang-sdk is Jiguang's server-side REST client). This one keeps what the app
 * sets (debug mode, init, stop and resume, the default notification builder), hands out a
 * registration id made once per install, and sends and receives nothing by itself.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    private static final String PREFS = "cn.jpush.android.standin";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_STOPPED = "push_stopped";

    private static volatile boolean debugMode;
    private static volatile boolean initialized;
    private static volatile BasicPushNotificationBuilder defaultBuilder;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Makes the registration id on the first init of this install; later inits keep it. */
    public static synchronized void init(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs == null) {
            return;
        }
        if (prefs.getString(KEY_REGISTRATION_ID, "").length() == 0) {
            // Jiguang's ids are 19 hex-like characters.
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            // The id is random and stays on the device; the real SDK gets its id from Jiguang's
            // servers.
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        initialized = true;
    }

    /** "" until init has run, as the real SDK answers before it has registered. */
    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = prefs(context);
        return initialized && prefs != null ? prefs.getString(KEY_REGISTRATION_ID, "") : "";
    }

    public static void stopPush(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs != null) {
            // Only the flag is stored; no push service stops, unlike the real SDK, where stopPush
            // halts pushes until resumePush.
            prefs.edit().putBoolean(KEY_STOPPED, true).apply();
        }
    }

    public static void resumePush(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs != null) {
            prefs.edit().putBoolean(KEY_STOPPED, false).apply();
        }
    }

    public static boolean isPushStopped(Context context) {
        SharedPreferences prefs = prefs(context);
        return prefs != null && prefs.getBoolean(KEY_STOPPED, false);
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        // Kept but never read, since no notification is shown; the real SDK styles its
        // notifications with it.
        defaultBuilder = builder;
    }

    /** The real SDK counts sessions here; nothing is counted. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    private static SharedPreferences prefs(Context context) {
        if (context == null) {
            return null;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
