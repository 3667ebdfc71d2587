/*
 * Watches the wheel's scroll state. Any moving state sets listView.isScrolling, and the idle state
 * clears it and checks the first visible row to decide how to finish. A row already flush with the
 * top, or a row of zero height, reports the choice at once. Otherwise one of the wheel's two
 * aligning runnables is posted, and that runnable reports the choice after moving the list.
 */
package com.veldato.component;

import android.widget.AbsListView;

/**
 * Scroll listener of the picker wheel: when the wheel comes to rest it is aligned so that a row
 * stands exactly in the middle (ScrollUpRunnable / ScrollDownRunnable), and the wheel's listener
 * hears of the choice.
 */
class MyListViewScrollListener implements AbsListView.OnScrollListener {

    private final MyListView listView;

    MyListViewScrollListener(MyListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE) {
            listView.isScrolling = true;
            return;
        }
        listView.isScrolling = false;
        if (listView.getChildCount() == 0) {
            return;
        }
        int top = listView.getChildAt(0).getTop();
        int height = listView.getChildAt(0).getHeight();
        if (top == 0 || height == 0) {
            if (listView.scrollListener != null) {
                listView.scrollListener.onListSelected();
            }
            return;
        }
        // A first row more than half hidden: move on to the next row; else back to this one.
        if (-top > height / 2) {
            // Posting runs the alignment after this scroll callback returns.
            listView.post(listView.scrollDownRunnable);
        } else {
            listView.post(listView.scrollUpRunnable);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
