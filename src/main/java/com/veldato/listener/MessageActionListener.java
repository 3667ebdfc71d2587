/*
 * Callbacks for read and delete actions, plus a selection callback carrying a boolean.
 */
package com.veldato.listener;

public interface MessageActionListener {
    void onRead();
    void onDel();
    void onSelect(boolean isSelect);
}
