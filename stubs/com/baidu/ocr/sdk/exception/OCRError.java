/*
 * Stand-in for com.baidu.ocr.sdk.exception.OCRError of the Baidu OCR Android SDK: why a request
 * failed. The codes are the stand-in's own, one per reason it gives.
 */
package com.baidu.ocr.sdk.exception;

public class OCRError extends RuntimeException {

    public static final class ErrorCode {
        /** The licence file named by the SDK (assets/aip.license) is not in the app. */
        public static final int LICENSE_FILE_NOT_FOUND = 283500;
        /** The SDK's native library, which checks the licence, can't be loaded. */
        public static final int LOAD_JNI_LIBRARY_ERROR = 283506;
        /** No access token: initAccessToken has not succeeded. */
        public static final int ACCESS_TOKEN_NOT_INITIALIZED = 110;

        private ErrorCode() {
        }
    }

    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
