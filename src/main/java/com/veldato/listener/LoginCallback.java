/*
 * Two callbacks, one for a successful login and one for failure.
 */
package com.veldato.listener;

/**
 * login回调
 */
public interface LoginCallback {

    void loginSucc();

    void loginFail();
}
