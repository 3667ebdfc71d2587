/*
 * Keeps five independent boolean flags in one private preferences file. Each getter reads the key
 * that its matching save method writes. Every getter defaults to true, so a flag reads true until
 * its save method stores false. Each save method overwrites only its own key and commits
 * synchronously before returning, and no method touches more than one flag.
 */
package com.veldato.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldato.async.AppContext;

public class GuidePrefs {
    private final String fileName = "RMS_GUIDE_FILE";

    /**
     * These strings are the stored key names; renaming one makes its saved value unreachable, and
     * the getter falls back to true.
     */
    private final String mapKey = "flag_map";
    private final String publishKey = "flag_publish";
    private final String listenKey = "flag_listen";
    private final String findKey = "flag_find";
    private final String myInfoKey = "flag_myinfo";

    /**
     * Returns true on a fresh install or after the file is cleared, because the key is absent; the
     * other four getters use the same default.
     */
    public boolean getFindFlag() {
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return pref.getBoolean(findKey, true);
    }

    public boolean getListenFlag() {
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return pref.getBoolean(listenKey, true);
    }

    public boolean getMapFlag() {
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return pref.getBoolean(mapKey, true);
    }

    public boolean getMyInfoFlag() {
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return pref.getBoolean(myInfoKey, true);
    }

    public boolean getPublishFlag() {
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return pref.getBoolean(publishKey, true);
    }

    /**
     * Stores isFirst exactly as given: passing false makes later getFindFlag calls return false,
     * and passing true restores the default reading. The other save methods follow the same
     * pattern for their own key.
     */
    public void saveFindFlag(boolean isFirst) {
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(findKey, isFirst);
        editor.commit();
    }


    public void saveListenFlag(boolean isFirst) {
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(listenKey, isFirst);
        editor.commit();
    }

    public void saveMapFlag(boolean isFirst) {
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(mapKey, isFirst);
        editor.commit();
    }

    public void saveMyInfoFlag(boolean isFirst) {
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(myInfoKey, isFirst);
        editor.commit();
    }

    public void savePublishFlag(boolean isFirst) {
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(publishKey, isFirst);
        editor.commit();
    }
}
