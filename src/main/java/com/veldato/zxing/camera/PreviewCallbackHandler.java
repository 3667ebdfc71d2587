/*
 * Hands one camera preview frame to a Handler registered through setHandler. The Message carries
 * the configured camera resolution in arg1/arg2 and the raw frame bytes in obj, and after sending,
 * the handler is cleared until the next registration.
 */
package com.veldato.zxing.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 继承Camera.PreviewCallback  取图片并且发送sucessid到handler响应
 */
final class PreviewCallbackHandler implements Camera.PreviewCallback {

	private static final String TAG = "e";

	private final CameraConfigurationManager configManager;
	private Handler handler;
	private int messageWhat;

	PreviewCallbackHandler(CameraConfigurationManager config) {
		this.configManager = config;
	}


	/**
	 *  设置handler   messageWhat id
	 * @param handler
	 * @param messageWhat
	 */
	void setHandler(Handler handler, int messageWhat) {
		this.handler = handler;
		this.messageWhat = messageWhat;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Point cameraResolution = configManager.getCameraResolution();
		// The field is copied into a local so that the null check and the send use the same
		// handler.
		Handler thePreviewHandler = handler;
		if (thePreviewHandler != null) {
			Message message = thePreviewHandler.obtainMessage(messageWhat,
					cameraResolution.x, cameraResolution.y, data);
			message.sendToTarget();
			// Clearing the handler makes each registration deliver exactly one frame; later frames
			// are only logged until setHandler is called again.
			handler = null;
		} else {
			Log.d(TAG, "Got preview callback, but no handler for it");
		}
	}

}
