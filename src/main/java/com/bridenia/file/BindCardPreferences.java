/*
 * Persists a single boolean flag in a private SharedPreferences file. loadShowFlag returns false
 * until saveShowFlag stores a value, and again after clearFile.
 */
package com.bridenia.file;

import android.content.SharedPreferences;

import com.bridenia.app.AppGlobals;
import com.bridenia.file.store.FileClearable;

public class BindCardPreferences implements FileClearable {
    // 共享preference的名字
    private final String prefName = "RMS_LOAN_BIND_CARD";
    private final String keyShow = "key_show";

    public BindCardPreferences() {
    }

    @Override
    public void clearFile(){
        SharedPreferences.Editor editor = AppGlobals.getContext().getSharedPreferences(prefName,0).edit();

        // 清空数据
        editor.clear();
        editor.commit();
    }

    public boolean loadShowFlag(){
        SharedPreferences preferences = AppGlobals.getContext().getSharedPreferences(prefName, 0);

        return preferences.getBoolean(keyShow,false);
    }

    public void saveShowFlag(boolean hasShow){
        SharedPreferences.Editor editor = AppGlobals.getContext().getSharedPreferences(prefName,0).edit();
        // commit writes synchronously before returning, so a load right after sees the new value.
        editor.putBoolean(keyShow,hasShow);
        editor.commit();
    }

}
