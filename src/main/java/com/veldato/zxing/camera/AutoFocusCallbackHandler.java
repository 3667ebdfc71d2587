/*
 * Passes the result of a camera auto-focus to a Handler registered through setHandler, as a
 * Message with the given what code and the Boolean success flag in obj. Each registration serves a
 * single callback, so callers register again before every focus request. Callbacks that arrive
 * with no registered handler are only logged.
 */
package com.veldato.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class AutoFocusCallbackHandler implements Camera.AutoFocusCallback {

    private static final String TAG = "a";

    private Handler handler;
    private int messageWhat;

    void setHandler(Handler handler, int messageWhat) {
        this.handler = handler;
        this.messageWhat = messageWhat;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            Message message = handler.obtainMessage(messageWhat, success);
            // Report the focus result after 1500 ms; the handler is used only once.
            handler.sendMessageDelayed(message, 1500L);
            handler = null;
        } else {
            Log.d(TAG, "Got auto-focus callback, but no handler for it");
        }
    }

}
