/*
 * Stand-in for com.baidu.ocr.ui.camera.CameraNativeHelper of the Baidu OCR UI module: starts the
 * native library that checks the camera picture's quality under the OCR licence. No native library
 * exists here, so init answers as the real one does when it can't load it: onError with
 * NATIVE_SOLOAD_FAIL (10), on the main thread.
 */
package com.baidu.ocr.ui.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class CameraNativeHelper {

    public static final int NATIVE_SOLOAD_FAIL = 10;
    public static final int NATIVE_AUTH_FAIL = 11;
    public static final int NATIVE_INIT_FAIL = 12;

    public interface CameraNativeInitCallback {

        void onError(int errorCode, Throwable e);
    }

    public static void init(Context context, String token, final CameraNativeInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(NATIVE_SOLOAD_FAIL, new UnsatisfiedLinkError("no native library for the OCR camera"));
                }
            }
        });
    }

    /**
     * Empty, as init here loads no native state to free.
     */
    public static void release() {
    }
}
