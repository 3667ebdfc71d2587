/*
 * Stand-in for com.baidu.ocr.sdk.OCR of the Baidu OCR Android SDK, whose licence check runs in
 * its native library and whose recognition runs on Baidu's servers. The licence stays in force:
 * no licence file or key is shipped and none can be verified here, so getLicense() is empty and
 * initAccessToken answers onError (the licence file is missing, or, when there is one, the native
 * library that would check it can't load).
 * recognizeIDCard answers from the image file it is given, as the service does for an image in
 * which it finds no ID card: a missing file, or one that is not a JPEG, PNG or BMP image, is an
 * error; a readable image gives a result with no fields and the image status measured from its
 * pixels (over_exposure, over_dark, else non_idcard). Answers come on the main thread.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

import java.io.File;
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
        File file = params == null ? null : params.getImageFile();
        if (file == null || !file.isFile()) {
            answerError(listener, new OCRError(OCRError.ErrorCode.IMAGE_FILE_ERROR, "image file not found"));
            return;
        }
        byte[] bytes = readImage(file);
        Bitmap bitmap = null;
        if (bytes != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        }
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            answerError(listener, new OCRError(OCRError.ErrorCode.IMAGE_FILE_ERROR, "image format error"));
            return;
        }
        double brightness = meanBrightness(bitmap);
        String status = brightness > 230 ? "over_exposure" : brightness < 25 ? "over_dark" : "non_idcard";
        final IDCardResult result = new IDCardResult(params.getIdCardSide(), status);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }

    /** The file's bytes when it is a JPEG, PNG or BMP image (the formats the service takes), else null. */
    private static byte[] readImage(File file) {
        byte[] bytes;
        try {
            bytes = java.nio.file.Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
        boolean jpeg = bytes.length > 3 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8 && (bytes[2] & 0xff) == 0xff;
        boolean png = bytes.length > 8 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        boolean bmp = bytes.length > 2 && bytes[0] == 'B' && bytes[1] == 'M';
        return jpeg || png || bmp ? bytes : null;
    }

    /** Mean luma (0-255) of at most 64 x 64 sampled pixels. */
    private static double meanBrightness(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int stepX = Math.max(1, w / 64);
        int stepY = Math.max(1, h / 64);
        double sum = 0;
        int n = 0;
        for (int y = 0; y < h; y += stepY) {
            for (int x = 0; x < w; x += stepX) {
                int c = bitmap.getPixel(x, y);
                sum += 0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c);
                n++;
            }
        }
        return n == 0 ? 0 : sum / n;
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
