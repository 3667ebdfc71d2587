/*
 * Saves and loads a single opaque loan data string under one key in the private RMD_LOAN_DATA
 * preferences file; each save overwrites the previous value.
 */
package com.bridenia.file;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.bridenia.app.AppGlobals;

public class LoanInfoStore {
    private final String prefsName = "RMD_LOAN_DATA";
    private final String dataKey = "key_data";

    public void saveLoanInfo(String data){
        SharedPreferences sPref = AppGlobals.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Editor editor = sPref.edit();
        editor.putString(dataKey, data);
        editor.commit();
    }

    public String loanLoanInfo(){
        SharedPreferences sPref = AppGlobals.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Yields an empty string when saveLoanInfo has never run.
        return sPref.getString(dataKey, "");
    }
}
