/*
 * Lists address entries as LoanSelectAddressItem rows, each given the adapter's
 * AddressSelectListener when created. It can also find the list's own entry that matches a given
 * entity by id. The listener is attached only at creation, so setmSelectAddressItemListener should
 * be called before rows are built.
 */
package com.bridenia.adapter;

import android.text.TextUtils;

import com.bridenia.app.AppGlobals;
import com.bridenia.entity.LoanPSelectAddressItemEntity;
import com.bridenia.listener.AddressSelectListener;
import com.bridenia.msglist.base.LoanBaseItemView;
import com.bridenia.msglist.base.LoanBaseListAdapter;
import com.bridenia.msglist.itemview.LoanSelectAddressItem;

import java.util.ArrayList;
import java.util.List;

public class LoanSelectAddressAdapter extends LoanBaseListAdapter {

    private AddressSelectListener listener;

    public LoanSelectAddressAdapter(ArrayList<LoanPSelectAddressItemEntity> selectAddressItemEntities) {
        super(selectAddressItemEntities);
    }

    @Override
    protected LoanBaseItemView getItemView(Object model) {
        return createItemView((LoanPSelectAddressItemEntity) model);
    }

    protected LoanBaseItemView<LoanPSelectAddressItemEntity> createItemView(LoanPSelectAddressItemEntity selectAddressItemEntity) {
        LoanSelectAddressItem selectAddressItem = new LoanSelectAddressItem(AppGlobals.getContext());
        selectAddressItem.setSelectAddressItemListener(listener);

        return selectAddressItem;
    }

    /**
     * Linear search returning the first entry whose non-empty id equals entityTem.id, or null when
     * the list is null or nothing matches. Entries with empty ids are skipped; for example, ids ""
     * and "7" with a probe id "7" return the second entry.
     */
    public LoanPSelectAddressItemEntity getSelectItem(LoanPSelectAddressItemEntity entityTem) {
        List<LoanPSelectAddressItemEntity> mList = getList();
        if (null == mList)
            return null;

        for (int i = 0; i < mList.size(); i++) {
            LoanPSelectAddressItemEntity entity = mList.get(i);

            if (TextUtils.isEmpty(entity.id)) {
                continue;
            }

            if (entity.id.equals(entityTem.id)) {
                return entity;
            }
        }
        return null;
    }

    public void setmSelectAddressItemListener(AddressSelectListener listener) {
        this.listener = listener;
    }
}
