/*
 * Builds ViewPager pages from a list of integer page types, one GuideViewItem per entry. Each page
 * gets the shared header click listener and its type through initPageType. destroyItem releases
 * each page through recyle and removes it. getItemPosition always reports POSITION_NONE, so any
 * notifyDataSetChanged makes the pager drop and rebuild every live page.
 */
package com.veldato.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.veldato.component.GuideViewItem;
import com.veldato.component.KeZhanHeaderView;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {

    private List<Integer> pageTypes;
    private Context context;
    private KeZhanHeaderView.HeaderClickListener buttonListener;

    public GuidePagerAdapter(List<Integer> _pageTypes,Context context,KeZhanHeaderView.HeaderClickListener _buttonListener){
        this.pageTypes = _pageTypes;
        this.context = context;
        this.buttonListener = _buttonListener;
    }

    @Override
    public int getCount(){
        if(pageTypes != null){
            return pageTypes.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object){
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returned for every object, so no page keeps its place across a data change.
        int type = POSITION_NONE;

        return type;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Integer type = pageTypes.get(position);
        GuideViewItem view = new GuideViewItem(context);

        view.setBtnClickListener(buttonListener);
        view.initPageType(type);

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // recyle runs only for GuideViewItem pages, but the view is removed from the container in
        // every case.
        if(object instanceof GuideViewItem){
            GuideViewItem guideView = (GuideViewItem)object;
            guideView.recyle();
        }
        container.removeView((View)object);
    }

}
