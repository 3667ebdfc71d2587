/*
 * Persists one LoanBBaiduVerifyEntity per cookie value as Gson JSON in the private
 * RMD_BAIDU_VERIFY preferences file, so a load only finds what was saved while LoanController held
 * the same cookie. A save replaces any earlier entry for that cookie.
 */
package com.bridenia.file;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bridenia.app.AppGlobals;
import com.bridenia.baidu.entity.LoanBBaiduVerifyEntity;
import com.bridenia.manager.LoanController;

public class BaiduVerifyStore {
    private final String prefsName = "RMD_BAIDU_VERIFY";
    private final String keyPrefix = "key";

    public final void saveLoanBaiduVerifyEntity(LoanBBaiduVerifyEntity entity){
        SharedPreferences sPref = AppGlobals.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Editor editor = sPref.edit();
        Gson gson = new Gson();
        String data = gson.toJson(entity);
        // The key is the prefix, an underscore and the current cookie, so cookie "abc" gives
        // "key_abc"; commit writes it synchronously.
        editor.putString(keyPrefix + "_" + LoanController.getInstance().getCookieData(), data);
        editor.commit();
    }

    public LoanBBaiduVerifyEntity loadBaiduVerifyEntity(){
        SharedPreferences sPref = AppGlobals.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String age = sPref.getString(keyPrefix + "_" + LoanController.getInstance().getCookieData(), "");
        // An empty string means nothing was saved for this cookie, so null is returned instead of
        // parsing.
        if (TextUtils.isEmpty(age)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(age, LoanBBaiduVerifyEntity.class);
    }

}
