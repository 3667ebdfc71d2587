/*
 * Keeps one picture record (type, local path, net path and key) per picture type, portfolio id and
 * student id in a private SharedPreferences file. savePicInfo writes the four fields and
 * loadPicInfo rebuilds a LoanPicEntity from them. clearPicInfo blanks one record, and clearFile
 * wipes all of them.
 */
package com.bridenia.file;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bridenia.app.AppGlobals;
import com.bridenia.entity.LoanPicEntity;
import com.bridenia.file.store.FileClearable;

public class PicPreferences implements FileClearable {
    private final String className = getClass().getSimpleName();
    // 共享preference的名字
    private final String prefName = "RMS_LOAN_SHARE_PRE_PIC_INFO";
    // 附件信息
    private String keyType = "key_type";
    private String keyPath = "key_path";
    private String keyNetPath = "key_netpath";
    private String key = "key";

    public PicPreferences() {
    }

    @Override
    public void clearFile(){
        SharedPreferences.Editor editor = AppGlobals.getContext().getSharedPreferences(prefName,0).edit();

        // 清空数据
        editor.clear();
        editor.commit();
    }

    public void clearPicInfo(int type,String portfolioId, String studentId){
        SharedPreferences.Editor editor = AppGlobals.getContext().getSharedPreferences(prefName,0).edit();
        // 清空数据
        editor.putString(keyPath + portfolioId + studentId + type,"");
        editor.putString(keyNetPath + portfolioId + studentId + type,"");
        editor.putString(key + portfolioId + studentId + type,"");
        editor.commit();
    }

    public LoanPicEntity loadPicInfo(int type,String portfolioId, String studentId){
        SharedPreferences preferences = AppGlobals.getContext().getSharedPreferences(prefName, 0);

        // Keys join the base name, portfolio id, student id and type with no separator, e.g. 12, 7
        // and type 3 give key_path1273.
        String path = preferences.getString(keyPath + portfolioId + studentId + type, "");
        String netPath = preferences.getString(keyNetPath + portfolioId + studentId + type, "");

        LoanPicEntity entity = null;

        // Both paths must be non-empty for a record to count. A missing type reads as 0 and a
        // missing key as an empty string.
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(netPath)){
            entity = new LoanPicEntity();
            entity.path = path;
            entity.mNetPath = netPath;
            entity.mType = preferences.getInt(keyType + portfolioId + studentId + type, 0);
            entity.key = preferences.getString(key + portfolioId + studentId + type, "");
        }
        return entity;
    }

    public void savePicInfo(int type,String portfolioId, String studentId, LoanPicEntity entity){
        // The entity must not be null, because its fields are read directly.
        SharedPreferences.Editor editor = AppGlobals.getContext().getSharedPreferences(prefName,0).edit();

        editor.putInt(keyType + portfolioId + studentId + type, entity.mType);
        editor.putString(keyPath + portfolioId + studentId + type, entity.path);
        editor.putString(keyNetPath + portfolioId + studentId + type, entity.mNetPath);
        editor.putString(key + portfolioId + studentId + type, entity.key);

        editor.commit();
    }
}
