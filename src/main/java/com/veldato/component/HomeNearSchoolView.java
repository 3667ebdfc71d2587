package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.veldato.adapter.HomeSchoolAdapter;
import com.veldato.entity.PHomeSchoolEntity;
import com.veldato.msglist.itemview.FirstItemView;

import java.util.ArrayList;

/**
 * The home page's "nearby schools": the section heading (FirstItemView type 1, which opens the
 * nearby-schools screen) over a sideways strip of school logos (HMLinearLayout fed by
 * HomeSchoolAdapter; a logo opens its school).
 */
public class HomeNearSchoolView extends LinearLayout {

    private HMLinearLayout schoolsLayout;

    public HomeNearSchoolView(Context context) {
        super(context);
        init(context);
    }

    public HomeNearSchoolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        FirstItemView header = new FirstItemView(context);
        header.setMsg(1);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        scroll.setBackgroundColor(getResources().getColor(com.dalbevio.R.color.common_white));
        int pad = (int) getResources().getDimension(com.dalbevio.R.dimen.home_item_margin);
        scroll.setPadding(0, pad, 0, pad);
        schoolsLayout = new HMLinearLayout(context);
        schoolsLayout.setOrientation(HORIZONTAL);
        scroll.addView(schoolsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows these schools (the strip keeps and rebinds the logos it already has). */
    public void setInfo(ArrayList<PHomeSchoolEntity> schools) {
        ArrayList<PHomeSchoolEntity> list = schools != null ? schools : new ArrayList<PHomeSchoolEntity>();
        schoolsLayout.setAdapter(new HomeSchoolAdapter(list));
        schoolsLayout.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
