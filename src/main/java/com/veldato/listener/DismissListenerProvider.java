/*
 * Implementers attach their own dismiss listener when setOndismissListener is called; no arguments
 * are passed.
 */
package com.veldato.listener;

public interface DismissListenerProvider {
    /**
     * 设置popupwindow dismiss监听
     */
    void setOndismissListener();
}
