/*
 * Receives SDK results: onSuccess gets a string, onError a throwable.
 */
package com.weltaro.open;

public interface RongCapitalCallBack {
    public void onBefore();
    public void onSuccess(String result);
    public void onError(Throwable e);
}
