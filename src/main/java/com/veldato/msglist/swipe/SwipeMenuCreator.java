/*
 * Callback that receives a SwipeMenu to fill with items or configure.
 */
package com.veldato.msglist.swipe;

public interface SwipeMenuCreator {
    public void create(SwipeMenu menu);
}
