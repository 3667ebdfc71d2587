/*
 * Owns the one Camera instance and its preview state. openDriver opens and configures the camera
 * once, then attaches the surface. startPreview must follow before requestPreviewFrame or
 * requestAutoFocus do anything, since both check previewing. stopPreview detaches the callbacks,
 * and closeDriver stops and releases the camera, returning to the unopened state. The framing
 * rectangle depends on screen size alone, not on the camera.
 */
package com.veldato.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The scanner's camera: opens it onto the preview surface, hands single preview frames
 * (requestPreviewFrame) and auto-focus results (requestAutoFocus) to a handler, and tells where
 * on the screen the viewfinder frame lies. The camera is a device of the host: here it is the
 * android.hardware.Camera the host provides.
 */
public final class CameraManager {

    private final CameraConfigurationManager configManager;
    private final PreviewCallbackHandler previewCallback;
    private final AutoFocusCallbackHandler autoFocusCallback = new AutoFocusCallbackHandler();
    private Camera camera;
    /**
     * True between startPreview and the next stopPreview, so neither start nor stop is sent to the
     * camera twice.
     */
    private boolean previewing;

    public CameraManager(Context context) {
        configManager = new CameraConfigurationManager(context);
        previewCallback = new PreviewCallbackHandler(configManager);
    }

    /** Opens the back camera onto the surface; throws IOException when there is none to open. */
    public void openDriver(SurfaceHolder holder) throws IOException {
        // The camera is opened and configured only on the first call; later calls just attach the
        // given surface.
        if (camera == null) {
            Camera c;
            try {
                // Camera.open throws a RuntimeException when the camera is busy or unreachable and
                // returns null on devices with no back camera; both become IOException for the
                // caller.
                c = Camera.open();
            } catch (RuntimeException e) {
                throw new IOException("camera unavailable", e);
            }
            if (c == null) {
                throw new IOException("no camera");
            }
            camera = c;
            // The preview size must be chosen before setDesiredCameraParameters applies it.
            configManager.initFromCameraParameters(camera);
            configManager.setDesiredCameraParameters(camera);
        }
        camera.setPreviewDisplay(holder);
    }

    public boolean isOpen() {
        return camera != null;
    }

    public void closeDriver() {
        if (camera != null) {
            // Stopping first clears the preview and focus handlers before release; setting camera
            // to null afterwards lets openDriver open it anew.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // The frame callback is removed before the preview stops.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewCallback.setHandler(null, 0);
            autoFocusCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /** The next preview frame goes to handler as message what (arg1 width, arg2 height, obj data). */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, what);
            // A one-shot callback delivers a single frame, so the caller asks again for each next
            // frame.
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /** The next focus result goes to handler as message what, 1.5 s later. */
    public void requestAutoFocus(Handler handler, int what) {
        if (camera != null && previewing) {
            autoFocusCallback.setHandler(handler, what);
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // Some cameras have no auto focus; the frames are decoded as they come.
            }
        }
    }

    /** The preview frame size (landscape), or null before the camera is open. */
    public Point getCameraResolution() {
        return configManager.getCameraResolution();
    }

    /**
     * The viewfinder square on a screen of the given size: 5/8 of the shorter side, centred, a
     * little above the middle.
     */
    public static Rect getFramingRect(int screenWidth, int screenHeight) {
        // For a 1080x1920 screen, side = 675, left = 202 and top = 498, giving (202, 498, 877,
        // 1173); the top margin takes 2/5 of the spare height and the bottom margin 3/5.
        int side = Math.min(screenWidth, screenHeight) * 5 / 8;
        int left = (screenWidth - side) / 2;
        int top = (screenHeight - side) * 2 / 5;
        return new Rect(left, top, left + side, top + side);
    }
}
