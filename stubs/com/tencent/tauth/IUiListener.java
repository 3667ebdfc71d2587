/*
 * Stand-in for com.tencent.tauth.IUiListener of Tencent's QQ Open SDK: the answer to a request
 * (see Tencent).
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
