/*
 * Gives a screen a handler on the main looper, so results produced on other threads can be handed
 * back through sendMsg or sendMsgDelay and handled in handleMsg on the UI thread. onDestroy
 * empties the queue, so no delayed message runs after the screen is gone.
 */
package com.bridenia.activity.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A loan screen with a main-thread handler: messages sent with sendMsg/sendMsgDelay reach
 * handleMsg, and are dropped once the screen is finishing or destroyed.
 */
public abstract class LoanBaseHandlerActivity extends LoanBaseActivity {

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// A message that arrives between finish() and onDestroy is dropped here rather than
			// touching views that are going away.
			if (isFinishing()) {
				return;
			}
			handleMsg(msg);
		}
	};

	protected abstract void handleMsg(Message msg);

	protected void sendMsg(Message msg) {
		handler.sendMessage(msg);
	}

	protected void sendMsgDelay(Message msg, long delayMillis) {
		handler.sendMessageDelayed(msg, delayMillis);
	}

	/** Drops the pending messages of this what. */
	protected void removeMsgDelay(int what) {
		handler.removeMessages(what);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing null removes every pending message and posted callback of this handler, whatever
		// its what.
		handler.removeCallbacksAndMessages(null);
	}
}
