/*
 * Extends the handler base with two inbound channels. An EventController receiver forwards events
 * to the abstract handleReceiveMsg, and an HTTP ResponseCallback forwards to onResponse only while
 * the activity is not finishing. registerMsgReceiver subscribes per message type, and onDestroy
 * unregisters the receiver so the singleton stops calling into this activity.
 */
package com.veldato.activity.base;

import android.os.Message;

import com.veldato.controller.EventController;
import com.veldato.http.callback.ResponseCallback;
import com.veldato.listener.MessageReceiver;

public abstract class BaseNormalActivity extends BaseHandlerActivity {

    protected MessageReceiver receiver = new MessageReceiver() {
        @Override
        public void onReceiveMsg(int what, int arg1, Object obj) {
            handleReceiveMsg(what, arg1, obj);
        }
    };

    private ResponseCallback<Object> responseCallback = new ResponseCallback<Object>() {
        @Override
        public void getResponse(Object obj, boolean isSuccess, int errCode, int requestId, int src) {
            // Responses that arrive after finish() are dropped, so onResponse overrides need not
            // check the activity state.
            if (!isFinishing()) {
                onResponse(obj, isSuccess, errCode, requestId, src);
            }
        }
    };

    public abstract void handleReceiveMsg(int what, int arg1, Object obj);

    @Override
    protected void handleMessage2(Message msg) {

    }

    protected void onResponse(Object obj, boolean isSuccess, int errCode, int requestId, int src) {

    }

    /**
     * Can be called once per msgType; the same receiver object is registered each time.
     */
    protected void registerMsgReceiver(int msgType) {
        EventController.getInstance().registerReceiver(receiver, msgType);
    }

    protected ResponseCallback<Object> getResponseCallback() {
        return responseCallback;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventController.getInstance().unRegisterReceiver(receiver);
    }
}
