/*
 * Turns a raw list of PSchCourSimpleEntity into CourseRecItemView rows wired to one
 * ObjectItemClickListener.
 */
package com.veldato.adapter;

import com.veldato.async.AppContext;
import com.veldato.entity.PSchCourSimpleEntity;
import com.veldato.listener.ObjectItemClickListener;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseListAdapter;
import com.veldato.msglist.itemview.CourseRecItemView;

import java.util.List;

public class CourseRecAdapter extends BaseListAdapter {

    private ObjectItemClickListener listener;

    public CourseRecAdapter(List list) {
        super(list);
    }

    protected BaseItemView<PSchCourSimpleEntity> createItemView(PSchCourSimpleEntity entity) {
        CourseRecItemView itemView = new CourseRecItemView(AppContext.getContext());
        // The listener is taken at creation time; rows built before setListener keep whatever was
        // set then.
        itemView.setListener(listener);
        return itemView;
    }

    @Override
    protected BaseItemView getItemView(Object o) {
        // Any element that is not a PSchCourSimpleEntity makes this cast throw ClassCastException.
        PSchCourSimpleEntity entity = (PSchCourSimpleEntity) o;
        return createItemView(entity);
    }

    public void setListener(ObjectItemClickListener listener){
        this.listener = listener;
    }
}
