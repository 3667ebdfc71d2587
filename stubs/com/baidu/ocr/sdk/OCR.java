/*
 * Stand-in for com.baidu.ocr.sdk.OCR of the Baidu OCR Android SDK, whose licence check runs in
 * its native library and whose recognition runs on Baidu's servers. The licence stays in force:
 * no licence file or key is shipped and none can be verified here, so getLicense() is empty and
 * initAccessToken answers onError (the licence file is missing, or, when there is one, the native
 * library that would check it can't load).
 * recognizeIDCard, like the service, needs the access token that initAccessToken grants once the
 * licence is verified; as none is ever granted here, it answers onError (no access token).
 * Answers come on the main thread.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

import java.io.IOException;
import java.io.InputStream;

public class OCR {

    /** The licence file that the SDK reads from the app's assets. */
    public static final String LICENSE_FILE = "aip.license";

    private static OCR instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OCR(Context context) {
        this.context = context;
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** The verified licence; no licence is ever verified here. */
    public String getLicense() {
        return "";
    }

    public void initAccessToken(final OnResultListener<AccessToken> listener, Context context) {
        final OCRError error;
        if (!hasLicenseFile(context != null ? context : this.context)) {
            error = new OCRError(OCRError.ErrorCode.LICENSE_FILE_NOT_FOUND, "license file not found: assets/" + LICENSE_FILE);
        } else {
            error = new OCRError(OCRError.ErrorCode.LOAD_JNI_LIBRARY_ERROR, "Load jni so library error");
        }
        answerError(listener, error);
    }

    public void recognizeIDCard(IDCardParams params, final OnResultListener<IDCardResult> listener) {
        answerError(listener, new OCRError(OCRError.ErrorCode.ACCESS_TOKEN_NOT_INITIALIZED, "token not initialized"));
    }

    private static boolean hasLicenseFile(Context context) {
        try {
            InputStream in = context.getAssets().open(LICENSE_FILE);
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private <T> void answerError(final OnResultListener<T> listener, final OCRError error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }
}
