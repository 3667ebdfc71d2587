/*
 * Two argument-free callbacks, one for each of the left and right tabs.
 */
package com.veldato.listener;

public interface TabSelectListener {
    void leftTabSelected();

    void rightTabSelected();
}
