/*
 * Stores a push registration id string and three on/off switches in one private preferences file.
 * The switches default to true, so they read as enabled until saved as false, and the id defaults
 * to an empty string. Each save method writes one key and commits synchronously. No switch depends
 * on another, so callers must read each one they need.
 */
package com.veldato.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.veldato.async.AppContext;

public class JPushPrefs {
    private final String fileName = "RMS_JPUSH";

    /**
     * Stored key names; a getter and its matching save method must share one of these, or the
     * getter only ever sees its default.
     */
    private final String flagKey = "key_flag";
    private final String jpushIdKey = "key_id_jpush";
    private final String voiceKey = "key_voice";
    private final String shockKey = "key_shock";

    public boolean isOpenFlag() {
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName,	Context.MODE_PRIVATE);
        return pref.getBoolean(flagKey, true);
    }

    public boolean isOpenShock() {
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName,	Context.MODE_PRIVATE);
        return pref.getBoolean(shockKey, true);
    }

    public boolean isOpenVoice() {
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName,	Context.MODE_PRIVATE);
        return pref.getBoolean(voiceKey, true);
    }

    /**
     * Returns "" before any save; saving null removes the key, so this returns "" again
     * afterwards.
     */
    public String loadJPushID() {
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName,	Context.MODE_PRIVATE);
        return pref.getString(jpushIdKey, "");
    }

    public void saveJPushID(String jpushId) {
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName,	Context.MODE_PRIVATE);

        Editor editor = pref.edit();
        editor.putString(jpushIdKey, jpushId);
        editor.commit();
    }

    /**
     * Changes only the general flag; isOpenShock and isOpenVoice keep their own stored or default
     * values.
     */
    public void saveOpenFlag(boolean flag) {
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName,	Context.MODE_PRIVATE);

        Editor editor = pref.edit();
        editor.putBoolean(flagKey, flag);
        editor.commit();
    }

    public void saveOpenShock(boolean flag) {
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName,	Context.MODE_PRIVATE);

        Editor editor = pref.edit();
        editor.putBoolean(shockKey, flag);
        editor.commit();
    }

    public void saveOpenVoice(boolean flag) {
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName,	Context.MODE_PRIVATE);

        Editor editor = pref.edit();
        editor.putBoolean(voiceKey, flag);
        editor.commit();
    }
}
