/*
 * Posted by the wheel's scroll listener when the first row is more than half hidden; it puts the
 * following row at the top edge and then reports the choice.
 */
package com.veldato.component;

/**
 * Aligns the picker wheel by moving its mostly hidden first row out, so the next row is at the
 * top.
 */
class ScrollDownRunnable implements Runnable {

    private final MyListView listView;

    ScrollDownRunnable(MyListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        if (listView.getChildCount() == 0) {
            return;
        }
        int next = listView.getFirstVisiblePosition() + 1;
        // On the last row there is no next one, so the list is left as it is but the choice is
        // still reported.
        if (next < listView.getCount()) {
            listView.setSelectionFromTop(next, 0);
        }
        if (listView.scrollListener != null) {
            listView.scrollListener.onListSelected();
        }
    }
}
