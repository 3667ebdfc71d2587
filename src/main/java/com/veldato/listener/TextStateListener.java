/*
 * Single callback carrying one boolean state for the text view.
 */
package com.veldato.listener;

/**
 * <p>
 * textview文本状态控制器
 */
public interface TextStateListener {
    void onTxtState(boolean state);
}
