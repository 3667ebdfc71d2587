/*
 * Keeps one string in a private SharedPreferences file. getSecurInfo returns an empty string until
 * saveSecurInfo stores a value.
 */
package com.bridenia.file;

import android.content.SharedPreferences;

import com.bridenia.app.AppGlobals;

public class SecurePreferences {
	
	private final String prefName = "LOAN_RMS_SECURE";
	
	private final String keyInfo = "key_info";

	public SecurePreferences(){}

	public String getSecurInfo(){
		SharedPreferences pref = AppGlobals.getContext().getSharedPreferences(prefName, 0);
		String securePhInfo = pref.getString(keyInfo, "");
		
		return securePhInfo;
	}
	
	public void saveSecurInfo(String info){
		SharedPreferences.Editor editor = AppGlobals.getContext().getSharedPreferences(prefName,0).edit();
		
		// Overwrites the previous value; this class has no clear method.
		editor.putString(keyInfo, info);
		
		editor.commit();
	}
	
	
}
