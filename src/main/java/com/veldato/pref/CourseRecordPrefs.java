/*
 * Stores one boolean flag per user in a private preferences file under the key "key_" plus the
 * logged-in user's id, or "key_0" when nobody is logged in. getFlag and saveFlag resolve the id
 * the same way, so a flag saved while logged out is visible only while logged out. clearInfo wipes
 * the flags of every user at once.
 */
package com.veldato.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.veldato.async.AppContext;
import com.veldato.controller.LoginController;

public class CourseRecordPrefs {

    private final String fileName = "RMS_COURSE_REC";

    private final String flagKeyPrefix = "key";

    public void clearInfo() {
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }

    public boolean getFlag() {
        // Example: a logged-in uid of 1234 gives the key "key_1234"; an unset key reads as false.
        long uid = LoginController.getInstance().isLogin() ? LoginController.getInstance().getUid() : 0;
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        boolean flag = pref.getBoolean(flagKeyPrefix + "_" + uid, false);
        return flag;
    }

    public void saveFlag(boolean flag) {
        long uid = LoginController.getInstance().isLogin() ? LoginController.getInstance().getUid() : 0;
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putBoolean(flagKeyPrefix + "_" + uid, flag);
        editor.commit();
    }
}
