/*
 * Posted by the wheel's scroll listener when the first row is at most half hidden; it pins that
 * row's top to the list's top with setSelectionFromTop and then reports the choice.
 */
package com.veldato.component;

/**
 * Aligns the picker wheel by bringing its partly hidden first row back fully into view.
 */
class ScrollUpRunnable implements Runnable {

    private final MyListView listView;

    ScrollUpRunnable(MyListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        // An empty list has nothing to align and reports no choice.
        if (listView.getChildCount() == 0) {
            return;
        }
        int first = listView.getFirstVisiblePosition();
        listView.setSelectionFromTop(first, 0);
        if (listView.scrollListener != null) {
            listView.scrollListener.onListSelected();
        }
    }
}
