/*
 * Renders followed schools as one MyFocusSchoolListItem per PFocusSchoolEntity, building a new
 * view on each call and attaching no listener.
 */
package com.veldato.adapter;

import com.veldato.async.AppContext;
import com.veldato.entity.PFocusSchoolEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseListAdapter;
import com.veldato.msglist.itemview.MyFocusSchoolListItem;

import java.util.ArrayList;

public class MyFocusSchoolAdapter extends BaseListAdapter<PFocusSchoolEntity> {

    public MyFocusSchoolAdapter(ArrayList<PFocusSchoolEntity> data) {
        super(data);
    }

    @Override
    public BaseItemView<PFocusSchoolEntity> getItemView(PFocusSchoolEntity entity) {
        return new MyFocusSchoolListItem(AppContext.context);
    }

}
