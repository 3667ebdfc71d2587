/*
 * Supplies a ViewPager with one AdItemView page per PAdEntity in the ads list. Each page is built
 * on demand in instantiateItem and released in destroyItem. Every page gets the click listener
 * held in pagerListener, so setIPagerListener should be called before pages are built; pages
 * already created keep the listener they were given. refreshAll forces every live page to be
 * rebuilt, while resetList swaps the data list.
 */
package com.veldato.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.veldato.async.AppContext;
import com.veldato.entity.PAdEntity;
import com.veldato.listener.AdClickAdapter;
import com.veldato.msglist.itemview.AdItemView;

import java.util.ArrayList;

/**
 * main广告页
 */
public class AdPagerAdapter extends PagerAdapter {

    private AdClickAdapter pagerListener;

    private ArrayList<PAdEntity> ads;

    /**
     * True only while the notifyDataSetChanged call inside refreshAll runs. During that time
     * getItemPosition reports POSITION_NONE for every page, so the pager discards them and builds
     * them again.
     */
    private boolean refreshing = false;

    public AdPagerAdapter(ArrayList<PAdEntity> _ads) {
        this.ads = _ads;
    }

    @Override
    public int getCount() {
        if (ads != null) {
            return ads.size();
        }
        return 0;
    }

    @Override
    public int getItemPosition(Object object) {
        if (refreshing) {
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PAdEntity entity = ads.get(position);
        AdItemView view = new AdItemView(AppContext.context);
        view.setIPagerListener(pagerListener);
        view.setAdInfo(entity);

        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page is recycled and removed only when both checks pass; any other container or
        // object is left untouched.
        if (container instanceof ViewPager && object instanceof AdItemView) {
            AdItemView imageView = (AdItemView) object;
            imageView.recyle();
            ((ViewPager) container).removeView(imageView);
        }
    }

    public void setIPagerListener(AdClickAdapter _listener) {
        this.pagerListener = _listener;
    }

    public void refreshAll() {
        refreshing = true;
        // The flag is set just before this call and cleared just after it, because ViewPager calls
        // getItemPosition synchronously inside notifyDataSetChanged.
        notifyDataSetChanged();
        refreshing = false;
    }

    /**
     * Unlike refreshAll, live pages are kept, because the default getItemPosition reports
     * POSITION_UNCHANGED; only the page count and any pages built later see the new list.
     */
    public void resetList(ArrayList<PAdEntity> _list) {
        ads = _list;
        notifyDataSetChanged();
    }
}
