/*
 * Base with empty handlers; subclasses override only the album, confirm or indexed-item events
 * they need.
 */
package com.veldato.listener;

/**
 * 扫描
 */
public abstract class ScanActionAdapter {

    /**点击相册*/
    public void picScane() {}

    /**点击确定*/
    public void btnOk() {}

    public void itemClick(int index) {}
}
