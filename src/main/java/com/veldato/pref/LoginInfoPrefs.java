/*
 * Persists a user profile from a PLoginInfoEntity in one private preferences file, one key per
 * entity field, and rebuilds the entity on load. The stored uid is the presence marker:
 * loadLoginInfo returns null unless it is above zero. clearLoginInfo zeroes the uid and blanks the
 * bxUserKey entry while leaving the other fields in place. saveLoginInfo writes every field at
 * once, and each update method rewrites a single key of a record that saveLoginInfo created. The
 * update methods other than updateUID leave the uid alone, so after clearLoginInfo their writes
 * are stored but stay unreadable until a uid above zero is written.
 */
package com.veldato.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.veldato.async.AppContext;
import com.veldato.entity.PLoginInfoEntity;
import com.veldato.util.Logger;

public class LoginInfoPrefs {
    private final String tag = "SharePreLoginInfo";
    private final String fileName = "LoginInfo_FILE";

    /**
     * Each key must be written and read with the same type in saveLoginInfo and loadLoginInfo.
     * Reading a key with a getter of another type, such as getInt on a value stored by putLong,
     * throws a ClassCastException.
     */
    private String isLoginKey = "isLogin";
    private String uidKey = "uid";
    private String lastVisitKey = "lastvisit";
    private String iconKey = "icon";
    private String memberIdKey = "memberid";
    private String authMobileKey = "authmobile";
    private String headPicKey = "head_pic";
    private String monolTimeKey = "monoltime";
    private String yzKey = "yz";
    private String schoolIdKey = "school_id";
    private String rdateKey = "rdate";
    private String usernameKey = "username";
    private String courseFocusKey = "course_focus";
    private String sourceKey = "source";
    /**
     * Holds the value written by updateCookie and blanked by clearLoginInfo; the key string is
     * kept as it stands.
     */
    private String bxUserKey = "b42e7_winduser";
    private String userStatusKey = "userstatus";
    private String emailKey = "email";
    private String regDateKey = "regdate";
    private String genderKey = "gender";
    private String groupIdKey = "groupid";
    private String groupsKey = "groups";
    private String bindWXKey = "bindWX";
    private String isPwdKey = "isPwd";

    /**
     * Resets only the uid and the bxUserKey entry; username, email and the other fields remain
     * until a later saveLoginInfo overwrites them. Because the uid becomes 0, loadLoginInfo
     * returns null afterwards.
     */
    public void clearLoginInfo() {
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName,	Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putLong(uidKey, 0);
        editor.putString(bxUserKey, "");
        editor.commit();
    }

    /**
     * Example: with a stored uid of 42, every field is read back, and any key never written falls
     * back to false, 0 or ""; after clearLoginInfo the uid is 0, so this returns null.
     */
    public PLoginInfoEntity loadLoginInfo() {
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName,	Context.MODE_PRIVATE);

