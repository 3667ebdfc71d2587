/*
 * Binds a picture list to a grid of AblumeItem views, passing each item the page flag, its
 * position, its entity and the listener. The owning screen switches the flag with setPageFlag as
 * scrolling starts and stops. At rest it calls onPageStop, which rebinds the items on screen with
 * loading allowed. setPicFlagFalse clears selections by path and redraws the grid.
 */
package com.veldato.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.veldato.component.AblumeItem;
import com.veldato.entity.VAblumItemEntity;
import com.veldato.listener.ScanActionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册网格: one AblumeItem per picture. While the grid scrolls (page flag false) the items show
 * only pictures already in the cache; when it comes to rest, {@link #onPageStop} loads the ones on
 * screen.
 */
public class AblumAdapter extends BaseAdapter {

    private final List<VAblumItemEntity> list;
    private ScanActionAdapter listener;
    /**
     * Starts true, so the first layout loads its pictures at once.
     */
    private boolean pageStopped = true;

    public AblumAdapter(List<VAblumItemEntity> list) {
        // A null list becomes an empty one, so getCount is 0 and no cell is built.
        this.list = list != null ? list : new ArrayList<VAblumItemEntity>();
    }

    public void setIAblumeListener(ScanActionAdapter listener) {
        this.listener = listener;
    }

    /** true while the grid is at rest. */
    public void setPageFlag(boolean stopped) {
        this.pageStopped = stopped;
    }

    /** Loads the pictures of the items on screen. */
    public void onPageStop(AbsListView view) {
        // Child i of the grid shows position first + i. For example, with first 12, the third
        // child (i = 2) is entry 14.
        int first = view.getFirstVisiblePosition();
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            int pos = first + i;
            // Children that are not AblumeItem, or whose position lies past the list, are skipped.
            if (child instanceof AblumeItem && pos < list.size()) {
                ((AblumeItem) child).setInfo(true, pos, list.get(pos), listener);
            }
        }
    }

    /** Clears the selection of the pictures whose paths are given. */
    public void setPicFlagFalse(List<String> urls) {
        if (urls == null) {
            return;
        }
        for (VAblumItemEntity item : list) {
            // Paths are matched by string equality; entries not in urls keep their selection.
            if (urls.contains(item.url)) {
                item.isSelect = false;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled AblumeItem is reused; any other view is replaced by a new item.
        AblumeItem item = convertView instanceof AblumeItem ? (AblumeItem) convertView
                : new AblumeItem(parent.getContext());
        item.setInfo(pageStopped, position, list.get(position), listener);
        return item;
    }
}
