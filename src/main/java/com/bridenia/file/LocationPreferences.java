/*
 * Saves one latitude and longitude pair as strings in a private SharedPreferences file and reads
 * it back into a LocationEntity.
 */
package com.bridenia.file;

import android.content.SharedPreferences;

import com.bridenia.app.AppGlobals;
import com.bridenia.entity.LocationEntity;

public class LocationPreferences {
	
	private final String prefName = "LOAN_RMS_LBS";
	
	private final String keyLa = "la";
	private final String keyLo = "lo";

	public LocationPreferences(){}

	public LocationEntity getLocInfo(){
		SharedPreferences pref = AppGlobals.getContext().getSharedPreferences(prefName, 0);
		String latitude = pref.getString(keyLa, "");
		String longitude = pref.getString(keyLo, "");
		
		// Always returns a new entity. Coordinates that were never saved come back as empty
		// strings, so callers must check for emptiness rather than null.
		LocationEntity locInfo = new LocationEntity();
		locInfo.latitude = latitude;
		locInfo.longitude = longitude;
		
		return locInfo;
	}
	
	public void saveLBSInfo(String latitude, String longitude){
		SharedPreferences.Editor editor = AppGlobals.getContext().getSharedPreferences(prefName,0).edit();
		
		editor.putString(keyLa, latitude);
		editor.putString(keyLo, longitude);
		
		editor.commit();
	}
	
}
