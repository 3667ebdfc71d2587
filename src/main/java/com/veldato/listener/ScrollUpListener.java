/*
 * Single argument-free callback that signals an upward scroll to the implementer.
 */
package com.veldato.listener;

/**
 * 监听做滚动操作
 */
public interface ScrollUpListener {
    void onScrollUp();
}
