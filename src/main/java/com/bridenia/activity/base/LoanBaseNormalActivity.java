/*
 * Routes request responses through one shared ResponseListener to onResponse, dropping any that
 * arrive once the activity is finishing. Subclasses override onResponse and pass
 * getResponseCallback when issuing requests.
 */
package com.bridenia.activity.base;

import android.os.Message;

import com.bridenia.listener.ResponseListener;

public abstract class LoanBaseNormalActivity extends LoanBaseHandlerActivity{

    /**回调监听*/
    private ResponseListener<Object> responseCallback = new ResponseListener<Object>(){

        @Override
        public void getResponse(Object response, boolean isOk, int code, int taskId, int src) {
            // A response that arrives after finish() was called is discarded.
            if(isFinishing())
                return;

            onResponse(response, isOk, code, taskId, src);
        }
    };

    protected ResponseListener<Object> getResponseCallback(){
        return responseCallback;
    }

    protected void onResponse(Object rspO, boolean isOk, int code, int iTaskId, int src){

    }

    @Override
    protected void handleMsg(Message msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
