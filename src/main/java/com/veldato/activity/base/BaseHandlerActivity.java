/*
 * Adds a main-looper Handler whose messages reach the subclass hook handleMessage2 only while the
 * activity is not finishing. Subclasses post through sendHandlerMessage or sendDelayedMessage, and
 * onDestroy clears every pending message and callback so none runs after teardown.
 */
package com.veldato.activity.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class BaseHandlerActivity extends BaseActivity{
	protected Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			// Messages still queued after finish() are dropped here instead of reaching the
			// subclass.
			if(isFinishing()){
				return;
			}

			handleMessage2(msg);
		}
	};

	protected void removeHandlerMessages(int what){
		handler.removeMessages(what);
	}

	protected abstract void handleMessage2(Message msg);

	protected void sendDelayedMessage(Message msg,long delay){
		handler.sendMessageDelayed(msg, delay);
	}

	protected void sendHandlerMessage(Message msg){
		handler.sendMessage(msg);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// A null token removes all callbacks and messages at once.
			handler.removeCallbacksAndMessages(null);
		}
	}
}
