/*
 * Builds one page view per picture path on demand, passing each page the viewer's type and the
 * listener set through setIPublishListener. The adapter works on its own copy of the paths.
 * deleteItemByPos removes from that copy; getItemPosition returning POSITION_NONE then makes the
 * pager destroy and recreate its pages. Every page the pager drops goes through recyle in
 * destroyItem.
 */
package com.veldato.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.veldato.listener.PhotoPickAdapter;
import com.veldato.msglist.itemview.PicScaneItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the picture viewer, one PicScaneItemView per picture. The viewer's type is the
 * pages' source: 1 the pictures picked for a post and 3 the album's picks (local files), 2 pictures
 * on the server (downloaded). Deleting a page ({@link #deleteItemByPos}) rebuilds the pages.
 */
public class PicScanAdapter extends PagerAdapter {

    private final Context context;
    private final List<String> pics;
    private final int mode;
    /**
     * Handed to each page as instantiateItem builds it, so pages built before a later set keep the
     * old listener.
     */
    private PhotoPickAdapter listener;

    public PicScanAdapter(Context context, List<String> pics, int type) {
        this.context = context;
        // The paths are copied, so deletions change only this list and never the caller's; getList
        // returns this copy.
        this.pics = pics != null ? new ArrayList<String>(pics) : new ArrayList<String>();
        this.mode = type;
    }

    public void setIPublishListener(PhotoPickAdapter listener) {
        this.listener = listener;
    }

    /** The picture of a page, or null outside the list. */
    public String getPicUrl(int position) {
        return position >= 0 && position < pics.size() ? pics.get(position) : null;
    }

    /** The pictures still in the viewer. */
    public List<String> getList() {
        return pics;
    }

    public void deleteItemByPos(int position) {
        // Out-of-range positions are ignored, so a stale index changes nothing.
        if (position >= 0 && position < pics.size()) {
            pics.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return pics.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // After a deletion every page is rebuilt, so no page keeps a picture that moved.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is made on every call; page views are never reused.
        PicScaneItemView view = new PicScaneItemView(context, mode);
        view.setIPublishListener(listener);
        view.setPicInfo(pics.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Each page gets recyle before it leaves the container, whether the pager dropped it while
        // scrolling or during a rebuild.
        if (object instanceof PicScaneItemView) {
            ((PicScaneItemView) object).recyle();
        }
        container.removeView((View) object);
    }
}
