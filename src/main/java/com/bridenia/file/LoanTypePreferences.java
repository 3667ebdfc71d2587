/*
 * Caches LoanPLoanTypeEntity objects as Gson JSON in a private SharedPreferences file, keyed by
 * the cid and sid strings. saveLoanTypeInfo writes an entry, loanLoanTypeInfo reads it back, and
 * clearFile wipes all entries.
 */
package com.bridenia.file;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bridenia.app.AppGlobals;
import com.bridenia.entity.LoanPLoanTypeEntity;
import com.bridenia.file.store.FileClearable;

/*
用于存储贷款额度信息
 */
public class LoanTypePreferences implements FileClearable {
    // 共享preference的名字
    private final String prefName = "RMS_LOAN_APPLY_LOAN_TYPE";
    // 额度范围
    private final String keyLoanType = "loan_type";

    public LoanTypePreferences() {
    }

    @Override
    public void clearFile(){
        SharedPreferences.Editor editor = AppGlobals.getContext().getSharedPreferences(prefName,0).edit();
        // 清空数据
        editor.clear();
        editor.commit();
    }

    public LoanPLoanTypeEntity loanLoanTypeInfo(String cid,String sid){
        // The two ids are joined with no separator, e.g. cid 5 and sid 9 give loan_type59.
        String key = cid + sid;
        SharedPreferences sharedPreferences = AppGlobals.getContext().getSharedPreferences(prefName, 0);
        String data = sharedPreferences.getString(keyLoanType + key, "");
        // A missing or empty entry returns null without calling Gson.
        if (!TextUtils.isEmpty(data)){
            LoanPLoanTypeEntity entity = new Gson().fromJson(data, LoanPLoanTypeEntity.class);
            return entity;
        }
        return null;
    }

    public void saveLoanTypeInfo(String cid,String sid,LoanPLoanTypeEntity entity){
        String key = cid + sid;
        String data = new Gson().toJson(entity);
        SharedPreferences.Editor editor = AppGlobals.getContext().getSharedPreferences(prefName,0).edit();
        editor.putString(keyLoanType + key,data);
        editor.commit();
    }

}
