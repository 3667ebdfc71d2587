/*
 * Single callback that passes the keywords string when the button is clicked.
 */
package com.veldato.listener;

public interface TextButtonListener {
    void btnClick(String keywords);
}
