/*
 * Reacts only to connectivity-change broadcasts, passing each one to NetInfoManager.notifyNetInfo.
 * A null intent or any other action is ignored.
 */
package com.bridenia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.bridenia.manager.NetInfoManager;

/**
 * 网络变化: tells NetInfoManager when the connection changes.
 */
public class LoanNetReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			NetInfoManager.getInstance().notifyNetInfo();
		}
	}
}