        long uid = pref.getLong(uidKey, 0);
        // A negative uid is treated as absent too, because only values above zero pass this test.
        if (uid > 0) {
            PLoginInfoEntity loginInfo = new PLoginInfoEntity();
            loginInfo.id = uid;
            // isLogin is a separate stored value, so a record with a positive uid can still load
            // with isLogin false.
            loginInfo.isLogin = pref.getBoolean(isLoginKey, false);
            loginInfo.lastvisit = pref.getLong(lastVisitKey, 0);
            loginInfo.icon = pref.getString(iconKey, "");
            loginInfo.memberid = pref.getString(memberIdKey, "");
            loginInfo.authmobile = pref.getString(authMobileKey, "");
            loginInfo.head_pic = pref.getString(headPicKey, "");
            loginInfo.monoltime = pref.getLong(monolTimeKey, 0);
            loginInfo.yz = pref.getInt(yzKey, 0);
            loginInfo.school_id = pref.getLong(schoolIdKey, 0);
            loginInfo.rdate = pref.getString(rdateKey, "");
            loginInfo.username = pref.getString(usernameKey, "");
            loginInfo.course_focus = pref.getInt(courseFocusKey, 0);
            loginInfo.bx_user = pref.getString(bxUserKey, "");
            loginInfo.userstatus = pref.getInt(userStatusKey, 0);
            loginInfo.source = pref.getInt(sourceKey, 0);
            loginInfo.email = pref.getString(emailKey, "");
            loginInfo.regdate = pref.getLong(regDateKey, 0);
            loginInfo.gender = pref.getInt(genderKey, 0);
            loginInfo.groupid = pref.getInt(groupIdKey, 0);
            loginInfo.groups = pref.getString(groupsKey, "");
            loginInfo.bindWX = pref.getBoolean(bindWXKey, false);
            loginInfo.isPwd = pref.getBoolean(isPwdKey, false);
            return loginInfo;
        }
        return null;
    }

    /**
     * Null input is ignored. Every field goes into one editor with a single commit. A uid of 0 or
     * less is stored as given, after which loadLoginInfo returns null.
     */
    public void saveLoginInfo(PLoginInfoEntity loginInfo) {
        if (loginInfo != null) {
            // Logs only the user id, and only when debug logging is enabled.
            if (Logger.isDebugable()) Logger.debug(tag, "[saveLoginInfo] save user id:" + loginInfo.id);

            SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName,	Context.MODE_PRIVATE);
            Editor editor = pref.edit();
            editor.putLong(uidKey, loginInfo.id);
            editor.putBoolean(isLoginKey, loginInfo.isLogin);
            editor.putLong(lastVisitKey, loginInfo.lastvisit);
            // A null string field removes its key instead of storing a value, so that field later
            // loads as "".
            editor.putString(iconKey, loginInfo.icon);
            editor.putString(memberIdKey, loginInfo.memberid);
            editor.putString(authMobileKey, loginInfo.authmobile);
            editor.putString(headPicKey, loginInfo.head_pic);
            editor.putLong(monolTimeKey, loginInfo.monoltime);
            editor.putInt(yzKey, loginInfo.yz);
            editor.putLong(schoolIdKey, loginInfo.school_id);
            editor.putString(rdateKey, loginInfo.rdate);
            editor.putString(usernameKey, loginInfo.username);
            editor.putInt(courseFocusKey, loginInfo.course_focus);
            editor.putString(bxUserKey, loginInfo.bx_user);
            editor.putInt(userStatusKey, loginInfo.userstatus);
            editor.putInt(sourceKey, loginInfo.source);
            editor.putString(emailKey, loginInfo.email);
            editor.putLong(regDateKey, loginInfo.regdate);
            editor.putInt(genderKey, loginInfo.gender);
            editor.putInt(groupIdKey, loginInfo.groupid);
            editor.putString(groupsKey, loginInfo.groups);
            editor.putBoolean(bindWXKey, loginInfo.bindWX);
            editor.putBoolean(isPwdKey, loginInfo.isPwd);

            editor.commit();
        }
    }

    /**
     * Overwrites only the bxUserKey entry; the uid and profile fields are untouched.
     */
    public void updateCookie(String cookie) {
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName,	Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putString(bxUserKey, cookie);
        editor.commit();
    }

    public void updateEmail(String newEmail) {
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putString(emailKey, newEmail);
        editor.commit();
    }

    public void updateGender(int newGender) {
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putInt(genderKey, newGender);
        editor.commit();
    }

    public void updateHeadPic(String headPic) {
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putString(headPicKey, headPic);
        editor.commit();
    }

    public void updateIsPwd(boolean isPwd) {
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putBoolean(isPwdKey, isPwd);
        editor.commit();
    }

    /**
     * A null or empty nickname is ignored, so the stored username cannot be blanked through this
     * method, unlike the other update methods, which write whatever they receive.
     */
    public void updateNickName(String newNickname) {
        if (!TextUtils.isEmpty(newNickname)) {
            SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
            Editor editor = pref.edit();
            editor.putString(usernameKey, newNickname);
            editor.commit();
        }
    }

    /**
     * The phone number is kept under authMobileKey, the same key that loadLoginInfo reads into
     * authmobile.
     */
    public void updateTel(String newTel) {
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putString(authMobileKey, newTel);
        editor.commit();
    }

    /**
     * Writing 0 or a negative id makes loadLoginInfo return null while keeping the other fields;
     * writing a positive id makes the stored fields loadable again.
     */
    public void updateUID(long userID) {
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putLong(uidKey, userID);
        editor.commit();
    }

    public void updateWXBindInfo(boolean isBind) {
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putBoolean(bindWXKey, isBind);
        editor.commit();
    }
}
