/*
 * Lists a school's teachers in a fixed block, using a list adapter only as a row factory. setMsg
 * drops the rows of the previously bound item and asks the adapter for one fresh view per teacher.
 * It passes no convertView, so no row is recycled between bindings.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldato.adapter.TeacherAdapter;
import com.veldato.entity.PSchoolInfoEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.ListItem;
import com.dalbevio.R;

/**
 * The school's teachers (type 3): the heading "师资力量" over one row per teacher, made by
 * TeacherAdapter.
 */
public class SchTeacherRootItemView extends BaseItemView<ListItem> {

    private PSchoolInfoEntity info;
    private LinearLayout teachersLayout;

    public SchTeacherRootItemView(Context context) {
        super(context);
    }

    @Override
    public void onInflate() {
        LayoutInflater.from(getContext()).inflate(R.layout.views_item_sch_info_block, this, true);
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.views_sch_info_teachers);
        findViewById(R.id.txt_content).setVisibility(View.GONE);
        teachersLayout = (LinearLayout) findViewById(R.id.linear_content);
    }

    @Override
    public void setMsg(ListItem msg) {
        info = (PSchoolInfoEntity) msg;
        // The rows are cleared before the null check, so an item without teachers shows an empty
        // block and not the previous item's rows.
        teachersLayout.removeAllViews();
        if (info.teachers == null) {
            return;
        }
        TeacherAdapter adapter = new TeacherAdapter(info.teachers, getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a new row each time; the LinearLayout,
            // not a ListView, is the parent passed for layout params.
            teachersLayout.addView(adapter.getView(i, null, teachersLayout));
        }
    }

    @Override
    public ListItem getMsg() {
        return info;
    }
}
