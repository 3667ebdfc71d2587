/*
 * Pages through weeks of schedule items, one MyScheduleWeekView per inner list, each wired to the
 * shared item-click listener. addHeaderList prepends weeks and addList appends them, and both
 * refresh the pager. Each page's view is also its key object: isViewFromObject matches it by
 * identity and destroyItem removes it from the container.
 */
package com.veldato.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.veldato.async.AppContext;
import com.veldato.component.MyScheduleWeekView;
import com.veldato.entity.PMyScheduleItemEntity;
import com.veldato.listener.ScheduleItemClickListener;
import com.veldato.msglist.itemview.MyScheduleItemView;
import com.veldato.util.Logger;

import java.util.ArrayList;

public class MyScheduleAdapter extends PagerAdapter {
    private final String tag = "AdapterMySchedule";

    private ArrayList<ArrayList<PMyScheduleItemEntity>> weeks;
    private ScheduleItemClickListener itemClickListener;

    public MyScheduleAdapter(ArrayList<ArrayList<PMyScheduleItemEntity>> weeks) {
        this.weeks = weeks;
    }

    /**
     * Inserts the new weeks before the existing ones, shifting every current position up by their
     * count; for example, prepending two weeks moves week 0 to position 2. With no list yet, the
     * caller's list itself is kept, so later edits change it.
     */
    public void addHeaderList(ArrayList<ArrayList<PMyScheduleItemEntity>> weeks) {
        if (this.weeks != null) {
            this.weeks.addAll(0, weeks);
        } else {
            this.weeks = weeks;
        }

        notifyDataSetChanged();
    }

    /**
     * Appends after the existing weeks; with a null current list, the caller's list is adopted as
     * is.
     */
    public void addList(ArrayList<ArrayList<PMyScheduleItemEntity>> weeks) {
        if (this.weeks != null) {
            this.weeks.addAll(weeks);
        } else {
            this.weeks = weeks;
        }

        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof MyScheduleItemView) {
            MyScheduleItemView msg = (MyScheduleItemView) object;
        }

        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (weeks != null) {
            // Logs the size on every call.
            Logger.debug(tag, "[getCount] count:" + weeks.size());
            return weeks.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (ArrayList<PMyScheduleItemEntity> temp : weeks) {
            // Appends the day of each week's first item, each prefixed with ",day:".
            sb.append(",day:" + temp.get(0).day);
        }
        return sb.toString();
    }

    /**
     * Matches by reference, so a list with equal contents but a different identity gives -1.
     */
    public int getItemPos(ArrayList<PMyScheduleItemEntity> item) {
        if (weeks != null) {
            for (int i = 0; i < weeks.size(); i++) {
                if (item == weeks.get(i)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public ArrayList<PMyScheduleItemEntity> getScheduleItem(int pos) {
        // Positions at or past the end give null.
        if (weeks != null && weeks.size() > pos) {
            return weeks.get(pos);
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MyScheduleWeekView view = new MyScheduleWeekView(AppContext.getContext());
        ArrayList<PMyScheduleItemEntity> week = weeks.get(position);
        // The listener is read here for each new page, so pages built before setItemClickListener
        // keep the earlier value.
        view.setItemClickListener(itemClickListener);
        view.setData(week);
        container.addView(view);
        return view;
    }

    public void setItemClickListener(ScheduleItemClickListener listener) {
        this.itemClickListener = listener;
    }

}
