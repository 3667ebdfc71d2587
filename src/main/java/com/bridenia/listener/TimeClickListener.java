/*
 * Callbacks for clicks on a review time and on a course opening time.
 */
package com.bridenia.listener;

public interface TimeClickListener {
    void reviewTimeClick();

    void courseOpenTimeClick();
}
