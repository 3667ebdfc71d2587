/*
 * Mixed-type adapter for system messages, with an edit mode and per-item selection. createItemView
 * builds a simple row for type 1 and a full row for type 2, using the activity set through
 * setActivity, and gives each view this adapter. Bulk actions walk every position and cast it to
 * PSysMsgItemEntity: select all, mark selected as read, collect selected ids, delete by id. The
 * final position holds an auxiliary entry.
 */
package com.veldato.adapter;

import android.app.Activity;

import com.veldato.entity.PSysMsgItemEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseMixedListAdapter;
import com.veldato.msglist.base.ListItem;
import com.veldato.msglist.itemview.SimpleSysMsgItemView;
import com.veldato.msglist.itemview.SysMsgItemView;

import java.util.ArrayList;
import java.util.List;

public class SysMsgAdapter extends BaseMixedListAdapter {
    /**
     * Edit-mode flag; setEdit changes it and redraws the list.
     */
    private boolean isEdit;
    private Activity activity;

    public SysMsgAdapter(List<ListItem> items, int viewTypeCount) {
        super(items, viewTypeCount);
    }

    /**
     * Views are built with the activity field, so setActivity must be called before the first row
     * is built. Types other than 1 and 2 get a null view.
     */
    protected BaseItemView<ListItem> createItemView(ListItem t) {
        BaseItemView itemView = null;
        switch (t.getType()) {
            case 1:
                itemView = new SimpleSysMsgItemView(activity);
                ((SimpleSysMsgItemView) itemView).setAdapter(this);
                break;
            case 2:
                itemView = new SysMsgItemView(activity);
                ((SysMsgItemView) itemView).setAdapter(this);
                break;
            default:
                break;
        }
        return itemView;
    }

    @Override
    protected BaseItemView getItemView(Object type) {
        return createItemView((ListItem) type);
    }

    public void setEdit(boolean edit){
        this.isEdit = edit;
        this.notifyDataSetChanged();
    }

    public boolean getIsEdit(){
        return isEdit;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 返回最后一个item 最后一条总是一条辅助数据
     *
     * @return
     */
    public PSysMsgItemEntity getLastItem() {
        // Skips the last position, which holds the auxiliary entry, and returns the one before it.
        // For example, a count of 11 gives index 9.
        PSysMsgItemEntity item = (PSysMsgItemEntity) getItem(getCount() - 2);
        return item;
    }

    //标记全选或取消全选
    public void setIsSelectAll(boolean isSelectAll) {
        for (int i = 0; i < getCount(); i++) {
            PSysMsgItemEntity item = (PSysMsgItemEntity) getItem(i);
            if (item != null) {
                if (isSelectAll) {
                    item.vIsSelect = true;
                } else {
                    item.vIsSelect = false;
                }
            }
        }
        notifyDataSetChanged();
    }


    /**
     * isSelect表示对应列表是否被选择
     * 用isview标记已读
     */
    public void setSelectRead() {
        // Selected items get is_view 1. An id list from getSelectUnReadList must be taken before
        // this call, because afterwards none of the selected items count as unread.
        for (int i = 0; i < getCount(); i++) {
            PSysMsgItemEntity item = (PSysMsgItemEntity) getItem(i);
            if (item != null) {
                if (item.vIsSelect) {
                    item.is_view = 1;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 获取已选择的id值 用户已读操作
     */
    public List<Long> getSelectList() {
        List<Long> list = new ArrayList<Long>();
        for (int i = 0; i < getCount(); i++) {
            PSysMsgItemEntity item = (PSysMsgItemEntity) getItem(i);
            if (item != null) {
                if (item.vIsSelect) {
                    list.add(item.id);
                }
            }
        }
        return list;
    }

    /**
     * 获取未读且已勾选的消息列表
     *
     * @return
     */
    public List<Long> getSelectUnReadList() {
        // Keeps only items that are selected and whose is_view is 0.
        List<Long> list = new ArrayList<Long>();
        for (int i = 0; i < getCount(); i++) {
            PSysMsgItemEntity item = (PSysMsgItemEntity) getItem(i);
            if (item != null) {
                if (item.vIsSelect && item.is_view == 0) {
                    list.add(item.id);
                }
            }
        }
        return list;
    }

    /**
     * 删除指定id的消息
     */
    public void delSysMsg(List<Long> ids){
        // Each item is checked against every id in the list. Rows are removed without a per-row
        // refresh, and the list is redrawn once at the end.
        for(int i=0; i<getCount(); ++i){
            PSysMsgItemEntity entity = (PSysMsgItemEntity)getItem(i);
            if(entity !=null){
                for(int j=0; j<ids.size(); ++j){
                    Long id = ids.get(j);
                    if(entity.id == id){
                        this.removeItem(entity, false);
                        // Stepping i back makes the loop look at index i again, which after a
                        // removal holds the item that followed. For example, removing at index 2
                        // leads to the former index 3 being checked next.
                        --i;
                    }
                }
            }
        }
        this.notifyDataSetChanged();
    }
}
