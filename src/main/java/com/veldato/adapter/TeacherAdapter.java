/*
 * List adapter that builds one SchInfoTeacherDetaiItemView for each teacher entry, using the
 * context given to the constructor.
 */
package com.veldato.adapter;

import android.content.Context;

import com.veldato.entity.PTeacherEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseListAdapter;
import com.veldato.msglist.itemview.SchInfoTeacherDetaiItemView;

import java.util.ArrayList;

public class TeacherAdapter extends BaseListAdapter {
    /**
     * Context used to create every item view; it is held for the whole life of the adapter.
     */
    private Context context;

    public TeacherAdapter(ArrayList<PTeacherEntity> list, Context context) {
        super(list);
        this.context = context;
    }

    @Override
    protected BaseItemView getItemView(Object object) {
        PTeacherEntity data = (PTeacherEntity)object;
        return createItemView(data);
    }

    protected BaseItemView<PTeacherEntity> createItemView(PTeacherEntity data) {
    	SchInfoTeacherDetaiItemView hallView = new SchInfoTeacherDetaiItemView(context);
        return hallView;
    }

    
}
