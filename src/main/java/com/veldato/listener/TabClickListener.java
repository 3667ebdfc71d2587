package com.veldato.listener;

/**
 * viewpager + tab 滑动（显示）监听器
 */
public interface TabClickListener {
    /**
     * Both position values arrive together, and implementers read whichever they need.
     */
    void tabClick(int position, int postion_index);
}
