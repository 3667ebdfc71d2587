/*
 * A row of school item views filled from a HomeSchoolAdapter, each child sized by dimension
 * resources read once at construction. The first setAdapter call builds the children. Later calls
 * reuse the existing children, refresh their data with setInfo, and add or remove views so the
 * child count follows the adapter's count.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.veldato.adapter.HomeSchoolAdapter;
import com.veldato.async.AppContext;
import com.veldato.entity.PHomeSchoolEntity;
import com.veldato.msglist.itemview.HomeSchoolItemView;
import com.dalbevio.R;

public class HMLinearLayout extends LinearLayout {
    private final String tag = "HomeSchoolAdapter";
    private int itemHeight;//item高
    private int itemWidth;//item宽
    private int itemMarginLeft;//item左边距

    public HMLinearLayout(Context context) {
        super(context);
        initDimens();
    }

    public HMLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimens();
    }

    /**
     * Dimensions come from the application-wide resources, and the int cast truncates them to
     * whole pixels.
     */
    private void initDimens(){
        // Item height, width and margin settings
        itemHeight = (int) AppContext.instance.getResources().getDimension(R.dimen.home_school_pic_height);
        itemWidth = (int) AppContext.instance.getResources().getDimension(R.dimen.home_school_pic_width);
        itemMarginLeft = (int) AppContext.instance.getResources().getDimension(R.dimen.home_school_item_margin_left);
    }

    public void setAdapter(HomeSchoolAdapter adapter) {
        // First fill: one view per adapter item, each with a left margin, and the last also with a
        // right margin. An empty adapter adds nothing. The adapter must return HomeSchoolItemView
        // instances, or the cast fails.
        if (getChildCount() <= 0) {
            for (int i = 0; i < adapter.getCount(); i++) {
                HomeSchoolItemView view = (HomeSchoolItemView) adapter.getView(i, null, null);
                LayoutParams params = new LayoutParams(itemWidth, itemHeight);
                params.leftMargin = itemMarginLeft;
                if (i == adapter.getCount() - 1) {
                    params.rightMargin = itemMarginLeft;
                }
                addView(view, params);
            }
        } else {
            int dataCount = adapter.getCount();
            // With fewer or equal items, the first dataCount children are refreshed and the rest
            // are removed. With 3 children and 2 items, i=2 removes a child and steps back to 1,
            // the loop advances to 2, and the child count, now 2, ends the loop. Children that are
            // not HomeSchoolItemView are skipped and stay.
            if(dataCount <= getChildCount()) {
                for(int i=0; i<getChildCount(); i++) {
                    View view = getChildAt(i);
                    if (view instanceof HomeSchoolItemView) {
                        HomeSchoolItemView homeSchoolItemView = (HomeSchoolItemView)view;
                        if(i< adapter.getCount()) {
                            homeSchoolItemView.setInfo((PHomeSchoolEntity)adapter.getItem(i));
                        }else {
                            removeView(homeSchoolItemView);
                            // the next child has moved to this index
                            i--;
                        }
                    }
                }
            }else {
                // With more items than children, existing children are reused with the layout
                // params they already had, and new ones are appended. With 2 children and 4 items,
                // index 2 is appended with left margin 0, and index 3 gets the left margin plus a
                // right margin as the last item.
                boolean isFirst = true;
                for( int i=0 ; i<dataCount; i++ ) {
                    View itemView = null;
                    if( i<getChildCount() ) {
                        itemView = getChildAt(i);
                    }else {
                        itemView = (HomeSchoolItemView)adapter.getView(i, null, null);
                        LayoutParams params = new LayoutParams(itemWidth, itemHeight);
                        if(isFirst) {
                            params.leftMargin = 0;
                            isFirst = false;
                        }else {
                            params.leftMargin = itemMarginLeft;
                        }

                        if (i == adapter.getCount() - 1) {
                            params.rightMargin = itemMarginLeft;
                        }
                        addView(itemView, params);
                    }

                    if( null != itemView && itemView instanceof HomeSchoolItemView) {
                        ((HomeSchoolItemView)itemView).setInfo((PHomeSchoolEntity)adapter.getItem(i));
                    }
                }
            }
        }
    }
}
