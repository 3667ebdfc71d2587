/*
 * Wraps a Baidu LocationClient as a singleton that reports fixes to one registered
 * LocationListener and keeps the latest fix. startLoc configures and starts the client and arms
 * two timers: an 18-second timeout that stops the client and reports failure unless a fix cancels
 * it first, and a 20-minute stop. LocationReceiver turns each fix into a LocationEntity, notifies
 * the listener and persists the coordinates through LocationPreferences, which loanLBSInfo reads
 * back to seed getLocation before a new fix arrives.
 */
package com.bridenia.manager;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bridenia.app.AppGlobals;
import com.bridenia.app.DebugLog;
import com.bridenia.entity.LocationEntity;
import com.bridenia.file.LocationPreferences;
import com.bridenia.listener.LocationListener;

public class LocationManager {
	private static LocationManager instance = null;
	private final String tag = getClass().getSimpleName();	
	private LocationClient locationClient = null;
	private BDLocationListener locationReceiver = new LocationReceiver();
	private LocationEntity locationEntity;
	/**
	 * Only one listener is held; setListener replaces any earlier one, and while it is null
	 * results go unreported.
	 */
	private LocationListener listener;

	private Runnable timeoutTask = new Runnable() {
		public void run() {
			if (locationClient != null) {
				locationClient.stop();
			}
			if (listener != null) {
				listener.onLocFailure(-1, "定位超时~");
			}
		}
	};
	private Runnable stopTask = new Runnable() {
		public void run() {
			if (locationClient != null) {
				locationClient.stop();
			}
		}
	};

	private LocationManager() {
		// The receiver is registered once here, so every later startLoc reuses it.
		locationClient = new LocationClient(AppGlobals.context);
		locationClient.registerLocationListener(locationReceiver);
	}

	public static final LocationManager getInstance() {
		if (instance == null) {
			instance = new LocationManager();
		}
		return instance;
	}

	public LocationEntity getLocation() {
		return locationEntity;
	}
	
	public void loanLBSInfo(){
		LocationPreferences preferences = new LocationPreferences();
		LocationEntity entity = preferences.getLocInfo();
		// Rejects a stored latitude in scientific notation, as Double text like 1.0E-4 would be,
		// and then leaves the current locationEntity in place.
		if(entity != null && !TextUtils.isEmpty(entity.latitude) 
				&& !entity.latitude.contains("e") && !entity.latitude.contains("E")){
			locationEntity = entity;
		}
	}

	public void setListener(LocationListener listener) {
		this.listener = listener;
	}

	public void startLoc() {
		LocationClientOption option = new LocationClientOption();
		// bd09ll asks for Baidu latitude/longitude coordinates and the scan span repeats fixes
		// every 20 seconds; setIgnoreKillProcess is set twice, and the later true value is the one
		// the option keeps.
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setIsNeedAddress(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(20*1000);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setIgnoreKillProcess(true);
		locationClient.setLocOption(option);

		try {
			locationClient.start();
		} catch (Exception e) {
			DebugLog.error(tag, "[startLoc]", e);
		}
		if (DebugLog.debugEnabled) {
			DebugLog.debug(tag, "[startLoc]");
		}

		// Removing before posting makes a repeated startLoc restart both timers instead of queuing
		// extra copies.
		AppGlobals.removeDelay(stopTask);
		AppGlobals.postDelay(stopTask, 20 * 60 * 1000L);

		AppGlobals.removeDelay(timeoutTask);
		AppGlobals.post2UIDelay(timeoutTask, 18 * 1000L);
	}

	private void saveLocation(final LocationEntity locationEntity) {
		if (locationEntity == null) {
			return;
		}
		// The entity's fields are read when the posted task runs, not when saveLocation is called.
		AppGlobals.postDelay(new Runnable() {
			@Override
			public void run() {
				final String latitude = locationEntity.latitude;
				final String longitude = locationEntity.longitude;
				LocationPreferences preferences=new LocationPreferences();
				preferences.saveLBSInfo(latitude,longitude);
			
			}
		});
	}

	public class LocationReceiver implements BDLocationListener {
		public void onReceiveLocation(BDLocation bdLocation) {
			if (bdLocation != null) {
				DebugLog.debug(tag, "[onReceiveLocation] 定位成功..." + "la:"
						+ bdLocation.getLatitude() + " lng:"
						+ bdLocation.getLongitude());
				String lng = bdLocation.getLongitude() + "";
				String la = bdLocation.getLatitude() + "";

				// skip values printed in scientific notation
				if (!TextUtils.isEmpty(la) && !TextUtils.isEmpty(lng) && !la.contains("e") && !la.contains("E")) {
					locationEntity = new LocationEntity();
					locationEntity.latitude = la;
					locationEntity.longitude = lng;
					// Cancelling here keeps the 18-second timeout from stopping the client and
					// reporting failure after a success.
					AppGlobals.removeDelay(timeoutTask);
					if (listener != null) {
						listener.onLocSucc(locationEntity);
					}
					saveLocation(locationEntity);
				} else {
					// A rejected fix reports failure with code -1 but keeps the last accepted
					// locationEntity.
					if (listener == null) {
						return;
					}
					listener.onLocFailure(-1, "定位失败~");
				}
			} else {
				if (listener == null) {
					return;
				}
				listener.onLocFailure(-1, "定位失败~");
			}

		}
	}


}
