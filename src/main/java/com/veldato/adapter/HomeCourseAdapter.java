/*
 * Adapts HomeCourseWrapper items to HomeCourseItemView rows through BaseListAdapter. changeData
 * wraps raw PHomeCourseEntity results into that list form, keeping their order.
 */
package com.veldato.adapter;

import com.veldato.async.AppContext;
import com.veldato.entity.HomeCourseWrapper;
import com.veldato.entity.PHomeCourseEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseListAdapter;
import com.veldato.msglist.itemview.HomeCourseItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页列表adapter
 */
public class HomeCourseAdapter extends BaseListAdapter<HomeCourseWrapper> {
    public HomeCourseAdapter(ArrayList<HomeCourseWrapper> _list) {
        super(_list);
    }

    /**
     * Returns a new list that is empty when the input is null, so callers never get null. Example:
     * an input of three courses gives three wrappers whose course fields hold them in the same
     * order.
     */
    public static ArrayList<HomeCourseWrapper> changeData(List<PHomeCourseEntity> _list) {
        ArrayList<HomeCourseWrapper> dataList = new ArrayList<HomeCourseWrapper>();
        if (_list != null) {
            for (int i = 0; i < _list.size(); i++) {
                HomeCourseWrapper wrapper = new HomeCourseWrapper();
                wrapper.course = _list.get(i);
                dataList.add(wrapper);
            }
        }
        return dataList;
    }

    @Override
    public BaseItemView<HomeCourseWrapper> getItemView(HomeCourseWrapper wrapper) {
        // Views are built from the context held in AppContext rather than one passed in; the
        // wrapper argument is not read here.
        return new HomeCourseItemView(AppContext.context);
    }
}
