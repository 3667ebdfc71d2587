/*
 * Chooses and applies the camera's preview size. initFromCameraParameters reads the screen size
 * from the display metrics and the camera's supported sizes, then stores what choosePreviewSize
 * picks. setDesiredCameraParameters writes that size, auto focus and a 90-degree display turn back
 * to the camera, so it must run second. Both resolutions stay in fields for the camera manager to
 * read.
 */
package com.veldato.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.List;

/**
 * Picks the camera's preview size for the scanner: of the sizes the camera offers, the one whose
 * shape is closest to the screen's (in landscape, as the sensor delivers frames), preferring the
 * larger at equal shape and never more than {@link #MAX_PREVIEW_PIXELS}. The chosen size is what
 * each preview frame measures ({@link #getCameraResolution()}).
 */
final class CameraConfigurationManager {

    private static final String TAG = "CameraConfiguration";

    /** Frames beyond this many pixels cost more decoding time than they help. */
    static final int MAX_PREVIEW_PIXELS = 1280 * 720;

    private final Context context;
    /**
     * Both points stay null until initFromCameraParameters runs, and the getters return null
     * before then.
     */
    private Point screenResolution;
    private Point cameraResolution;

    CameraConfigurationManager(Context context) {
        this.context = context;
    }

    /** Reads the screen and chooses the preview size from what the camera supports. */
    void initFromCameraParameters(Camera camera) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenResolution = new Point(dm.widthPixels, dm.heightPixels);
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size current = parameters.getPreviewSize();
        // The camera's current preview size is the fallback, or 640x480 when it reports none; it
        // is used only when no supported size fits.
        cameraResolution = choosePreviewSize(sizes, screenResolution,
                current != null ? new Point(current.width, current.height) : new Point(640, 480));
        Log.d(TAG, "screen " + screenResolution + ", camera " + cameraResolution);
    }

    /** Sets the chosen preview size (and continuous focus where the camera has it). */
    void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        // cameraResolution must already be set by initFromCameraParameters, or this line
        // dereferences null.
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        List<String> focusModes = parameters.getSupportedFocusModes();
        // The focus mode changes only when the camera lists auto focus; otherwise the camera keeps
        // its default.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        // Nothing changed on the Parameters copy reaches the camera until this single
        // setParameters call.
        camera.setParameters(parameters);
        // Frames arrive in the sensor's landscape orientation; the screen is portrait.
        camera.setDisplayOrientation(90);
    }

    /** The size of each preview frame (landscape: x is the longer side). */
    Point getCameraResolution() {
        return cameraResolution;
    }

    Point getScreenResolution() {
        return screenResolution;
    }

    /**
     * The supported size closest in shape to the screen, turned to landscape; ties go to the
     * larger one. Without a usable size, the fallback.
     */
    static Point choosePreviewSize(List<Camera.Size> sizes, Point screen, Point fallback) {
        if (sizes == null || sizes.isEmpty() || screen == null) {
            return fallback;
        }
        // Screen shape is the long side over the short side, so portrait and landscape give the
        // same ratio; max(1, …) keeps a zero-sized screen from dividing by zero.
        double screenRatio = (double) Math.max(screen.x, screen.y) / Math.max(1, Math.min(screen.x, screen.y));
        Point best = null;
        double bestDiff = Double.MAX_VALUE;
        int bestPixels = 0;
        for (Camera.Size size : sizes) {
            int w = Math.max(size.width, size.height);
            int h = Math.min(size.width, size.height);
            int pixels = w * h;
            // Sizes above the cap are skipped, and a size with a zero side is skipped before the
            // division below.
            if (h == 0 || pixels > MAX_PREVIEW_PIXELS) {
                continue;
            }
            double diff = Math.abs((double) w / h - screenRatio);
            // With a 1080x1920 screen (ratio 1.778), 1920x1080 is skipped for exceeding the cap,
            // and 1280x720 and 960x540 both differ by 0. That tie within 1e-6 goes to 1280x720 for
            // its 921,600 pixels over 518,400, and 640x480 (diff 0.444) loses.
            if (diff < bestDiff - 1e-6 || (Math.abs(diff - bestDiff) <= 1e-6 && pixels > bestPixels)) {
                // The point keeps the camera's own width/height order, not the normalized w and h.
                best = new Point(size.width, size.height);
                bestDiff = diff;
                bestPixels = pixels;
            }
        }
        // If every size was skipped, the fallback is returned.
        return best != null ? best : fallback;
    }
}
