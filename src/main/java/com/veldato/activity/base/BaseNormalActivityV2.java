/*
 * Variant of the handler-based activity without an event receiver. It supplies an HTTP
 * ResponseCallback that drops responses once the activity is finishing and otherwise passes them
 * to the abstract onResponse, and leaves handleMessage2 empty.
 */
package com.veldato.activity.base;

import android.os.Bundle;
import android.os.Message;

import com.veldato.http.callback.ResponseCallback;

public abstract class BaseNormalActivityV2 extends BaseHandlerActivity {

    private ResponseCallback<Object> responseCallback = new ResponseCallback<Object>() {
        @Override
        public void getResponse(Object obj, boolean isSuccess, int errCode, int requestId, int src) {
            if (!isFinishing()) {
                onResponse(obj, isSuccess, errCode, requestId, src);
            }
        }
    };

    /**
     * Receives each response's payload, success flag, error code, request id and src value, only
     * while the activity is not finishing.
     */
    protected abstract void onResponse(Object obj, boolean isSuccess, int errCode, int requestId, int src);

    @Override
    protected void handleMessage2(Message msg) {
    }

    /**
     * Returns the same callback instance on every call.
     */
    protected ResponseCallback<Object> getResponseCallback() {
        return responseCallback;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
