/*
 * Single-choice list of VSelectClassEntity rows, each shown as a DialogSelectClassItem. The
 * selection is stored in each item's isSelect flag. selectItem sets the flag on one item and
 * clears it on all the others, and getSelectItem returns the first item whose flag is set.
 */
package com.veldato.adapter;

import com.veldato.async.AppContext;
import com.veldato.entity.VSelectClassEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseListAdapter;
import com.veldato.msglist.itemview.DialogSelectClassItem;

import java.util.ArrayList;

public class SelectClassAdapter extends BaseListAdapter {

    public SelectClassAdapter(ArrayList<VSelectClassEntity> items) {

        super(items);
    }

    /**
     * The item argument is not used; every row is built on AppContext's context.
     */
    protected BaseItemView<VSelectClassEntity> createItemView(VSelectClassEntity t) {

        DialogSelectClassItem itemview = null;
        itemview = new DialogSelectClassItem(AppContext.getContext());
        return itemview;
    }

    @Override
    protected BaseItemView getItemView(Object type) {

        return createItemView((VSelectClassEntity) type);
    }

    /**
     * 获取当前已选择item
     *
     * @return
     */
    public VSelectClassEntity getSelectItem() {

        // An empty or null list gives null, and so does a list where no item is selected.
        ArrayList<VSelectClassEntity> items = (ArrayList<VSelectClassEntity>) this.getList();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                VSelectClassEntity d = items.get(i);
                if (d.isSelect) {
                    return d;
                }
            }
        }
        return null;
    }

    /**
     * 选择当前item
     *
     * @param e
     */
    public void selectItem(VSelectClassEntity e) {

        // Items are matched by object identity, not equals. Passing null, or an item that is not
        // in the list, clears every selection.
        ArrayList<VSelectClassEntity> items = (ArrayList<VSelectClassEntity>) this.getList();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (e == items.get(i)) {
                    items.get(i).isSelect = true;
                } else {
                    items.get(i).isSelect = false;
                }
            }
            // The list is redrawn only when it has items. An empty list leaves the view as it is.
            this.notifyDataSetChanged();
        }
    }
}
